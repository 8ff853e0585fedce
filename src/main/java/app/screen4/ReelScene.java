/*
 * Shows a chapter's 18 levels on a 3-column, 4-row grid split over two pages, 12 cells then 6, and
 * lets the player pick one by key or touch. onEnter saves star data, takes openLevel from
 * StarData.findFirstUnstarred for the selected chapter, and resets the cursor and page. Each
 * update advances the page-slide animation, then reads keys, then touch. paint draws the resting
 * page, or both pages 220 pixels apart while sliding. Choosing an unlocked level or pressing back
 * sets finished and asks GameController for the next screen; cursor and selectedPage are static,
 * so they keep their values after the scene ends.
 */
package app.screen4;

import app.geometry.Rect;
import app.graphics.Sprite;
import app.input.KeyCodes;
import app.media.CommonUtil;
import app.media.DebugLog;
import app.save.StarData;
import app.ui.CursorRenderer;
import app.ui.render.ScreenLayout;
import game.GameController;
import game.GameCanvas;
import game.ResourceCache;
import game.hud.HudControls;
import app.screen2.Scene;

import javax.microedition.lcdui.Graphics;

/**
 * 关卡选择场景: 每章 18 关, 分两页显示
 * */
public class ReelScene implements Scene {
    private boolean finished;
    /** 背景 */
    private Sprite background;

    /** 关卡标记: frame 0 = 当前关卡, frame 1 = 已通过, frame 2 = 未解锁 */
    private Sprite markerSprite;
    /** 关卡图标: 帧号 = 章节 * 18 + 关卡序号 */
    private Sprite symbolSprite;

    /** 星级图标: 帧号 = 星数, 画在已通过的关卡下方 */
    private Sprite overlaySprite;
    /** 翻页提示: 第 0 页用帧 0 (画在右侧), 第 1 页用帧 1 (画在左侧) */
    private Sprite levelBadge;
    /**
     * Grid metrics in pixels, set in onEnter: 51x51 cells starting at (38, 48), with gaps of 6
     * across and 5 down.
     */
    private int cellWidth;
    private int cellHeight;
    private int gridX;
    private int gridY;
    private int gapX;
    private int gapY;

    /** 可进入的最大关卡下标 (含) */
    private byte openLevel;

    // Page management
    private byte page;
    /** Cursor position within the current page */
    public static byte cursor = 0;
    /** 最后一次翻页方向: 0 = 上一页, 1 = 下一页 */
    public static byte selectedPage = 0;

    /**
     * 翻页状态: 0 = 静止, 1 = 滑向下一页, 2 = 滑向上一页
     * */
    private byte slideState;
    /** Slide animation offset */
    private int slideOffset;

    public void paint(Graphics g) {
        if (this.background != null) {
            this.background.draw(g, 0, 0, 0, 0);
        }

        // While sliding, both pages are drawn 220 pixels apart and shifted together by
        // slideOffset; at rest only the current page is drawn.
        switch (slideState) {
            case 1: // 翻到下一页
                drawPage(g, 0, slideOffset);
                drawPage(g, 1, slideOffset - 220);
                break;
            case 2: // 翻到上一页
                drawPage(g, 0, slideOffset + 220);
                drawPage(g, 1, slideOffset);
                break;
            default:
                drawPage(g, page, slideOffset);
                break;
        }

        drawBadge(g);
        HudControls.drawButton(g, (byte) 1);
        HudControls.drawButton(g, (byte) 4);
    }

    /** 绘制第 pageIndex 页, 横向偏移 offsetX */
    public void drawPage(Graphics g, int pageIndex, int offsetX) {
        int cw = cellWidth;
        int ch = cellHeight;
        // Every page loops over all 12 cells. On page 1, cells with index 18 and up get no symbol
        // or lock, but they still get a marker and stars when below openLevel.
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 4; row++) {
                int cellX = gridX + col * (cw + gapX) + offsetX;
                int cellY = gridY + row * (ch + gapY);
                int ci = row * 3 + col;                  // 本页内格子序号, 0..11
                int index = pageIndex * 12 + ci;         // 页 * 12 + ci
                // This is the symbol frame for the cell; e.g. chapter 2, level 13 uses frame 2 *
                // 18 + 13 = 49.
                int cellIdx = ChapterSelectScreen.selectedIndex * 18 + index; // 章节 * 18 + 关卡序号

                if (markerSprite != null) {
                    int frame = -1;
                    // The open level gets the current-level frame unless it is 18 or more, lower
                    // levels get the passed frame, and higher levels get no marker here.
                    if (index == this.openLevel && this.openLevel < 18) {
                        frame = 0;
                    } else if (index < this.openLevel) {
                        frame = 1;
                    }
                    int frameCellX = cellX + cw / 2;
                    int frameCellY = cellY + ch;
                    if (frame != -1) {
                        markerSprite.draw(g, frame, 0, frameCellX, frameCellY);
                    }
                }

                // Draw level symbol
                int symbolX = cellX + cw / 2;
                int symbolY = cellY + ch / 2 + 4;
                if (this.symbolSprite != null && index < 18) {
                    this.symbolSprite.draw(g, cellIdx, 0, symbolX, symbolY);
                }

                if (index > this.openLevel && index < 18) {
                    int lockX = cellX + cw / 2;
                    int lockY = cellY + ch;
                    if (this.markerSprite != null) {
                        this.markerSprite.draw(g, 2, 0, lockX, lockY);
                    }
                }

                // Stars come from StarData for each passed level and are drawn 8 pixels above the
                // cell bottom.
                if (index < this.openLevel) {
                    int stars = StarData.getInstance().getStars(ChapterSelectScreen.selectedIndex, (byte) index);
                    drawOverlay(g, cellX + cw / 2, cellY + ch - 8, stars);
                }
            }
        }
        //绘制 光标
        int row = this.cursor / 3;
        int col = this.cursor % 3;
        int cursorX = this.gridX + col * (cw + this.gapX) + offsetX;
        int cursorY = this.gridY + row * (ch + this.gapY);
        CursorRenderer.drawCursor(g, cursorX, cursorY, cw, ch);
    }


    /** 在关卡格下方画星级 */
    private void drawOverlay(Graphics g, int centerX, int bottomY, int frame) {
        if (this.overlaySprite != null) {
            this.overlaySprite.draw(g, frame, 0, centerX, bottomY);
        }
    }
    /** 绘制翻页提示, 滑动时不画 */
    private void drawBadge(Graphics g) {
        if (this.levelBadge == null || this.slideState != 0) {
            return;
        }
        int x = 0;
        int y = ScreenLayout.halfClipHeight + 10;
        switch (this.page) {
            case 0:
                x = ScreenLayout.clipWidth -20;
                break;
            case 1:
                x = 5;
                break;
            default:
                break;
        }
        this.levelBadge.draw(g, x, y);
    }

    public void onEnter() {
        // 星级数据存入 RMS 记录 rmsStar
        CommonUtil.saveObject(StarData.getInstance(), "rmsStar");
        this.background = ResourceCache.getTile(200001);
        this.markerSprite = ResourceCache.getTile(200004);
        this.symbolSprite = ResourceCache.getTile(200006);
        this.overlaySprite = ResourceCache.getTile(200007);
        this.levelBadge = ResourceCache.getTile(202001);
        this.gridX = 22 + 16;
        this.gridY = 48;
        this.cellWidth = 51;
        this.cellHeight = 51;
        this.gapX = 6;
        this.gapY = 5;

        // The value from findFirstUnstarred becomes openLevel, and isUnlocked allows every index
        // up to and including it.
        this.openLevel = (byte) (StarData.getInstance()).findFirstUnstarred(ChapterSelectScreen.selectedIndex);
        DebugLog.println(new StringBuffer().append("openLevelIdx = ").append(this.openLevel).append(" ").append(ChapterSelectScreen.selectedIndex).toString());
        // Every entry starts on page 0 at cell 0, with the badge on its page-0 action.
        this.cursor = 0;
        this.page = 0;
        selectedPage = 0;
        this.levelBadge.setAction(0);
        this.slideState = 0;
        this.finished = false;
    }

    public boolean isBlocking() {
        return true;
    }

    public boolean isDone() {
        return this.finished;
    }

    /**
     * Keys and touch are read every frame, even mid-slide.
     */
    public void update() {
        if (this.levelBadge != null) {
            this.levelBadge.update();
        }
        updateSlide();
        handleInput();
        checkTouch();
    }



    private void handleInput() {
        // Only one key is handled per frame, checked in this order: down, up, left, right,
        // confirm, back.
        if (GameCanvas.buttonPanel.wasPressed(KeyCodes.downOrKey8)) {
            // Down adds a row and wraps by the page length: on page 0 cursor 10 becomes 13 - 12 =
            // 1, and on page 1 cursor 4 becomes 7 - 6 = 1.
            this.cursor = (byte) (this.cursor + 3);
            if (this.cursor >= pageLength()) {
                this.cursor = (byte) (this.cursor - pageLength());
            }
            clampCursor();
        } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.upOrKey2)) {
            // Up subtracts a row and wraps: on page 0 cursor 1 becomes -2 + 12 = 10.
            this.cursor = (byte) (this.cursor - 3);
            if (this.cursor < 0) {
                this.cursor = (byte) (this.cursor + pageLength());
            }
            clampCursor();
        } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.leftOrKey4)) {
            // Left from the first column of page 1 turns back a page. Elsewhere it moves one cell;
            // on page 0, cursor 0 goes to 17, which clampCursor turns back to 0.
            if (isSecondPage() && this.cursor % 3 == 0) {
                turnToPrevPage();
            } else {
                this.cursor = (byte) (this.cursor - 1);
                if (this.cursor < 0) {
                    this.cursor = 17;
                }
                clampCursor();
            }
        } else if (GameCanvas.buttonPanel.wasPressed(KeyCodes.rightOrKey6)) {
            // Right from the last column of page 0 (cursor 2, 5, 8 or 11) turns forward. Elsewhere
            // it moves one cell; on page 1, cursor 5 becomes 6, which clampCursor resets to 0.
            if (isFirstPage() && (this.cursor + 1) % 3 == 0) {
                turnToNextPage();
            } else {
                this.cursor = (byte) (this.cursor + 1);
                if (this.cursor == 18) {
                    this.cursor = 0;
                }
                clampCursor();
            }
        }else if (HudControls.lowerRightButton.isPressed()) {
            // Confirm enters only an unlocked level, indexed as 12 * page + cursor; e.g. page 1,
            // cursor 3 is level 15.
            if (isUnlocked(12 * this.page + this.cursor)) {
                this.finished = true;
                GameController.getInstance().setScreen((byte) 22);
            }
        } else if (HudControls.upperLeftButton.isPressed()) {
            this.finished = true;
            GameController.getInstance().setScreen((byte) 20);
        }
    }

    private void checkTouch() {
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 4; row++) {
                int cellX = this.gridX + col * (this.cellWidth + this.gapX);
                int cellY = this.gridY + row * (this.cellHeight + this.gapY);
                // Touch hit-testing ignores slideOffset. A tapped cell holding a real level moves
                // the cursor, and only an unlocked one finishes the scene, ending the scan at the
                // first such hit.
                if (GameCanvas.isTouchTriggered(new Rect(cellX, cellY, this.cellWidth, this.cellHeight), 0)) {
                    byte ci = (byte) (row * 3 + col);           // 0..11
                    int index = this.page * 12 + ci;
                    if (index < 18) {
                        this.cursor = ci;
                        if (isUnlocked(index)) {
                            this.finished = true;
                            GameController.getInstance().setScreen((byte) 22);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void updateSlide() {
        // The offset moves 30 pixels per frame until it reaches clipWidth in either direction. The
        // page then switches, the cursor goes to 0 and the badge takes the new page's action; e.g.
        // a 240-pixel clip takes 8 frames.
        int speed = 30; // 滑动速度
        switch (this.slideState) {
            case 0: // 没滑动
                this.slideOffset = 0;
                break;

            case 1: // 滑向下一页
                this.slideOffset += speed;
                if (this.slideOffset >= ScreenLayout.clipWidth) {
                    this.slideState = 0; // 复位
                    this.slideOffset = 0;
                    this.page = (byte) (this.page + 1);
                    this.cursor = 0;
                    this.levelBadge.setAction(1);
                }
                break;

            case 2: // 滑向上一页
                this.slideOffset = this.slideOffset - speed;
                if (this.slideOffset <= -ScreenLayout.clipWidth) {
                    this.slideState = 0;
                    this.slideOffset = 0;
                    this.page = (byte) (this.page - 1);
                    this.cursor = 0;
                    this.levelBadge.setAction(0);
                }
                break;

            default:
        }
    }

    /**
     * Any cursor past the page's last cell returns to 0: 12 or more on page 0, 6 or more on page
     * 1.
     */
    private void clampCursor() {
        switch (this.page) {
            case 0:
                if (this.cursor >= 12) {
                    this.cursor = 0;
                }
                break;

            case 1:
                if (this.cursor >= 6) {
                    this.cursor = 0;
                }
                break;
            default:
        }
    }

    private void turnToPrevPage() {
        // On page 0 nothing slides, but selectedPage is still set.
        if (this.page - 1 < 0) {
            this.page = 0;
        } else {
            this.slideState = 2;
        }
        selectedPage = 0;
    }

    private void turnToNextPage() {
        // Only page 0 starts a slide; on page 1 the page stays 1. The cursor cap at 5 holds only
        // until updateSlide resets the cursor to 0 when the slide ends.
        if (this.page + 1 == 2) {
            this.page = 1;
        } else {
            this.slideState = 1;
        }
        this.cursor = (this.cursor > 5) ? 5 : this.cursor;
        selectedPage = 1;
    }

    private boolean isFirstPage() {
        return (this.page == 0);
    }

    private boolean isSecondPage() {
        return (this.page == 1);
    }

    /** 是否解锁 */
    private boolean isUnlocked(int index) {
        // The open level itself can be entered, as well as every level below it.
        return index <= this.openLevel;
    }

    private int pageLength() {
        int len = 0;
        // Page 0 has 12 cells and page 1 has 6; any other page value gives 0.
        if (this.page == 0) {
            len = 12; // 第 0 页 12 格
        } else if (this.page == 1) {
            len = 6; // 第 1 页 6 格
        }
        return len;
    }
}
