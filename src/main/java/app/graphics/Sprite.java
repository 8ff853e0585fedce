package app.graphics;

import app.geometry.Rect;

import javax.microedition.lcdui.Graphics;

/**
 * An animated picture: a Bitmap and the SpriteHolder that cuts it into frames and actions, both
 * shared, plus this instance's action, step, tick, position, flip and enabled flag.
 * Flip and transform values are the javax.microedition.lcdui.game.Sprite TRANS_* codes, the same
 * codes Rect.transform takes: 0 none, 2 mirrored left to right.
 */
public class Sprite {
    public SpriteHolder holder;
    public Bitmap image;
    private int action;
    private int step;
    private int tick;
    private int flip;
    private int x;
    private int y;
    private boolean enabled = true;

    public Sprite(Bitmap bitmap, SpriteHolder holder) {
        this.image = bitmap;
        this.holder = holder;
    }

    /**
     * Shares the source's data; the copy starts on action 0 at the origin.
     */
    public Sprite(Sprite source) {
        this(source.image, source.holder);
    }

    /**
     * Starts the action from its first step.
     */
    public void setAction(int action) {
        this.action = action;
        this.step = 0;
        this.tick = 0;
    }

    public int getAction() {
        return action;
    }

    public int getAnimCount() {
        return holder.next.length;
    }

    /**
     * Advances one tick. After its last step an action goes on as its data says: a looping one
     * starts again, one that leads to another action starts that one, the rest stay on their last
     * tick.
     */
    public void update() {
        byte[] ticks = holder.stepTicks[action];
        if (++tick < ticks[step]) return;
        tick = 0;
        if (step + 1 < ticks.length) {
            step++;
        } else if (holder.next[action] == action) {
            step = 0;
        } else if (holder.next[action] >= 0) {
            setAction(holder.next[action]);
        } else {
            tick = ticks[step] - 1;
        }
    }

    /**
     * Advances one tick like update, except that a finished action starts again from its first
     * step whether it loops or not.
     */
    public void updateLooping() {
        if (isFinished()) {
            step = 0;
            tick = 0;
        } else {
            update();
        }
    }

    /**
     * True while the last tick of the action's last step is shown. An action of one step lasting
     * one tick is finished as soon as it is set.
     */
    public boolean isFinished() {
        byte[] ticks = holder.stepTicks[action];
        return step == ticks.length - 1 && tick >= ticks[step] - 1;
    }

    /**
     * Index of the frame shown now.
     */
    public int getFrame() {
        return holder.stepFrames[action][step];
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public int getFlip() {
        return flip;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * A disabled sprite draws nothing.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A new Rect: the frame relative to the draw point, not flipped.
     */
    public Rect getFrameBounds(int frame) {
        return holder.getBounds(frame);
    }

    /**
     * A new Rect: the current frame, flipped, at the sprite's position.
     */
    public Rect getBounds() {
        Rect r = holder.getBounds(getFrame());
        r.transform(flip);
        r.translate(x, y);
        return r;
    }

    /**
     * The sprite data holds no hit boxes, so this is always null.
     */
    public Rect getHitBox(int index) {
        return null;
    }

    /**
     * Draws the current frame, flipped, at x, y.
     */
    public void draw(Graphics g, int x, int y) {
        draw(g, getFrame(), flip, x, y);
    }

    /**
     * Draws the current frame at the sprite's position.
     */
    public void paint(Graphics g) {
        draw(g, x, y);
    }

    public void draw(Graphics g, int frame, int transform, int x, int y) {
        if (!enabled) return;
        short[] f = holder.frames[frame];
        Rect r = holder.getBounds(frame);
        r.transform(transform);
        g.drawRegion(image.getImage(), f[0], f[1], f[2], f[3], transform,
                x + r.left, y + r.top, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the frames in a row, frames[0] rightmost, with spacing pixels between them. The
     * anchor places the whole row (33 = BOTTOM | HCENTER, 36 = BOTTOM | LEFT); frame offsets are
     * not used.
     */
    public void drawDigits(Graphics g, int[] frames, int x, int y, int spacing, int anchor) {
        if (!enabled) return;
        int width = (frames.length - 1) * spacing;
        for (int i = 0; i < frames.length; i++) {
            width += holder.frames[frames[i]][2];
        }
        int right = x + width;
        if ((anchor & Graphics.HCENTER) != 0) right -= width / 2;
        else if ((anchor & Graphics.RIGHT) != 0) right -= width;
        for (int i = 0; i < frames.length; i++) {
            short[] f = holder.frames[frames[i]];
            int top = y;
            if ((anchor & Graphics.BOTTOM) != 0) top -= f[3];
            else if ((anchor & Graphics.VCENTER) != 0) top -= f[3] / 2;
            right -= f[2];
            g.drawRegion(image.getImage(), f[0], f[1], f[2], f[3], 0, right, top,
                    Graphics.TOP | Graphics.LEFT);
            right -= spacing;
        }
    }
}
