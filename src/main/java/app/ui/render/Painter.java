/*
 * Gathers static drawing helpers around a Graphics: styled text, ARGB rectangles through Nokia
 * DirectGraphics, full-screen fills sized from ScreenLayout, the current font with its cached
 * metrics, a clip save/restore stack, and multi-line text layout. All state is static and shared
 * by every caller, including the current font and the clip stack. The font and clip helpers
 * therefore assume one drawing thread, with each pushClip matched by a popClip.
 */
package app.ui.render;

import app.geometry.Rect;
import app.graphics.Bitmap;
import app.media.CommonUtil;

import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Painter
{
    private static int textColor;
    private static int shadowColor;
    private static int textStyle;
    public static Font smallFont;
    public static Font mediumFont;
    public static Font largeFont;
    private static Font currentFont;
    public static int fontCharWidth;
    public static int fontHeight;
    private static Vector clipStack;

    static
    {
        initFonts();
        clipStack = new Vector();
    }

    private Painter()
    {
    }

    public static void drawText(Graphics graphics, String text, int x, int y, int anchor)
    {
        // Style 0 draws plain text, style 1 adds a drop shadow and style 2 adds an outline in
        // shadowColor. Any other style draws nothing.
        switch (textStyle)
        {
            case 0:
                graphics.setColor(textColor);
                graphics.drawString(text, x, y, anchor);
                break;
            case 1:
                drawShadowText(graphics, text, x, y, textColor, shadowColor, anchor);
                break;
            case 2:
                drawOutlinedText(graphics, text, x, y, textColor, shadowColor, anchor);
                break;
            default:
                break;
        }
    }

    public static void drawPicture(Graphics graphics, Bitmap bitmap, int x, int y, int anchor)
    {
        graphics.drawImage(bitmap.getImage(), x, y, anchor);
    }

    public static void drawImageRegion(Graphics graphics, Image image, int xSrc, int ySrc,
                                       int width, int height, int transform,
                                       int xDest, int yDest, int anchor)
    {
        graphics.drawRegion(image, xSrc, ySrc, width, height, transform, xDest, yDest, anchor);
    }

    public static void fillRect(Graphics graphics, int x, int y, int width, int height, int color)
    {
        // DirectGraphics takes the colour as ARGB, so the top byte carries alpha, unlike
        // Graphics.setColor.
        fillRectPolygon(graphics, x, y, width, height, color);
    }

    private static void fillRectPolygon(Graphics graphics, int x, int y, int width, int height, int color)
    {
        int left = x;
        int top = y;
        int right = x + width;
        int bottom = y + height;
        DirectUtils.getDirectGraphics(graphics).fillPolygon(
                new int[]{left, right, right, left}, 0,
                new int[]{top, top, bottom, bottom}, 0,
                4, color);
    }

    public static void drawHorizontalLine(Graphics graphics, int x1, int x2, int y, int color)
    {
        // Passes a rectangle of zero height spanning x1 to x2, so its length is x2 - x1.
        fillRect(graphics, x1, y, x2 - x1, 0, color);
    }

    public static void drawVerticalLine(Graphics graphics, int x, int y1, int y2, int color)
    {
        fillRect(graphics, x, y1, 0, y2 - y1, color);
    }

    public static void fillScreen(Graphics graphics, int color)
    {
        // The clip is reset to the whole clip area first, so an earlier clip cannot cut the fill.
        // It is left that way afterwards.
        graphics.setClip(0, 0, ScreenLayout.clipWidth, ScreenLayout.clipHeight);
        graphics.setColor(color);
        graphics.fillRect(0, 0, ScreenLayout.clipWidth, ScreenLayout.clipHeight);
    }

    public static void clearScreen(Graphics graphics)
    {
        // Colour 0 is opaque black in Graphics RGB.
        fillScreen(graphics, 0);
    }

    public static void drawShadowText(Graphics graphics, String text, int x, int y, int textColor, int shadowColor, int anchor)
    {
        // The caller's colour is saved and restored, so the helper leaves the Graphics colour
        // unchanged.
        int color = graphics.getColor();
        graphics.setColor(shadowColor);
        // The shadow is drawn first, one pixel down and right, so the main text lands on top of
        // it.
        graphics.drawString(text, x + 1, y + 1, anchor);
        graphics.setColor(textColor);
        graphics.drawString(text, x, y, anchor);
        graphics.setColor(color);
    }

    public static void drawOutlinedText(Graphics graphics, String text, int x, int y, int textColor, int outlineColor, int anchor)
    {
        int color = graphics.getColor();
        graphics.setColor(outlineColor);
        // The text is drawn at all eight one-pixel neighbours in the outline colour, then once at
        // the centre in the text colour.
        graphics.drawString(text, x - 1, y - 1, anchor);
        graphics.drawString(text, x, y - 1, anchor);
        graphics.drawString(text, x + 1, y - 1, anchor);
        graphics.drawString(text, x - 1, y, anchor);
        graphics.drawString(text, x + 1, y, anchor);
        graphics.drawString(text, x - 1, y + 1, anchor);
        graphics.drawString(text, x, y + 1, anchor);
        graphics.drawString(text, x + 1, y + 1, anchor);
        graphics.setColor(textColor);
        graphics.drawString(text, x, y, anchor);
        graphics.setColor(color);
    }

    /**
     * Only builds the three size presets. currentFont stays unset, and getFont returns null until
     * setFont is called.
     */
    public static void initFonts()
    {
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    }

    public static void setFont(Font font)
    {
        currentFont = font;
        // The width of one fixed reference character is cached as the per-character width for the
        // current font.
        fontCharWidth = currentFont.charWidth('\u8def');
        fontHeight = currentFont.getHeight();
    }

    public static Font getFont()
    {
        return currentFont;
    }

    public static void applyClip(Graphics graphics, Rect rect)
    {
        graphics.setClip(rect.left, rect.top, rect.width, rect.height);
    }

    public static void setClipRect(Graphics graphics, int x, int y, int width, int height)
    {
        graphics.setClip(x, y, width, height);
    }

    /**
     * Saves the current clip as a Rect on the shared stack. The matching popClip restores the most
     * recent one.
     */
    public static void pushClip(Graphics graphics)
    {
        Rect rect = new Rect(
                graphics.getClipX(),
                graphics.getClipY(),
                graphics.getClipWidth(),
                graphics.getClipHeight());
        clipStack.addElement(rect);
    }

    public static void popClip(Graphics graphics)
    {
        int size = clipStack.size();
        // Popping an empty stack leaves the clip unchanged.
        if (size > 0)
        {
            int index = size - 1;
            Rect rect = (Rect) clipStack.elementAt(index);
            graphics.setClip(rect.left, rect.top, rect.width, rect.height);
            clipStack.removeElementAt(index);
        }
    }

    public static void drawClipRect(Graphics graphics, Rect rect)
    {
        graphics.drawRect(rect.left, rect.top, rect.width, rect.height);
    }

    public static void drawLines(Graphics graphics, String[] lines, int x, int y, int anchor, int lineHeight, int lineSpacing)
    {
        int length = lines.length;
        int horizontal = Graphics.LEFT;
        int vertical = Graphics.TOP;
        // Horizontal alignment is checked in the order LEFT, HCENTER, RIGHT. Only TOP and BOTTOM
        // are handled vertically, so VCENTER or BASELINE lines are laid out from the top.
        if ((anchor & Graphics.LEFT) != 0)
        {
            horizontal = Graphics.LEFT;
        }
        else if ((anchor & Graphics.HCENTER) != 0)
        {
            horizontal = Graphics.HCENTER;
        }
        else if ((anchor & Graphics.RIGHT) != 0)
        {
            horizontal = Graphics.RIGHT;
        }
        if ((anchor & Graphics.TOP) != 0)
        {
            vertical = Graphics.TOP;
        }
        else if ((anchor & Graphics.BOTTOM) != 0)
        {
            // bottom anchor: shift up by the block height and draw top-down
            vertical = Graphics.TOP;
            y -= CommonUtil.totalLength(lineHeight, lineSpacing, length);
        }
        int flags = horizontal | vertical;
        // With a line height of 16 and spacing of 2, lines land at y, y + 18, y + 36 and so on.
        int step = lineHeight + lineSpacing;
        for (int line = 0; line < length; line++)
        {
            // A null entry is skipped and does not move y.
            if (lines[line] != null)
            {
                graphics.drawString(lines[line], x, y, flags);
                y += step;
            }
        }
    }

    public static void drawLines(Graphics graphics, String[] lines, int x, int y, int anchor)
    {
        // Uses the height of the Graphics' current font with 2 pixels between lines.
        drawLines(graphics, lines, x, y, anchor, graphics.getFont().getHeight(), 2);
    }
}
