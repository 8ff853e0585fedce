package app.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Cuts one image into tiles of a fixed size, numbered from 0 left to right, then top to bottom.
 */
public class TileSet {
    private Image image;
    private int tileWidth;
    private int tileHeight;
    private int columns;

    private TileSet(Image image, int tileWidth, int tileHeight) {
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        this.columns = image.getWidth() / tileWidth;
    }

    public static TileSet create(Bitmap bitmap, int tileWidth, int tileHeight) {
        return new TileSet(bitmap.getImage(), tileWidth, tileHeight);
    }

    /**
     * transform is the transform of the tile, one of the Sprite.TRANS_* values 0 to 7.
     */
    public void drawTile(Graphics g, int tile, int transform, int x, int y, int anchor) {
        g.drawRegion(image, (tile % columns) * tileWidth, (tile / columns) * tileHeight,
                tileWidth, tileHeight, transform, x, y, anchor);
    }
}
