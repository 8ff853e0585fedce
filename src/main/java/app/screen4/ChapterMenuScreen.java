/*
 * In-level menu run as a blocking scene: onEnter builds a five-row ScrollItem inside an
 * ItemManager, update drives a small state machine keyed by the byte constants, and paint draws
 * the rows shifted vertically by offset so they slide in and out. A choice either slides the menu
 * away, opens the settings or help panel, or asks a yes/no question through the shared UiManager
 * text box before replaying or leaving the level.
 */
package app.screen4;

import game.GameController;
import game.GameCanvas;
import game.ResourceCache;
import game.hud.HudControls;
import game.hud.UiManager;
import game.panel.ItemManager;
import game.panel.ScrollItem;

import app.game.GameClock;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.screen2.Scene;
import app.ui.render.ScreenLayout;

import javax.microedition.lcdui.Graphics;

public class ChapterMenuScreen implements Scene {
	private Sprite sprites;
	private ItemManager cursor;
	private ScrollItem menu;
	private boolean finished;
	private byte state;
	/**
	 * These are final fields with constant initializers, so Java treats them as constant
	 * expressions and they can serve as case labels in update, setState and paint.
	 */
	private final byte stateStart = 0;
	private final byte stateWait = 1;
	private final byte stateSlideOut = 2;
	private final byte stateFinished = 3;
	private final byte stateReturn = 4;
	private final byte stateReplay = 5;
	/**
	 * Vertical shift added to each row's y in paintOptions; negative values draw the menu above
	 * its resting place.
	 */
	private short offset;
	private byte[] options;

	public void onEnter() {
		sprites = ResourceCache.getTile(1205001);
		Rect rect = sprites.getFrameBounds(0);
		int x = (ScreenLayout.clipWidth - rect.width) / 2;
		menu = new ScrollItem(5, x, 87, rect.width, rect.height, 5);
		// Maps a menu row to the action number tested in executeOption; in this identity order row
		// 0 resumes and row 4 asks about the main menu.
		options = new byte[] { 0, 1, 2, 3, 4 };
		menu.getSource().moveTo(0);
		menu.setItemId(2);
		cursor = new ItemManager();
		cursor.addItem(menu);
		cursor.setCurrentItem(menu);
		setState(stateStart);
		finished = false;
	}

	public boolean isBlocking() {
		return true;
	}

	public boolean isDone() {
		return finished;
	}

	public void update() {
		switch (state) {
		case stateStart:
			// Slide in: setState(stateStart) puts offset at -120, and 43 per update gives -77,
			// -34, 9; on the next update offset is above 0 and stateWait resets it to 0.
			if (offset > 0) {
				setState(stateWait);
			} else {
				offset += 43;
			}
			break;
		case stateWait:
			handleMenu();
			break;
		case stateSlideOut:
			// Slides down at 70 per update and ends after passing 140 (0, 70, 140, 210).
			// handleReturnConfirm still runs each frame, so a button press can act mid-slide.
			if (offset > 140) {
				setState(stateFinished);
				handleReturnConfirm();
			} else {
				offset += 70;
				handleReturnConfirm();
			}
			break;
		case stateReturn:
			handleReturnConfirm();
			break;
		case stateReplay:
			handleReplayConfirm();
			break;
		}
		// Input is consumed on every update in every state, so no press reaches anything else
		// while this scene is up.
		GameCanvas.touchTracker.consume();
		GameCanvas.buttonPanel.consume();
	}

	/**
	 * An entry can be picked two ways: through the ItemManager selection, which runs the row it
	 * reports, or with the top-left HUD slot, which runs whichever row the scroll source currently
	 * points at. The upper-left button resumes by sliding out.
	 */
	private void handleMenu() {
		cursor.updateSelection();
		if (menu.isSelected()) {
			executeOption(menu.getSelected());
		}
		HudControls.topLeftSlot.update();
		HudControls.topRightSlot.update();
		if (HudControls.topLeftSlot.isPressed()) {
			executeOption(menu.getSource().getCurrent());
		} else if (HudControls.upperLeftButton.isPressed()) {
			setState(stateSlideOut);
		}
	}

	private void handleReturnConfirm() {
		HudControls.lowerRightButton.update();
		HudControls.upperLeftButton.update();
		// State 4 asks about the main menu: confirming ends the scene through state 3, then
		// restartGame leaves the level for the main menu. State 5 (replay) is handleReplayConfirm.
		if (HudControls.lowerRightButton.isPressed()) {
			setState(stateFinished);
			returnToMainMenu();
		} else if (HudControls.upperLeftButton.isPressed()) {
			setState(stateWait);
		}
	}

	private void handleReplayConfirm() {
		HudControls.lowerRightButton.update();
		HudControls.upperLeftButton.update();
		if (HudControls.lowerRightButton.isPressed()) {
			setState(stateFinished);
			GameClock.playSelectedLevel();
		} else if (HudControls.upperLeftButton.isPressed()) {
			setState(stateWait);
		}
	}

	/**
	 * index must be 0 to 4, the length of options. Options 2 and 3 only switch panels and leave
	 * the state at stateWait.
	 */
	private void executeOption(int index) {
		switch (options[index]) {
		case 0:
			setState(stateSlideOut);
			break;
		case 1:
			UiManager.getInstance().setText("重玩本关吗？");
			setState(stateReplay);
			break;
		case 2:
			GameCanvas.getInstance().switchPanel(GameCanvas.PANEL_SETTINGS);
			break;
		case 3:
			GameCanvas.getInstance().switchPanel(GameCanvas.PANEL_HELP);
			break;
		case 4:
			UiManager.getInstance().setText("是否返回主菜单？");
			setState(stateReturn);
			break;
		}
	}

	/**
	 * restartGame runs before the game state is set to 0; setState(stateFinished) unpauses the
	 * world and marks the scene done in between.
	 */
	private void returnToMainMenu() {
		GameController.getInstance().restartGame();
		setState(stateFinished);
		GameController.getInstance().setGameState((byte) 0);
	}

	/**
	 * stateReturn and stateReplay keep the offset of 0 left by stateWait, so the menu stays in
	 * place behind the question.
	 */
	public void setState(byte state) {
		switch (state) {
		case stateStart:
			offset = -120;
			break;
		case stateWait:
		case stateSlideOut:
			offset = 0;
			break;
		// Every way out passes through here, so the world is always unpaused when this scene ends.
		case stateFinished:
			GameRegistry.gameWorld.paused = false;
			finished = true;
			break;
		}
		this.state = state;
	}

	/**
	 * stateFinished matches no case, so a finished menu draws nothing.
	 */
	public void paint(Graphics graphics) {
		switch (state) {
		case stateStart:
		case stateSlideOut:
			paintOptions(graphics);
			break;
		case stateWait:
			paintOptions(graphics);
			HudControls.upperLeftButton.paint(graphics);
			break;
		case stateReturn:
		case stateReplay:
			paintOptions(graphics);
			UiManager.getInstance().paint(graphics);
			HudControls.lowerRightButton.paint(graphics);
			HudControls.upperLeftButton.paint(graphics);
			break;
		}
	}

	private void paintOptions(Graphics graphics) {
		int selected = menu.getSource().getCurrent();
		int count = 5;
		for (int index = 0; index < count; index++) {
			int x = ScreenLayout.halfClipWidth;
			int y = offset + menu.getEndY(index);
			// each option has a normal frame followed by its highlighted frame
			int frame = 2 * index;
			// With row 2 selected it draws frame 5, while the other rows draw 0, 2, 6 and 8.
			if (index == selected) {
				frame++;
			}
			sprites.draw(graphics, frame, 0, x, y);
		}
	}
}
