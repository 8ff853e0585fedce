package app.ui.page;

import app.battle.Tower;
import app.config.UnitConfig;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.input.KeyCodes;
import app.media.CommonUtil;
import app.save.UpgradeData;
import app.screen2.Scene;
import app.ui.CursorRenderer;
import app.ui.render.ScreenLayout;

import game.GameCanvas;
import game.ResourceCache;
import game.hud.HudControls;
import game.hud.UiManager;

import javax.microedition.lcdui.Graphics;

/**
 * The panel of a built tower: upgrade with its price, sell with its refund, or cancel. Left and
 * right pick an entry, confirm runs it at the cursor, back cancels.
 */
public class StatusScreen implements Scene {
	private static final String[] labels = { "升级", "出售", "取消" };
	private static final int panelHeight = 64;
	private boolean finished = true;
	private Tower tower;
	private int selection;
	private Sprite upgraded;
	private Sprite current;
	private Sprite digits;
	private int panelY;

	public StatusScreen(Tower tower) {
		this.tower = tower;
	}

	public void onEnter() {
		UnitConfig next = GameRegistry.towerTypes.getNextUpgrade(tower);
		// Towers of type 3 and towers at the last level have no upgrade.
		if (next != null && tower.getData().type != 3) {
			upgraded = ResourceCache.getTile(next.spriteId);
		}
		current = ResourceCache.getTile(tower.getData().spriteId);
		digits = ResourceCache.getTile(1209004);
		int blockY = GameRegistry.mapGrid.toViewY(GameRegistry.gameWorld.cursorY);
		if (blockY > ScreenLayout.halfClipHeight) {
			panelY = 4;
		} else {
			panelY = ScreenLayout.clipHeight - panelHeight - 44;
		}
		selection = 0;
		finished = false;
	}

	public boolean isBlocking() {
		return true;
	}

	public boolean isDone() {
		return finished;
	}

	public void update() {
		if (GameCanvas.buttonPanel.wasPressed(KeyCodes.leftOrKey4)) {
			selection = (selection + 2) % 3;
		} else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.rightOrKey6)) {
			selection = (selection + 1) % 3;
		} else if (HudControls.lowerRightButton.isPressed()) {
			run(selection);
		} else if (HudControls.upperLeftButton.isPressed()) {
			run(2);
		} else {
			for (int i = 0; i < 3; i++) {
				// A first touch selects an entry; a touch on the selected one runs it.
				if (GameCanvas.isTouchTriggered(getCellRect(i), 0)) {
					if (selection != i) {
						selection = i;
					} else {
						run(i);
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
	 * upgradeAtCursor checks the level, the type and the money itself and vibrates when it cannot
	 * upgrade.
	 */
	private void run(int entry) {
		switch (entry) {
		case 0:
			GameRegistry.gameWorld.upgradeAtCursor();
			break;
		case 1:
			GameRegistry.gameWorld.destroyAtCursor();
			break;
		}
		GameRegistry.gameWorld.refreshSelection();
		finished = true;
	}

	private int getRefund() {
		// The same sum destroyTower pays back.
		return tower.getCost() * UpgradeData.getInstance().getRefundPercent() / 100;
	}

	private Rect getCellRect(int index) {
		int width = ScreenLayout.clipWidth / 3;
		return new Rect(index * width, panelY, width, panelHeight);
	}

	public void paint(Graphics graphics) {
		UiManager.drawBorder(graphics, 0, panelY, ScreenLayout.clipWidth, panelHeight);
		for (int i = 0; i < 3; i++) {
			Rect rect = getCellRect(i);
			int centerX = rect.left + rect.width / 2;
			int bottom = rect.top + rect.height - 4;
			switch (i) {
			case 0:
				if (upgraded != null) {
					int price = GameRegistry.towerTypes.getNextUpgrade(tower).price;
					upgraded.draw(graphics, 0, 0, centerX, bottom - 12);
					digits.drawDigits(graphics, CommonUtil.toDigits(price), centerX, bottom, 1, 33);
					if (!GameRegistry.gameWorld.hasMoney(price)) {
						UiManager.drawBlockIn(graphics, rect, 0, 50, false);
					}
				} else {
					UiManager.drawBlockIn(graphics, rect, 0, 50, false);
				}
				break;
			case 1:
				if (current != null) {
					current.draw(graphics, 0, 0, centerX, bottom - 12);
				}
				digits.drawDigits(graphics, CommonUtil.toDigits(getRefund()), centerX, bottom, 1, 33);
				break;
			}
			// After the tower pictures, which would cover it. Anchor 17 is HCENTER|TOP; anchor 33
			// is HCENTER|BOTTOM.
			graphics.setColor(8703177);
			graphics.drawString(labels[i], centerX, rect.top + 4, 17);
		}
		Rect rect = getCellRect(selection);
		CursorRenderer.drawCursor(graphics, rect.left, rect.top, rect.width, rect.height);
		HudControls.drawButton(graphics, (byte) 1);
		HudControls.drawButton(graphics, (byte) 4);
	}
}
