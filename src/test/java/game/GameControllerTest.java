package game;

import static org.junit.Assert.assertEquals;

import app.save.StarData;
import app.screen4.ChapterSelectScreen;
import app.screen4.ReelScene;
import app.screen4.UpgradeScreen;

import org.junit.Test;

import testutil.Device;

/** The screens from the main menu to a level: chapter, level (page two), card shop, loading, play. */
public class GameControllerTest
{
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int RIGHT = -4;
    private static final int FIRE = -5;

    private static Object top()
    {
        return GameController.getInstance().actionQueue.peek();
    }

    private static void pressUntilTop(int key, final Class screen) throws Exception
    {
        Device.pressUntil(key, new Device.Condition()
        {
            public boolean holds()
            {
                return screen.isInstance(top());
            }
        });
    }

    private static void step(int key) throws Exception
    {
        Device.press(key);
        Device.frames(2);
    }

    @Test
    public void menusLeadToTheChosenLevelOfTheSecondChapterOnItsSecondPage() throws Exception
    {
        // Chapter 1 is cleared and chapter 2 up to level 13, so level 14 is the next one open.
        for (int i = 0; i < 18; i++)
        {
            StarData.getInstance().setStars(0, i, (byte) 1);
            StarData.getInstance().setStars(1, i, (byte) (i < 13 ? 1 : 0));
        }
        Device.toMainMenu();
        pressUntilTop(FIRE, ChapterSelectScreen.class);
        step(DOWN);
        pressUntilTop(FIRE, ReelScene.class);
        step(RIGHT);
        step(RIGHT);
        Device.pressUntil(RIGHT, new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Byte) Device.field(top(), "page")).byteValue() == 1;
            }
        });
        step(RIGHT);
        pressUntilTop(FIRE, UpgradeScreen.class);

        // The start entry sits above the first card row.
        step(UP);
        pressUntilTop(FIRE, app.scene.GameScene.class);
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Byte) Device.field(top(), "stage")).byteValue() == 100;
            }
        });
        Device.pressUntil(FIRE, new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Byte) Device.field(GameController.getInstance(), "gameState")).byteValue() == 2
                        && GameController.getInstance().actionQueue.size() == 0;
            }
        });
        assertEquals(2, GameController.getInstance().levelIndex);
        assertEquals(14, GameController.getInstance().levelSub);
        assertEquals("m2_14.dat", GameController.getInstance().mapDataFile);
    }
}
