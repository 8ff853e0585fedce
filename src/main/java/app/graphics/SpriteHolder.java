package app.graphics;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import app.geometry.Rect;
import app.media.MediaResource;

/**
 * The frames and actions of a sprite, read from its "&lt;id&gt;.sprite" entry and shared by every
 * Sprite made from it.
 * <p>
 * Layout, big-endian as DataInputStream reads it:
 * <pre>
 * short frameCount
 * frameCount times:
 *     short sx, sy    top-left of the frame's region in the image (the id's PNG)
 *     short w, h      size of the region, both at least 1; the region lies inside the image
 *     short ox, oy    top-left of the region relative to the sprite's draw point (may be negative)
 * short actionCount
 * actionCount times:
 *     byte  next      what follows the last step: the action's own index starts it again at
 *                     step 0, another index plays that action, -1 stays on the last tick of
 *                     the last step
 *     short stepCount at least 1
 *     stepCount times:
 *         short frame index of the frame shown during this step
 *         byte  ticks number of update() calls the step lasts, at least 1
 * </pre>
 * Example, one 16x8 frame drawn with its top-left at the draw point, and one action showing it:
 * 00 01 | 00 00 00 00 00 10 00 08 00 00 00 00 | 00 01 | 00 00 01 | 00 00 01
 */
public class SpriteHolder {
    // per frame: sx, sy, w, h, ox, oy
    short[][] frames;
    byte[] next;
    short[][] stepFrames;
    byte[][] stepTicks;

    public SpriteHolder(MediaResource res) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(res.getData()));
            int frameCount = in.readShort();
            frames = new short[frameCount][6];
            for (int i = 0; i < frameCount; i++) {
                for (int j = 0; j < 6; j++) {
                    frames[i][j] = in.readShort();
                }
            }
            int actionCount = in.readShort();
            next = new byte[actionCount];
            stepFrames = new short[actionCount][];
            stepTicks = new byte[actionCount][];
            for (int a = 0; a < actionCount; a++) {
                next[a] = in.readByte();
                int stepCount = in.readShort();
                stepFrames[a] = new short[stepCount];
                stepTicks[a] = new byte[stepCount];
                for (int s = 0; s < stepCount; s++) {
                    stepFrames[a][s] = in.readShort();
                    stepTicks[a][s] = in.readByte();
                }
            }
            in.close();
        }
        catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * A new Rect each call: the frame's region placed relative to the draw point.
     */
    public Rect getBounds(int frame) {
        short[] f = frames[frame];
        return new Rect(f[4], f[5], f[2], f[3]);
    }
}
