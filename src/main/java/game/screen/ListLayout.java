package game.screen;

import app.geometry.Rect;
import app.media.CommonUtil;

/** Base layout for centered circular list-style screens. */
public class ListLayout {
    protected CircularIndex cursor;
    protected int itemHeight;
    protected int itemSpacing;
    protected int originY;
    private int originX;

    /** Returns the selection cursor.
     *
     * @return cursor
     */
    public CircularIndex getCursor() {
        return this.cursor;
    }

    /** Creates a centered list layout.
     *
     * @param bounds available bounds
     * @param itemCount total item count
     * @param itemHeight vertical extent of one item
     * @param itemSpacing spacing between items
     */
    public ListLayout(final Rect bounds, final int itemCount, final int itemHeight, final int itemSpacing) {
        this.itemHeight = itemHeight;
        this.itemSpacing = itemSpacing;
        // n items need n times itemHeight plus n minus 1 times itemSpacing. For example, height
        // 100, itemHeight 20 and itemSpacing 5 give 105 / 25 = 4. A zero sum throws
        // ArithmeticException.
        final int maxVisible = (bounds.height + this.itemSpacing) / (this.itemHeight + this.itemSpacing);
        final int visible = Math.min(maxVisible, itemCount);
        final int span = CommonUtil.totalLength(this.itemHeight, this.itemSpacing, visible);
        this.originX = bounds.left + bounds.width / 2;
        this.originY = bounds.top + (bounds.height - span) / 2;
        this.cursor = new CircularIndex(itemCount, visible);
    }

    /** Returns the top y coordinate of an item row.
     *
     * @param index absolute item index
     * @return top y coordinate
     */
    public int getItemTop(final int index) {
        // Positions are relative to the visible window, so rows outside it fall above or below the
        // span.
        final int relative = index - this.cursor.getWindowStart();
        return this.originY + relative * (this.itemHeight + this.itemSpacing);
    }

    /** Returns the center y coordinate of an item row.
     *
     * @param index absolute item index
     * @return center y coordinate
     */
    public int getItemCenterY(final int index) {
        return this.getItemTop(index) + (this.itemHeight >> 1);
    }
}
