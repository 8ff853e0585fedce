package game.hud;

import app.geometry.Rect;

public class StatusIcon extends Widget {
    public StatusIcon(int resourceId, int action) {
        this.locator.setKey(resourceId);
        this.attachSprite();
        // Without a sprite, action is never set and bounds stay null.
        if (this.sprite != null) {
            this.sprite.setAction(action);
            this.bounds = new Rect();
            this.bounds = this.sprite.getFrameBounds(0);
        }
    }

    public void reset() {
    }
}
