package app.sprite;

import javax.microedition.lcdui.Graphics;

/**
 * A two-colour gradient band. setColors gives the start and end colours; draw runs the gradient
 * from left to right, drawTopToBottom from top to bottom, each over length pixels.
 */
public class Background {
    private int length;
    private boolean smooth;
    private int startColor;
    private int endColor;

    public Background(int length, boolean smooth) {
        this.length = length;
        this.smooth = smooth;
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    // vertical lines of height extent, from x right over length
    public void draw(Graphics g, int x, int y, int extent, boolean flip) {
        for (int i = 0; i < length; i++) {
            g.setColor(colorAt(flip ? length - 1 - i : i));
            g.drawLine(x + i, y, x + i, y + extent - 1);
        }
    }

    // horizontal lines of width extent, from y down over length
    public void drawTopToBottom(Graphics g, int x, int y, int extent, boolean flip) {
        for (int i = 0; i < length; i++) {
            g.setColor(colorAt(flip ? length - 1 - i : i));
            g.drawLine(x, y + i, x + extent - 1, y + i);
        }
    }

    private int colorAt(int i) {
        if (!smooth || length <= 1) {
            return startColor;
        }
        int r = channel(startColor >> 16, endColor >> 16, i);
        int gr = channel(startColor >> 8, endColor >> 8, i);
        int b = channel(startColor, endColor, i);
        return (r << 16) | (gr << 8) | b;
    }

    private int channel(int from, int to, int i) {
        from &= 0xff;
        to &= 0xff;
        return from + (to - from) * i / (length - 1);
    }
}
