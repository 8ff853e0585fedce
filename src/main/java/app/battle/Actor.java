/*
 * Base for battle units that adds an integer state and a one-byte direction to Entity, paints its
 * sprite at its viewport position, and converts its map position to grid cells through
 * GameRegistry. Directions 1 and 2 count as vertical and 3 and 4 as horizontal.
 */
package app.battle;

import game.entity.Entity;

import app.game.GameRegistry;

import javax.microedition.lcdui.Graphics;

public class Actor extends Entity {
    /**
     * Starts at 401, and each subclass reset shown here replaces it with its own code.
     */
    private int state = 401;
    private byte direction;

    public Actor() {
    }

    public void reset() {
    }

    @Override
    public void paint(Graphics g) {
        int cx = this.getScreenX();
        int cy = this.getScreenY();
        this.sprite.draw(g, cx, cy);
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public byte getDirection() {
        return this.direction;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }

    /**
     * Toggles flip 0 and 2; any other flip value is left unchanged.
     */
    public void flipFacing() {
        switch (this.sprite.getFlip()) {
            case 0: {
                this.sprite.setFlip(2);
                break;
            }
            case 2: {
                this.sprite.setFlip(0);
            }
        }
    }

    /**
     * Screen position uses the absolute position, while the cell getters use getX and getY.
     */
    public int getScreenX() {
        return GameRegistry.viewport.toScreenX(this.getAbsoluteX());
    }

    public int getScreenY() {
        return GameRegistry.viewport.toScreenY(this.getAbsoluteY());
    }

    public int getCellX() {
        return GameRegistry.mapGrid.toCellX(this.getX());
    }

    public int getCellY() {
        return GameRegistry.mapGrid.toCellY(this.getY());
    }

    public static boolean isHorizontal(byte direction) {
        return direction == 3 || direction == 4;
    }

    public static boolean isVertical(byte direction) {
        return direction == 1 || direction == 2;
    }
}
