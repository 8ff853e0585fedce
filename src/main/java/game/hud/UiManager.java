/*
 * Draws the game's text UI: a bordered message box placed by computeY, translucent or striped
 * blocks, a progress bar, and scrollable text areas. A single TextFormatter and TextLines are
 * created by initText and shared statically. createLines lays out text and caches a TextAnchor and
 * a TextRenderer for each resulting TextLines in two Hashtables. The scroll, query and draw
 * methods look these up again by the same TextLines. The singleton instance holds the message
 * renderer and a blink counter that tick advances.
 */
package game.hud;

import app.geometry.Rect;
import app.geometry.Size;
import app.graphics.ColorUtil;
import app.input.KeyCodes;
import app.text.TextAnchor;
import app.text.TextFormatter;
import app.text.TextLines;
import app.text.TextRenderer;
import app.text.TextRenderer2;
import app.text.TextUtil;
import app.ui.render.GameCanvas;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class UiManager {
	private static UiManager instance;
	private TextRenderer messageRenderer;
	private static TextLines textLines;
	public TextRenderer textBox;
	public static TextRenderer2 renderer = new TextRenderer2();
	public static TextFormatter formatter;
	/**
	 * Both caches are keyed by the TextLines that createLines returns, so the lookups below need a
	 * TextLines that went through createLines.
	 */
	private static Hashtable anchorCache = new Hashtable();
	private static Hashtable rendererCache = new Hashtable();
	private byte blinkTicks;

	private UiManager() {
		messageRenderer = new TextRenderer();
	}

	public static UiManager getInstance() {
		if (instance == null) {
			instance = new UiManager();
		}

		return instance;
	}

	private static void cacheAnchor(TextLines lines, TextAnchor anchor) {
		anchorCache.put(lines, anchor);
	}

	public static TextAnchor getAnchor(TextLines lines) {
		return (TextAnchor) anchorCache.get(lines);
	}

	private static void cacheRenderer(TextLines lines, TextRenderer textRenderer) {
		rendererCache.put(lines, textRenderer);
	}

	public static TextRenderer getRenderer(TextLines lines) {
		return (TextRenderer) rendererCache.get(lines);
	}

	/**
	 * Must run before setText or any createLines, because those use formatter and textLines.
	 */
	public void initText() {
		textBox = new TextRenderer();
		textBox.setOffsets(new byte[] { -1, -2 });
		Font font = Painter.getFont();
		formatter = new TextFormatter(renderer, font, 0, 2);
		textLines = new TextLines(formatter);
	}

	/**
	 * ids and texts are paired by index; the loop runs over texts, so ids needs at least
	 * texts.length entries.
	 */
	public static void setTextsById(int[] ids, String[] texts) {
		int length = texts.length;

		for (int i = 0; i < length; ++i) {
			setTextById(ids[i], texts[i]);
		}

	}

	public static void setTextById(int id, String text) {
		renderer.addText(text, id);
	}

	/**
	 * Every line is followed by a newline, the last one included: {"a", "b"} gives "a\nb\n".
	 */
	public static String join(String[] lines) {
		int length = lines.length;
		StringBuffer buffer = new StringBuffer(length);

		for (int i = 0; i < length; ++i) {
			buffer.append(new StringBuffer().append(lines[i]).append("\n")
					.toString());
		}

		return buffer.toString();
	}

	public static void setColor(TextRenderer target, int color) {
		target.setColor(color);
	}

	public static void resetColor(TextRenderer target) {
		setColor(target, 16770462);
	}

	/**
	 * Covers the whole clip area, and is always filled when alpha blending is off.
	 */
	public static void fillBackground(Graphics graphics, int color, int shade) {
		drawBlock(graphics, 0, 0, ScreenLayout.clipWidth,
				ScreenLayout.clipHeight, color, shade, true);
	}

	public static void drawBlockIn(Graphics graphics, Rect area, int color,
			int shade, boolean filled) {
		drawBlock(graphics, area.left, area.top, area.width, area.height, color,
				shade, filled);
	}

	/**
	 * With alphaBlending, shade becomes an alpha percentage and filled is ignored. Otherwise shade
	 * is ignored.
	 */
	public static void drawBlock(Graphics graphics, int x, int y, int width,
			int height, int color, int shade, boolean filled) {
		if (ScreenLayout.alphaBlending) {
			Painter.fillRect(graphics, x, y, width, height,
					ColorUtil.withAlpha(ColorUtil.alphaFromPercent(shade), color));
		} else {
			graphics.setColor(color);
			if (filled) {
				graphics.fillRect(x, y, width, height);
			} else {
				// every second line only, as a see-through pattern
				int left = x;
				// right is inclusive: x 4 with width 10 draws from 4 to 13.
				int right = left + width - 1;

				// Draws only even rows: a height of 5 draws rows 0, 2 and 4 below y.
				for (int row = 0; row < height; row += 2) {
					graphics.drawLine(left, y + row, right, y + row);
				}
			}
		}

	}

	/**
	 * First darkens the box with drawBlock using color 0 and shade 60. It then draws highlight
	 * lines on the top and bottom edges and shadow lines two pixels inside each. For y 10 and
	 * height 40, the highlights fall on 10 and 49 and the shadows on 12 and 47.
	 */
	public static void drawBorder(Graphics graphics, int x, int y, int width,
			int height) {
		int highlightColor = 14145461;
		int shadowColor = 5658184;
		drawBlock(graphics, x, y, width, height, 0, 60, true);
		int left = x;
		int right = x + width - 1;
		int top = y;
		int bottom = y + height - 1;
		int innerTop = top + 2;
		int innerBottom = bottom - 2;
		graphics.setColor(highlightColor);
		graphics.drawLine(left, top, right, top);
		graphics.drawLine(left, bottom, right, bottom);
		graphics.setColor(shadowColor);
		graphics.drawLine(left, innerTop, right, innerTop);
		graphics.drawLine(left, innerBottom, right, innerBottom);
	}

	private void drawLabel(Graphics graphics, int x, int y, int width,
			int height) {
		// textLines is the static one last set by setText or initText; createLines does not
		// replace it.
		Size size = textLines.getSize();
		int centerX = x + width / 2;
		// Centres the text block vertically: a height of 60 with a text height of 20 gives y + 20.
		int centerY = y + (height - size.height) / 2;
		messageRenderer.draw(graphics, centerX, centerY, 17, null);
	}

	public void paint(Graphics graphics) {
		Rect area = layoutArea();
		drawBorder(graphics, area.left, area.top, area.width, area.height);
		drawLabel(graphics, area.left, area.top, area.width, area.height);
	}

	/**
	 * The area is full width and a quarter of the clip height tall. For clip height 320, the
	 * height is 80 and y = (320 - 23 - 80) / 2 = 108.
	 */
	public Rect layoutArea() {
		int y = computeY(ScreenLayout.clipHeight >> 2);
		return new Rect(0, y, ScreenLayout.clipWidth,
				ScreenLayout.clipHeight >> 2);
	}

	/**
	 * Resets the color first, then wraps the text to the clip width less 16 and advances the
	 * renderer to its end.
	 */
	public void setText(String text) {
		resetColor(messageRenderer);
		textLines = formatter.layout(text, ScreenLayout.clipWidth - 16);
		messageRenderer.setLines(textLines);
		messageRenderer.advanceToEnd();
	}

	public int computeY(int height) {
		return (ScreenLayout.clipHeight - 23 - 0 - height) / 2;
	}

	/**
	 * Counts 1..9 then wraps to 0, so isBlinkOn is false on one tick in ten, and before the first
	 * tick.
	 */
	public void tick() {
		++blinkTicks;
		if (blinkTicks >= 10) {
			blinkTicks = 0;
		}

	}

	public boolean isBlinkOn() {
		boolean on = false;
		if (blinkTicks > 0) {
			on = true;
		}

		return on;
	}

	/**
	 * filledWidth scales the clip width by percent, so 240 at 25 gives 60. The bar sits 10 pixels
	 * above the bottom edge, and x works out to 0 because width equals the clip width.
	 */
	public static void drawProgress(Graphics graphics, int percent) {
		int width = ScreenLayout.clipWidth;
		int bottomMargin = 10;
		int filledWidth = width * percent / 100;
		int barHeight = 10;
		int color = 6093311;
		int x = (ScreenLayout.clipWidth - width) / 2;
		int y = ScreenLayout.clipHeight - bottomMargin;
		graphics.setColor(color);
		graphics.fillRect(x, y, filledWidth, barHeight);
	}

	private static TextLines layoutText(String text, Rect area) {
		new TextLines(formatter);
		String plain = TextUtil.normalize(text);
		return formatter.layout(plain, area.width);
	}

	/**
	 * The anchor area keeps the size of area but starts at 0,0; drawText adds dx and dy at draw
	 * time. The alignment is 2 when centered, otherwise 5 when the text fits the area height,
	 * otherwise 1.
	 */
	private static void setupAnchor(Rect area, TextLines lines,
			boolean centered) {
		TextAnchor anchor = new TextAnchor();
		anchor.setText(lines);
		Rect localArea = new Rect();
		localArea.copyFrom(area);
		localArea.left = 0;
		localArea.top = 0;
		anchor.setArea(localArea);
		cacheAnchor(lines, anchor);
		if (centered) {
			anchor.align((byte) 2);
		} else if (localArea.height >= lines.getTotalHeight()) {
			anchor.align((byte) 5);
		} else {
			anchor.align((byte) 1);
		}

	}

	private static void setupRenderer(Rect area, TextLines lines) {
		TextRenderer textRenderer = new TextRenderer();
		textRenderer.setColor(16770462);
		textRenderer.setLines(lines);
		cacheRenderer(lines, textRenderer);
	}

	public static TextLines createLines(String[] texts, Rect area,
			boolean centered) {
		return createLines(join(texts), area, centered);
	}

	public static TextLines createLines(String text, Rect area,
			boolean centered) {
		TextLines lines = layoutText(text, area);
		setupAnchor(area, lines, centered);
		setupRenderer(area, lines);
		return lines;
	}

	public static TextLines createLines(String[] texts, Rect area, byte align) {
		return createLines(join(texts), area, align);
	}

	/**
	 * Lays the text out uncentered first, then overrides that alignment with align and advances
	 * the renderer to its end.
	 */
	public static TextLines createLines(String text, Rect area, byte align) {
		TextLines lines = createLines(text, area, false);
		getAnchor(lines).align(align);
		getRenderer(lines).advanceToEnd();
		return lines;
	}

	/**
	 * nudgeLines passes clamp false and scrollByKey passes true, so only nudging realigns text
	 * that overflows the top before moving it.
	 */
	public static void moveAnchor(TextLines lines, int delta, boolean clamp) {
		TextAnchor anchor = getAnchor(lines);
		if (!clamp && anchor.overflowsTop()) {
			anchor.align((byte) 3);
		}

		anchor.move(delta, clamp);
	}

	/**
	 * Adds -2 while down or key 8 is pressed or held, and 4 for up or key 2, on top of the
	 * caller's delta. Down wins when both are held.
	 */
	public static void nudgeLines(TextLines lines, int delta) {
		int downStep = -2;
		int upStep = 4;
		if (GameCanvas.buttonPanel.wasPressedOrHeld(KeyCodes.downOrKey8)) {
			delta += downStep;
		} else if (GameCanvas.buttonPanel.wasPressedOrHeld(KeyCodes.upOrKey2)) {
			delta += upStep;
		}

		moveAnchor(lines, delta, false);
	}

	/**
	 * Keys move the text only when it is taller than its area. Otherwise delta stays 0, but the
	 * clamped move still runs.
	 */
	public static void scrollByKey(TextLines lines) {
		int delta = 0;
		int scrollDown = -4;
		int scrollUp = 4;
		if (needsScroll(lines)) {
			if (GameCanvas.buttonPanel.wasPressedOrHeld(KeyCodes.downOrKey8)) {
				delta = scrollDown;
			} else if (GameCanvas.buttonPanel.wasPressedOrHeld(KeyCodes.upOrKey2)) {
				delta = scrollUp;
			}
		}

		moveAnchor(lines, delta, true);
	}

	public static boolean isTextAboveArea(TextLines lines) {
		return getAnchor(lines).isAboveArea();
	}

	public static boolean isTextBelowArea(TextLines lines) {
		return getAnchor(lines).overflowsBottom();
	}

	/**
	 * True when the text is taller than its area, for example 120 in an area 80 high.
	 */
	public static boolean needsScroll(TextLines lines) {
		TextAnchor anchor = getAnchor(lines);
		return anchor.getArea().getHeight() < anchor.getText().getTotalHeight();
	}

	/**
	 * Draws at the anchor's current scroll y, clipped to the anchor area shifted by dx and dy.
	 * pushClip and popClip bracket the clip change.
	 */
	public static void drawText(Graphics graphics, TextLines lines, int dx,
			int dy) {
		TextAnchor anchor = getAnchor(lines);
		Rect area = new Rect(anchor.getArea());
		area.left += dx;
		area.top += dy;
		int centerX = area.getCenterX();
		int y = anchor.getY() + dy;
		TextRenderer textRenderer = getRenderer(lines);
		Painter.pushClip(graphics);
		Painter.applyClip(graphics, area);
		textRenderer.draw(graphics, centerX, y, 17, area);
		Painter.popClip(graphics);
	}

	/**
	 * Unlike drawText, ignores the anchor's y and draws from the area's top after advancing the
	 * renderer to its end.
	 */
	public static void drawTextAtEnd(Graphics graphics, TextLines lines, int dx,
			int dy) {
		TextRenderer textRenderer = getRenderer(lines);
		TextAnchor anchor = getAnchor(lines);
		Rect area = new Rect(anchor.getArea());
		area.left += dx;
		area.top += dy;
		int centerX = area.getCenterX();
		int y = area.top;
		Painter.pushClip(graphics);
		Painter.applyClip(graphics, area);
		textRenderer.advanceToEnd();
		textRenderer.draw(graphics, centerX, y, 17, area);
		Painter.popClip(graphics);
	}
}
