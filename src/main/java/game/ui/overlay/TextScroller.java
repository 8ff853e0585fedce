/*
 * Scrolls queued messages one at a time right to left across a screen band. enqueue adds to a
 * first-in first-out list; advance moves the current message 3 pixels left and, once it has left
 * the screen, starts the next one at the right edge.
 */
package game.ui.overlay;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.text.TextLines;
import app.text.TextRenderer;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;
import game.hud.UiManager;

public class TextScroller {
    private TextLines currentText;
    private int scrollX;
    private Vector pending = new Vector();
    private TextRenderer renderer = new TextRenderer();

    public void enqueue(String text) {
        this.pending.addElement(text);
    }

    public void advance() {
        if (this.currentText != null) {
            this.scrollX -= 3;
            // A message is dropped once its right end passes the left edge: 60 pixels wide on a
            // 240-wide clip, it goes from 240 to -63 in 101 calls.
            if (this.scrollX < -this.currentText.getWidth(0)) {
                this.currentText = null;
            }
        }

        if (this.currentText == null && this.pending.size() > 0) {
            // Unbounded width keeps the message on one line, whose width the drop test reads.
            this.currentText = UiManager.formatter.layout((String)this.pending.elementAt(0), Integer.MAX_VALUE);
            this.scrollX = ScreenLayout.clipWidth;
            this.renderer.setColor(16770462);
            this.renderer.setLines(this.currentText);
            this.pending.removeElementAt(0);
        }

    }

    public void render(Graphics graphics, int y) {
        if (this.currentText != null) {
            UiManager.drawBlock(graphics, 0, y, ScreenLayout.clipWidth, Painter.fontHeight + 2, 0, 60, true);
            // Anchor 20 is Graphics TOP plus LEFT, one pixel below the band's top.
            this.renderer.draw(graphics, this.scrollX, y + 1, 20, null);
        }

    }
}
