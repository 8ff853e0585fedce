package game.entity;

import javax.microedition.lcdui.Graphics;

/**
 * The Actor interface defines the fundamental contract for entities
 * that can exist, update, and interact within the game world.
 */
public interface Actor {

    /**
     * Resets the actor to its initial state.
     */
    public void reset();

    /**
     * Updates the actor's logic for a single frame or tick.
     */
    public void update();

    /**
     * Renders the actor using the provided {@link Graphics} context.
     *
     * @param graphics the graphics context to draw on
     */
    public void paint(Graphics graphics);

    /**
     * Checks whether the actor has completed its lifecycle or task
     * and should be removed from the game.
     *
     * @return {@code true} if the actor is finished, {@code false} otherwise
     */
    public boolean getFinished();

    /**
     * Creates a new actor of the same kind.
     *
     * @return a new {@link Actor} instance, or {@code null}
     */
    public Actor copy();
}
