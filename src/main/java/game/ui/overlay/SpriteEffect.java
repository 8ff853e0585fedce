/*
 * Pooled actor that plays a short animation in up to four steps, drawing digit frames with one of
 * ten shared sprites at a per-step offset that lifts it from 2 to 14 pixels above its point.
 * loadSprites fills the shared sprite array and must run before any paint. setStep takes each
 * step's length from stepDurations; update advances when the timer runs out and finishes after
 * step 4.
 */
package game.ui.overlay;

import javax.microedition.lcdui.Graphics;

import app.graphics.Sprite;
import game.ResourceCache;
import game.entity.Actor;
import game.entity.Entity;

public class SpriteEffect extends Entity implements Actor {
    private static final byte[] durationA = {3, 3, 3, 3, 3, 3, 3, 3};
    private static final byte[] durationB = {2, 2, 2, 2, 2, 2, 2, 2};
    private static final byte[] durationC = {2, 2, 2, 2, 2, 2, 2, 2};
    private static final byte[] frameIndices = {6, 6, 7, 7, 8, 8, 7, 6};
    private static final byte[] durationD = {9, 9, 9, 9, 9, 9, 9, 9};
    private static final byte[][] offsets = {{0, -2}, {0, -4}, {0, -6}, {0, -8}, {0, -10}, {0, -12}, {0, -13}, {0, -14}};

    private byte[] frameMap;
    private int[] digitFrames;
    /**
     * Shared by every instance; its order follows the uids list in loadSprites.
     */
    private static Sprite[] frameSprites;

    private byte step;
    private int stepTimer;
    private static final byte[] stepDurations = {0, 0, 0, 0, 0, 0};

    /**
     * Steps count from 1, so step 1 reads stepDurations[0]; step must lie between 1 and 6.
     */
    private void setStep(byte step) {
        this.step = step;
        this.stepTimer = stepDurations[step - 1];
    }

    public static void loadSprites() {
        int[] uids = {2101001, 2101002, 2101003, 2101004, 2101005, 2101006, 2101007, 2101008, 2101009, 2110003};
        ResourceCache.loadImages("/r21", uids, null, false);
        frameSprites = new Sprite[uids.length];

        for (int i = 0; i < frameSprites.length; ++i) {
            frameSprites[i] = ResourceCache.getTile(uids[i]);
        }

    }

    // per-frame update
    public void update() {
        if (this.getFinished()) {
            return;
        }

        // The timer is tested before the decrement at the end. With every duration 0, an effect at
        // step 1 moves to 2, 3 and 4 on the first three updates and finishes on the fourth.
        switch(this.step) {
            case 1:
                if (this.stepTimer <= 0) {
                    this.setStep((byte)2);
                }
                break;
            case 2:
                if (this.stepTimer <= 0) {
                    this.setStep((byte)3);
                }
                break;
            case 3:
                if (this.stepTimer <= 0) {
                    this.setStep((byte)4);
                }
                break;
            case 4:
                if (this.stepTimer <= 0) {
                    this.setFinished(true);
                }
        }

        --this.stepTimer;
    }

    public void paint(Graphics graphics) {
        if (this.getFinished()) {
            return;
        }

        // frameMap picks the sprite for each step and offsets lifts it by 2, 4 and up to 14
        // pixels; anchor 33 is HCENTER plus BOTTOM. step must be at least 1 here.
        frameSprites[this.frameMap[this.step - 1]].drawDigits(graphics, this.digitFrames, this.getX() + offsets[this.step - 1][0], this.getY() + offsets[this.step - 1][1], 1, 33);
    }

    // create new instance for the pool
    public Actor copy() {
        return new SpriteEffect();
    }

    public void reset() {
    }
}
