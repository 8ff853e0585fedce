package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Device.*;

import app.battle.Enemy;
import app.game.GameRegistry;
import app.game.GameWorld;
import app.graphics.Sprite;
import app.ui.page.AttackModeScreen;
import app.ui.page.StatusScreen;

import game.actor.DoorActor;

import java.util.Vector;

import org.junit.Test;

import testutil.Device;

/**
 * Level 1-1 played with keys and taps: towers built, upgraded and sold, the first wave walking
 * the path (0,16) → (10,16) → (10,10) → (24,10) in cells, pause, fast-forward, the view
 * following the cursor, and the two house doors.
 */
public class LevelPlayTest
{
    private static final int KEY_0 = 48;
    private static final int KEY_HASH = 35;

    private static Vector enemies()
    {
        return GameController.spriteRegistry.getSprites(2);
    }

    private static int doorAction(String door) throws Exception
    {
        return ((Sprite) Device.field(Device.field(DoorActor.class, door), "sprite")).getAction();
    }

    private static int price(int type, int level)
    {
        return GameRegistry.towerTypes.getUpgrade(type, level).price;
    }

    @Test
    public void levelIsPlayedWithKeysAndTapsThroughItsFirstWave() throws Exception
    {
        Device.toMainMenu();
        // The level counts frames, not time: shorter frames only make the test quicker.
        app.ui.render.GameCanvas.targetFrameMs = 20;
        Device.playLevel(1, 1);
        final GameWorld world = GameRegistry.gameWorld;
        int money = world.money;

        // Build, upgrade and sell with keys on block (8, 12), beside the path.
        key(RIGHT);
        key(DOWN);
        key(DOWN);
        assertEquals(8, world.cursorX);
        assertEquals(12, world.cursorY);
        pressUntilTop(FIRE, AttackModeScreen.class);
        pressUntilTop(FIRE, null);
        money -= price(0, 0);
        assertEquals(money, world.money);
        assertNotNull(world.findTower(8, 12));
        Sprite cursor = (Sprite) Device.field(world, "cursorSprite");
        assertEquals("the cursor's tower look, not a mirror", 1, cursor.getAction());
        assertEquals(0, cursor.getFlip());
        pressUntilTop(FIRE, StatusScreen.class);
        pressUntilTop(FIRE, null);
        money -= price(0, 1);
        assertEquals(money, world.money);
        assertEquals(1, world.findTower(8, 12).getData().level);
        pressUntilTop(FIRE, StatusScreen.class);
        key(RIGHT);
        pressUntilTop(FIRE, null);
        money += (price(0, 0) + price(0, 1)) * 60 / 100;
        assertEquals(money, world.money);
        assertNull(world.findTower(8, 12));

        // The first enemy comes out of the home's door and walks one pixel a frame, two with
        // fast-forward, none while paused.
        Device.until(new Device.Condition()
        {
            public boolean holds()
            {
                return enemies().size() > 0;
            }
        });
        assertEquals(1, doorAction("startDoor"));
        Enemy first = (Enemy) enemies().elementAt(0);
        int x = first.getX();
        Device.frame();
        assertEquals(1, first.getX() - x);
        key(KEY_0);
        assertTrue(world.paused);
        x = first.getX();
        Device.frames(3);
        assertEquals(x, first.getX());
        key(KEY_0);
        key(KEY_HASH);
        x = first.getX();
        Device.frame();
        assertEquals(2, first.getX() - x);

        // Past the right edge of the screen the view follows the cursor; a tap moves the cursor,
        // a second tap on it opens the build menu, and a tap on the selected type builds it.
        for (int i = 0; i < 6; i++)
        {
            key(RIGHT);
        }
        assertEquals(20, world.cursorX);
        assertTrue(GameRegistry.viewport.getX() > 0);
        assertTrue(GameRegistry.mapGrid.toViewX(20) + 32 <= 240);
        key(-1);
        int tapX = GameRegistry.mapGrid.toViewX(20) + 8;
        int tapY = GameRegistry.mapGrid.toViewY(12) + 8;
        Device.tap(tapX, tapY);
        Device.frames(2);
        assertEquals(12, world.cursorY);
        Device.tap(tapX, tapY);
        Device.frames(2);
        assertTrue(top() instanceof AttackModeScreen);
        Device.tap(24, ((Integer) Device.field(top(), "panelY")).intValue() + 32);
        Device.frames(2);
        assertNotNull(world.findTower(20, 12));

        // The tower by the castle kills some of the wave for gold and score; the others reach
        // the castle, whose door opens, and cost a life each.
        final int built = world.money;
        final int[] doorOnLeak = {-1};
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                if (doorOnLeak[0] < 0 && world.lives < 20)
                {
                    doorOnLeak[0] = doorAction("endDoor");
                }
                return world.lives < 20 && world.score > 0;
            }
        });
        assertEquals(1, doorOnLeak[0]);
        assertTrue(world.money > built);
    }
}
