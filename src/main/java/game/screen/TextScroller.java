package game.screen;

import app.geometry.Rect;
import app.text.TextLines;
import app.text.TextRenderer;
import app.ui.render.Painter;
import game.hud.UiManager;
import javax.microedition.lcdui.Graphics;

/** Auto-scrolling text viewport.
 *
 * Mode 1 pauses for {@link #pauseTicks} ticks, then switches to mode 2.
 * Mode 2 scrolls by {@link #speed} per tick until the offset reaches the
 * line boundary computed by {@link #computeMaxOffset()}, then pauses again.
 * Once the text has scrolled past its end, the offset restarts just below
 * the viewport.
 */
public class TextScroller {
    private byte mode;
    private Rect bounds;
    private TextLines textLayout;
    private int offset;
    private short speed;
    private short pauseTicks;
    private int[] lineOffsets;
    private int pauseCounter;
    private TextRenderer renderer;
    private int maxOffset;

    /** Creates a scroller with a bounded text region.
     *
     * @param width region width in pixels
     * @param height region height in pixels
     */
    public TextScroller(final int width, final int height) {
        this.speed = 3;
        this.pauseTicks = 20;
        this.bounds = new Rect(0, 0, width, height);
        (this.renderer = new TextRenderer()).setColor(16770462);
    }

    /** Sets viewport text and wraps it to the region width.
     *
     * @param text source text
     */
    public void setText(final String text) {
        // setText must run before tick, because tick reads textLayout without a null check.
        this.textLayout = UiManager.formatter.layout(text, this.bounds.width);
        this.lineOffsets = new int[this.textLayout.getLineCount()];
        int y = 0;
        // Each entry is the top of a line including the spacing before it. For example, heights of
        // 10 and 10 with spacing 2 give 0 and 12.
        for (int index = 0; index < this.lineOffsets.length; ++index) {
            this.lineOffsets[index] = y;
            y = y + this.textLayout.getHeight(index) + UiManager.formatter.getLineGap();
        }
        this.offset = 0;
        this.renderer.setLines(this.textLayout);
        this.renderer.advanceToEnd();
        this.setMode((byte) 1);
    }

    /** Changes the active scroller mode.
     *
     * @param mode next mode
     */
    private void setMode(final byte mode) {
        this.mode = mode;
        switch (this.mode) {
            case 1: {
                this.pauseCounter = this.pauseTicks;
                break;
            }
            case 2: {
                this.computeMaxOffset();
                break;
            }
        }
    }

    /** Advances the current scroller mode by one tick. */
    public void tick() {
        if (this.renderer == null) {
            return;
        }
        // Text that fits the viewport never scrolls.
        if (this.bounds.height >= this.textLayout.getTotalHeight()) {
            return;
        }
        switch (this.mode) {
            case 1: {
                // The counter must drop below zero, so a pause lasts pauseTicks plus 1 ticks: 21
                // with the default of 20.
                --this.pauseCounter;
                if (this.pauseCounter < 0) {
                    this.setMode((byte) 2);
                    break;
                }
                break;
            }
            case 2: {
                // After the text has scrolled past its end, it re-enters from below the viewport.
                // maxOffset 0 stops it with the first line at the top.
                if (this.offset > this.textLayout.getTotalHeight()) {
                    this.offset = -this.bounds.height;
                    this.maxOffset = 0;
                }
                this.offset += this.speed;
                if (this.offset >= this.maxOffset) {
                    this.offset = this.maxOffset;
                    this.setMode((byte) 1);
                    break;
                }
                break;
            }
        }
    }

    /** Calculates the next maximum vertical scroll offset. */
    private void computeMaxOffset() {
        // When the viewport bottom is already past the text end, the limit is removed so scrolling
        // continues until the restart above.
        if (this.offset + this.bounds.height > this.textLayout.getTotalHeight()) {
            this.maxOffset = Integer.MAX_VALUE;
        } else {
            this.maxOffset = 0;
            for (int line = 0; line < this.lineOffsets.length; ++line) {
                // The limit is the last line top that is not below the viewport bottom, so that
                // line scrolls up to the top. For example, offset 0, height 40 and tops of 0, 12,
                // 24, 36 and 48 give 36.
                if (this.offset + this.bounds.height < this.lineOffsets[line]) {
                    break;
                }
                this.maxOffset = this.lineOffsets[line];
            }
        }
    }

    /** Paints the current visible text window.
     *
     * @param g graphics target
     * @param x left edge
     * @param y top edge
     * @param align anchor flags
     */
    public void paint(final Graphics g, final int x, final int y, final int align) {
        if (this.renderer == null) {
            return;
        }
        this.bounds.left = x;
        this.bounds.top = y;
        Painter.pushClip(g);
        Painter.applyClip(g, this.bounds);
        int drawX = x;
        // The bits are the MIDP Graphics LEFT (4), HCENTER (1) and RIGHT (8) anchors. The anchor x
        // is moved to match.
        if ((align & Graphics.LEFT) != 0x0) {
            // left
        } else if ((align & Graphics.HCENTER) != 0x0) {
            drawX = this.bounds.getCenterX();
        } else if ((align & Graphics.RIGHT) != 0x0) {
            drawX = x + this.bounds.width;
        }
        // A positive offset moves the text up. A negative offset, after a restart, pushes it below
        // the top edge.
        final int drawY = y - this.offset;
        this.renderer.draw(g, drawX, drawY, align, null);
        Painter.popClip(g);
    }
}
