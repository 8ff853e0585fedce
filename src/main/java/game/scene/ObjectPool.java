package game.scene;

import game.entity.Actor;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Reuses actors of one kind. obtain hands out a free actor, or a copy of the prototype when none
 * is free; update steps the actors in use and frees the finished ones.
 */
public class ObjectPool {
    private Actor prototype;
    private Vector used = new Vector();
    private Vector free = new Vector();

    public ObjectPool(Actor prototype) {
        this.prototype = prototype;
    }

    /**
     * The actor is reset before it is handed out.
     */
    public Actor obtain() {
        Actor actor;
        if (free.size() > 0) {
            actor = (Actor) free.elementAt(free.size() - 1);
            free.removeElementAt(free.size() - 1);
        } else {
            actor = prototype.copy();
        }
        actor.reset();
        used.addElement(actor);
        return actor;
    }

    /**
     * Called once a frame.
     */
    public void update() {
        for (int i = used.size() - 1; i >= 0; i--) {
            Actor actor = (Actor) used.elementAt(i);
            actor.update();
            if (actor.getFinished()) {
                used.removeElementAt(i);
                free.addElement(actor);
            }
        }
    }

    public void paint(Graphics graphics) {
        for (int i = 0; i < used.size(); i++) {
            ((Actor) used.elementAt(i)).paint(graphics);
        }
    }

    /**
     * Frees every actor in use.
     */
    public void reset() {
        for (int i = 0; i < used.size(); i++) {
            free.addElement(used.elementAt(i));
        }
        used.removeAllElements();
    }
}
