/*
 * Chapter picker for two chapter cards: onEnter loads the sprites, lays out two stacked card
 * rects, loads the saved star data and decides which chapters are unlocked. Until the opening
 * animation ends, paint grows a card image instead of drawing the cards; after that it draws the
 * cards, star totals, lock overlays and a cursor over selectedIndex. Keys move the cursor and the
 * lower-right button opens screen 21, a touch on an unlocked card selects it and opens that screen
 * directly, and the upper-left button quits to the main menu. Each exit releases the sprites
 * before switching.
 */
package app.screen4;

import game.GameController;
import game.GameCanvas;
import game.ResourceCache;
import game.hud.HudControls;

import app.game.GameClock;
import app.geometry.Rect;
import app.graphics.ImageBuffer;
import app.graphics.ImageUtil;
import app.graphics.Sprite;
import app.input.KeyCodes;
import app.media.CommonUtil;
import app.save.StarData;
import app.screen2.Scene;
import app.ui.CursorRenderer;
import app.ui.render.ScreenLayout;

import javax.microedition.lcdui.Graphics;

public class ChapterSelectScreen implements Scene {
	/**
	 * Static, so the chosen chapter outlives this instance and is kept across later instances.
	 */
	public static byte selectedIndex = 0;
	private boolean finished;
	private Sprite background;
	private Sprite levelIcons;
	private Sprite cardImages;
	private Sprite numberSprite;
	/**
	 * positions holds the bottom y of each card; bounds holds the matching rects used for touches
	 * and the cursor.
	 */
	private int[] positions = new int[2];
	private Rect[] bounds = new Rect[2];
	private boolean[] enabled = new boolean[2];
	private boolean animating;
	private ImageBuffer growingCard;

	public void paint(Graphics graphics) {
		if (background != null) {
			background.draw(graphics, 0, 0, 0, 0);
		}
		Rect iconRect = levelIcons.getFrameBounds(0);
		if (animating) {
			animateCards(graphics);
		} else {
			for (int i = 0; i < 2; i++) {
				if (levelIcons != null) {
					levelIcons.draw(graphics, i, 0, ScreenLayout.halfClipWidth, positions[i]);
				}
				paintStarCount(graphics, ScreenLayout.halfClipWidth + 7, positions[i] - 8, i);
				if (!enabled[i] && levelIcons != null) {
					int x = ScreenLayout.halfClipWidth;
					int y = positions[i];
					levelIcons.draw(graphics, 2, 0, x, y);
				}
			}
			int width = iconRect.width;
			int height = iconRect.height;
			int x = ScreenLayout.halfClipWidth - width / 2;
			int y = 0;
			switch (selectedIndex) {
			case 0:
				y = positions[0] - height;
				break;
			case 1:
				y = positions[1] - height;
				break;
			}
			CursorRenderer.drawCursor(graphics, x, y, width, height);
		}
		HudControls.drawButton(graphics, (byte) 1);
		HudControls.drawButton(graphics, (byte) 4);
	}

	public void onEnter() {
		background = ResourceCache.getTile(200001);
		levelIcons = ResourceCache.getTile(200002);
		cardImages = ResourceCache.getTile(200005);
		numberSprite = ResourceCache.getTile(200003);
		Rect iconRect = levelIcons.getFrameBounds(0);
		int gap = 59;
		// With an icon height of 100, positions are 159 and 279, so the cards span 59 to 159 and
		// 179 to 279, leaving a 20-pixel gap.
		positions[0] = iconRect.height + gap;
		positions[1] = iconRect.height * 2 + gap + 20;
		int startX = ScreenLayout.halfClipWidth - iconRect.width / 2;
		for (int i = 0; i < bounds.length; i++) {
			bounds[i] = new Rect(startX, positions[i] - iconRect.height, iconRect.width, iconRect.height);
		}
		CommonUtil.loadObject(StarData.getInstance(), "rmsStar");
		// a chapter is locked until the previous one is far enough along
		for (int i = 0; i < enabled.length; i++) {
			enabled[i] = true;
			// Chapter 0 is never locked; chapter 1 opens only when findFirstUnstarred for chapter
			// 0 returns 18 or more.
			if (i > 0 && StarData.getInstance().findFirstUnstarred(i - 1) < 18) {
				enabled[i] = false;
			}
		}
		// Seeds the growing card at 2 by 2 pixels; animateCards enlarges it from there.
		growingCard = new ImageBuffer(background.image.getImage(0));
		growingCard = ImageUtil.resize(growingCard, 2, 2);
		animating = true;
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
	}

	private void handleInput() {
		if (GameCanvas.buttonPanel.wasPressed(KeyCodes.downOrKey8)) {
			selectedIndex++;
			// Both directions wrap between 0 and 1; clampSelection then falls back to chapter 0,
			// which is always enabled, so the lower-right button never opens a locked chapter from
			// the keys.
			if (selectedIndex == 2) {
				selectedIndex = 0;
			}
			clampSelection();
		} else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.upOrKey2)) {
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = 1;
			}
			clampSelection();
		} else if (HudControls.lowerRightButton.isPressed()) {
			finished = true;
			release();
			GameController.getInstance().setScreen((byte) 21);
		} else if (HudControls.upperLeftButton.isPressed()) {
			finished = true;
			release();
			GameClock.quitToMainMenu();
		}
	}

	private void handleTouch() {
		for (int i = 0; i < 2; i++) {
			// Only an unlocked card reacts to a touch, and a hit opens the chapter without going
			// through the key cursor.
			if (GameCanvas.isTouchTriggered(bounds[i], 0) && enabled[i]) {
				selectedIndex = (byte) i;
				finished = true;
				release();
				GameController.getInstance().setScreen((byte) 21);
			}
		}
	}

	private void clampSelection() {
		if (!enabled[selectedIndex]) {
			selectedIndex = 0;
		}
	}

	/**
	 * Drops the sprite and buffer references; it is called just before each exit.
	 */
	public void release() {
		background = null;
		levelIcons = null;
		cardImages = null;
		numberSprite = null;
		growingCard = null;
	}

	private void paintStarCount(Graphics graphics, int x, int y, int index) {
		if (numberSprite != null) {
			int stars = StarData.getInstance().getTotalStars(index);
			int total = 54;
			// digits drawn as "total/stars", 10 being the separator frame
			int[] digits = new int[5];
			// For 27 stars the array is {4, 5, 10, 7, 2}; the two star slots assume a count below
			// 100, since 100 would put 10, the separator frame, into digits[4].
			digits[4] = stars / 10;
			digits[3] = stars % 10;
			digits[2] = 10;
			digits[1] = total / 10;
			digits[0] = total % 10;
			numberSprite.drawDigits(graphics, digits, x, y, 0, 33);
		}
	}

	private void animateCards(Graphics graphics) {
		Rect cardRect = cardImages.getFrameBounds(0);
		// grows the card image each frame until it reaches its full size
		for (int i = 0; i < 2; i++) {
			int pad = 10;
			// Both cards share one buffer and it grows 10 pixels in each dimension per card drawn,
			// so the first paint goes from 2 to 12 for card 0 and 22 for card 1. Each step
			// rescales the original frame rather than the previous result. Growth is tied to paint
			// calls, not update, and stops once either dimension reaches the full card frame.
			int newWidth = growingCard.getWidth() + pad;
			int newHeight = growingCard.getHeight() + pad;
			growingCard = ImageUtil.resize(new ImageBuffer(cardImages.image.getImage(0)), newWidth, newHeight);
			int x = ScreenLayout.halfClipWidth;
			// y is the full card's midpoint (positions[i] minus half its height) plus half the
			// current height, so each 10-pixel growth moves it 5 pixels down.
			int y = positions[i] - cardRect.height / 2 + growingCard.getHeight() / 2;
			growingCard.draw(graphics, x, y, 33);
			if (growingCard.getWidth() >= cardRect.width || growingCard.getHeight() >= cardRect.height) {
				animating = false;
			}
		}
	}
}
