/*
 * Shows a text as a series of boxed lines, one at a time, each animated in three phases. show lays
 * the text out and startLine builds the current line and enters phase 1; update grows the box,
 * holds it, shrinks it and moves to the next line until none remain. render centres the box on the
 * clip width at a given y. Any action or secondary trigger ends the dialogue at once.
 */
package game.ui.overlay;

import javax.microedition.lcdui.Graphics;

import app.geometry.Rect;
import app.text.TextLines;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;
import game.GameCanvas;
import game.ResourceCache;
import game.hud.UiManager;
import game.screen.TableLayout;

public class Dialogue {
    /**
     * Shared by all instances; each constructor sets it to clipWidth minus 20, and show lays text
     * out to it.
     */
    public static int width = 176;
    private TextLines textLayout;
    private TextLines lineLayout;
    private int lineIndex;
    private boolean active;
    private TableLayout box;
    private byte phase;
    private int pauseTicks;
    private Rect textBox = new Rect();

    public Dialogue() {
        width = ScreenLayout.clipWidth - 20;
        this.box = TableLayout.create(ResourceCache.getTile(100004), 20, 0, 3, 3, 3, 3);
    }

    // scroll animation state machine
    private void setPhase(byte phase) {
        // Phase 1 starts the box 6 high; phase 2 fixes it at 30 with a 40-tick pause; phase 3
        // keeps the current size for update to shrink.
        this.phase = phase;
        switch(this.phase) {
            case 1:  // expanding
                this.box.setSize(this.getLineWidth(), 6);
                break;
            case 2:  // pause
                this.pauseTicks = 40;
                this.box.setSize(this.getLineWidth(), 30);
                break;
        }

    }

    public void show(String text) {
        this.textLayout = UiManager.formatter.layout(text, width);
        this.lineIndex = 0;
        this.active = true;
        this.startLine();
    }

    public void showText(String[] lines) {
        this.show(UiManager.join(lines));
    }

    private void startLine() {
        this.textBox.setBounds(ScreenLayout.halfClipWidth - this.textLayout.getWidth(this.lineIndex), ScreenLayout.halfClipHeight, this.textLayout.getWidth(this.lineIndex), 30);
        this.lineLayout = UiManager.createLines(this.textLayout.getText(this.lineIndex), this.textBox, false);
        this.setPhase((byte)1);
    }

    public void update() {
        if (!this.active) {
            return;
        }

        switch(this.phase) {
            case 1:  // expanding box
                // Grows 5 per tick from 6: 11, 16, 21, 26, 31, so on the fifth tick it passes 30
                // and is clamped to 30.
                this.box.setSize(this.box.getWidth(), this.box.getHeight() + 5);
                if (this.box.getHeight() >= 30) {
                    this.box.setSize(this.getLineWidth(), 30);
                    this.setPhase((byte)2);
                }
                break;
            case 2:  // auto-advance pause
                --this.pauseTicks;
                if (this.pauseTicks <= 0) {
                    this.setPhase((byte)3);
                }
                break;
            case 3:  // shrinking box
                this.box.setSize(this.box.getWidth(), this.box.getHeight() - 5);
                // Shrinks 30, 25, 20, 15, 10, 5; at 5 the line ends. The height returns to 30,
                // then startLine drops it to 6 for the next line.
                if (this.box.getHeight() <= 6) {
                    this.box.setSize(this.box.getWidth(), 30);
                    ++this.lineIndex;
                    if (this.lineIndex >= this.textLayout.getLineCount()) {
                        this.active = false;
                    } else {
                        this.startLine();
                    }
                }
        }

        // Checked on every active tick after the phase step, so one press skips all remaining
        // lines.
        if (GameCanvas.isActionTriggered() || GameCanvas.isSecondaryTriggered()) {
            this.active = false;
        }

    }

    public boolean isActive() {
        return this.active;
    }

    private int getLineWidth() {
        return this.textLayout.getWidth(this.lineIndex) + 20;
    }

    public void render(Graphics graphics, int y) {
        if (!this.active) {
            return;
        }
        // A box 7 or less high, as at the start of each line, is not drawn.
        if (this.box.getHeight() <= 7) {
            return;
        }
        this.box.setPosition(ScreenLayout.halfClipWidth - this.box.getWidth() / 2, y - this.box.getHeight() / 2);
        this.box.paint(graphics, 0, 60);
        // The line's text shows only during the pause.
        if (this.phase == 2) {
            UiManager.drawText(graphics, this.lineLayout, ScreenLayout.halfClipWidth - this.textLayout.getWidth(this.lineIndex) / 2, y - Painter.fontHeight / 2);
        }
    }
}
