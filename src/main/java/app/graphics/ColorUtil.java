package app.graphics;

/**
 * ARGB colour helpers.
 */
public class ColorUtil
{
    /**
     * Percent 0..100 to alpha 0..255, e.g. 60 gives 153.
     */
    public static int alphaFromPercent(int percent)
    {
        return percent * 255 / 100;
    }

    public static int withAlpha(int alpha, int rgb)
    {
        return (alpha << 24) | (rgb & 0xFFFFFF);
    }
}
