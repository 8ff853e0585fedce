package game.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Device.*;

import app.commands.ScriptQueue;
import app.game.GameClock;
import app.game.GameRegistry;
import app.game.GameWorld;
import app.media.CommonUtil;
import app.media.IntList;
import app.screen4.ChapterSelectScreen;
import app.screen4.ReelScene;
import app.screen4.UpgradeScreen;
import app.ui.page.AttackModeScreen;

import game.GameController;
import game.SaveData;

import org.junit.Test;

import testutil.Device;

/**
 * The way into a level as a player takes it, its loading screen, and the guide that the first
 * play of level 1-1 shows once.
 */
public class TutorialTest
{
    private static final int KEY_0 = 48;

    /** Waits until the loading screen has run its stages, then a key starts the level. */
    private static void loadAndStart() throws Exception
    {
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return top() instanceof app.scene.GameScene && ((Byte) Device.field(top(), "stage")).byteValue() == 100;
            }
        });
        Device.frames(3);
        assertTrue("it waits for a key", top() instanceof app.scene.GameScene);
        Device.pressUntil(FIRE, new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Byte) Device.field(GameController.getInstance(), "gameState")).byteValue() == 2;
            }
        });
    }

    /** Waits until the guide shows its next step, then passes it with the key. */
    private static void passStep(int key) throws Exception
    {
        Device.until(new Device.Condition()
        {
            public boolean holds()
            {
                return !GameScene.ready;
            }
        });
        Device.press(key);
        Device.frames(2);
        assertTrue(GameScene.ready);
    }

    @Test
    public void firstPlayOfLevel1_1LoadsThenGuidesOnceThroughBuildingATower() throws Exception
    {
        Device.toMainMenu();
        // The guide and the level count frames, not time: shorter frames only make the test quicker.
        app.ui.render.GameCanvas.targetFrameMs = 20;
        pressUntilTop(FIRE, ChapterSelectScreen.class);
        pressUntilTop(FIRE, ReelScene.class);
        pressUntilTop(FIRE, UpgradeScreen.class);
        for (int i = 0; i < 3; i++)
        {
            Device.press(DOWN);
            Device.frame();
        }
        pressUntilTop(FIRE, app.scene.GameScene.class);
        loadAndStart();
        assertEquals(1, GameController.getInstance().levelIndex);
        assertEquals(1, GameController.getInstance().levelSub);

        GameWorld world = GameRegistry.gameWorld;
        int money = world.money;
        assertTrue(world.paused);
        passStep(FIRE);
        passStep(FIRE);
        passStep(FIRE);
        // The guide opens the build menu on block (6, 14); its key builds the first type there.
        Device.until(new Device.Condition()
        {
            public boolean holds()
            {
                return top() instanceof AttackModeScreen && !GameScene.ready;
            }
        });
        passStep(FIRE);
        assertEquals(0, world.findTower(6, 14).getData().type);
        passStep(FIRE);
        assertEquals("the guide's tower is free", money, world.money);
        passStep(KEY_0);
        passStep(FIRE);
        Device.frames(3);
        assertTrue(ScriptQueue.getInstance().isEmpty());
        assertFalse(world.paused);
        IntList saved = new IntList(false);
        CommonUtil.loadObject(saved, "eventTable");
        assertTrue(saved.contains(901));

        // Played again (the replay of the pause and result menus), the level has no guide.
        GameClock.playSelectedLevel();
        loadAndStart();
        Device.frames(40);
        assertTrue(ScriptQueue.getInstance().isEmpty());
        assertTrue(GameScene.ready);
        assertFalse(GameRegistry.gameWorld.paused);
    }
}
