/*
 * Upgrade purchase scene for one tower card, built from the configuration returned by
 * getUpgradeCard(card) and from the UpgradeData save. update routes to the buying step or the
 * message wait by state, and paint re-reads the upgraded flag every frame, so once a purchase
 * succeeds the price digits and cursor disappear and the title switches frame. Unlike the other
 * scenes here, isBlocking returns false.
 */
package app.screen4;

import app.config.TowerConfig;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.input.KeyCodes;
import app.media.CommonUtil;
import app.media.DebugLog;
import app.save.UpgradeData;
import app.screen2.Scene;
import app.text.TextLines;
import app.ui.CursorRenderer;
import game.GameCanvas;
import app.ui.render.ScreenLayout;
import game.ResourceCache;
import game.hud.HudControls;
import game.hud.UiManager;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the tower for this card: its description, its star cost and a purchase cursor. State 0
 * takes input, state 1 shows a message until dismissed, and state 4 ends the scene.
 */
public class LevelStartScreen implements Scene {
	/**
	 * Starts at 0 from the field default; neither the constructor nor onEnter sets it.
	 */
	private int state;
	private boolean finished;
	private Sprite background;
	private Sprite titleImage;
	private Sprite headerImage;
	private Sprite starsImage;
	private TextLines preview;
	private int card;

	public LevelStartScreen(int card) {
		this.card = card;
	}

	public void onEnter() {
		background = ResourceCache.getTile(200001);
		titleImage = ResourceCache.getTile(200008);
		headerImage = ResourceCache.getTile(1205008);
		starsImage = ResourceCache.loadTile("/r12", 1209004);
		// card indexes towerTypes here and also picks the header frame in paint.
		TowerConfig tower = GameRegistry.towerTypes.getUpgradeCard(card);
		// The description is wrapped into a 140 by 240 box and drawn in paint at title x + 17, y +
		// 70.
		Rect rect = new Rect(0, 0, 140, 240);
		preview = UiManager.createLines(tower.description, rect, (byte) 1);
		finished = false;
	}

	public boolean isBlocking() {
		return false;
	}

	public boolean isDone() {
		return finished;
	}

	public void update() {
		switch (state) {
		case 0:
			updateUpgrade();
			break;
		case 1:
			waitForDismiss();
			break;
		}
	}

	private void updateUpgrade() {
		boolean leave = false;
		UpgradeData upgrade = UpgradeData.getInstance();
		boolean upgraded = upgrade.isUpgraded(card);
		// Fire only buys while the tower is not yet upgraded. tower.price serves as the star
		// cost.
		if (GameCanvas.buttonPanel.wasPressed(KeyCodes.fireOrKey5) && !upgraded) {
			TowerConfig tower = GameRegistry.towerTypes.getUpgradeCard(card);
			DebugLog.println("UpdatentroFlow : cost stars " + tower.price);
			DebugLog.println("UpdatentroFlow : stars " + upgrade.points);
			// A successful purchase keeps the state at 0; only a shortfall opens the message in
			// state 1.
			if (upgrade.canAfford(tower.price)) {
				upgrade.purchase(card);
			} else {
				UiManager.getInstance().setText("星星数不足，无法升级！");
				setState(1);
			}
		}
		HudControls.upperLeftButton.update();
		if (HudControls.upperLeftButton.isPressed()) {
			setState(4);
			leave = true;
		}
		// The panel, HUD and touchTracker refresh here only on the frame the exit button is pressed.
		if (leave) {
			GameCanvas.buttonPanel.consume();
			HudControls.refreshButtons();
			GameCanvas.touchTracker.consume();
		}
	}

	/**
	 * Input is consumed and the HUD buttons refreshed on every frame while the message shows, so
	 * nothing else sees those presses.
	 */
	public void waitForDismiss() {
		HudControls.lowerRightButton.update();
		if (HudControls.lowerRightButton.isPressed()) {
			setState(0);
		}
		GameCanvas.buttonPanel.consume();
		GameCanvas.touchTracker.consume();
		HudControls.refreshButtons();
	}

	private void setState(int state) {
		switch (state) {
		case 4:
			finished = true;
			break;
		}
		this.state = state;
	}

	public void paint(Graphics graphics) {
		// Every position is relative to the title image centered on the clip area; x and y are its
		// top-left corner.
		Rect rect = titleImage.getBounds();
		int x = (ScreenLayout.clipWidth - rect.width) / 2;
		int y = (ScreenLayout.clipHeight - rect.height) / 2;
		boolean upgraded = UpgradeData.getInstance().isUpgraded(card);
		TowerConfig tower = GameRegistry.towerTypes.getUpgradeCard(card);
		background.draw(graphics, 0, 0, 0, 0);
		titleImage.draw(graphics, upgraded ? 6 : 5, 0, ScreenLayout.halfClipWidth, y);
		headerImage.draw(graphics, card, 0, ScreenLayout.halfClipWidth, (y + 40));
		UiManager.drawText(graphics, preview, (x + 17), (y + 70));
		if (!upgraded) {
			int[] frames = CommonUtil.toDigits(tower.price);
			starsImage.drawDigits(graphics, frames, (ScreenLayout.halfClipWidth + 12), (y + 187), 1, 36);
		}
		// State 4 matches neither branch, so a finished scene draws no HUD button.
		if (state == 0) {
			HudControls.drawButton(graphics, (byte) 4);
		} else if (state == 1) {
			UiManager.getInstance().paint(graphics);
			HudControls.drawButton(graphics, (byte) 1);
		}
		if (!upgraded) {
			paintButton(graphics);
		}
	}

	private void paintButton(Graphics graphics) {
		Rect rect = titleImage.getBounds();
		// The 96 by 23 cursor box spans y + 170 to y + 193 in the same title-relative frame,
		// covering the price digits drawn at y + 187.
		CursorRenderer.drawCursor(graphics, (ScreenLayout.clipWidth - rect.width) / 2 + 40, (ScreenLayout.clipHeight - rect.height) / 2 + 170, 96, 23);
	}
}
