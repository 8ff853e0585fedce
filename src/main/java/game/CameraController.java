package game;

import app.map.Viewport;
import app.ui.tween.LinearTween;
import game.entity.Character;

/**
 * Moves the level view: a glide to a point at a given speed, or a lock that keeps a character in
 * the centre. After every step the view is kept inside the map.
 */
public class CameraController {
    private Viewport view;
    private ListPanel map;
    private LinearTween move = new LinearTween();
    private boolean moving;
    private Character target;

    public CameraController(Viewport view, ListPanel map) {
        this.view = view;
        this.map = map;
    }

    /**
     * Called once a frame.
     */
    public void update() {
        if (moving) {
            moving = !move.advance();
            view.setX(move.getCurrentX());
            view.setY(move.getCurrentY());
        } else if (target != null) {
            view.setX(getUnitX(target) - view.getWidth() / 2);
            view.setY(getUnitY(target) - view.getHeight() / 2);
        }
        map.clampView();
    }

    /**
     * Moves the view so that the world point x, y is in its centre, at speed pixels a frame, or at
     * once when now is set. Ends any character lock.
     */
    public void centerOn(int x, int y, int speed, boolean now) {
        moveTo(x - view.getWidth() / 2, y - view.getHeight() / 2, speed, now);
    }

    /**
     * Places the top-left of the view at x, y.
     */
    public void placeTopLeftAt(int x, int y, int speed, boolean now) {
        moveTo(x, y, speed, now);
    }

    private void moveTo(int x, int y, int speed, boolean now) {
        target = null;
        moving = false;
        if (now) {
            view.setX(x);
            view.setY(y);
            map.clampView();
            return;
        }
        if (x == view.getX() && y == view.getY()) {
            return;
        }
        move.setVelocity(speed, 0);
        move.startMove(view.getX(), view.getY(), x, y);
        moving = true;
    }

    /**
     * True once the last move is over (and while none runs).
     */
    public boolean hasArrived() {
        return !moving;
    }

    /**
     * With follow, the view keeps character in its centre from the next frame on; without, the
     * view stays where it is.
     */
    public void lockOn(Character character, boolean follow) {
        moving = false;
        target = follow ? character : null;
    }

    public int getUnitX(Character character) {
        return character.getAbsoluteX();
    }

    public int getUnitY(Character character) {
        return character.getAbsoluteY();
    }
}
