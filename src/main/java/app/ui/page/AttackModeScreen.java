package app.ui.page;

import app.config.UnitConfig;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.input.KeyCodes;
import app.media.CommonUtil;
import app.screen2.Scene;
import app.ui.CursorRenderer;
import app.ui.render.ScreenLayout;

import game.GameCanvas;
import game.ResourceCache;
import game.hud.HudControls;
import game.hud.UiManager;

import javax.microedition.lcdui.Graphics;

/**
 * The build menu, opened on a free 2x2 block of the map: the five tower types with their prices.
 * Left and right pick a type and preview its range, confirm builds it at the cursor, back cancels.
 */
public class AttackModeScreen implements Scene {
	private static final int typeCount = 5;
	private static final int panelHeight = 64;
	private boolean finished = true;
	private int selection;
	private Sprite[] towers;
	private Sprite digits;
	private int panelY;

	public void onEnter() {
		towers = new Sprite[typeCount];
		for (int i = 0; i < typeCount; i++) {
			towers[i] = ResourceCache.getTile(GameRegistry.towerTypes.getUpgrade(i, 0).spriteId);
		}
		digits = ResourceCache.getTile(1209004);
		// The panel goes to the half of the screen the selected block is not in.
		int blockY = GameRegistry.mapGrid.toViewY(GameRegistry.gameWorld.cursorY);
		if (blockY > ScreenLayout.halfClipHeight) {
			panelY = 4;
		} else {
			panelY = ScreenLayout.clipHeight - panelHeight - 44;
		}
		resetSelection();
		finished = false;
	}

	/**
	 * Selects the first tower type and shows its range.
	 */
	public void resetSelection() {
		select(0);
	}

	private void select(int index) {
		selection = index;
		GameRegistry.gameWorld.setTowerType(getConfig(selection));
	}

	private UnitConfig getConfig(int index) {
		return GameRegistry.towerTypes.getUpgrade(index, 0);
	}

	public boolean isBlocking() {
		return true;
	}

	public boolean isDone() {
		return finished;
	}

	public void update() {
		if (GameCanvas.buttonPanel.wasPressed(KeyCodes.leftOrKey4)) {
			select((selection + typeCount - 1) % typeCount);
		} else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.rightOrKey6)) {
			select((selection + 1) % typeCount);
		} else if (HudControls.lowerRightButton.isPressed()) {
			build();
		} else if (HudControls.upperLeftButton.isPressed()) {
			close();
		} else {
			for (int i = 0; i < typeCount; i++) {
				// A first touch selects a type; a touch on the selected one builds it.
				if (GameCanvas.isTouchTriggered(getCellRect(i), 0)) {
					if (selection != i) {
						select(i);
					} else {
						build();
					}
					break;
				}
			}
		}
		// The world updates after this screen in the same frame and must not see the input too.
		GameCanvas.buttonPanel.consume();
		GameCanvas.touchTracker.consume();
	}

	/**
	 * buildAtCursor checks the money and the cells itself and vibrates when it cannot build.
	 */
	private void build() {
		GameRegistry.gameWorld.buildAtCursor(selection);
		close();
	}

	private void close() {
		GameRegistry.gameWorld.setTowerType(null);
		GameRegistry.gameWorld.refreshSelection();
		finished = true;
	}

	private Rect getCellRect(int index) {
		int width = ScreenLayout.clipWidth / typeCount;
		return new Rect(index * width, panelY, width, panelHeight);
	}

	public void paint(Graphics graphics) {
		UiManager.drawBorder(graphics, 0, panelY, ScreenLayout.clipWidth, panelHeight);
		for (int i = 0; i < typeCount; i++) {
			Rect rect = getCellRect(i);
			int centerX = rect.left + rect.width / 2;
			int price = getConfig(i).price;
			if (towers[i] != null) {
				towers[i].draw(graphics, 0, 0, centerX, rect.top + rect.height - 16);
			}
			// Anchor 33 is HCENTER|BOTTOM.
			digits.drawDigits(graphics, CommonUtil.toDigits(price), centerX, rect.top + rect.height - 4, 1, 33);
			if (!GameRegistry.gameWorld.hasMoney(price)) {
				// A type the money does not cover is shaded.
				UiManager.drawBlockIn(graphics, rect, 0, 50, false);
			}
		}
		Rect rect = getCellRect(selection);
		CursorRenderer.drawCursor(graphics, rect.left, rect.top, rect.width, rect.height);
		HudControls.drawButton(graphics, (byte) 1);
		HudControls.drawButton(graphics, (byte) 4);
	}
}
