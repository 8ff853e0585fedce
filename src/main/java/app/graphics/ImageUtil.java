package app.graphics;

import javax.microedition.lcdui.Image;

/**
 * Image helpers.
 */
public class ImageUtil {
    private ImageUtil() { }

    /**
     * A new image of width x height, each pixel taken from the nearest source pixel; alpha is
     * kept.
     */
    public static ImageBuffer resize(ImageBuffer src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int[] srcPixels = new int[srcWidth * srcHeight];
        src.image.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * srcHeight / height) * srcWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = srcPixels[row + x * srcWidth / width];
            }
        }
        return new ImageBuffer(Image.createRGBImage(pixels, width, height, true));
    }
}
