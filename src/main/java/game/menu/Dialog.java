/*
 * Runs a modal text dialog as a small state machine, driven by update each frame and drawn by
 * paint. setState swaps in the text for a state, wraps it into lines and decides whether it must
 * scroll; the confirm step or the retry state moves to the waiting state 3 and starts run on a new
 * thread, and finish moves to the result state 4, storing a one-byte record on success. setBounds
 * must run before any setState, because wrapping and centring read the rectangles that layout
 * builds.
 */
package game.menu;

import app.geometry.Rect;
import app.media.CommonUtil;
import app.ui.render.Painter;
import game.GameCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 应用对话窗口
 * 支持自动换行，支持简单的滚动显示，支持两种按钮，支持保存对话框状态
 */
public abstract class Dialog implements Runnable {

    /**
     * 1 and 2 are the two confirm steps, 3 is waiting, 4 the result and 5 retry; any other value
     * draws only a cleared screen and ignores input.
     */
    private byte state;//对话框状态 
    private String text;//保存记录名 
    private int width;//对话框宽度 
    private int height;//对话框高度 
    private boolean scrollable;//按钮是否左右互换 
    private String[] lines; //对话框文本行 
    private int scrollY; //文本绘制纵坐标 
    private int textHeight;//对话框文本高度 
    private boolean needsScroll;//对话框是否需要滚动 
    private String okLabel;//状态1显示的文字 
    private String cancelLabel;//状态2显示的文字 
    private String extraLabel;//状态4显示的文字 
    private String thirdLabel;//状态5显示的文字 
    private boolean checked;//是否已确认 
    private Rect contentRect;//对话框文本区 
    private Rect buttonRect;//对话框裁剪区

    /**
     * 设置对话框的属性
     * 
     * @param scrollable 按钮是否左右互换
     */
    public void setBounds(int width, int height, boolean scrollable) {
        this.width = width;
        this.height = height;
        this.scrollable = scrollable;
        layout();
    }

    /**
     * Text is replaced before the state changes so lines and scroll position match the new state;
     * a value outside 1 to 5 keeps the old text.
     */
    protected void setState(byte state) {
        switch (state) {
            case 1:
                setText(okLabel);
                break;
            case 2:
                setText(cancelLabel);
                break;
            case 3:
                setText("请等待……");
                break;
            case 4:
                setText(extraLabel);
                break;
            case 5:
                setText(thirdLabel);
        }
        this.state = state;
    }

    /**
     * Two action presses, state 1 then 2, are needed before run starts, and secondary in state 2
     * steps back to 1; state 3 reads no input and is left only through finish or another setState.
     */
    public void update() {
        switch (state) {
            case 1:
                checkInput();
                if (GameCanvas.isActionTriggered()) {
                    setState((byte) 2);
                } else if (GameCanvas.isSecondaryTriggered()) {
                    onCancel();
                }
                break;
            case 2:
                checkInput();
                if (GameCanvas.isActionTriggered()) {
                    setState((byte) 3);
                    startThread();
                } else if (GameCanvas.isSecondaryTriggered()) {
                    setState((byte) 1);
                }
                break;
            case 4:
                checkInput();
                if (GameCanvas.isActionTriggered()) {
                    onConfirm();
                }
                break;
            case 5:
                checkInput();
                if (GameCanvas.isActionTriggered()) {
                    setState((byte) 3);
                    startThread();
                } else if (GameCanvas.isSecondaryTriggered()) {
                    onCancel();
                }
        }
    }

    /**
     * Anchor 17 is Graphics.TOP|HCENTER and 20 is TOP|LEFT, so only the two confirm steps show
     * left-aligned text.
     */
    public void paint(Graphics g) {
        Painter.clearScreen(g);

        switch (state) {
            case 3:
                drawText(g, 17);
                break;
            case 1:
            case 2:
                drawText(g, 20);
                drawButton(g, (byte) 7, (byte) 1);
                drawButton(g, (byte) 5, (byte) 2);
                break;
            case 5:
                drawText(g, 17);
                drawButton(g, (byte) 6, (byte) 1);
                drawButton(g, (byte) 2, (byte) 2);
                break;
            case 4:
                drawText(g, 17);
                drawButton(g, (byte) 1, (byte) 1);
        }
    }

    private void drawButton(Graphics g, byte buttonType, byte position) {
         
        int x;
        int anchor;
        // Position 1 sits bottom left and 2 bottom right, swapped when scrollable is set; anchors
        // 36 and 40 are BOTTOM|LEFT and BOTTOM|RIGHT, so each label sits two pixels inside the
        // edge.
        switch (position) {
            case 1:
                if (scrollable) {
                    x = width - 2;
                    anchor = 40;
                     
                } else {
                    x = 2;
                    anchor = 36;
                     
                }
                break;
            case 2:
                if (scrollable) {
                    x = 2;
                    anchor = 36;
                     
                } else {
                    x = width - 2;
                    anchor = 40;
                     
                }
                break;
            default:
                return;
        }

        int y = height - 2;

        String label;
        switch (buttonType) {
            case 1:
                label = "确定";
                break;
            case 3:
                label = "是";
                break;
            case 2:
                label = "取消";
                break;
            case 4:
                label = "否";
                break;
            case 7:
                label = "确认";
                break;
            case 5:
                label = "返回";
                break;
            case 6:
                label = "重试";
                break;
            default:
                return;
        }

        g.setColor(16766720);
        g.drawString(label, x, y, anchor);
    }

    private void layout() {
        Font font = Painter.getFont();
        int pad = 5;
        int midPad = 5;

        // Example with width 240, height 320 and a 16-pixel font: text width 230 and height 320 -
        // 18 - 7 = 295, since 5 * 3 / 2 truncates to 7; the strip left below holds the button row.
        int textWidth = width - pad * 2;

        int textHeight = height - (font.getHeight() + 2) - midPad * 3 / 2;
        contentRect = new Rect(pad, midPad, textWidth, textHeight);

        // This clip spans the full dialog width and starts one pixel above the text area.
        buttonRect = new Rect(0, contentRect.top - 1, width, contentRect.height + 1);
    }

    private void setText(String text) {
        Font font = Painter.getFont();
        lines = wrapText(text, contentRect.width, font, 0);
        // Each line takes the font height plus 2 pixels, less the gap after the last: three
        // 16-pixel lines give 18 * 3 - 2 = 52.
        textHeight = (font.getHeight() + 2) * lines.length - 2;
        needsScroll = computeScroll();
    }
    
    //超过行宽换行
    private static String[] wrapText(String text, int width, Font font, int charSpacing) {
        int startIndex = 0;
        int lineWidth = 0;
        int i = 0;
        int textLen = text.length();
        Vector lines = new Vector(font.stringWidth(text) / width, 4);

        while (i < textLen) {
            for (; i < textLen; i++) {
                char currentChar = text.charAt(i);
                if (currentChar == '\n') {
                    break;
                }

                int charWidth = font.charWidth(currentChar);
                if (lineWidth + charWidth > width) {
                    break;
                }
                lineWidth += charWidth + charSpacing;
            }

            boolean addMarker = false;
            if (i < textLen) {
                switch (text.charAt(i)) {
                    case '\n':
                        break;
                    default:
                        addMarker = true;
                }

            }

            lines.addElement(i > startIndex ? text.substring(startIndex, i) : "");

            startIndex = ++i;
            // 非换行符处断开时，下一行从该字符重新开始
            if (addMarker) {
                startIndex--;
                i--;
                lineWidth = 0;
            } else {
                lineWidth = 0;
            }
        }


        int lineCount = lines.size();
        String[] result = new String[lineCount];
        for (int lineIndex = 0; lineIndex < result.length; lineIndex++) {
            result[lineIndex] = (String) lines.elementAt(lineIndex);
        }

        return result;
    }


    /**
     * Up adds 4 to scrollY, moving the text down to reveal earlier lines, and down subtracts 4;
     * text that fits ignores both keys.
     */
    private void checkInput() {
        if (needsScroll) {
            int scrollOffset = 0;
            if (GameCanvas.isUpTriggered()) {
                scrollOffset = 4;
            } else if (GameCanvas.isDownTriggered()) {
                scrollOffset = -4;
            }

            if (scrollOffset != 0) {
                scroll(scrollOffset, true);
            }
        }
    }

    /**
     * The clip is saved and restored around the text so the buttons drawn afterwards are not cut;
     * anchor bit 1 is HCENTER, which moves x to the content centre.
     */
    private void drawText(Graphics g, int anchor) {
        Painter.pushClip(g);

        Painter.applyClip(g, buttonRect);

        g.setColor(16766720);  //黄色

        int textX = contentRect.left;
        if ((anchor & 1) != 0) {
            textX = contentRect.getCenterX();
        }
        int textY = scrollY;

        Painter.drawLines(g, lines, textX, textY, anchor);
        Painter.popClip(g);
    }

    /**
     * Taller text starts with its first line at the top; shorter text is centred, so centre y 152
     * and height 52 give scrollY 126.
     */
    private boolean computeScroll() {
        boolean needScroll = false;

        if (textHeight > contentRect.height) {
            scrollY = contentRect.top;
            needScroll = true;
        } else {
            scrollY = contentRect.getCenterY() - textHeight / 2;
        }
        return needScroll;
    }

    //滚动显示文字
    private void scroll(int deltaY, boolean clampBounds) {
        scrollY += deltaY;

        if (clampBounds) {
            if (deltaY > 0) {
                if (scrollY > contentRect.top) {
                    scrollY = contentRect.top;
                }
            } else if (deltaY < 0 && scrollY + textHeight < contentRect.top + contentRect.height) {
                scrollY = contentRect.top + contentRect.height - textHeight;
            }
        }

    }

    /**
     * A failure skips the record but still shows state 4, whose action key calls onConfirm.
     */
    protected void finish(boolean success) {
        if (success) {
            checked = true;
            saveProgress();
        }
        setState((byte) 4);
    }

    /**
     * Stores one byte, 1 once checked is set, under the record name held in text.
     */
    private void saveProgress() {
        byte[] data = new byte[1];
        data[0] = (byte) (checked ? 1 : 0);

        CommonUtil.writeRecord(text, data);
    }

    /**
     * run comes from a subclass and executes apart from the update and paint calls.
     */
    private void startThread() {
        new Thread(this).start();
    }

    private void onConfirm() {
        ShopConfig.onLevelStart();
    }

    private void onCancel() {
        ShopConfig.onLevelEnd();
    }


}
