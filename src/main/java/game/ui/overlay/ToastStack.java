/*
 * Shows up to three captions stacked upward from a point near the lower right of the clip area and
 * removes them one at a time. After each removal it waits, then slides the stack down 4 pixels per
 * tick; once it has moved one item height the bottom caption is dropped and the wait starts again.
 * Nothing happens while the list is empty.
 */
package game.ui.overlay;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.ui.render.Painter;
import app.ui.render.ScreenLayout;

public class ToastStack {
    public static int itemWidth = Painter.fontCharWidth * 7;
    public static int itemHeight = Painter.fontHeight + 3;
    private int itemX;
    private int baseY;
    private byte state;
    private int counter;
    private Vector items = new Vector();
    private int offsetY;

    private void setState(byte state) {
        this.state = state;
        switch(this.state) {
            case 0:
                this.offsetY = 0;
                break;
            case 1:  // display
                this.offsetY = 0;
                this.counter = 5;
        }

    }

    public ToastStack() {
        // Sets the static sizes for every instance: 5 character widths wide, font height plus 3
        // tall.
        itemWidth = Painter.fontCharWidth * 5;
        itemHeight = Painter.fontHeight + 3;
        this.itemX = ScreenLayout.clipWidth - itemWidth;
        this.baseY = ScreenLayout.clipHeight - 50;
        this.setState((byte)1);
    }

    public void update() {
        if (this.items.size() == 0) {
            return;
        }

        switch(this.state) {
            case 0:  // scrolling up
                this.offsetY += 4;
                if (this.offsetY >= itemHeight) {
                    this.items.removeElementAt(0);
                    this.setState((byte)1);
                }
                break;
            // counter starts at 5 and must drop below 0, so the wait lasts six updates. With font
            // height 12, item height is 15 and the slide takes four updates: 4, 8, 12, 16.
            case 1:  // wait
                --this.counter;
                if (this.counter < 0) {
                    this.setState((byte)0);
                }
        }

    }

    public void render(Graphics graphics) {
        int x = this.itemX;
        int y = this.baseY + this.offsetY;
        // Item 0 is drawn lowest at baseY plus the slide offset, each later one an item height
        // higher; anchor 36 is LEFT plus BOTTOM.
        for (int i = 0; i < 3; ++i) {
            if (i >= this.items.size()) {
                return;
            }

            ((Caption)this.items.elementAt(i)).render(graphics, x, y, 36);
            y -= itemHeight;
        }

    }
}
