/*
 * Base for a list of equal-sized entries whose positions come from subclasses. It turns those
 * positions into hit rectangles and records in selected which entry was confirmed by key or tap,
 * with -1 meaning none. ItemManager clears selected each update, then calls tryActivate and
 * tryFocus.
 */
package game.panel;

import app.geometry.Rect;
import app.input.KeyCodes;
import app.ui.render.GameCanvas;
import game.screen.CircularIndex;

//类名:抽象条目
public abstract class ListItem {//抽象类，无法创建实例，列表项基类。
    protected int itemId;//条目编号
    /**
     * ItemManager treats 1 as a horizontal list and any other value as vertical.
     */
    protected byte itemType;
    protected CircularIndex source;
    protected Rect rect;//区域矩形
    protected int width;//宽度
    protected int height;//高度
    protected int spacing;//项间距
    protected long confirmKey = KeyCodes.fireOrKey5;
    protected int touchMode = 0;
    /**
     * isSelected tests only this value against -1.
     */
    protected int selected = -1;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public byte getType() {
        return itemType;
    }

    public CircularIndex getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public abstract int getX(int i);//获取第i项的X坐标

    public abstract int getY(int i);//获取第i项的Y坐标

    public void onSelect() {
    }

    /**
     * A new Rect is built on each call; only the position depends on index.
     */
    public Rect getBounds(int index) {
        Rect bounds = new Rect();
        bounds.left = getX(index);
        bounds.top = getY(index);
        bounds.width = getWidth();
        bounds.height = getHeight();
        return bounds;
    }

    boolean tryActivate() {
        if (GameCanvas.buttonPanel.wasPressed(this.confirmKey)) {
            // On confirm, the chosen entry is the source's current index.
            this.selected = getSource().getCurrent();
            return true;
        }
        return false;
    }

    boolean tryFocus() {//试图获取
        CircularIndex source = getSource();
        int startIndex = source.getWindowStart();
        int endIndex = source.getWindowEnd();
        int cur = source.getCurrent();
        // Only entries in the visible window, ends included, are hit-tested, and the first hit
        // wins. A tap on a non-current entry moves the cursor there with nothing selected, and a
        // tap on the current entry selects it. For example, with window 2 to 5 and current 3, a
        // first tap on 4 moves to 4, and a second tap sets selected to 4.
        for (int i = startIndex; i <= endIndex; i++) {
            Rect bounds = getBounds(i);
            if (!GameCanvas.touchTracker.handleKey(bounds, this.touchMode)) {
                continue;
            }
            if (i != cur) {
                source.moveTo(i);
                clearSelection();
                return true;
            } else {
                this.selected = i;
                return true;
            }
        }

        return false;
    }

    public int getSelected() {
        return this.selected;
    }

    void clearSelection() {
        this.selected = -1;
    }

    public boolean isSelected() {
        if (this.selected == -1) {
            return false;
        }
        return true;
    }
}
