/*
 * Holds the global screen geometry as static state. This covers the screen size and its halves,
 * and a clip area capped at the screen size and placed by an anchor. It also picks a layout index
 * from a table of known resolutions and stores feature flags read by the other render and input
 * code. setScreenSize must run before anything reads the clip fields, because it also resets the
 * clip area to the full screen. applyOffset and removeOffset shift a Graphics by the clip offset,
 * and are meant to be called in pairs.
 */
package app.ui.render;

import javax.microedition.lcdui.Graphics;

public class ScreenLayout
{
    public static boolean fitToScreen = true;
    public static boolean alphaBlending = true;
    public static boolean autoPause = true;
    public static boolean vibrationSupported = true;
    public static boolean clipEnabled = false;
    public static boolean rotated = false;
    public static boolean showDebugInfo = false;
    public static int screenWidth;
    public static int screenHeight;
    public static int halfScreenWidth;
    public static int halfScreenHeight;
    public static int clipWidth;
    public static int clipHeight;
    public static int halfClipWidth;
    public static int halfClipHeight;
    public static int offsetX;
    public static int offsetY;
    private static final short[][] knownLayouts;
    public static byte layoutIndex;
    public static int layoutVariant;
    public static boolean translated;
    public static boolean clipping;

    public static void setScreenSize(int width, int height)
    {
        screenWidth = width;
        screenHeight = height;
        halfScreenWidth = screenWidth / 2;
        halfScreenHeight = screenHeight / 2;
        layoutIndex = 0;
        // layoutIndex is the 1-based position of a matching size, or 0 when there is none, e.g.
        // 240x320 gives 11.
        for (int index = 0; index < knownLayouts.length; index++)
        {
            if (width == knownLayouts[index][0] && height == knownLayouts[index][1])
            {
                layoutIndex = (byte) (index + 1);
                break;
            }
        }
        // 33 is Graphics.BOTTOM | Graphics.HCENTER, but with a full-screen clip both offsets come
        // out 0.
        setClipArea(screenWidth, screenHeight, 33);
    }

    public static void setClipArea(int width, int height, int anchor)
    {
        // With a 240x320 screen, a 176x208 clip anchored HCENTER | VCENTER gives offsets 32 and
        // 56. An anchor with no horizontal or vertical bit leaves the previous offset for that
        // axis.
        clipWidth = Math.min(screenWidth, width);
        clipHeight = Math.min(screenHeight, height);
        halfClipWidth = clipWidth / 2;
        halfClipHeight = clipHeight / 2;
        if ((anchor & Graphics.LEFT) != 0)
        {
            offsetX = 0;
        }
        else if ((anchor & Graphics.HCENTER) != 0)
        {
            offsetX = (screenWidth - clipWidth) / 2;
        }
        else if ((anchor & Graphics.RIGHT) != 0)
        {
            offsetX = screenWidth - clipWidth;
        }
        if ((anchor & Graphics.TOP) != 0)
        {
            offsetY = 0;
        }
        else if ((anchor & Graphics.VCENTER) != 0)
        {
            offsetY = (screenHeight - clipHeight) / 2;
        }
        else if ((anchor & Graphics.BOTTOM) != 0)
        {
            offsetY = screenHeight - clipHeight;
        }
    }

    static void initDefaults()
    {
        layoutVariant = 7;
    }

    public static void setTranslated(boolean value)
    {
        translated = value;
    }

    public static void setClipping(boolean value)
    {
        clipping = value;
    }

    public static void applyOffset(Graphics graphics)
    {
        // Does nothing unless translated is set and an offset is non-zero. translated must not
        // change between this call and removeOffset, or the shift is left in place.
        if (translated)
        {
            if (offsetX == 0 && offsetY == 0)
            {
                return;
            }
            graphics.translate(offsetX, offsetY);
        }
    }

    public static void removeOffset(Graphics graphics)
    {
        if (translated)
        {
            if (offsetX == 0 && offsetY == 0)
            {
                return;
            }
            graphics.translate(-offsetX, -offsetY);
        }
    }

    static
    {
        knownLayouts = new short[][] {
                {128, 128},
                {128, 149},
                {128, 160},
                {176, 204},
                {176, 205},
                {176, 206},
                {176, 208},
                {208, 208},
                {176, 220},
                {240, 304},
                {240, 320},
                {320, 240},
                {360, 360}};
    }
}
