/*
 * Fills the whole screen with one colour per update, for frameCount updates, taking colours from
 * `frames` in turn. Both reset and restart rewind it to the first frame.
 */
package app.ui.anim;

import app.ui.render.Painter;

import javax.microedition.lcdui.Graphics;

public class FrameAnimation implements Effect
{
    private int[] frames;
    private int frameCount;
    private int frameIndex;

    public FrameAnimation(int[] frames, int frameCount)
    {
        this.frames = frames;
        this.frameCount = frameCount;
    }

    public void reset()
    {
        frameIndex = 0;
    }

    public void restart()
    {
        frameIndex = 0;
    }

    public void draw(Graphics graphics)
    {
        if (!isDone())
        {
            // frameCount may be larger than the array, so the colours repeat, e.g. 3 colours over
            // 7 frames use indices 0, 1, 2, 0, 1, 2, 0.
            Painter.fillScreen(graphics, frames[frameIndex % frames.length]);
        }
    }

    public boolean isDone()
    {
        return frameIndex >= frameCount;
    }

    public void update()
    {
        if (!isDone())
        {
            frameIndex++;
        }
    }
}
