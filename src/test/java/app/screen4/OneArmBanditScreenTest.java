package app.screen4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.Device.*;

import app.game.GameRegistry;
import app.media.CommonUtil;
import app.save.StarData;
import app.save.UpgradeData;
import game.GameController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

import testutil.Device;

/** A won level: the slot machine, then the result with its stars saved, then the next level. */
public class OneArmBanditScreenTest
{

    private static void untilIdle() throws Exception
    {
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return top() instanceof OneArmBanditScreen && ((Byte) Device.field(top(), "state")).byteValue() == 0;
            }
        });
    }

    @Test
    public void wonLevelSpinsTheSlotMachineThenSavesThreeStarsAndGoesOnToTheNextLevel() throws Exception
    {
        Device.toMainMenu();
        Device.playLevel(1, 1);
        // A level whose waves are all over, with every life left.
        ((Vector) Device.field(GameRegistry.enemySpawner, "schedules")).removeAllElements();
        untilIdle();
        assertEquals("no points before a spin", 0, GameRegistry.gameWorld.score);

        // The one spin, then the machine slides out to the result. SoundPlayer logs each sound
        // asked for (the host has no audio device).
        PrintStream console = System.out;
        ByteArrayOutputStream asked = new ByteArrayOutputStream();
        System.setOut(new PrintStream(asked, true));
        Device.press(FIRE);
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Integer) Device.field(top(), "spinsLeft")).intValue() == 0;
            }
        });
        untilIdle();
        Device.pressUntil(FIRE, new Device.Condition()
        {
            public boolean holds()
            {
                return top() instanceof StarSelectScreen;
            }
        });

        System.setOut(console);
        assertTrue(asked.toString().indexOf("playSFX : laohujixuanzhuan.wav") >= 0);
        assertTrue(asked.toString().indexOf("playSFX : win.wav") >= 0);
        assertEquals(3, ((Integer) Device.field(top(), "starCount")).intValue());
        assertEquals(3, StarData.getInstance().getStars(0, 0));
        assertEquals(3, CommonUtil.readRecord("rmsStar")[0]);
        assertEquals(3, UpgradeData.getInstance().points);
        assertEquals(3, new DataInputStream(new ByteArrayInputStream(CommonUtil.readRecord("rmsUPG"))).readInt());

        // "Next level" is the entry chosen first after a win, once the result has slid in.
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Integer) Device.field(top(), "state")).intValue() == 0;
            }
        });
        Device.pressUntil(FIRE, new Device.Condition()
        {
            public boolean holds()
            {
                return top() instanceof app.scene.GameScene;
            }
        });
        assertEquals(1, GameController.getInstance().levelIndex);
        assertEquals(2, GameController.getInstance().levelSub);
    }
}
