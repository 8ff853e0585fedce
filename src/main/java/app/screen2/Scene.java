package app.screen2;

import javax.microedition.lcdui.Graphics;

/**
 * A screen on the GameController stack (game.scene.ActorList). A screen starts out done; the
 * stack calls onEnter when it is pushed, then update and paint once per frame while it is on top,
 * and pops it once isDone returns true.
 */
public interface Scene {

    /**
     * Called when the screen is pushed: loads what it draws and clears its done flag.
     */
    void onEnter();

    /**
     * Per-frame logic; only the top screen is updated.
     */
    void update();

    void paint(Graphics g);

    /**
     * True when the screen takes the input of the frame (every screen but the card detail).
     */
    boolean isBlocking();

    /**
     * True once the screen has finished; the stack then pops it.
     */
    boolean isDone();
}
