package app.screen4;

import game.GameCanvas;
import game.GameController;
import game.ResourceCache;
import game.hud.HudControls;
import game.hud.UiManager;

import app.game.GameClock;
import app.game.GameRegistry;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.input.KeyCodes;
import app.media.CommonUtil;
import app.save.UpgradeData;
import app.screen2.Scene;
import app.ui.CursorRenderer;
import app.ui.render.ScreenLayout;

import javax.microedition.lcdui.Graphics;

/**
 * The card shop shown before a level: the nine UpgradeData cards in a 3x3 grid and a start entry
 * below them. Confirming a card opens its detail (LevelStartScreen) on top, where it is bought
 * with stars; confirming start plays the level chosen in ReelScene; back returns to the level
 * select.
 */
public class UpgradeScreen implements Scene {
	private boolean finished = true;
	private Sprite background;
	private Sprite cards;
	private Sprite digits;
	private int cursor;
	private int cellWidth;
	private int cellHeight;
	private int gridX;
	private int gridY;
	private final int gap = 6;
	/**
	 * The cursor value of the start entry; 0..8 are the cards.
	 */
	private final int startEntry = 9;
	private static final String startLabel = "开始游戏";

	public void onEnter() {
		background = ResourceCache.getTile(200001);
		cards = ResourceCache.getTile(1205008);
		digits = ResourceCache.loadTile("/r12", 1209004);
		Rect cardRect = cards.getFrameBounds(0);
		cellWidth = cardRect.width;
		cellHeight = cardRect.height;
		gridX = (ScreenLayout.clipWidth - 3 * cellWidth - 2 * gap) / 2;
		gridY = 48;
		cursor = 0;
		finished = false;
	}

	public boolean isBlocking() {
		return true;
	}

	public boolean isDone() {
		return finished;
	}

	public void update() {
		handleInput();
		handleTouch();
		GameCanvas.buttonPanel.consume();
		GameCanvas.touchTracker.consume();
	}

	private void handleInput() {
		// Up and down walk the three card rows and the start entry, wrapping; left and right wrap
		// within a card row.
		if (GameCanvas.buttonPanel.wasPressed(KeyCodes.downOrKey8)) {
			if (cursor == startEntry) {
				cursor = 1;
			} else if (cursor >= 6) {
				cursor = startEntry;
			} else {
				cursor += 3;
			}
		} else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.upOrKey2)) {
			if (cursor == startEntry) {
				cursor = 7;
			} else if (cursor < 3) {
				cursor = startEntry;
			} else {
				cursor -= 3;
			}
		} else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.leftOrKey4) && cursor != startEntry) {
			cursor = cursor / 3 * 3 + (cursor + 2) % 3;
		} else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.rightOrKey6) && cursor != startEntry) {
			cursor = cursor / 3 * 3 + (cursor + 1) % 3;
		} else if (HudControls.lowerRightButton.isPressed()) {
			confirm(cursor);
		} else if (HudControls.upperLeftButton.isPressed()) {
			finished = true;
			GameController.getInstance().setScreen((byte) 21);
		}
	}

	private void handleTouch() {
		for (int i = 0; i <= startEntry; i++) {
			// A touch selects an entry and confirms it at once.
			if (GameCanvas.isTouchTriggered(getEntryRect(i), 0)) {
				cursor = i;
				confirm(i);
				return;
			}
		}
	}

	private void confirm(int entry) {
		if (entry == startEntry) {
			// Plays the level picked in ReelScene (chapter, page and cursor are static there).
			finished = true;
			GameClock.playSelectedLevel();
		} else {
			GameController.getInstance().pushCardDetail(entry);
		}
	}

	/**
	 * The cell of a card, or the box of the start entry centred below the grid.
	 */
	private Rect getEntryRect(int index) {
		if (index == startEntry) {
			return new Rect(ScreenLayout.halfClipWidth - 50, gridY + 3 * (cellHeight + gap) + 24, 100, 24);
		}
		int x = gridX + index % 3 * (cellWidth + gap);
		int y = gridY + index / 3 * (cellHeight + gap);
		return new Rect(x, y, cellWidth, cellHeight);
	}

	public void paint(Graphics graphics) {
		if (background != null) {
			background.draw(graphics, 0, 0, 0, 0);
		}
		UpgradeData upgrade = UpgradeData.getInstance();
		for (int i = 0; i < startEntry; i++) {
			Rect rect = getEntryRect(i);
			Rect frame = cards.getFrameBounds(i);
			// Card frames are drawn from their own offsets, so the frame origin goes to the cell's
			// top left.
			cards.draw(graphics, i, 0, rect.left - frame.left, rect.top - frame.top);
			if (!upgrade.isUpgraded(i)) {
				// A card not yet bought is shaded.
				UiManager.drawBlockIn(graphics, rect, 0, 50, false);
			}
		}
		paintInfo(graphics, upgrade);
		Rect rect = getEntryRect(cursor);
		CursorRenderer.drawCursor(graphics, rect.left, rect.top, rect.width, rect.height);
		HudControls.drawButton(graphics, (byte) 1);
		HudControls.drawButton(graphics, (byte) 4);
	}

	/**
	 * The stars to spend at the top right, the name and price of the card under the cursor below
	 * the grid, and the start entry.
	 */
	private void paintInfo(Graphics graphics, UpgradeData upgrade) {
		// Anchor 40 is RIGHT|TOP.
		digits.drawDigits(graphics, CommonUtil.toDigits(upgrade.points), ScreenLayout.clipWidth - 20, 20, 1, 40);
		if (cursor != startEntry) {
			String label = GameRegistry.towerTypes.getUpgradeCard(cursor).name;
			if (upgrade.isUpgraded(cursor)) {
				label = label + " (已购买)";
			} else {
				label = label + " " + GameRegistry.towerTypes.getUpgradeCard(cursor).price + "星";
			}
			paintLabel(graphics, label, gridY + 3 * (cellHeight + gap));
		}
		paintLabel(graphics, startLabel, getEntryRect(startEntry).top + 4);
	}

	private void paintLabel(Graphics graphics, String label, int y) {
		int height = graphics.getFont().getHeight();
		int width = graphics.getFont().stringWidth(label);
		// Dark grey 0x202020 box behind 0x84CCC9 text, as on the result screen. Anchor 17 is
		// HCENTER|TOP.
		graphics.setColor(2105376);
		graphics.fillRect(ScreenLayout.halfClipWidth - width / 2 - 2, y - 1, width + 4, height + 2);
		graphics.setColor(8703177);
		graphics.drawString(label, ScreenLayout.halfClipWidth, y, 17);
	}
}
