package game.panel;

import app.geometry.Rect;
import app.media.CommonUtil;
import game.screen.CircularIndex;

public class ScrollItem extends ListItem {
    private int centerX;
    private int originY;

    /**
     * The rect height is the span of all itemCount items.
     */
    public ScrollItem(int itemCount, int x, int y, int itemWidth, int itemHeight, int gap) {
        int height = CommonUtil.totalLength(itemHeight, gap, itemCount);//高度
        init(new Rect(x, y, itemWidth, height), itemCount, itemWidth, itemHeight, gap);
    }

    private void init(Rect rect, int itemCount, int itemWidth, int itemHeight, int gap) {
        this.rect = new Rect(rect);
        int h = itemWidth != 0 ? itemWidth : rect.width;//选项矩形宽
        this.width = h;
        h = itemHeight != 0 ? itemHeight : rect.height;
        this.height = h;
        this.spacing = gap;
        // The number of items that fit in rect, capped at itemCount. Adding spacing allows for no gap
        // after the last item. For example, height 100, item 20 and gap 5 give (100 + 5) / 25 = 4.
        int windowSize = (rect.height + this.spacing) / getItemSpan();
        windowSize = Math.min(windowSize, itemCount);
        int totalHeight = CommonUtil.totalLength(h, this.spacing, windowSize);
        this.centerX = rect.left + (rect.width / 2);
        // Centres the visible window vertically within rect.
        this.originY = rect.top + ((rect.height - totalHeight) / 2);
        this.source = new CircularIndex(itemCount, windowSize);
        this.itemType = 0;
    }

    public int getItemSpan() {
        return this.height + this.spacing;
    }

    public int getCenterX(int index) {
        return this.centerX;
    }

    /**
     * Y is relative to the window start, so scrolling shifts every entry.
     */
    public int getY(int index) {
        int windowStart = this.source.getWindowStart();
        return this.originY +
                ((index - windowStart) * getItemSpan());
    }

    public int getEndY(int index) {
        int windowStart = this.source.getWindowStart();
        return this.originY + ((index - windowStart) * getItemSpan()) + this.height;
    }

    /**
     * Items are centred horizontally on centerX.
     */
    public int getX(int index) {
        return this.centerX - (this.width / 2);
    }
}
