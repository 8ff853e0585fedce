package game.entity;

import app.geometry.Rect;
import app.map.Scrollbar;
import game.ListPanel;
import game.screen.Cell;
import javax.microedition.lcdui.Graphics;

/**
 * Character is the abstract base class for entities that move,
 * face a direction, keep a hit box and draw themselves.
 */
public abstract class Character extends Entity {

    /**
     * Current facing direction of the character.
     */
    public byte direction;

    /**
     * Supplies the view used to convert positions to screen coordinates.
     */
    public static ListPanel tileMap;

    /**
     * These statics are shared by every character.
     */
    public static byte stage;

    public static byte lives;

    public static byte weaponType;

    public static byte hitPoints;
    protected game.screen.ComposedRect hitBox = new game.screen.ComposedRect();
    /**
     * Starts at -1 so the first setState with any real animation applies.
     */
    private byte animation = -1;
    private short prevX;
    private short prevY;
    private boolean skipNextAdvance;
    private byte deltaX;
    private byte deltaY;
    public static Rect bounds = new Rect();
    private boolean hit;
    protected boolean visible = true;
    protected boolean enabled = false;
    protected short priority;

    /**
     * Switches the sprite to the given animation and facing.
     *
     * @param anim animation to show
     * @param direction facing direction
     */
    protected abstract void setAnimation(byte anim, byte direction);

    /**
     * Advances the sprite's animation, skipping once right after a state change.
     */
    protected void refresh() {
        // Right after a state change, the freshly set animation is not advanced on the next
        // refresh.
        if (skipNextAdvance) {
            skipNextAdvance = false;
            return;
        }
        if (sprite == null)
            return;
        sprite.updateLooping();
    }

    /**
     * Changes the facing direction, keeping the current animation.
     *
     * @param dir direction to apply
     */
    public void setDirection(byte dir) {
        setState(animation, dir);
    }

    public void setState(byte anim, byte direction) {
        // This does nothing when neither value changes, so the advance skip is not re-armed.
        if (animation != anim || direction != this.direction) {
            applyState(anim, direction);
        }
    }

    /**
     * Always applies and arms the advance skip, even if nothing changed.
     */
    protected void applyState(byte anim, byte direction) {
        setAnimation(anim, direction);
        setSkipNextAdvance(true);
        this.direction = direction;
        animation = anim;
    }

    private void setSkipNextAdvance(boolean skip) {
        skipNextAdvance = skip;
    }

    /**
     * Returns the X-axis movement delta for this frame.
     *
     * @return horizontal movement offset
     */
    public final int getDeltaX() {
        return deltaX;
    }

    /**
     * Returns the Y-axis movement delta for this frame.
     *
     * @return vertical movement offset
     */
    public final int getDeltaY() {
        return deltaY;
    }

    /**
     * Sets the X position of the character, updating its hit box if needed.
     *
     * @param xValue new X coordinate
     */
    public void setX(int xValue) {
        // An unchanged value returns early, so prevX keeps the position from before the last real
        // move.
        if (getX() == xValue)
            return;
        updateX(xValue);
    }

    /**
     * Sets the Y position of the character, updating its hit box if needed.
     *
     * @param yValue new Y coordinate
     */
    public void setY(int yValue) {
        if (getY() == yValue)
            return;
        updateY(yValue);
    }

    /**
     * prevX is taken before the move. The sprite and hit box then use absolute coordinates,
     * replacing the local X that super.setX gave the sprite.
     */
    protected void updateX(int xValue) {
        prevX = (short) getX();
        super.setX(xValue);
        if (sprite != null)
            sprite.setX(getAbsoluteX());
        hitBox.setOffsetX(getAbsoluteX());
    }

    protected void updateY(int yValue) {
        prevY = (short) getY();
        super.setY(yValue);
        if (sprite != null)
            sprite.setY(getAbsoluteY());
        hitBox.setOffsetY(getAbsoluteY());
    }

    protected void relocate(int xValue, int yValue) {
        updateX(xValue);
        updateY(yValue);
    }

    /**
     * Copies the given rectangle into the shared bounds, widened by a margin on each side.
     */
    public static final void setBounds(Rect rect) {
        // Widens by 32 horizontally and 16 vertically on each side, e.g. left 10, width 100
        // becomes left -22, width 164.
        bounds.copyFrom(rect);
        bounds.left -= 32;
        bounds.width += 64;
        bounds.top -= 16;
        bounds.height += 32;
    }

    /**
     * Checks for a collision between this character's hit box and the global bounds.
     * Updates the 'hit' flag accordingly.
     */
    public void checkHit() {
        // hit keeps the last result and is only refreshed by calling this.
        hit = getHitBox().intersects(bounds);
    }

    /**
     * Returns the X coordinate used for rendering, accounting for the shake offset.
     *
     * @return screen-local X coordinate
     */
    public int getDrawX() {
        // The shake offset applies only when a shake is set and active.
        if (shake != null && shake.isActive())
            return tileMap.getViewport().toScreenX(getAbsoluteX()) + shake.getOffsetX();
        return tileMap.getViewport().toScreenX(getAbsoluteX());
    }

    /**
     * Returns the Y coordinate used for rendering, accounting for the shake offset.
     *
     * @return screen-local Y coordinate
     */
    public int getDrawY() {
        if (shake != null && shake.isActive())
            return tileMap.getViewport().toScreenY(getAbsoluteY()) + shake.getOffsetY();
        return tileMap.getViewport().toScreenY(getAbsoluteY());
    }

    /**
     * Moves the character by a given delta in X and Y.
     *
     * @param deltaX horizontal movement
     * @param deltaY vertical movement
     */
    public void moveBy(int deltaX, int deltaY) {
        moveX(deltaX);
        moveY(deltaY);
    }

    /**
     * Moves the character horizontally by a given delta.
     *
     * @param xValue horizontal movement
     * @return always false
     */
    public boolean moveX(int xValue) {
        if (xValue != 0) {
            setX(getX() + xValue);
        }
        return false;
    }

    /**
     * Moves the character vertically by a given delta.
     *
     * @param yValue vertical movement
     */
    public void moveY(int yValue) {
        if (yValue != 0) {
            setY(getY() + yValue);
        }
    }

    /**
     * Returns the current animation state of the character.
     *
     * @return animation identifier
     */
    public byte getAnimation() {
        return animation;
    }

    /**
     * Returns the current facing direction of the character.
     *
     * @return facing direction
     */
    public byte getDirection() {
        return direction;
    }

    /**
     * Returns the opposite of a direction (1 and 2, 3 and 4 are swapped).
     *
     * @param direction original direction
     * @return opposite direction, or 0 for any other value
     */
    public static byte mirrorDirection(byte direction) {
        // Pairs 1 with 2 and 3 with 4. Any other value gives 0.
        int mirrored = 0;
        if (direction == 3) {
            mirrored = 4;
        } else if (direction == 4) {
            mirrored = 3;
        } else if (direction == 1) {
            mirrored = 2;
        } else if (direction == 2) {
            mirrored = 1;
        }
        return (byte) mirrored;
    }

    /**
     * Returns the character's current hit box.
     *
     * @return bounding rectangle for collision detection
     */
    public Rect getHitBox() {
        return hitBox.getResult();
    }

    protected void applyFacing(byte dir) {
        int flip = 0;
        // Directions 4 and 6 flip the sprite with flip 2, and the same flip sets the hit box
        // transform.
        if (dir == 4 || dir == 6) {
            flip = 2;
        }
        sprite.setFlip(flip);
        hitBox.setTransform(flip);
    }

    public Scrollbar shake;

    /**
     * Finished or hidden characters draw nothing. Drawing uses screen coordinates from the view,
     * not posX and posY.
     */
    public void paintSelf(Graphics graphics) {
        if (getFinished()) {
            return;
        }
        if (!visible)
            return;
        if (sprite != null) {
            int drawX = getDrawX();
            int drawY = getDrawY();
            sprite.draw(graphics, drawX, drawY);
        }
    }

    protected void updateBounds() {
        // Needs a non-null sprite. The current frame's bounds are transformed for type-2 sprites
        // before being copied into the hit box.
        int frame = sprite.getFrame();
        Rect bounds = sprite.holder.getBounds(frame);
        if (sprite.getFlip() == 2)
            bounds.transform(2);
        hitBox.copyFrom(bounds);
    }

    public void activate() {
        enabled = true;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public static final int COMMAND_ANIMATION = 130;
    public static final int COMMAND_DIRECTION = 134;
    public static final int COMMAND_WAIT = 135;
    public static final int COMMAND_RELOCATE = 136;

    /**
     * values holds [0] animation, [1] direction, [2] duration and [3] a counter, which
     * executeAnimation resets to 0.
     */
    public static Cell createAnimCommand(int type, int xValue, int yValue, int zValue, int anim, int dir, int duration) {
        Cell cmd = new Cell(type);
        cmd.count = xValue;
        cmd.index = yValue;
        cmd.flags = zValue;
        cmd.values = new int[4];
        cmd.values[0] = anim;
        cmd.values[1] = dir;
        cmd.values[2] = duration;
        cmd.values[3] = duration;
        return cmd;
    }

    protected void executeAnimation(Cell cmd) {
        byte anim = (byte) cmd.values[0];
        byte cur = getAnimation();
        // 0 keeps the current animation. A direction of -1 keeps the facing and -2 mirrors it.
        if (anim == 0)
            anim = cur;
        byte dir = (byte) cmd.values[1];
        cur = getDirection();
        if (dir == -1)
            dir = cur;
        else if (dir == -2)
            dir = mirrorDirection(cur);
        setState(anim, dir);
        cmd.values[3] = 0;
    }

    /**
     * -1 waits for the sprite to finish and 0 is done at once. Otherwise it counts calls, e.g.
     * duration 3 is done on the third check after execution.
     */
    protected boolean isAnimDone(Cell cmd) {
        int duration = cmd.values[2];
        if (duration == -1) {
            if (sprite.isFinished())
                return true;
            return false;
        }
        if (duration == 0)
            return true;
        cmd.values[3]++;
        if (cmd.values[3] >= duration)
            return true;
        return false;
    }

    /**
     * values holds [0] an animation index, [1] frames and [2] a counter. The counter starts equal
     * to frames and is reset by executeWait.
     */
    public static Cell createWaitCommand(int type, int xValue, int yValue, int zValue, int anim, int frames) {
        Cell cmd = new Cell(type);
        cmd.count = xValue;
        cmd.index = yValue;
        cmd.flags = zValue;
        cmd.values = new int[3];
        cmd.values[0] = anim;
        cmd.values[1] = frames;
        cmd.values[2] = frames;
        return cmd;
    }

    protected void executeWait(Cell cmd) {
        sprite.setAction(cmd.values[0]);
        cmd.values[2] = 0;
    }

    protected boolean isWaitDone(Cell cmd) {
        int frames = cmd.values[1];
        if (frames == -1) {
            if (sprite.isFinished())
                return true;
            return false;
        }
        if (frames == 0)
            return true;
        cmd.values[2]++;
        if (cmd.values[2] >= frames)
            return true;
        return false;
    }

    protected void executeRelocate(Cell cmd) {
        relocate(cmd.values[0], cmd.values[1]);
    }

    protected void executeDirection(Cell cmd) {
        byte dir = (byte) cmd.values[0];
        // Uses applyState rather than setState so the state is applied even when the direction is
        // unchanged.
        applyState(getAnimation(), dir);
    }

    public static Cell createSetVisibleCommand(int type, int unused, int key, int visibility) {
        // Code 20 is not among the codes that execute and checkCommand below handle; CommandExecutor
        // runs it (executeSetVisible).
        Cell cmd = new Cell(20);
        cmd.values = new int[4];
        cmd.values[0] = type;
        cmd.values[1] = unused;
        cmd.values[2] = key;
        cmd.values[3] = visibility;
        return cmd;
    }

    public void reset() {
    }

    /**
     * Dispatches on cmd.code; other codes do nothing.
     */
    public void execute(Cell cmd) {
        switch (cmd.code) {
            case COMMAND_ANIMATION:
                executeAnimation(cmd);
                break;
            case COMMAND_RELOCATE:
                executeRelocate(cmd);
                break;
            case COMMAND_WAIT:
                executeWait(cmd);
                break;
            case COMMAND_DIRECTION:
                executeDirection(cmd);
                break;
        }
    }

    public GameState getState() {
        return null;
    }

    public boolean checkCommand(Cell cmd) {
        // Codes without a wait rule, such as relocate and direction, count as done immediately.
        boolean done = true;
        switch (cmd.code) {
            case COMMAND_ANIMATION:
                done = isAnimDone(cmd);
                break;
            case COMMAND_WAIT:
                done = isWaitDone(cmd);
                break;
        }
        return done;
    }
}
