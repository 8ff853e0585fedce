package game.hud;

import app.geometry.Rect;

public class StatusIcon extends Widget {
    public StatusIcon(int resourceId, int action) {
        this.locator.setKey(resourceId);
        this.attachScene();
        // Without a scene, action is never set and bounds stay null.
        if (this.scene != null) {
            this.scene.setAction(action);
            this.bounds = new Rect();
            this.bounds = this.scene.getFrameBounds(0);
        }
    }

    public void reset() {
    }
}
