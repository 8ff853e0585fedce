/*
 * End-of-level results scene: the constructor scores the run in stars, saves any improvement and
 * credits the gain as upgrade points, all before onEnter. onEnter picks the default button and
 * starts a slide-in; in stateWait, touches and keys move between up to three buttons, and a
 * confirmation slides the panel down before the chosen action runs. The main-menu button first
 * asks a yes/no question through the shared UiManager text box. Input is consumed on every update
 * in every state.
 */
package app.screen4;

import game.GameController;
import game.GameCanvas;
import game.ResourceCache;
import game.hud.HudControls;
import game.hud.UiManager;

import app.game.GameClock;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.input.KeyCodes;
import app.media.DebugLog;
import app.save.StarData;
import app.save.UpgradeData;
import app.screen2.Scene;
import app.ui.CursorRenderer;
import app.ui.render.ScreenLayout;

import javax.microedition.lcdui.Graphics;

public class StarSelectScreen implements Scene {
	public static boolean bonusFlag;
	private static final String[] labels = { "重玩关卡", "下一关", "返回主菜单" };
	private int state;
	private final byte stateWait = 0;
	private final byte stateReturn = 4;
	private final byte stateFinished = 5;
	private final byte stateStart = 6;
	private final byte stateSlideOut = 7;
	private final byte stateDone = 8;
	private int slideOffset;
	private boolean finished;
	private int selected;
	private Sprite iconSet;
	private Sprite starIcon;
	private Sprite buttonImage;
	private boolean hasNext;
	private int starCount;

	/**
	 * Stars: 1 for clearing, +1 if the lives left > 3/4 of the maximum, +1 at the maximum, and
	 * bonusFlag adds one only below 3. With a maximum of 20, 16 stars gives 2, or 3 with
	 * bonusFlag.
	 */
	public StarSelectScreen(boolean hasNext) {
		this.hasNext = hasNext;
		int stars = 0;
		// stars are only earned when the level was cleared
		if (hasNext) {
			stars++;
			int maxLives = UpgradeData.getInstance().getBaseLives();
			// With a maximum of 10, 10 * 3 / 4 is 7 by integer division, so 8 or more lives earns
			// the second star.
			if (GameRegistry.gameWorld.lives > maxLives * 3 / 4) stars++;
			if (GameRegistry.gameWorld.lives >= maxLives) stars++;
			if (stars < 3 && bonusFlag) stars++;
		}
		// levelSub and levelIndex are turned into zero-based level and chapter indexes for
		// StarData.
		byte level = (byte) (GameController.getInstance().levelSub - 1);
		byte chapter = (byte) (GameController.getInstance().levelIndex - 1);
		byte oldStars = StarData.getInstance().getStars(chapter, level);
		DebugLog.print("oldStarNum = " + oldStars);
		// Only a better result is stored, and only the difference is credited: going from 1 to 3
		// stars adds 2 points, while replaying for fewer stars changes nothing.
		if (stars > oldStars) {
			DebugLog.print("chapter " + level + " stage " + chapter);
			StarData.getInstance().setStars(chapter, level, (byte) stars);
			UpgradeData.getInstance().addPoints(stars - oldStars);
		}
		this.starCount = stars;
	}

	public void onEnter() {
		iconSet = ResourceCache.getTile(200008);
		starIcon = ResourceCache.getTile(200009);
		buttonImage = ResourceCache.getTile(5003001);
		// Defaults to the next-level button when there is one, otherwise to replay.
		if (hasNext) {
			selected = 1;
		} else {
			selected = 0;
		}
		finished = false;
		setState(stateStart);
	}

	public boolean isBlocking() {
		return true;
	}

	public boolean isDone() {
		return finished;
	}

	public void update() {
		switch (state) {
		case stateWait:
			handleSelection();
			break;
		case stateReturn:
			handleReturnConfirm();
			break;
		case stateStart:
			// Same slide-in as the chapter menu: -120, -77, -34, 9, then stateWait resets
			// slideOffset to 0.
			if (slideOffset > 0) {
				setState(stateWait);
			} else {
				slideOffset += 43;
			}
			break;
		case stateSlideOut:
			// Starting from 0 and adding 30 per update, the check first sees 420 on the 15th
			// update; only then does the chosen action run. The offset still grows on that last
			// frame.
			if (slideOffset > 400) {
				runSelectedAction();
				setState(stateFinished);
			}
			slideOffset += 30;
			break;
		}
		GameCanvas.buttonPanel.consume();
		GameCanvas.touchTracker.consume();
		HudControls.refreshButtons();
	}

	private void handleSelection() {
		boolean selectionChanged = false;
		Rect iconRect = iconSet.getFrameBounds(3);
		int x = (ScreenLayout.clipWidth - iconRect.width) / 2;
		int y = (ScreenLayout.clipHeight - iconRect.height) / 2;
		int buttonX = x + 44;
		int buttonY = y + 155;
		for (int index = 0; index < 3; index++) {
			// the "next level" button only exists when there is a next level
			if (hasNext || index != 1) {
				// Each hit box is 44 by 44, centered on the button's x and ending at buttonY.
				if (GameCanvas.isTouchTriggered(new Rect(buttonX - 22, buttonY - 44, 44, 44), 0)) {
					// A first touch only moves the cursor; touching the already-selected button
					// confirms it.
					if (selected != index) {
						selected = index;
					} else {
						confirmSelection();
					}
					selectionChanged = true;
				}
			}
			// paint leaves the slot of the missing "next level" button empty, so the step is taken
			// for every slot.
			buttonX += 45;
		}
		if (GameCanvas.buttonPanel.wasPressed(KeyCodes.fireOrKey5)) {
			confirmSelection();
			selectionChanged = true;
		}
		if (GameCanvas.buttonPanel.wasPressed(KeyCodes.rightOrKey6)) {
			if (selected < 2) {
				// Without a next level, steps of 2 jump over slot 1: right from 0 goes to 2 and
				// left from 2 goes back to 0.
				selected += hasNext ? 1 : 2;
			}
			selectionChanged = true;
		} else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.leftOrKey4)) {
			if (selected > 0) {
				selected -= hasNext ? 1 : 2;
			}
			selectionChanged = true;
		}
	}

	private void handleReturnConfirm() {
		HudControls.lowerRightButton.update();
		HudControls.upperLeftButton.update();
		if (HudControls.lowerRightButton.isPressed()) {
			setState(stateSlideOut);
		} else if (HudControls.upperLeftButton.isPressed()) {
			setState(stateWait);
		}
	}

	/**
	 * Replay and next level both just start the slide-out; runSelectedAction reads selected when
	 * the slide ends, and selected only changes in stateWait.
	 */
	private void confirmSelection() {
		switch (selected) {
		case 0:
			setState(stateSlideOut);
			break;
		case 1:
			setState(stateSlideOut);
			break;
		case 2:
			UiManager.getInstance().setText("是否返回主菜单？");
			setState(stateReturn);
			break;
		}
	}

	private void runSelectedAction() {
		switch (selected) {
		case 0:
			GameClock.playSelectedLevel();
			break;
		case 1:
			GameClock.playNextLevel();
			break;
		case 2:
			GameClock.quitToMainMenu();
			break;
		}
	}

	/**
	 * stateReturn only sets the state, keeping slideOffset at 0 so the panel stays put behind the
	 * question.
	 */
	public void setState(int state) {
		switch (state) {
		case stateWait:
		case stateSlideOut:
			slideOffset = 0;
			break;
		case stateFinished:
			finished = true;
			break;
		case stateStart:
			slideOffset = -120;
			break;
		}
		this.state = state;
	}

	public void paint(Graphics graphics) {
		Rect iconRect = iconSet.getFrameBounds(3);
		int x = (ScreenLayout.clipWidth - iconRect.width) / 2;
		int y = slideOffset + (ScreenLayout.clipHeight - iconRect.height) / 2;
		// Panel frame 3 is used with a next level and frame 4 without; stars and buttons share the
		// 45-pixel column spacing starting at x + 44.
		int iconIndex = hasNext ? 3 : 4;
		iconSet.draw(graphics, iconIndex, 0, ScreenLayout.halfClipWidth, y);
		for (int index = 0; index < starCount; index++) {
			starIcon.draw(graphics, 0, 0, x + 44 + 45 * index, y + 111);
		}
		int buttonX = x + 44;
		int buttonY = y + 155;
		buttonImage.draw(graphics, 10, 0, buttonX, buttonY);
		buttonX += 45;
		if (hasNext) {
			buttonImage.draw(graphics, 4, 0, buttonX, buttonY);
		}
		buttonX += 45;
		buttonImage.draw(graphics, 8, 0, buttonX, buttonY);
		// The selection cursor and label are hidden while the panel slides.
		if (state != stateStart && state != stateSlideOut) {
			paintLabel(graphics, selected);
		}
		if (state == stateReturn) {
			UiManager.getInstance().paint(graphics);
			HudControls.lowerRightButton.paint(graphics);
			HudControls.upperLeftButton.paint(graphics);
		}
	}

	private void paintLabel(Graphics graphics, int index) {
		Rect iconRect = iconSet.getFrameBounds(3);
		int x = (ScreenLayout.clipWidth - iconRect.width) / 2;
		int y = slideOffset + (ScreenLayout.clipHeight - iconRect.height) / 2;
		// The 33 by 33 cursor starts 17 pixels left of the button's x and 32 above buttonY.
		int labelX = x + 44 + 45 * index - 17;
		int labelY = y + 155 - 32;
		CursorRenderer.drawCursor(graphics, labelX, labelY, 33, 33);
		String label = labels[index];
		int height = graphics.getFont().getHeight();
		int textX = labelX + 18;
		int textY = labelY + 37;
		// Width is estimated as one font height per character: a 3-character label at height 12
		// gives a box 36 wide, centered on textX.
		int halfWidth = (height * label.length()) / 2;
		graphics.setColor(2105376);
		graphics.fillRect(textX - halfWidth, textY - 1, 2 * halfWidth, height + 2);
		graphics.setColor(8703177);
		// Anchor 17 is Graphics.HCENTER | Graphics.TOP, so the label is centered horizontally with
		// its top at textY.
		graphics.drawString(label, textX, textY, 17);
	}
}
