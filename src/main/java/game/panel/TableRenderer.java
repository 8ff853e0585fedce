/*
 * Draws a bordered box from an eight-frame sheet: frames 0 to 3 are the top-left, top-right,
 * bottom-right and bottom-left corners, and 4 to 7 the top, right, bottom and left edges, which
 * are tiled. create and setSize recompute the border sizes from the corner frames, then the inner
 * and content rects, then the tile offsets, while setPosition only moves the origin. drawFrame
 * optionally fills the inner area, then paints the edges under clips and the corners on top.
 */
package game.panel;

import app.graphics.Sprite;
import app.geometry.Rect;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;

import javax.microedition.lcdui.Graphics;

public class TableRenderer {
    public Sprite sheet;
    private int marginTop;//内容区上边距
    private int marginBottom;//内容区下边距
    private int marginLeft;//内容区左边距
    private int marginRight;//内容区右边距
    private Rect outerRect;//外框矩形
    private Rect innerRect;//内框矩形
    private Rect contentRect;//内容区域矩形
    private int borderLeft;//左边框宽度
    private int borderRight;//右边框宽度
    private int borderTop;//上边框高度
    private int borderBottom;//下边框高度
    /**
     * Y offsets of the left and right edge tiles, spaced by the height of frame 7.
     */
    private int[] columnOffsets;
    /**
     * X offsets of the top and bottom edge tiles, spaced by the width of frame 6.
     */
    private int[] rowOffsets;

    private TableRenderer() {
    }

    /**
     * marginTop and marginBottom are the top and bottom content margins, and marginLeft and
     * marginRight the left and right ones, as the field comments say.
     */
    public static TableRenderer create(Sprite sheet, int width, int height, int marginTop, int marginBottom, int marginLeft, int marginRight) {
        TableRenderer renderer = new TableRenderer();
        renderer.sheet = sheet;
        renderer.marginTop = marginTop;//上
        renderer.marginBottom = marginBottom;//下
        renderer.marginLeft = marginLeft;//左
        renderer.marginRight = marginRight;//右
        // The box starts at 0,0 until setPosition moves it.
        renderer.outerRect = new Rect(0, 0, width, height);
        renderer.computeLayout();
        return renderer;
    }

    /**
     * Changing the size rebuilds the whole layout, including new offset arrays.
     */
    public void setSize(int width, int height) {
        outerRect.width = width;
        outerRect.height = height;
        computeLayout();
    }

    public int getWidth() {
        return outerRect.width;
    }

    public int getHeight() {
        return outerRect.height;
    }

    /**
     * Inner and content rects are relative to the outer rect. For example, outer 100x80 with
     * 8-pixel borders and 4-pixel margins gives inner (8,8) 84x64 and content (12,12) 76x56.
     */
    private void computeLayout() {
        computeBounds();
        Rect rect;
        // The rects are made once and then updated in place on later calls.
        if (innerRect == null) {
            rect = new Rect();
            innerRect = rect;
        }
        innerRect.left = borderLeft;
        rect = innerRect;
        rect.top = borderTop;
        rect.width = outerRect.width - borderLeft - borderRight;
        rect.height = outerRect.height - borderTop - borderBottom;
        if (contentRect == null) {
            contentRect = new Rect();
        }
        contentRect.left = borderLeft + marginLeft;
        contentRect.top = borderTop + marginTop;
        contentRect.width = innerRect.width - marginLeft - marginRight;
        contentRect.height = innerRect.height - marginTop - marginBottom;
        computeOffsets();
    }

    /**
     * Corner frames are drawn at the inner corners, so how far each one reaches past its anchor
     * gives the border size. A top-left frame with left -6 and a bottom-left frame with left -8
     * give borderLeft 8, while right and bottom take the larger far edge.
     */
    private void computeBounds() {
        Rect framePos = sheet.getFrameBounds(0);
        int topLeftX = framePos.left;
        int topLeftY = framePos.top;
        framePos = sheet.getFrameBounds(1);
        int topRightX = framePos.left + framePos.width;
        int topRightY = framePos.top;
        framePos = sheet.getFrameBounds(2);
        int bottomRightX = framePos.left + framePos.width;
        int bottomRightY = framePos.top + framePos.height;
        framePos = sheet.getFrameBounds(3);
        int bottomLeftX = framePos.left;
        int bottomLeftY = framePos.top + framePos.height;
        borderLeft = -Math.min(topLeftX, bottomLeftX);
        borderRight = Math.max(topRightX, bottomRightX);
        borderTop = -Math.min(topLeftY, topRightY);
        borderBottom = Math.max(bottomLeftY, bottomRightY);
    }

    private void computeOffsets() {
        int frameHeight = sheet.getFrameBounds(7).height;
        // Floor plus one tiles always reach past the edge. Inner height 50 with frame height 16
        // gives 4 tiles at 0, 16, 32 and 48, and the clip cuts the last one.
        int columnCount = (innerRect.height / frameHeight) + 1;//纵列
        columnOffsets = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnOffsets[i] = frameHeight * i;
        }
        int frameWidth = sheet.getFrameBounds(6).width;
        int rowCount = (innerRect.width / frameWidth) + 1;//横行
        rowOffsets = new int[rowCount];
        for (int i2 = 0; i2 < rowCount; i2++) {
            rowOffsets[i2] = frameWidth * i2;
        }
    }

    public void setPosition(int x, int y) {
        outerRect.left = x;
        outerRect.top = y;
    }

    public void drawFrame(Graphics g, boolean drawBackground, int bgColor) {
        if (drawBackground) {
            drawBackground(g, bgColor);
        }
        drawContents(g);
    }

    private void drawBackground(Graphics g, int color) {
        // The fill covers only the inner rect, in screen coordinates.
        int x = outerRect.left + innerRect.left;
        int y = outerRect.top + innerRect.top;
        int width = innerRect.width;
        int height = innerRect.height;
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    private void drawContents(Graphics g) {
        int x = outerRect.left;
        int y = outerRect.top;
        int drawX = x + innerRect.left;
        int drawY = y + innerRect.top;
        Painter.pushClip(g);
        // pushClip saves the caller's clip. This band keeps the left and right tiles within the
        // inner height across the full width.
        g.setClip(0, drawY, ScreenLayout.clipWidth, innerRect.height);
        for (int i = 0; i < columnOffsets.length; i++) {
            sheet.draw(g, 7, 0, drawX, drawY + columnOffsets[i]);//绘制左边第i个框
            sheet.draw(g, 5, 0, drawX + innerRect.width, drawY + columnOffsets[i]);//绘制右边第i个框
        }
        // This column keeps the top and bottom tiles within the inner width.
        g.setClip(drawX, 0, innerRect.width, ScreenLayout.clipHeight);
        for (int i2 = 0; i2 < rowOffsets.length; i2++) {
            sheet.draw(g, 4, 0, drawX + rowOffsets[i2], drawY);
            sheet.draw(g, 6, 0, drawX + rowOffsets[i2], drawY + innerRect.height);
        }
        Painter.popClip(g);
        // The corners are drawn after the clip is restored, so they are not cut and cover the ends
        // of the edge tiles.
        sheet.draw(g, 0, 0, drawX, drawY);//左上
        sheet.draw(g, 1, 0, drawX + innerRect.width, drawY);//右上
        sheet.draw(g, 2, 0, drawX + innerRect.width, drawY + innerRect.height);
        sheet.draw(g, 3, 0, drawX, drawY + innerRect.height);
    }
}
