/*
 * Keeps entities in a tree where each child's position is stored relative to its parent and summed
 * up the parent chain to get absolute coordinates. update runs the entity's own onUpdate hook and
 * then updates its children, dropping any child that reports finished. paint draws children with a
 * negative layer beneath the entity's own sprite and the other children above it, skipping
 * children that are out of view. The static updateAll and paintAll walk a Vector from its last
 * element to its first, and attachSprite builds the sprite through the Locator.
 */
package game.entity;

import app.game.GameRegistry;
import app.geometry.Rect;
import app.graphics.Sprite;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class Entity implements Actor {
    public Locator locator = new Locator();
    private short posX;
    private short posY;
    private short layer;
    public Sprite sprite;
    private boolean finished;
    /**
     * Null for a root entity; addChild sets it, and getAbsoluteX and getAbsoluteY follow it
     * upward.
     */
    private Entity parent;
    private Vector children = new Vector();

    public void setLayer(int layer)
    {
        this.layer = (short)layer;
    }

    public int getLayer()
    {
        return layer;
    }

    public Actor copy() {
        return null;
    }

    public void setParent(Entity parent) {
        this.parent = parent;
    }

    /**
     * Sums posX up the parent chain, e.g. posX 5 under a parent whose absolute X is 10 gives 15.
     */
    public int getAbsoluteX() {
        int x = posX;
        if (parent != null) {
            x += parent.getAbsoluteX();
        }
        return x;
    }

    public int getAbsoluteY() {
        int y = posY;
        if (parent != null) {
            y += parent.getAbsoluteY();
        }
        return y;
    }

    public void addChild(Entity child) {
        // Null and already-held children are ignored, so a child appears at most once in this
        // list.
        if (child == null)
            return;
        if (children.contains(child))
            return;
        child.setParent(this);
        children.addElement(child);
    }

    public final void setPosition(int x, int y)
    {
        setX(x);
        setY(y);
    }

    public void setX(int x) {
        // The value is kept as a short, so coordinates outside -32768..32767 wrap. The sprite gets
        // the same local value here; Character overrides this path to give the sprite absolute
        // coordinates.
        posX = (short) x;
        if (sprite != null)
            sprite.setX(x);
    }

    public void setY(int y) {
        posY = (short) y;
        if (sprite != null)
            sprite.setY(y);
    }

    public final int getX()
    {
        return posX;
    }

    public final int getY()
    {
        return posY;
    }

    public final boolean getFinished() {
        return finished;
    }

    public void setFinished(boolean done) {
        finished = done;
    }

    public void update() {
        // The entity's own logic runs before its children are updated.
        onUpdate();
        updateAll(children);
    }

    public void onUpdate() {
    }

    /**
     * An entity without a sprite is never in view, so paint and paintAll skip it.
     */
    public boolean isInView() {
        if (sprite == null)
            return false;
        Rect bounds = sprite.getBounds();
        if (!GameRegistry.viewport.getBounds().intersects(bounds))
            return false;
        return true;
    }

    public boolean shouldUpdate() {
        return true;
    }

    public void paint(Graphics graphics) {
        // Children with a negative layer are drawn first, below this entity; the second loop draws
        // layer 0 and up on top of it.
        for (int i = 0; i < children.size(); i++) {
            Entity child = (Entity) children.elementAt(i);
            if (!child.isInView())
                continue;
            if (child.getLayer() >= 0)
                continue;
            child.paint(graphics);
        }

        paintSelf(graphics);

        for (int i = 0; i < children.size(); i++) {
            Entity child = (Entity) children.elementAt(i);
            if (!child.isInView())
                continue;
            if (child.getLayer() < 0)
                continue;
            child.paint(graphics);
        }
    }

    protected void paintSelf(Graphics graphics) {
        if (sprite == null)
            return;
        sprite.draw(graphics, posX, posY);
    }

    public final void attachSprite() {
        sprite = locator.create();
    }

    public void load(DataInputStream stream) throws Exception {
    }

    static public void updateAll(Vector entities) {
        // Walking from the end lets removeElementAt drop a finished entity without shifting any
        // element not yet visited.
        int i = entities.size();
        do {
            if (--i < 0)
                return;
            Entity entity = (Entity) entities.elementAt(i);
            if (entity.shouldUpdate())
                entity.update();
            // A finished entity is removed even when shouldUpdate skipped its update this tick.
            if (entity.getFinished()) {
                entities.removeElementAt(i);
            }
        } while (true);
    }

    static public void paintAll(Graphics graphics, Vector entities) {
        // Painting back to front means the vector's first element is drawn last and so ends up on
        // top.
        int i = entities.size();
        do {
            if (--i < 0)
                return;
            Entity entity = (Entity) entities.elementAt(i);
            if (entity.isInView())
                entity.paint(graphics);
        } while (true);
    }
}
