package game.entity;

import game.ResourceCache;
import app.graphics.Bitmap;
import app.graphics.Sprite;
import app.graphics.SpriteHolder;

public final class Locator {

    private int spriteId = 0;
    private short paletteId = 0;
    public short col;
    public short row;
    public short typeId;
    public int flags;
    public int mode;
    public short x;
    private int key = 0;

    public void setKey(int v) {
        key = v;
        spriteId = v;
    }

    public int getKey() {
        return key;
    }

    /**
     * setKey gives key and spriteId the same value. Returns null if either the image or the sprite
     * data is missing from the cache.
     */
    public Sprite create() {
        Bitmap tile = ResourceCache.getImage(key, paletteId);
        SpriteHolder data = ResourceCache.getSprite(spriteId);
        if (tile == null || data == null)
            return null;
        return new Sprite(tile, data);
    }
}
