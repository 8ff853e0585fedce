package game.panel;

import app.geometry.Rect;
import app.media.CommonUtil;
import game.screen.CircularIndex;

public class ScrollItem extends ListItem {
    private int scrollX;
    private int scrollY;

    /**
     * Parameter height becomes the item width, and width becomes the item height. The rect height
     * is the span of all itemCount items.
     */
    public ScrollItem(int itemCount, int x, int y, int height, int width, int spacing) {
        int space = CommonUtil.totalLength(width, spacing, itemCount);//高度
        Rect rect = new Rect(x, y, height, space);
        init(rect, itemCount, height, width, spacing);
    }

    private void init(Rect rect, int itemCount, int height, int width, int space) {
        this.rect = new Rect(rect);
        int h = height != 0 ? height : rect.width;//选项矩形宽
        this.width = h;
        h = width != 0 ? width : rect.height;
        this.height = h;
        this.pos = space;
        // The number of items that fit in rect, capped at itemCount. Adding pos allows for no gap
        // after the last item. For example, height 100, item 20 and gap 5 give (100 + 5) / 25 = 4.
        int windowSize = (rect.height + this.pos) / getItemSpan();
        windowSize = Math.min(windowSize, itemCount);
        int totalHeight = CommonUtil.totalLength(h, this.pos, windowSize);
        this.scrollX = rect.left + (rect.width / 2);
        // Centres the visible window vertically within rect.
        this.scrollY = rect.top + ((rect.height - totalHeight) / 2);
        this.source = new CircularIndex(itemCount, windowSize);
        this.itemType = (byte) 0;
    }

    public int getItemSpan() {
        return this.height + this.pos;
    }

    public int getScrollX(int index) {
        return this.scrollX;
    }

    /**
     * Y is relative to the window start, so scrolling shifts every entry.
     */
    public int getY(int index) {
        int windowStart = this.source.getWindowStart();
        return this.scrollY +
                ((index - windowStart) * getItemSpan());
    }

    public int getEndY(int index) {
        int windowStart = this.source.getWindowStart();
        return this.scrollY + ((index - windowStart) * getItemSpan()) + this.height;
    }

    /**
     * Items are centred horizontally on scrollX.
     */
    public int getX(int index) {
        return this.scrollX - (this.width / 2);
    }
}
