/*
 * Pooled actor that shows a short text or a number near a point, rising one pixel per tick after
 * an optional delay and finishing when its lifetime runs out. show puts it in text mode and resets
 * position and a 20-tick lifetime; the setters that follow can change delay, lifetime, anchor and
 * whether the point is in screen or map coordinates. paint picks text or number drawing from
 * locator.mode.
 */
package game.ui.overlay;

import javax.microedition.lcdui.Graphics;

import app.geometry.Point;
import app.graphics.Sprite;
import app.map.Viewport;
import app.ui.render.Painter;
import game.GameController;
import game.entity.Actor;
import game.entity.Entity;

class FloatingText extends Entity implements Actor {
    private int amount;
    private int baseX;
    private int currentY;
    private short lifetime;
    private Sprite icon;
    private int[] digitFrames;
    private short delay;
    private boolean useRawCoords;
    private int anchor;
    private String text;
    private int color;
    private int outlineColor;
    private int style;
    private Point position = new Point();

    void show(String text, int x, int y, int color, int outlineColor, int style) {
        // Mode 2 makes paint call renderText; mode 1 calls renderAmount.
        this.locator.mode = 2;
        this.text = text;
        this.color = color;
        this.outlineColor = outlineColor;
        this.style = style;
        // 33 is Graphics HCENTER plus BOTTOM.
        this.anchor = 33;
        this.resetAt(x, y);
    }

    /**
     * currentY holds the current y. Lifetime goes back to 20, so any custom lifetime has to be set
     * after this.
     */
    private void resetAt(int x, int y) {
        this.baseX = x;
        this.currentY = y;
        this.setFinished(false);
        this.lifetime = 20;
    }

    /**
     * While delay is above 0 the text neither moves nor ages; afterwards each tick lifts it one
     * pixel and takes one from lifetime. With delay 5 and lifetime 20 it finishes on the 25th
     * update, 20 pixels above its start.
     */
    public void update() {
        if (this.getFinished()) {
            return;
        }

        if (this.delay > 0) {
            --this.delay;
        } else {
            --this.currentY;
            --this.lifetime;
            if (this.lifetime <= 0) {
                this.setFinished(true);
            }

        }
    }

    public void paint(Graphics graphics) {
        if (this.getFinished()) {
            return;
        }

        switch(this.locator.mode) {
            case 1:
                this.renderAmount(graphics);
                break;
            case 2:
                this.renderText(graphics);
        }

    }

    private void renderText(Graphics graphics) {
        this.updatePosition();
        // Style 0 is plain text in color, 1 adds a shadow in outlineColor, 2 an outline; any other
        // style draws nothing.
        switch(this.style) {
            case 0:
                graphics.setColor(this.color);
                Painter.drawText(graphics, this.text, this.position.x, this.position.y, this.anchor);
                break;
            case 1:
                Painter.drawShadowText(graphics, this.text, this.position.x, this.position.y, this.color, this.outlineColor, this.anchor);
                break;
            case 2:
                Painter.drawOutlinedText(graphics, this.text, this.position.x, this.position.y, this.color, this.outlineColor, this.anchor);
        }

    }

    // screen position: raw coordinates or converted through the current map
    private void updatePosition() {
        if (this.useRawCoords) {
            this.position.x = this.baseX;
            this.position.y = this.currentY;
        } else {
            // The viewport is fetched on each paint, so the text stays on its map point while the
            // view scrolls.
            Viewport map = GameController.getInstance().tileMap.getViewport();
            this.position.x = map.toScreenX(this.baseX);
            this.position.y = map.toScreenY(this.currentY);
        }

    }

    private void renderAmount(Graphics graphics) {
        this.updatePosition();
        if (this.icon != null) {
            this.icon.drawDigits(graphics, this.digitFrames, this.position.x, this.position.y, 0, 33);
        } else {
            // Positive amounts get a plus sign; zero and negatives print as they are, so 5 draws
            // "+5" and -3 draws "-3".
            graphics.drawString(this.amount > 0 ? "+" + this.amount : "" + this.amount, this.position.x, this.position.y, 33);
        }

    }

    void setDelay(int delay) {
        this.delay = (short)delay;
    }

    void setLifetime(int lifetime) {
        this.lifetime = (short)lifetime;
    }

    void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    void setRawCoords(boolean useRawCoords) {
        this.useRawCoords = useRawCoords;
    }

    /**
     * Returns a fresh instance, not a copy of this one's state; callers fill it through show.
     */
    public Actor copy() {
        return new FloatingText();
    }

    public void reset() {
        this.setFinished(false);
    }
}
