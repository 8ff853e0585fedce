/*
 * Tower placed on the map, usable only after setData supplies its UnitConfig and reset loads its
 * sprites and picks a state. Support towers loop an animation in state 103 and pulse an effect on
 * attackers in range. Other towers alternate between attacking (102) and searching (105) for
 * enemies in sprite registry group 2. A shot waits attackSpeed ticks, rolls damage with support
 * and crit bonuses, and then damages the target directly or adds a Bullet to the sprite registry.
 * Buff counts live in each attacker's auraBonus and are kept up by applyAuraBuff, removeAuraBuff
 * and countBuffedNeighbours.
 */
package app.battle;

import app.arrays.IntArrays;
import app.config.UnitConfig;
import app.game.TowerData;
import app.media.CommonUtil;

import app.graphics.Sprite;

import game.GameController;
import game.ResourceCache;
import game.ui.overlay.OverlayManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Tower behaviour is keyed on data.type. Type 3 is a support tower that buffs other towers, 0 hits
 * instantly, 1 and 4 fire straight bullets, and 2 fires curved ones. Every sprite in registry
 * group 1 is cast to Tower, so only towers may be registered there.
 */
public class Tower extends Actor {
    /**
     * Step counter of the support animation cycle, from 0 to 9.
     */
    private short phase;
    /**
     * Kept between shots and refreshed only when the attack timer runs out.
     */
    private Enemy target;
    /**
     * True from a shot until its animation ends.
     */
    private boolean firing;
    private UnitConfig data;
    private Sprite baseSprite;
    private Sprite effectSprite;
    private Sprite auraSprite;
    /**
     * Effect loops left to play, counted down each time the effect sprite finishes.
     */
    private short effectTicks;
    private short anchorX;
    private short anchorY;
    private int cost;
    /**
     * Ticks since the last shot or search, compared with data.attackSpeed.
     */
    private int idleTicks;
    private short attackTicks;
    /**
     * Number of support towers whose range covers this tower.
     */
    private short auraBonus;

    public Tower() {
    }

    public Actor copy() {
        return new Tower();
    }

    @Override
    public void reset() {
        // setData must run before reset, because every branch here reads data.
        this.sprite = ResourceCache.getTile(this.data.spriteId);
        this.baseSprite = ResourceCache.getTile(1004001);
        this.effectSprite = ResourceCache.getTile(1003007);
        this.sprite.setPosition(this.getX(), this.getY());
        // Types other than 3 and 4 start on action 4.
        if (this.data.type != 4 && this.data.type != 3) {
            this.sprite.setAction(4);
        }
        if (this.data.type == 3) {
            // A new support buffs the attackers already in range. An attacker placed later counts
            // existing supports itself through countBuffedNeighbours.
            this.applyAuraBuff();
            this.setState(103);
        } else {
            this.auraBonus = (short) this.countBuffedNeighbours();
            // With no target yet, updateAttack switches to 105 unless its timer has already run
            // out and findTarget succeeds.
            this.setState(102);
        }
        if (this.hasAura()) {
            this.auraSprite = ResourceCache.getTile(1003006);
        }
    }

    @Override
    public void update() {
        // The base update runs before the state logic.
        super.update();
        switch (this.getState()) {
            case 103: {
                this.updatePhases();
                break;
            }
            case 102: {
                this.updateAttack();
                break;
            }
            case 105: {
                this.updateSearch();
            }
        }
        // Once a shot animation ends, the sprite is parked on its last animation and is not
        // advanced on that tick.
        if (this.firing && this.sprite.isFinished()) {
            this.firing = false;
            this.sprite.setAction(this.sprite.getAnimCount() - 1);
        } else {
            this.sprite.update();
        }
        if (this.hasAura()) {
            this.auraSprite.update();
        }
        // The effect stops advancing once effectTicks reaches 0.
        if (this.effectTicks > 0) {
            this.effectSprite.update();
            if (this.effectSprite.isFinished()) {
                this.effectTicks = (short) (this.effectTicks - 1);
            }
        }
    }

    private boolean hasAura() {
        return this.data.type == 1 && this.data.level == 2;
    }

    private void updatePhases() {
        // Phases 0 to 5 advance by one on each tick while the sprite shows action 0; at 6 the
        // sprite switches to action 1.
        if (this.phase < 6) {
            if (this.sprite.getAction() == 0) {
                this.phase = (short) (this.phase + 1);
                if (this.phase == 6) {
                    this.sprite.setAction(1);
                }
            }
        } else if (this.phase < 9) {
            // From 6, the counter moves only on ticks when the sprite is back on action 0. While
            // it shows action 4 at phase 6, every attacking tower in range gets effectTicks 5,
            // renewed on each such tick.
            if (this.sprite.getAction() == 0) {
                this.phase = (short) (this.phase + 1);
            }
            if (this.sprite.getAction() == 4 && this.phase == 6) {
                Vector attackers = GameController.spriteRegistry.getSprites(1);
                for (int i = 0; i < attackers.size(); ++i) {
                    Tower other = (Tower) attackers.elementAt(i);
                    if (other.getData().type == 3 || !this.isPointInRange(other.getX(), other.getY()))
                        continue;
                    other.effectTicks = 5;
                }
            }
        } else {
            // After phase 9, the cycle restarts on action 0.
            this.phase = 0;
            this.sprite.setAction(0);
        }
    }

    public void updateSearch() {
        ++this.idleTicks;
        // With attackSpeed 10, a search happens every 11th tick. On success the tower fires at
        // once, and the counter resets whether or not a target was found.
        if (this.idleTicks > this.data.attackSpeed) {
            this.findTarget();
            if (this.target != null) {
                this.setState(102);
                this.fire();
            }
            this.idleTicks = 0;
        }
    }

    public void updateAttack() {
        ++this.idleTicks;
        if (this.idleTicks > this.data.attackSpeed) {
            this.findTarget();
        }
        // When findTarget returns nothing, idleTicks is left above attackSpeed, so the search
        // state looks again on its next tick.
        if (this.target == null) {
            this.setState(105);
        } else if (this.idleTicks > this.data.attackSpeed) {
            this.fire();
            this.attackTicks = 0;
            this.idleTicks = 0;
        }
    }

    private void fire() {
        Bullet bullet = null;
        int minDamage = this.data.minDamage;
        int maxDamage = this.data.maxDamage;
        // Support towers in range raise both values by 25%
        if (this.auraBonus > 0) {
            // The bonus is a flat 25% however many support towers overlap, so minDamage 40
            // becomes 50.
            int factor = 25;
            minDamage = (100 + factor) * minDamage / 100;
            maxDamage = (100 + factor) * maxDamage / 100;
        }
        // Damage is rolled only when the bounds differ; with equal bounds, minDamage is used as it
        // is.
        int damage = minDamage;
        if (damage < maxDamage) {
            damage = CommonUtil.randomInt(minDamage, maxDamage);
        }
        // critChance is compared with randomRange(0, 100), and critBonus is the percent added on
        // success. For example, damage 50 with critBonus 50 becomes 75.
        if (CommonUtil.randomInt(0, 100) < this.data.critChance) {
            OverlayManager.getInstance().createLabel(1003008, 0, (byte) 0, this.getX(), this.getY(), 1);
            damage = damage * (100 + this.data.critBonus) / 100;
        }
        // Type 3 has no case, because support towers stay in state 103 and never reach fire.
        switch (this.data.type) {
            case 0: {
                // Type 0 damages at once, with no projectile.
                this.target.takeDamage(damage);
                break;
            }
            case 1: {
                bullet = new Bullet(this.target, (byte) 0, this.data.bulletSpriteId, this.data.impactSpriteId, 8, damage);
                // launch comes before reset: it fixes the start point and steps, and reset puts
                // the bullet into flight state 107 so that its update moves it.
                bullet.launch(this.getX(), this.getY());
                bullet.reset();
                GameController.spriteRegistry.addSprite(bullet, 9, 3);
                break;
            }
            case 2: {
                // Curved bullet, which also splashes nearby enemies on impact.
                bullet = new Bullet(this.target, (byte) 1, this.data.bulletSpriteId, this.data.impactSpriteId, 8, damage);
                bullet.launch(this.getX(), this.getY());
                bullet.reset();
                GameController.spriteRegistry.addSprite(bullet, 9, 3);
                // Level-2 curved towers also show a label 10 pixels above the tower.
                if (this.data.level == 2) {
                    OverlayManager.getInstance().createLabel(1003004, 0, (byte) 3, this.getX(), this.getY() - 10, 3);
                    break;
                }
                break;
            }
            case 4: {
                bullet = new Bullet(this.target, (byte) 0, this.data.bulletSpriteId, this.data.impactSpriteId, 8, damage);
                // Type 4 bullets carry slow special 108, with data.level as the slow level.
                bullet.setLevel(this.data.level);
                bullet.launch(this.getX(), this.getY());
                // Set after launch; hit reads special 108 to apply the slow.
                bullet.setSpecial(108);
                bullet.reset();
                GameController.spriteRegistry.addSprite(bullet, 9, 3);
            }
        }
        // Types 0 to 2 turn to face the target, while type 4 plays action 1 instead.
        if (this.data.type == 0 || this.data.type == 1 || this.data.type == 2) {
            this.faceTowards(this.target.getX(), this.target.getY());
        } else {
            this.sprite.setAction(1);
        }
        // update parks the sprite on its last animation once this shot's animation finishes.
        this.firing = true;
    }

    public void findTarget() {
        Vector enemies = GameController.spriteRegistry.getSprites(2);
        // Takes the first enemy in registry order that is in range and not dying, not the nearest;
        // the target becomes null when none qualifies.
        for (int i = 0; i < enemies.size(); ++i) {
            Enemy foe = (Enemy) enemies.elementAt(i);
            if (!this.isEnemyInRange(foe) || foe.getState() == 106) continue;
            this.setTarget(foe);
            return;
        }
        this.setTarget(null);
    }

    public void faceTowards(int targetX, int targetY) {
        // Picks one of four facing actions by quadrant: 1 above-left, 3 above-right, 5 below-left,
        // 7 below-right, with ties on an axis going to the first test that matches. A target
        // exactly at the tower's position changes nothing.
        if (targetX <= this.getX() && targetY < this.getY()) {
            this.sprite.setAction(1);
        } else if (targetX > this.getX() && targetY <= this.getY()) {
            this.sprite.setAction(3);
        } else if (targetX < this.getX() && targetY >= this.getY()) {
            this.sprite.setAction(5);
        } else if (targetX >= this.getX() && targetY > this.getY()) {
            this.sprite.setAction(7);
        }
    }

    /**
     * Buff and removal use the same range test from this support tower, so removeAuraBuff undoes
     * applyAuraBuff only while both towers keep their positions and ranges.
     */
    public void applyAuraBuff() {
        if (this.data.type != 3) {
            return;
        }
        Vector attackers = GameController.spriteRegistry.getSprites(1);
        for (int i = 0; i < attackers.size(); ++i) {
            Tower other = (Tower) attackers.elementAt(i);
            if (other.getData().type == 3 || !this.isPointInRange(other.getX(), other.getY()))
                continue;
            other.auraBonus = (short) (other.auraBonus + 1);
        }
    }

    public void removeAuraBuff() {
        if (this.data.type != 3) {
            return;
        }
        Vector attackers = GameController.spriteRegistry.getSprites(1);
        for (int i = 0; i < attackers.size(); ++i) {
            Tower other = (Tower) attackers.elementAt(i);
            if (other.getData().type == 3 || !this.isPointInRange(other.getX(), other.getY()))
                continue;
            other.auraBonus = (short) (other.auraBonus - 1);
        }
    }

    @Override
    public void paint(Graphics g) {
        int cx = this.getScreenX();
        int cy = this.getScreenY();
        // The base is drawn 10 pixels left of and 4 pixels above the tower's screen point.
        this.baseSprite.draw(g, 0, 0, cx - 10, cy - 4);
        // towerOffsets and labelOffsets are indexed by type, so data.type must be a valid index into
        // both.
        this.sprite.draw(g, cx, cy + TowerData.towerOffsets[this.data.type]);
        if (this.hasAura()) {
            this.auraSprite.draw(g, cx, cy + 15);
        }
        if (this.effectTicks > 0) {
            // As effectTicks counts down, the effect is drawn one pixel higher for each finished
            // loop: offset 5 with 5 loops left gives 10, then 9.
            int dy = TowerData.labelOffsets[this.data.type] + this.effectTicks;
            this.effectSprite.draw(g, cx, cy + dy);
        }
    }

    public UnitConfig getData() {
        return this.data;
    }

    public void setData(UnitConfig data) {
        this.data = data;
    }

    public boolean isEnemyInRange(Enemy enemy) {
        // Null counts as out of range.
        if (enemy == null) {
            return false;
        }
        return this.isPointInRange(enemy.getX(), enemy.getY());
    }

    /**
     * Squared distances avoid a square root, and "in range" means inside an annulus between
     * minRange and attackRange. With minRange 10 and attackRange 50, offset (30, 40) gives
     * 2500, which is in range.
     */
    public boolean isPointInRange(int x, int y) {
        int distance = IntArrays.sumOfSquares(x - this.getX(), y - this.getY());
        int minRange = IntArrays.square(this.data.minRange);
        int maxRange = IntArrays.square(this.data.attackRange);
        return minRange <= distance && distance <= maxRange;
    }

    public void setTarget(Enemy enemy) {
        this.target = enemy;
    }

    /**
     * The stored anchor replaces the grid-derived cell that Actor computes.
     */
    public void setAnchor(short x, short y) {
        this.anchorX = x;
        this.anchorY = y;
    }

    public int getCellX() {
        return this.anchorX;
    }

    public int getCellY() {
        return this.anchorY;
    }

    public void addCost(int amount) {
        // Costs add up from 0, and getCost returns the total.
        this.cost += amount;
    }

    public int getCost() {
        return this.cost;
    }

    public int countBuffedNeighbours() {
        // Support towers never receive the buff.
        if (this.data.type == 3) {
            return 0;
        }
        Vector attackers = GameController.spriteRegistry.getSprites(1);
        int count = 0;
        for (int i = 0; i < attackers.size(); ++i) {
            Tower other = (Tower) attackers.elementAt(i);
            // Uses the support tower's own range test, as applyAuraBuff does, so the count matches
            // the buffs those supports would have applied: two covering supports give 2.
            if (other.data.type != 3 || !other.isPointInRange(this.getX(), this.getY())) continue;
            ++count;
        }
        return count;
    }
}
