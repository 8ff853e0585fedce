package game.scene;

import app.screen2.Scene;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The screen stack of GameController (screenStack, shared as GameRegistry.screenStack). The last
 * element is the top screen; only it is updated and painted.
 */
public class ActorList {

    private Vector screens;

    public ActorList() {
        screens = new Vector();
    }

    /**
     * Pushes the screen on top of the others and enters it.
     */
    public void add(Scene screen) {
        screens.addElement(screen);
        screen.onEnter();
    }

    /**
     * Pops the top screen, if any, then pushes and enters the given one.
     */
    public void replaceTop(Scene screen) {
        if (!screens.isEmpty()) {
            screens.removeElementAt(screens.size() - 1);
        }
        add(screen);
    }

    /**
     * The per-frame step: updates the top screen and removes it once it is done. It is removed by
     * reference, because a screen often replaces itself during its own update.
     */
    public void updateTop() {
        Scene top = peek();
        if (top != null) {
            top.update();
            if (top.isDone()) {
                screens.removeElement(top);
            }
        }
    }

    /**
     * True when the top screen takes the input of the frame.
     */
    public boolean isBusy() {
        Scene top = peek();
        return top != null && top.isBlocking();
    }

    public int size() {
        return screens.size();
    }

    public void paintTop(Graphics g) {
        Scene top = peek();
        if (top != null) {
            top.paint(g);
        }
    }

    public void clear() {
        screens.removeAllElements();
    }

    /**
     * The top screen, or null when the stack is empty.
     */
    public Scene peek() {
        if (screens.isEmpty()) {
            return null;
        }
        return (Scene) screens.lastElement();
    }
}
