package game.entity;

import game.ResourceCache;

/**
 * Plays its sprite and finishes after setTimer's count of completed animation cycles; each later
 * update advances the sprite with updateLooping.
 */
public class Unit extends Character implements Actor {
    private byte variant;
    private short timer = 1;
    private boolean started;
    private int resourceId;

    public void load(int resId, int mode) {
        resourceId = resId;
        locator.setKey(resourceId);
        variant = (byte) mode;
        // Loads the image only when the tile is not already cached.
        if ( ResourceCache.getTile(resourceId) == null)
            ResourceCache.loadImage("/r10", resourceId, null, false);
        attachSprite();
        applyState((byte) 1, getDirection());
        updateBounds();
    }

    @Override
    public void reset() {
        started = false;
    }

    public void setTimer(int ticks) {
        if (ticks == 0)
            throw new IllegalArgumentException();
        timer = (short) ticks;
    }

    @Override
    protected void setAnimation(byte anim, byte dir) {
        sprite.setAction(variant);
        applyFacing(dir);
    }

    @Override
    public void update() {
        if (getFinished())
            return;
        moveBy(getDeltaX(), getDeltaY());
        // The timer is ticked before the advance below, so isFinished reflects the cycle that just
        // played.
        tickTimer();
        if (started) {
            sprite.updateLooping();
            return;
        }
        started = true;
    }

    private void tickTimer() {
        if ( sprite.isFinished()) {
            if (timer > 0)
                timer--;
            if (timer == 0)
                setFinished(true);
        }
    }

    @Override
    public Actor copy() {
        return new Unit();
    }
}
