package game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.game.GameRegistry;
import app.media.IntList;
import app.media.ResourceLoader;
import app.screen2.Scene;
import app.screen4.ChapterSelectScreen;
import app.screen4.ReelScene;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import org.junit.Test;

import testutil.Device;

/**
 * Every data file the code names is read through the game's own readers. The start-up loads
 * (menu and HUD tiles, the enemy and shop tables, the intro's first images) run in the canvas's
 * constructor; each level's files are read by the loading screen as the shop's start opens it.
 * The readers print and swallow their errors, so the test also watches what they print.
 */
public class DataFilesTest
{
    @Test
    public void everyLevelLoadsItsFilesThroughTheLoadingScreen() throws Exception
    {
        Device.startGame();
        // enemy types 0 to 5 and the nine shop cards
        assertNotNull(GameRegistry.enemyTypes.get(5).title);
        assertNotNull(GameRegistry.towerTypes.getUpgradeCard(8).name);

        GameController game = GameController.getInstance();
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try
        {
            System.setOut(new PrintStream(log, true, "UTF-8"));
            System.setErr(System.out);
            for (int chapter = 1; chapter <= 2; chapter++)
            {
                for (int level = 1; level <= 18; level++)
                {
                    String name = chapter + "_" + level;
                    log.reset();
                    ChapterSelectScreen.selectedIndex = (byte) (chapter - 1);
                    ReelScene.selectedPage = (byte) ((level - 1) / 12);
                    ReelScene.cursor = (byte) ((level - 1) % 12);
                    app.game.GameClock.playSelectedLevel();
                    Scene loading = game.screenStack.peek();
                    while (((Byte) Device.field(loading, "stage")).byteValue() != 100)
                    {
                        loading.update();
                    }

                    String printed = log.toString("UTF-8");
                    assertTrue(name + ": " + printed, printed.indexOf("filename s" + name + ".cfg") >= 0);
                    assertTrue(name + ": " + printed, printed.indexOf("Exception") < 0 && printed.indexOf("missing") < 0);
                    IntList actors = (IntList) Device.field(game, "trapData");
                    assertTrue(name, actors.contains(101001) && actors.contains(101002));
                    // the maps are 60 columns wide and 20 rows tall
                    assertTrue(name, game.tileMap.getMapCols() == 60 && game.tileMap.getMapRows() == 20);
                    assertTrue(name, GameRegistry.enemySpawner.getScheduleCount() > 0);
                    assertNotNull(name, GameRegistry.enemySpawner.getPath(1));
                    assertNotNull(name, game.talkPanel.getEntry(1));
                }
            }
        }
        finally
        {
            System.setOut(out);
            System.setErr(err);
        }
    }

    @Test
    public void everySoundTheGamePlaysIsInItsPack() throws Exception
    {
        Device.start();
        Method effects = SoundManager.class.getDeclaredMethod("sfxNames", new Class[0]);
        effects.setAccessible(true);
        String[][] names = {SoundManager.getInstance().bgmNames(),
                (String[]) effects.invoke(SoundManager.getInstance(), new Object[0])};
        for (int i = 0; i < names.length; i++)
        {
            for (int j = 0; j < names[i].length; j++)
            {
                assertNotNull(names[i][j], new ResourceLoader("/r4").load(names[i][j]));
            }
        }
        assertNotNull(new ResourceLoader("/r0").load("sound.mid"));
    }
}
