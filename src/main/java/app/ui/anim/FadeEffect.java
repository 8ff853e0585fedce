/*
 * Fades a full-screen colour overlay by passing a level from 0 to 100 to UiManager.fillBackground.
 * reset fades in from 0 up to 100 and restart fades out from 100 down to 0, each update moving the
 * level by `step`. When the level reaches its bound it is clamped there and done is set. Before
 * either reset or restart is called, mode is 0, so update changes nothing and isDone stays false.
 */
package app.ui.anim;

import game.hud.UiManager;

import javax.microedition.lcdui.Graphics;

public class FadeEffect implements Effect
{
    private int color;
    private byte step;
    private byte level;
    private boolean done;
    private byte mode;

    public FadeEffect(int color, int stepValue)
    {
        this.color = color;
        this.step = (byte) stepValue;
    }

    public void reset()
    {
        mode = 1;
        level = 0;
        done = false;
    }

    public void restart()
    {
        mode = 2;
        level = 100;
        done = false;
    }

    public void draw(Graphics graphics)
    {
        // At level 0 nothing is drawn, so a finished fade-out leaves the screen untouched.
        if (level > 0)
        {
            UiManager.fillBackground(graphics, color, level);
        }
    }

    public boolean isDone()
    {
        return done;
    }

    public void update()
    {
        if (done)
        {
            return;
        }
        // mode 1 fades in towards 100, mode 2 fades out towards 0
        switch (mode)
        {
            case 1:
                // Added as ints, so a large step cannot wrap the byte past 127.
                level = (byte) Math.min(level + step, 100);
                if (level >= 100)
                {
                    level = 100;
                    done = true;
                }
                break;
            case 2:
                // A fade-out from 100 with step 30 goes 70, 40, 10, then -20, which is clamped to
                // 0 below.
                level -= step;
                if (level <= 0)
                {
                    level = 0;
                    done = true;
                }
                break;
            default:
                break;
        }
    }
}
