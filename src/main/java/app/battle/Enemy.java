/*
 * Enemy that walks a PathConfig waypoint list and is killed by tower damage. Callers set type
 * data, path, level and reward, and then reset places it on the path with full health in walking
 * state 107. Each walking update steps toward the next waypoint, moves the goal on arrival, and
 * calls reachExit past the last point. Damage that empties its Health pays the reward and switches
 * to dying state 106, which lasts a per-type number of ticks before the enemy is finished.
 * Direction changes drive the sprite flip, and a dying enemy of type index 3 spawns clones through
 * replicate.
 */
package app.battle;

import app.config.LevelConfig;
import app.config.PathConfig;
import app.game.GameRegistry;
import app.game.GridMath;
import app.game.TowerData;
import app.geometry.Point;
import app.geometry.Rect;
import app.media.CommonUtil;
import app.media.DebugLog;
import app.media.Health;
import app.mathutil.MathUtil;
import app.ui.render.Painter;
import app.ui.render.ScreenLayout;

import app.graphics.Sprite;

import game.GameController;
import game.ResourceCache;
import game.actor.DoorActor;
import game.ui.overlay.OverlayManager;

import javax.microedition.lcdui.Graphics;

public class Enemy extends Actor {
    private Sprite shadow;
    /**
     * Index of the waypoint being walked toward. reset uses it as the entry point and then moves
     * it on, so it is at least 1 whenever computePathLength reads pathGoal - 1.
     */
    private int pathGoal;
    private LevelConfig typeData;
    private PathConfig path;
    private short damageHitsLeft;
    private byte damageInterval;
    private byte damagePerHit;
    private short reward;
    private byte level;
    /**
     * First and last horizontal and vertical directions taken, -1 until one is recorded;
     * setDirection uses them to decide when to flip.
     */
    private byte firstHorizontal;
    /**
     * Length of the current path segment, set on each waypoint change and reduced by every step.
     */
    private int distanceLeft;
    private byte lastHorizontal;
    private byte firstVertical;
    private byte lastVertical;
    /**
     * Ticks of slow left; while this is positive, speedPercent scales the step.
     */
    private short slowTicks;
    private byte speedPercent;
    private short ageTicks;
    private byte damageTimer;
    /**
     * Health bar tile, drawn with 0 for the frame and with 1 for the fill, which is clipped to the
     * health fraction.
     */
    private Sprite barFrame = ResourceCache.getTile(1270001);
    private Health stats;

    public Enemy() {
        this.shadow = ResourceCache.getTile(1004001);
        this.stats = new Health();
    }

    public Actor copy() {
        return new Enemy();
    }

    @Override
    public void reset() {
        // Type data, path and level must be set before reset. The sprite is loaded first because
        // setDirection changes its flip.
        this.sprite = ResourceCache.getTile(this.typeData.spriteId);
        int hp = GridMath.toIndex(this.typeData.baseHp, this.typeData.hpPerLevel, this.level);
        DebugLog.println("Enemy HP = " + hp);
        this.stats.init(hp);
        this.stats.reset();
        this.distanceLeft = 0;
        // A new enemy has pathGoal 0, so it starts on the first point and heads for the second.
        Point entryPoint = this.path.getPoint(this.pathGoal);
        this.setPosition(entryPoint.x, entryPoint.y);
        ++this.pathGoal;
        // The direction set here is recorded in the tracking fields, but the four lines below
        // clear them, so tracking starts from the next waypoint.
        this.faceNextWaypoint(true);
        // Computed after the increment, because it reads the points at pathGoal - 1 and pathGoal.
        this.distanceLeft = this.computePathLength();
        // -1 marks directions not taken yet
        this.firstHorizontal = -1;
        this.lastHorizontal = -1;
        this.firstVertical = -1;
        this.lastVertical = -1;
        this.setState(107);
    }

    /**
     * Builds a clone of type enemyTypes[index] at this enemy's position and path progress,
     * starting at half health: hp 30 starts with 15.
     */
    public Enemy replicate(int index) {
        Enemy clone = new Enemy();
        clone.typeData = GameRegistry.enemyTypes.get(index);
        clone.path = this.path;
        // sprite must exist before faceNextWaypoint, because setDirection sets its flip.
        clone.sprite = ResourceCache.getTile(clone.typeData.spriteId);
        clone.pathGoal = this.pathGoal;
        // Copying progress, slow and direction tracking lets the clone carry on from the same
        // spot. faceNextWaypoint(false) then aims it without the downward flip that reset asks
        // for.
        clone.distanceLeft = this.distanceLeft;
        clone.speedPercent = this.speedPercent;
        clone.slowTicks = this.slowTicks;
        clone.firstVertical = this.firstVertical;
        clone.firstHorizontal = this.firstHorizontal;
        clone.lastVertical = this.lastVertical;
        clone.lastHorizontal = this.lastHorizontal;
        clone.level = this.level;
        clone.reward = this.reward;
        clone.setPosition(this.getX(), this.getY());
        int hp = GridMath.toIndex(clone.typeData.baseHp, clone.typeData.hpPerLevel, clone.level);
        clone.stats.init(hp);
        clone.stats.reset();
        clone.stats.damage(hp / 2);
        clone.faceNextWaypoint(false);
        clone.setState(107);
        return clone;
    }

    public void takeDamage(int damage) {
        // Dead or dying enemies ignore damage, so the reward and the switch to 106 happen only
        // once. For example, 12 damage on 10 health leaves -2 and pays the reward.
        if (this.getFinished() || this.getState() == 106) {
            return;
        }
        this.stats.damage(damage);
        if (this.stats.getCurrent() <= 0) {
            GameRegistry.gameWorld.addMoney(this.reward);
            this.setState(106);
        }
    }

    public void applySlow(int duration, int percent) {
        // The newest slow replaces the duration, but the percent only goes down, so the strongest
        // slow stays until the slow runs out.
        this.slowTicks = (short) duration;
        if (percent < this.speedPercent) {
            this.speedPercent = (byte) percent;
        }
    }

    @Override
    public void update() {
        switch (this.getState()) {
            case 107: {
                this.moveAlongPath(this.typeData.speed);
                break;
            }
            case 106: {
                this.updateDying();
            }
        }
        super.update();
    }

    public void moveAlongPath(int speed) {
        Point nextWaypoint = this.path.getPoint(this.pathGoal);
        int nextX = nextWaypoint.x;
        int nextY = nextWaypoint.y;
        this.stepAlongPath(nextX, nextY);
        // stepAlongPath clamps to the waypoint, so this exact match is reached instead of stepping
        // past.
        if (this.getX() == nextX && this.getY() == nextY) {
            this.advanceWaypoint();
        }
        if (this.sprite != null) {
            this.sprite.update();
        }
        // While damageHitsLeft is positive, the enemy takes damagePerHit each time damageTimer
        // reaches damageInterval.
        if (this.damageHitsLeft > 0) {
            if (this.damageTimer >= this.damageInterval) {
                this.damageTimer = 0;
                this.damageHitsLeft = (short) (this.damageHitsLeft - 1);
                this.takeDamage(this.damagePerHit);
            }
            // The timer also counts the tick of a hit, so with interval 3 the first hit comes on
            // the fourth tick and later ones come every third tick.
            this.damageTimer = (byte) (this.damageTimer + 1);
        }
    }

    private void stepAlongPath(int nextX, int nextY) {
        int cx = this.getX();
        int cy = this.getY();
        int step = this.typeData.speed;
        if (this.slowTicks > 0) {
            // For example, speed 3 at 75% gives a step of 2. If a slow rounds the step to 0,
            // every fourth slowed tick still moves one unit, so the enemy never stops.
            step = step * this.speedPercent / 100;
            if (step < 1 && this.slowTicks % 4 == 0) {
                step = 1;
            }
            this.slowTicks = (short) (this.slowTicks - 1);
        } else {
            // Once the slow expires, the speed returns to full.
            this.speedPercent = 100;
        }
        // Direction 1 moves up (y falls), 2 down, 3 right and 4 left; min and max stop the move at
        // the waypoint.
        switch (this.getDirection()) {
            case 1: {
                this.setY(MathUtil.max(cy - step, nextY));
                break;
            }
            case 2: {
                this.setY(MathUtil.min(cy + step, nextY));
                break;
            }
            case 3: {
                this.setX(MathUtil.min(cx + step, nextX));
                break;
            }
            case 4: {
                this.setX(MathUtil.max(cx - step, nextX));
            }
        }
        // The full step is subtracted even when the clamp shortened it.
        this.distanceLeft -= step;
    }

    private void advanceWaypoint() {
        // Past the last point, the enemy leaves through reachExit instead.
        if (this.pathGoal < this.path.getPointCount() - 1) {
            ++this.pathGoal;
            this.faceNextWaypoint(false);
            this.distanceLeft = this.computePathLength();
        } else {
            this.reachExit();
        }
    }

    public int computePathLength() {
        Point prevPoint = this.path.points[this.pathGoal - 1];
        Point nextPoint = this.path.points[this.pathGoal];
        // For a segment along one axis one difference is 0, so this is its length: (10, 50) to
        // (10, 20) gives |0 + 30| = 30.
        return MathUtil.abs(prevPoint.x - nextPoint.x + prevPoint.y - nextPoint.y);
    }

    private void faceNextWaypoint(boolean keepFlip) {
        Point nextWaypoint = this.path.getPoint(this.pathGoal);
        int nextX = nextWaypoint.x;
        int nextY = nextWaypoint.y;
        int cx = this.getX();
        int cy = this.getY();
        // Vertical is tested second, so when both axes differ the enemy ends up facing up or down.
        // Only a downward turn applies the extra flipFacing, and only when keepFlip is true.
        if (cx < nextX) {
            this.setDirection((byte) 3);
        } else if (cx > nextX) {
            this.setDirection((byte) 4);
        }
        if (cy < nextY) {
            this.setDirection((byte) 2);
            if (keepFlip) {
                this.flipFacing();
            }
        } else if (cy > nextY) {
            this.setDirection((byte) 1);
        }
    }

    @Override
    public void setDirection(byte direction) {
        // Horizontal moves set the flip directly: 2 facing left, 0 facing right.
        if (Actor.isHorizontal(direction)) {
            if (this.firstHorizontal == -1) {
                this.firstHorizontal = direction;
            }
            if (direction == 4) {
                this.sprite.setFlip(2);
            } else {
                this.sprite.setFlip(0);
            }
            this.lastHorizontal = direction;
        } else if (Actor.isVertical(direction)) {
            if (this.firstVertical == -1) {
                this.firstVertical = direction;
            } else if (this.lastVertical != direction || this.lastHorizontal != this.firstHorizontal && direction == this.lastVertical) {
                this.flipFacing();
            }
            this.lastVertical = direction;
        }
        super.setDirection(direction);
    }

    public void reachExit() {
        // Type index 3 and above cost a penalty instead of a life.
        if (this.typeData.getTypeIndex() >= 3) {
            GameRegistry.gameWorld.applyPenalty();
        } else {
            GameRegistry.gameWorld.loseLife();
        }
        // A label is shown 28 pixels above the exit point.
        OverlayManager.getInstance().createLabel(1002001, 0, (byte) 3, this.getX(), this.getY() - 28, 2);
        DoorActor.activateEnd();
        // Finishing without state 106 means no reward, no score and no death animation.
        this.setFinished(true);
    }

    private void updateDying() {
        // A dying enemy is finished after deathTicks[type] ticks. Its death animation stops
        // advancing once it is done.
        if (this.ageTicks > TowerData.deathTicks[this.typeData.getTypeIndex()]) {
            this.setFinished(true);
        }
        // reset does not clear ageTicks, so it counts dying ticks from zero: with deathTicks 20
        // the enemy finishes on its 22nd dying tick.
        this.ageTicks = (short) (this.ageTicks + 1);
        if (!(this.sprite == null || this.sprite.isFinished())) {
            this.sprite.update();
        }
        // This still runs on the tick the enemy is marked finished.
        this.spawnMinion();
    }

    private void spawnMinion() {
        switch (this.typeData.getTypeIndex()) {
            case 3: {
                // Every 10 dying ticks (10, 20 and so on), a half-health clone of a random type
                // joins the enemy group at this enemy's spot and path progress.
                if (this.ageTicks > 0 && this.ageTicks % 10 == 0) {
                    Enemy monster = this.replicate(CommonUtil.randomInt(0, 3));
                    GameController.spriteRegistry.addSprite(monster, 2, 2);
                }
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        int centerX = this.getScreenX();
        int baseY = this.getScreenY();
        // The shadow sits 6 pixels below the base point, and the body is shifted by the per-type
        // offset.
        this.shadow.draw(g, 0, 0, centerX, baseY + 6);
        this.sprite.draw(g, centerX, baseY + TowerData.enemyOffsets[this.typeData.getTypeIndex()]);
        if (!this.stats.isEmpty()) {
            int frameWidth = this.barFrame.getFrameBounds(0).width;
            this.barFrame.draw(g, 0, 0, centerX, baseY + 15);
            Painter.pushClip(g);
            // Only the width is clipped, so the fill is proportional to health: frame 20 at 15 of
            // 30 health gives 10 pixels.
            Painter.applyClip(g, new Rect(centerX - frameWidth / 2 - 1, 0, frameWidth * this.stats.getCurrent() / this.stats.getMax(), ScreenLayout.clipHeight));
            this.barFrame.draw(g, 1, 0, centerX, baseY + 15);
            Painter.popClip(g);
        }
    }

    public void setTypeData(LevelConfig typeData) {
        this.typeData = typeData;
    }

    public void setPath(PathConfig path) {
        this.path = path;
    }

    public void setReward(int reward) {
        this.reward = (short) reward;
    }

    public void setLevel(int level) {
        this.level = (byte) level;
    }

    @Override
    public void setState(int state) {
        super.setState(state);
        switch (state) {
            case 106: {
                boolean reversed = false;
                // The flip is read before setAction(1), and flipFacing is applied afterwards only if
                // it was 2.
                if (this.sprite.getFlip() == 2) {
                    reversed = true;
                }
                this.sprite.setAction(1);
                if (reversed) {
                    this.flipFacing();
                }
                int enemyType = this.typeData.getTypeIndex();
                // Score is added here, and takeDamage never re-enters 106, so each kill scores
                // once.
                GameRegistry.gameWorld.score += TowerData.killScores[enemyType];
            }
        }
    }
}
