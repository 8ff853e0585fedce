/*
 * Draws a circle, split into `segments` equal pie wedges, that covers the whole clip area, as an
 * opening or closing wipe. After reset each wedge grows by `speed` degrees per update from 0 until
 * together they fill the circle. After restart the speed turns negative, so the wedges shrink
 * until the sweep drops below zero and nothing is drawn. isDone reports when the sweep has left
 * the range 0 to one wedge's angle.
 */
package app.ui.anim;

import app.ui.render.ScreenLayout;

import javax.microedition.lcdui.Graphics;

public class ArcSpinner implements Effect
{
    private int segments;
    private int speed;
    private int color;
    private int diameter;
    private int offsetX;
    private int offsetY;
    private int sweepAngle;

    public ArcSpinner(int segments, int speed, int color)
    {
        this.segments = 8;
        this.speed = 4;
        this.sweepAngle = 0;
        int radius = ScreenLayout.halfClipWidth + ScreenLayout.halfClipHeight;
        this.segments = segments;
        this.speed = speed;
        this.color = color;
        // The radius halfClipWidth + halfClipHeight is at least the half-diagonal, so the circle
        // covers the clip area. A 240x320 clip gives radius 280, diameter 560 and offsets -160 and
        // -120, centring it at (120, 160).
        this.diameter = radius * 2;
        this.offsetX = ScreenLayout.halfClipWidth - radius;
        this.offsetY = ScreenLayout.halfClipHeight - radius;
    }

    public void reset()
    {
        sweepAngle = 0;
        speed = Math.abs(speed);
    }

    public void restart()
    {
        // Starts one degree past a full wedge so the wedges overlap and leave no gaps, e.g. 8
        // segments give 360 / 8 + 1 = 46.
        sweepAngle = 360 / segments + 1;
        speed = -Math.abs(speed);
    }

    public void update()
    {
        sweepAngle += speed;
    }

    public void draw(Graphics graphics)
    {
        graphics.setColor(color);
        if (sweepAngle < 0)
        {
            return;
        }
        for (int segment = 0; segment < segments; segment++)
        {
            // Wedges start at evenly spaced angles, e.g. 8 segments give 0, 45, 90 … 315, and each
            // one sweeps the same current angle.
            int startAngle = 360 * segment / segments;
            graphics.fillArc(offsetX, offsetY, diameter, diameter, startAngle, sweepAngle);
        }
    }

    public boolean isDone()
    {
        // With 8 segments the effect counts as finished once the sweep is above 45 or below 0.
        return sweepAngle < 0 || sweepAngle > 360 / segments;
    }
}
