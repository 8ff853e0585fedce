/*
 * Tower projectile that flies from its launch point to an Enemy target and then plays an impact.
 * launch fixes the start and per-step motion, reset enters flight state 107, and each update moves
 * the bullet until it hits. After a hit, state 106 shows the impact sprite until the bullet marks
 * itself finished. Mode 0 moves in a fixed number of equal steps, while mode 1 follows the shared
 * yVector arc and re-aims its horizontal step every tick. A hit damages the target, can slow it,
 * and for mode 1 also splashes other enemies from sprite registry group 2.
 */
package app.battle;

import app.arrays.IntArrays;
import app.media.DebugLog;
import app.mathutil.MathUtil;

import app.graphics.Sprite;

import game.GameController;
import game.ResourceCache;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Bullet extends Actor {
    /**
     * Height gained after each step of a curved shot: 0, 20, 38, 54 and so on, rising to 110 at
     * indices 10 and 11 and then falling by growing amounts.
     */
    public static int[] yVector = new int[40];
    public static int yVectorStart;
    private byte mode;
    private short speed;
    private short steps;
    private short stepCount;
    private int stepX;
    private int stepY;
    private int startX;
    private int startY;
    private short damage;
    private Actor target;
    private Sprite impactSprite;
    private int special;
    private int level;

    // Precomputes the heights of the curved flight path; yVectorStart is the first index past the apex
    static {
        int value = 0;
        int step = 20;
        DebugLog.print("generateYVector : ");
        for (int i = 0; i < yVector.length; ++i) {
            Bullet.yVector[i] = value;
            System.out.print(value + " ");
            value += step;
            step -= 2;
            // At i = 10 the increment drops to -2, so yVectorStart becomes 11; the second test
            // keeps only that first crossing.
            if (step >= 0 || yVectorStart != 0) {
                continue;
            }
            yVectorStart = i + 1;
        }
        DebugLog.println("");
        DebugLog.println("YVStartIdx = " + yVectorStart);
    }

    /**
     * With n = 10 this is 180, the vertical offset beyond which computeCurvedStep prints an
     * out-of-range warning.
     */
    public static int maxRange() {
        int n = 10;
        return 2 * n * (n - 1);
    }

    public Bullet() {
    }

    /**
     * bulletSpriteId is the flight tile, impactSpriteId is the impact tile (none when 0 or below).
     * speed and damage are stored as shorts.
     */
    public Bullet(Actor target, byte mode, int bulletSpriteId, int impactSpriteId, int speed, int damage) {
        this();
        this.target = target;
        this.mode = mode;
        this.speed = (short) speed;
        this.damage = (short) damage;
        this.sprite = ResourceCache.getTile(bulletSpriteId);
        if (impactSpriteId > 0) {
            this.impactSprite = ResourceCache.getTile(impactSpriteId);
        }
    }

    /**
     * The copy has none of this bullet's target, mode or sprite.
     */
    public Actor copy() {
        return new Bullet();
    }

    @Override
    public void reset() {
        super.reset();
        // Flight state 107 is required because update moves the bullet only in 107, and the
        // inherited 401 matches no case.
        this.setState(107);
    }

    @Override
    public void update() {
        if (this.getFinished()) {
            return;
        }
        switch (this.getState()) {
            case 106: {
                this.updateImpact();
                break;
            }
            case 107: {
                this.updateFlight();
            }
        }
        this.sprite.update();
        super.update();
    }

    private void updateFlight() {
        // The target's current position is passed down, but only the curved path uses it; the
        // straight path keeps the step fixed at launch.
        int targetX = this.target.getX();
        int targetY = this.target.getY();
        switch (this.mode) {
            case 0: {
                this.moveStraight(targetX, targetY);
                // Straight shots hit after exactly steps moves, wherever the target has gone.
                if (this.stepCount != this.steps) break;
                this.hit();
                break;
            }
            case 1: {
                this.moveCurved(targetX, targetY);
                // Curved shots hit only once past the apex index and below the target's y, so a
                // rising shell never hits.
                if (this.stepCount <= yVectorStart || this.getY() <= targetY) break;
                this.hit();
            }
        }
    }

    private void updateImpact() {
        // Finishes once the impact animation has run out, or at once if there is no impact sprite.
        if (this.impactSprite == null || this.impactSprite.isFinished()) {
            this.setFinished(true);
        } else {
            this.impactSprite.update();
        }
    }

    private void moveStraight(int targetX, int targetY) {
        this.setX(this.getX() + this.stepX);
        this.setY(this.getY() + this.stepY);
        ++this.stepCount;
    }

    private void moveCurved(int targetX, int targetY) {
        this.setX(this.getX() + this.stepX);
        // Subtracting stepY raises the bullet while stepY is positive. Lowering stepY by 2 each
        // tick mirrors the yVector increments, so after n steps the rise equals yVector[n].
        this.setY(this.getY() - this.stepY);
        // Re-aiming every tick lets the horizontal step follow a moving target.
        this.computeCurvedStep(targetX, targetY);
        this.stepY -= 2;
        ++this.stepCount;
    }

    private void hit() {
        // Special 108 slows the target for 20 ticks to 75 - 18 * level percent: level 1 gives 57
        // and level 2 gives 39.
        if (this.special == 108) {
            ((Enemy) this.target).applySlow(20, 75 - 18 * this.level);
        }
        ((Enemy) this.target).takeDamage(this.damage);
        if (this.mode == 1) {
            // Curved shots deal 40% splash damage within a squared distance of 1600
            int splashDamage = this.damage * 40 / 100;
            int maxDistanceSq = 1600;
            Vector foes = GameController.spriteRegistry.getSprites(2);
            for (int i = 0; i < foes.size(); ++i) {
                Enemy foe = (Enemy) foes.elementAt(i);
                int dist = IntArrays.sumOfSquares(this.getX() - foe.getX(), this.target.getY() - foe.getY());
                // The struck target is skipped because it already took full damage; with damage
                // 25, each other foe within 40 units gets 10.
                if (foe == this.target || dist > maxDistanceSq) continue;
                foe.takeDamage(splashDamage);
            }
        }
        // setState finishes the bullet at once when there is no impact sprite.
        this.setState(106);
    }

    @Override
    public void paint(Graphics g) {
        switch (this.getState()) {
            case 107: {
                super.paint(g);
                break;
            }
            case 106: {
                int cx = this.getScreenX();
                int cy = this.getScreenY();
                if (this.mode == 1) {
                    // Curved impacts are drawn 5 pixels lower.
                    cy += 5;
                }
                this.impactSprite.draw(g, cx, cy);
            }
        }
    }

    public void setSpecial(int specVal) {
        this.special = specVal;
    }

    /**
     * Must run before reset and update, because it sets the start point and the per-step motion
     * that both flight modes depend on.
     */
    public void launch(int x, int y) {
        this.setX(x);
        this.setY(y);
        this.startX = x;
        this.startY = y;
        switch (this.mode) {
            case 0: {
                this.computeStraightStep(this.target.getX(), this.target.getY());
                break;
            }
            case 1: {
                this.computeCurvedStep(this.target.getX(), this.target.getY());
                // An initial climb of 20 matches yVector's first increment, so the arc traced by
                // moveCurved follows the table.
                this.stepY = 20;
            }
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setState(int state) {
        switch (state) {
            case 106: {
                // Only an impact sprite keeps the bullet alive in state 106.
                if (this.impactSprite != null) break;
                this.setFinished(true);
            }
        }
        super.setState(state);
    }

    private void computeStraightStep(int x, int y) {
        int dx = x - this.getX();
        int dy = y - this.getY();
        // Steps are distance over speed, truncated. Offset (30, 40) at speed 8 gives 2500 / 64 =
        // 39, which becomes 6 steps of (5, 6). A target closer than one step still takes one step.
        int dist = (dx * dx + dy * dy) / (this.speed * this.speed);
        this.steps = (short) MathUtil.max(1, (int) MathUtil.sqrt(dist));
        this.stepX = dx / this.steps;
        this.stepY = dy / this.steps;
    }

    private void computeCurvedStep(int x, int y) {
        int dx = x - this.getX();
        int dy = y - this.startY;
        if (MathUtil.abs(dy) > Bullet.maxRange()) {
            System.out.println("Bullet::trackCurve -- target is out of range !!");
        }
        // The step count comes from the height table, using the vertical offset from the launch
        // point rather than from the current position.
        this.steps = (short) IntArrays.findBelow(Bullet.yVector, dy, Bullet.yVectorStart);
        // Remaining horizontal distance is spread over the steps left minus one: dx 60 with steps
        // 15 after 3 moves gives 60 / 11 = 5. The max guard avoids a zero divisor near the end.
        this.stepX = dx / MathUtil.max(1, this.steps - this.stepCount - 1);
    }
}
