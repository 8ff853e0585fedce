package game.hud;

import app.geometry.Rect;

public class StatusIcon extends Widget {
    public StatusIcon(int layer, int alpha) {
        this.locator.setKey(layer);
        this.attachScene();
        // Without a scene, alpha is never set and bounds stay null.
        if (this.scene != null) {
            this.scene.setAction(alpha);
            this.bounds = new Rect();
            this.bounds = this.scene.getFrameBounds(0);
        }
    }

    public void reset() {
    }
}
