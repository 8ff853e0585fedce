package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Device.*;

import app.battle.Enemy;
import app.game.GameRegistry;
import app.game.GameWorld;
import app.geometry.Rect;
import app.save.ItemData;

import game.GameController;

import java.util.Vector;

import org.junit.Test;

import testutil.Device;

/**
 * The item drawer in a level: the right soft key or a tap on its tab opens it, and each of the
 * four owned items is used once: every enemy killed, five lives, 200 gold, every enemy slowed.
 */
public class ItemMenuTest
{

    private static GameWorld world;

    private static Vector enemies()
    {
        return GameController.spriteRegistry.getSprites(2);
    }

    private static byte drawer() throws Exception
    {
        return ((Byte) Device.field(world.itemMenu, "state")).byteValue();
    }

    private static void untilWalking(final int count) throws Exception
    {
        Device.until(new Device.Condition()
        {
            public boolean holds()
            {
                int walking = 0;
                for (int i = 0; i < enemies().size(); i++)
                {
                    walking += ((Enemy) enemies().elementAt(i)).getState() == 107 ? 1 : 0;
                }
                return walking >= count;
            }
        });
    }

    /** Opens the drawer with its key and uses the selected item, the first one still owned. */
    private static void useWithKeys(int item) throws Exception
    {
        Device.pressUntil(SOFT_RIGHT, new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return drawer() == 2;
            }
        });
        assertEquals(item, ((Byte) Device.field(world.itemMenu, "selectedIndex")).intValue());
        Device.press(FIRE);
        Device.frames(20);
        assertEquals(0, drawer());
        assertFalse("used up", ItemData.getInstance().getItemFlags()[item]);
    }

    @Test
    public void eachOfTheFourItemsIsUsedFromTheDrawer() throws Exception
    {
        Device.toMainMenu();
        // The level counts frames, not time: shorter frames only make the test quicker.
        app.ui.render.GameCanvas.targetFrameMs = 20;
        for (int i = 0; i < 4; i++)
        {
            ItemData.getInstance().setItemFlag(i, true);
        }
        Device.playLevel(1, 1);
        world = GameRegistry.gameWorld;

        untilWalking(2);
        useWithKeys(0);
        assertTrue(enemies().size() > 0);
        for (int i = 0; i < enemies().size(); i++)
        {
            assertEquals("dying", 106, ((Enemy) enemies().elementAt(i)).getState());
        }

        int lives = world.lives;
        useWithKeys(1);
        assertEquals(lives + 5, world.lives);

        // A tap on the tab opens it; a tap on the selected slot uses that item.
        int money = world.money;
        Rect tab = (Rect) Device.field(world.itemMenu, "selectRect");
        Device.tap(tab.left + 4, tab.top + 4);
        Device.frames(8);
        assertEquals(2, drawer());
        Rect slot = ((Rect[]) Device.field(world.itemMenu, "slotRects"))[2];
        Device.tap(slot.left + 4, slot.top + 4);
        Device.frames(20);
        assertEquals(money + 200, world.money);

        untilWalking(1);
        useWithKeys(3);
        Enemy slowed = (Enemy) enemies().elementAt(enemies().size() - 1);
        int x = slowed.getX();
        int y = slowed.getY();
        Device.frames(8);
        assertTrue("at most one pixel in four frames", Math.abs(slowed.getX() - x) + Math.abs(slowed.getY() - y) <= 2);
    }
}
