/*
 * Runs enemies, bullets and the end of level 1-1 through the real battle classes. Each case builds
 * its own enemies or bullets as the spawner would and steps them through the sprite registry's
 * type lists (2 for enemies, 9 for bullets). It then checks lives, money, score, the end door and
 * which screen ends up on top of the controller's screen stack. The main menu is reached once per
 * class, and the level is started again before every case, so lives begin at 20 each time.
 */
package app.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.GameRegistry;
import app.game.GameWorld;
import app.game.TowerData;
import app.geometry.Point;
import app.graphics.Sprite;
import app.screen4.OneArmBanditScreen;
import app.screen4.StarSelectScreen;

import game.GameController;
import game.actor.DoorActor;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import testutil.Device;

/**
 * Enemies, bullets and the level's end through the real classes on the shipped level 1-1 (its
 * path: (16,272) → (176,272) → (176,176) → (400,176)); each case starts the level afresh.
 */
public class BattleRulesTest
{
    private static GameWorld world;

    @BeforeClass
    public static void toMenu() throws Exception
    {
        Device.toMainMenu();
    }

    @Before
    public void playLevel() throws Exception
    {
        Device.playLevel(1, 1);
        // Read after the level starts, so each case works on the world of its own run.
        world = GameRegistry.gameWorld;
    }

    /** One enemy as WaveScheduler spawns it, on path 1 at level 0. */
    private static Enemy spawn(int type, int reward)
    {
        Enemy enemy = new Enemy();
        enemy.setTypeData(GameRegistry.enemyTypes.get(type));
        enemy.setPath(GameRegistry.enemySpawner.getPath(1));
        enemy.setReward(reward);
        enemy.setLevel(0);
        // Reset comes after type data, path, reward and level are set.
        enemy.reset();
        // Type 2 is the enemy list that updateType(2) steps; the last argument is paint layer 2.
        GameController.spriteRegistry.addSprite(enemy, 2, 2);
        return enemy;
    }

    private static Vector enemies()
    {
        return GameController.spriteRegistry.getSprites(2);
    }

    private static int doorAction(String door) throws Exception
    {
        // Reads DoorActor's static field by name, then that object's sprite, and returns its
        // current action; 1 is taken as the open door.
        return ((Sprite) Device.field(Device.field(DoorActor.class, door), "sprite")).getAction();
    }

    @Test
    public void enemyWalksEveryPointOfThePathAndTheExitCostsALifeOrFiveForABoss() throws Exception
    {
        Enemy walker = spawn(0, 5);
        Point[] points = GameRegistry.enemySpawner.getPath(1).points;
        // Index of the next path point to reach; the enemy starts on the leg from points[0].
        int reached = 1;
        for (int tick = 0; tick < 2000 && !walker.getFinished(); tick++)
        {
            GameController.spriteRegistry.updateType(2);
            // Legs are axis-aligned, so on the first leg, (16,272) to (176,272), y must stay 272.
            assertTrue("on a straight leg", walker.getX() == points[reached - 1].x || walker.getY() == points[reached - 1].y);
            if (walker.getX() == points[reached].x && walker.getY() == points[reached].y)
            {
                reached++;
                if (reached == points.length)
                {
                    break;
                }
            }
        }
        assertEquals(points.length, reached);
        // One more update after the last point lets the exit register: lives go from 20 to 19 and
        // the enemy leaves list 2.
        GameController.spriteRegistry.updateType(2);
        assertEquals(19, world.lives);
        assertEquals("the end house's door opens", 1, doorAction("endDoor"));
        assertFalse(enemies().contains(walker));

        Enemy boss = spawn(3, 50);
        for (int tick = 0; tick < 2000 && enemies().contains(boss); tick++)
        {
            GameController.spriteRegistry.updateType(2);
        }
        // A boss of type 3 costs five lives: 19 becomes 14.
        assertEquals(14, world.lives);
    }

    @Test
    public void bulletFliesToItsTargetKillsItAndTheRewardAndScoreArePaid()
    {
        Enemy enemy = spawn(0, 7);
        int money = world.money;
        Bullet bullet = new Bullet(enemy, (byte) 0, 1003001, 1003002, 8, 1000);
        // Offset (+40, -30) puts the bullet 50 px from the enemy, since 40² + 30² = 2500.
        bullet.launch(enemy.getX() + 40, enemy.getY() - 30);
        bullet.reset();
        GameController.spriteRegistry.addSprite(bullet, 9, 3);
        int ticks = 0;
        // Once state is 106 the condition stops before ticks++, so ticks counts update rounds: 50
        // px at 8 px a round needs 6.
        while (enemy.getState() != 106 && ticks++ < 100)
        {
            GameController.spriteRegistry.updateType(9);
            GameController.spriteRegistry.updateType(2);
        }
        assertEquals("50 px at 8 px a tick", 6, ticks);
        assertEquals(money + 7, world.money);
        assertEquals(TowerData.killScores[0], world.score);

        // The dying enemy stays its 35 ticks, then leaves; no life is lost.
        for (int tick = 0; tick < 40; tick++)
        {
            GameController.spriteRegistry.updateType(9);
            GameController.spriteRegistry.updateType(2);
        }
        assertFalse(enemies().contains(enemy));
        assertFalse(GameController.spriteRegistry.getSprites(9).contains(bullet));
        assertEquals(20, world.lives);

        // A target closer than one step is hit on the first tick.
        Enemy near = spawn(0, 7);
        Bullet close = new Bullet(near, (byte) 0, 1003001, 1003002, 8, 1);
        close.launch(near.getX() + 3, near.getY());
        close.reset();
        // At 3 px the target is under one 8 px step, so the bullet itself reports 106 after a
        // single update.
        close.update();
        assertEquals(106, close.getState());
    }

    @Test
    public void clearingTheLastWaveWinsTheLevel()
    {
        int waves = GameRegistry.enemySpawner.getScheduleCount();
        for (int tick = 0; tick < 5000 && !(GameController.getInstance().screenStack.peek() instanceof OneArmBanditScreen); tick++)
        {
            // While a screen is on the stack, the schedule must already be at its last wave, so no
            // win screen can come earlier.
            assertTrue("no win before the last wave", GameRegistry.enemySpawner.getScheduleNumber() == waves || GameController.getInstance().screenStack.size() == 0);
            world.update();
            for (int i = 0; i < enemies().size(); i++)
            {
                ((Enemy) enemies().elementAt(i)).takeDamage(99999);
            }
        }
        assertTrue(GameController.getInstance().screenStack.peek() instanceof OneArmBanditScreen);
        assertEquals(waves, GameRegistry.enemySpawner.getScheduleNumber());
        assertEquals(20, world.lives);
    }

    @Test
    public void losingTheLastLifeLosesTheLevel() throws Exception
    {
        // With one life left, the first enemy to escape ends the level.
        world.lives = 1;
        for (int tick = 0; tick < 5000 && GameController.getInstance().screenStack.size() == 0; tick++)
        {
            world.update();
        }
        Object result = GameController.getInstance().screenStack.peek();
        assertTrue(result instanceof StarSelectScreen);
        // The star screen reached by losing has hasNext false.
        assertFalse(((Boolean) Device.field(result, "hasNext")).booleanValue());
        assertEquals(0, world.lives);
    }
}
