package game.screen;

import app.geometry.Rect;
import app.graphics.Sprite;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;
import game.hud.UiManager;
import javax.microedition.lcdui.Graphics;

/** Resizable frame drawn from a tile sprite: four corners, repeated edges and a content box. */
public class TableLayout {
    public Sprite tileSet;
    private int insetTop;
    private int insetBottom;
    private int insetLeft;
    private int insetRight;
    private Rect frame;
    private Rect content;
    private Rect inner;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;
    private int[] rowOffsets;
    private int[] columnOffsets;

    /** Creates an empty table layout. */
    private TableLayout() { }

    /** Creates and initializes a table layout from source metrics.
     *
     * @param source source sprite
     * @param width total width
     * @param height total height
     * @param insetTop top inset of the inner bounds
     * @param insetBottom bottom inset of the inner bounds
     * @param insetLeft left inset of the inner bounds
     * @param insetRight right inset of the inner bounds
     * @return configured table layout
     */
    public static TableLayout create(Sprite source, int width, int height, int insetTop, int insetBottom, int insetLeft, int insetRight) {
        TableLayout table = new TableLayout();
        table.tileSet = source;
        table.insetTop = insetTop;
        table.insetBottom = insetBottom;
        table.insetLeft = insetLeft;
        table.insetRight = insetRight;
        // The frame keeps the position in left/top and the outer size in width/height. Everything
        // else is derived from it by layout().
        table.frame = new Rect(0, 0, width, height);
        table.layout();
        return table;
    }

    /** Returns the extended content bounds relative to the current position.
     *
     * @return extended content bounds
     */
    public Rect getExtendedBounds() {
        return new Rect(this.frame.left + this.content.left, this.frame.top + this.content.top,
                this.content.width, this.content.height);
    }

    /** Sets the top-left position.
     *
     * @param x left position
     * @param y top position
     */
    public void setPosition(int x, int y) {
        // Only the origin moves. The content and offset tables are relative to it, so no relayout
        // is needed, unlike setSize.
        this.frame.left = x;
        this.frame.top = y;
    }

    /** Returns the inner content bounds relative to the current position.
     *
     * @return inner content bounds
     */
    public Rect getInnerBounds() {
        return new Rect(this.frame.left + this.inner.left, this.frame.top + this.inner.top, this.inner.width, this.inner.height);
    }

    /** Returns the table width.
     *
     * @return table width
     */
    public int getWidth() {
        return this.frame.width;
    }

    /** Returns the table height.
     *
     * @return table height
     */
    public int getHeight() {
        return this.frame.height;
    }

    /** Returns the table y position.
     *
     * @return table y position
     */
    public int getY() {
        return this.frame.top;
    }

    /** Sets the table size and relayouts internal content.
     *
     * @param width target width
     * @param height target height
     */
    public void setSize(int width, int height) {
        this.frame.width = width;
        this.frame.height = height;
        this.layout();
    }

    /** Relayouts margins, extended bounds, and row/column offset tables. */
    private void layout() {
        this.computeMargins();
        this.content = new Rect();
        this.content.left = this.marginLeft;
        this.content.top = this.marginTop;
        // Corners are anchored at the content edges, so the frame size must leave room for how far
        // they stick out. For example, width 100 with marginLeft 6 and marginRight 8 gives a
        // content width of 86.
        this.content.width = this.frame.width - this.marginLeft - this.marginRight;
        this.content.height = this.frame.height - this.marginTop - this.marginBottom;
        this.inner = new Rect();
        // The inner box is the content box shrunk by the four insets: insetLeft on the left,
        // insetRight on the right, insetTop at the top and insetBottom at the bottom.
        this.inner.left = this.marginLeft + this.insetLeft;
        this.inner.top = this.marginTop + this.insetTop;
        this.inner.width = this.content.width - this.insetLeft - this.insetRight;
        this.inner.height = this.content.height - this.insetTop - this.insetBottom;
        this.computeOffsets();
    }

    /** Computes outer margins from table corner metrics. */
    private void computeMargins() {
        // Frames 0 to 3 are the corners, drawn at the top-left, top-right, bottom-right and
        // bottom-left anchors, as in paintCells.
        Rect cell0 = this.tileSet.getFrameBounds(0);
        int ff0_left = cell0.left;
        int ff0_top = cell0.top;
        Rect cell1 = this.tileSet.getFrameBounds(1);
        int ff1_right = cell1.left + cell1.width;
        int ff1_top = cell1.top;
        Rect cell2 = this.tileSet.getFrameBounds(2);
        int ff2_right = cell2.left + cell2.width;
        int ff2_bottom = cell2.top + cell2.height;
        Rect cell3 = this.tileSet.getFrameBounds(3);
        int ff3_left = cell3.left;
        int ff3_bottom = cell3.top + cell3.height;
        // Corner frames extend left of and above their anchor through negative offsets. The
        // margins are those overhangs. For example, left offsets of -6 and -4 give a marginLeft of
        // 6.
        this.marginLeft = -Math.min(ff0_left, ff3_left);
        this.marginRight = Math.max(ff1_right, ff2_right);
        this.marginTop = -Math.min(ff0_top, ff1_top);
        this.marginBottom = Math.max(ff3_bottom, ff2_bottom);
    }

    /** Computes per-unit offsets for repeated tileset paints. */
    private void computeOffsets() {
        int rowTile = this.tileSet.getFrameBounds(7).height;
        // One extra tile covers any remainder, and the clip in paintCells trims the overflow. For
        // example, a height of 50 with 16-pixel tiles gives 4 offsets: 0, 16, 32 and 48. A tile
        // height of zero throws ArithmeticException.
        int rowCount = this.content.height / rowTile + 1;
        this.rowOffsets = new int[rowCount];
        for (int i = 0; i < rowCount; i++) {
            this.rowOffsets[i] = rowTile * i;
        }
        // Column steps come from frame 6 only. Frame 4 is placed on the same steps.
        int colTile = this.tileSet.getFrameBounds(6).width;
        int colCount = this.content.width / colTile + 1;
        this.columnOffsets = new int[colCount];
        for (int j = 0; j < colCount; j++) {
            this.columnOffsets[j] = colTile * j;
        }
    }

    /** Paints the content box and the border frame.
     *
     * @param g target graphics
     * @param color fill colour of the content box
     * @param shade shade of the fill
     */
    public void paint(Graphics g, int color, int shade) {
        // color and shade reach only the background fill. The border cells are placed from the
        // stored position.
        UiManager.drawBlockIn(g, this.getExtendedBounds(), color, shade, true);
        this.paintCells(g);
    }

    /** Paints the repeated border edges and corners for the table. */
    private void paintCells(Graphics g) {
        int frameOriginX = this.frame.left;
        int frameOriginY = this.frame.top;
        int contentLeft = frameOriginX + this.content.left;
        int contentTop = frameOriginY + this.content.top;
        Painter.pushClip(g);
        // Vertical edges are clipped to the content height so repeated tiles stop at the corners.
        // The horizontal edges are clipped to the content width in the same way.
        g.setClip(0, contentTop, ScreenLayout.clipWidth, this.content.height);
        for (int index = 0; index < this.rowOffsets.length; index++) {
            this.tileSet.draw(g, 7, 0, contentLeft, contentTop + this.rowOffsets[index]);
            this.tileSet.draw(g, 5, 0, contentLeft + this.content.width, contentTop + this.rowOffsets[index]);
        }
        g.setClip(contentLeft, 0, this.content.width, ScreenLayout.clipHeight);
        for (int index = 0; index < this.columnOffsets.length; index++) {
            this.tileSet.draw(g, 4, 0, contentLeft + this.columnOffsets[index], contentTop);
            this.tileSet.draw(g, 6, 0, contentLeft + this.columnOffsets[index], contentTop + this.content.height);
        }
        // Corners are painted after the clip is restored, so they are not trimmed and they cover
        // the ends of the edges.
        Painter.popClip(g);
        this.tileSet.draw(g, 0, 0, contentLeft, contentTop);
        this.tileSet.draw(g, 1, 0, contentLeft + this.content.width, contentTop);
        this.tileSet.draw(g, 2, 0, contentLeft + this.content.width, contentTop + this.content.height);
        this.tileSet.draw(g, 3, 0, contentLeft, contentTop + this.content.height);
    }
}
