/*
 * Builds, upgrades and sells towers through GameWorld's cursor methods on level 1-1, checking
 * money, the tower list (type 1) and the map grid's cell bits. The level is started once for the
 * whole class, so every case shares one world. Each case uses its own cursor blocks, (2,2), (2,6),
 * (4,2) with (6,2), and (2,10), so their towers never overlap. Money is set directly before each
 * build, so the cases do not depend on the order they run in.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.battle.Enemy;
import app.battle.Tower;
import app.config.UnitConfig;
import app.geometry.Point;
import app.media.Health;

import game.GameController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Device;

/**
 * Building, upgrading and selling towers through GameWorld on the shipped level 1-1, whose path
 * runs (0,16) → (10,16) → (10,10) → (24,10) in 2x2 blocks of cells.
 */
public class TowerRulesTest
{
    private static GameWorld world;

    @BeforeClass
    public static void playLevel() throws Exception
    {
        Device.toMainMenu();
        Device.playLevel(1, 1);
        world = GameRegistry.gameWorld;
    }

    private static UnitConfig type(int kind, int level)
    {
        // The config of a tower kind at one upgrade level; price, damage bounds, critBonus and
        // attackRange are read from it.
        return GameRegistry.towerTypes.getUpgrade(kind, level);
    }

    private static void at(int col, int row)
    {
        // The cursor is in map cells, not pixels.
        world.cursorX = col;
        world.cursorY = row;
    }

    private static boolean blockHolds(int col, int row, int bits)
    {
        // i from 0 to 3 gives offsets (0,0), (1,0), (0,1) and (1,1), the 2x2 block whose top-left
        // cell is (col,row); any cell without the bits fails it.
        for (int i = 0; i < 4; i++)
        {
            if (GameRegistry.mapGrid.matchTile(col + i % 2, row + i / 2, bits) == 0)
            {
                return false;
            }
        }
        return true;
    }

    private static Vector towers()
    {
        return GameController.spriteRegistry.getSprites(1);
    }

    @Test
    public void towerIsBuiltOnFreeCellsForItsPriceAndRefusedOnThePathOrWithoutTheMoney()
    {
        int price = type(0, 0).price;
        int count = towers().size();
        world.money = price;
        // Column 10 between rows 10 and 16 lies on the path's second leg, so the build is refused
        // and the money stays.
        at(10, 12);
        world.buildAtCursor(0);
        assertEquals("on the path", count, towers().size());
        assertEquals(price, world.money);

        at(2, 2);
        world.money = price - 1;
        world.buildAtCursor(0);
        assertEquals("short of money", count, towers().size());
        // Bit 1 marks free cells, and it is still set after the refused build.
        assertTrue(blockHolds(2, 2, 1));

        world.money = price;
        world.buildAtCursor(0);
        // Money exactly equal to the price is enough and leaves 0.
        assertEquals(0, world.money);
        assertEquals(count + 1, towers().size());
        // After the build the block's cells carry bit 4.
        assertTrue("cells marked as a tower", blockHolds(2, 2, 4));
        Tower tower = world.findTower(2, 2);
        assertEquals(48, tower.getX());
        assertEquals(48, tower.getY());
    }

    @Test
    public void upgradeCostsEachLevelsPriceUpToTheLastAndSellingRefundsSixtyPercentOfAllPaid()
    {
        at(2, 6);
        world.money = 1000;
        world.buildAtCursor(1);
        world.upgradeAtCursor();
        world.upgradeAtCursor();
        // The build pays the level-0 price and each upgrade the next level's price.
        int paid = type(1, 0).price + type(1, 1).price + type(1, 2).price;
        assertEquals(1000 - paid, world.money);
        assertEquals(2, world.findTower(2, 6).getData().level);
        // Level 2 is the last one, so this upgrade charges nothing.
        world.upgradeAtCursor();
        assertEquals("no level past the last", 1000 - paid, world.money);

        world.destroyAtCursor();
        // Integer 60%: for example, 250 paid refunds 150.
        assertEquals(1000 - paid + paid * 60 / 100, world.money);
        assertNull(world.findTower(2, 6));
        assertTrue("cells free again", blockHolds(2, 6, 1));
    }

    @Test
    public void supportTowerBuffsTowersInRangeIsNotUpgradedAndTakesItsBuffAlongWhenSold() throws Exception
    {
        world.money = 1000;
        at(4, 2);
        world.buildAtCursor(1);
        final Tower archer = world.findTower(4, 2);
        at(6, 2);
        // Kind 3 at (6,2) sits next to the archer's block at (4,2), and the archer gets auraBonus
        // 1 at once.
        world.buildAtCursor(3);
        assertEquals(1, ((Short) Device.field(archer, "auraBonus")).intValue());
        // its cast (action 1, then 4, then back to 0) marks the towers it buffs
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Short) Device.field(archer, "effectTicks")).intValue() == 5;
            }
        });
        int money = world.money;
        // The cursor is still on the support tower, whose upgrade neither charges money nor raises
        // its level.
        world.upgradeAtCursor();
        assertEquals(money, world.money);
        assertEquals(0, world.findTower(6, 2).getData().level);

        world.destroyAtCursor();
        // Selling the support tower sets the archer's auraBonus back to 0.
        assertEquals(0, ((Short) Device.field(archer, "auraBonus")).intValue());
    }

    @Test
    public void eachMeleeHitRollsItsDamageWithinTheTypesBounds() throws Exception
    {
        world.money = 1000;
        at(2, 10);
        world.buildAtCursor(0);
        Tower melee = world.findTower(2, 10);
        Enemy boss = new Enemy();
        boss.setTypeData(GameRegistry.enemyTypes.get(5));
        boss.setPath(GameRegistry.enemySpawner.getPath(1));
        boss.setLevel(0);
        boss.reset();
        Field target = Tower.class.getDeclaredField("target");
        target.setAccessible(true);
        // The private target field is set and fire is called by reflection, so each hit lands
        // without waiting for the tower's own update.
        target.set(melee, boss);
        Method fire = Tower.class.getDeclaredMethod("fire", new Class[0]);
        fire.setAccessible(true);
        Health health = (Health) Device.field(boss, "stats");
        // damage is rolled from minDamage up to maxDamage, and a critical hit adds critBonus %
        UnitConfig config = type(0, 0);
        // The critical value of the low bound: for example, minDamage 10 with critBonus 50 gives
        // 15.
        int critical = config.minDamage * (100 + config.critBonus) / 100;
        boolean rolled = false;
        for (int shot = 0; shot < 20; shot++)
        {
            int before = health.getCurrent();
            fire.invoke(melee, new Object[0]);
            int damage = before - health.getCurrent();
            // A hit lies between minDamage and maxDamage raised by critBonus percent.
            assertTrue(damage >= config.minDamage && damage <= config.maxDamage * (100 + config.critBonus) / 100);
            // Set once a hit is neither the low bound nor its critical, so a roll stuck at
            // minDamage fails the case.
            rolled |= damage != config.minDamage && damage != critical;
        }
        assertTrue("a roll above the low bound", rolled);
    }

    @Test
    public void rangePreviewIsACircleOfTheTypesRange() throws Exception
    {
        UnitConfig config = type(1, 2);
        world.setTowerType(config);
        Vector points = ((Vector[]) Device.field(world, "rangePoints"))[0];
        assertTrue(points.size() >= 12);
        for (int i = 0; i < points.size(); i++)
        {
            Point p = (Point) points.elementAt(i);
            double distance = Math.sqrt(p.x * p.x + p.y * p.y);
            // Each outline point, taken relative to the tower, must lie within 2 px of
            // attackRange.
            assertEquals(config.attackRange, distance, 2);
        }
        // Clears the preview type so later cases start without one.
        world.setTowerType(null);
    }
}
