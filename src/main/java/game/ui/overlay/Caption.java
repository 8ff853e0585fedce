/*
 * Draws its text outlined through Painter at the given point and anchor, in its colour with
 * outline colour 0.
 */
package game.ui.overlay;

import javax.microedition.lcdui.Graphics;

import app.ui.render.Painter;

public class Caption {
    private String text;
    private int color;

    public void render(Graphics graphics, int x, int y, int anchor) {
        Painter.drawOutlinedText(graphics, this.text, x, y, this.color, 0, anchor);
    }
}
