package game.hud;

import javax.microedition.lcdui.Graphics;

import app.geometry.Rect;
import game.entity.Entity;

public abstract class Widget extends Entity {
    protected int touchMode;
    protected long key = -1L;
    protected String label;
    protected int color;
    protected int anchor;
    /**
     * Stays null until a sprite supplies frame bounds, so getBounds can return null.
     */
    protected Rect bounds = null;

    public Widget() {
        this.touchMode = 0;
    }

    protected boolean isTriggered() {
        return false;
    }

    /**
     * Bounds are read again after every move so the hit area follows the widget. This only happens
     * when a sprite exists.
     */
    public void setX(int x) {
        super.setX(x);
        if (this.sprite != null) {
            this.bounds = this.sprite.getBounds();
        }
    }

    public void setY(int y) {
        super.setY(y);
        if (this.sprite != null) {
            this.bounds = this.sprite.getBounds();
        }

    }

    public void setKey(long key) {
        this.key = key;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public void setAction(int action) {
        if (this.sprite != null) {
            this.sprite.setAction(action);
        }
    }

    public void update() {
        if (this.sprite != null) {
            this.sprite.update();
        }
    }

    /**
     * The sprite is drawn first and the label on top, at the same point. The label's colour is set
     * on the Graphics each time.
     */
    public void paint(Graphics graphics) {
        if (this.sprite != null) {
            this.sprite.draw(graphics, this.getX(), this.getY());
        }

        if (this.label != null) {
            graphics.setColor(this.color);
            graphics.drawString(this.label, this.getX(), this.getY(), this.anchor);
        }

    }
}
