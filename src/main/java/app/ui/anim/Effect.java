/*
 * Effect advanced by update, painted by draw, finished once isDone returns true.
 */
package app.ui.anim;

import javax.microedition.lcdui.Graphics;

public interface Effect
{
    void reset();

    void restart();

    void update();

    void draw(Graphics graphics);

    boolean isDone();
}
