/*
 * Holds one Image, reports its size and draws it whole; ImageUtil.resize reads the package-visible
 * image field directly to copy its pixels.
 */
package app.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image drawn whole, as made by ImageUtil.resize.
 */
public class ImageBuffer {
    Image image;

    public ImageBuffer(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public void draw(Graphics g, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }
}
