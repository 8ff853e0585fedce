package app.graphics;

import javax.microedition.lcdui.Image;

/**
 * One or more images decoded from a resource. The size is that of the first image.
 */
public class Bitmap {
    private Image[] images;
    private boolean loop;

    public Bitmap(Image[] images, boolean loop) {
        this.images = images;
        this.loop = loop;
    }

    public Image getImage() {
        return images[0];
    }

    public Image getImage(int index) {
        return images[index];
    }

    public int getWidth() {
        return images[0].getWidth();
    }

    public int getHeight() {
        return images[0].getHeight();
    }
}
