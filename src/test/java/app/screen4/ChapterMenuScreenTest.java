package app.screen4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testutil.Device.*;

import app.game.GameRegistry;
import game.GameCanvas;
import game.GameController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import testutil.Device;

/** The pause menu: resume, restart, settings, help and main menu. */
public class ChapterMenuScreenTest
{

    private static GameController game()
    {
        return GameController.getInstance();
    }

    private static byte panel() throws Exception
    {
        return ((Byte) Device.field(GameCanvas.getInstance(), "panel")).byteValue();
    }

    private static void waitFor(final byte panel) throws Exception
    {
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return panel() == panel;
            }
        });
    }

    /** Opens the pause menu with the pause soft key and waits until it takes input. */
    private static void pause() throws Exception
    {
        Device.pressUntil(SOFT_LEFT, new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                Object top = game().screenStack.peek();
                return top instanceof ChapterMenuScreen && ((Byte) Device.field(top, "state")).byteValue() == 1;
            }
        });
    }

    /** Moves the menu cursor by key and confirms the row with fire. */
    private static void choose(int key, int times) throws Exception
    {
        for (int i = 0; i < times; i++)
        {
            Device.press(key);
            Device.frame();
        }
        Device.press(FIRE);
    }

    @Test
    public void pauseMenuOpensSettingsAndHelpOverThePausedGameThenResumesRestartsAndQuits() throws Exception
    {
        Device.toMainMenu();
        Device.playLevel(1, 1);
        pause();
        assertTrue(GameRegistry.gameWorld.paused);

        // Settings and help each come back to the pause menu over the still paused level. Sound
        // switched off and on again there restarts the level's track, not the menu's (SoundPlayer
        // logs each track asked for; the host has no audio device).
        choose(DOWN, 2);
        waitFor(GameCanvas.PANEL_SETTINGS);
        Device.press(DOWN);
        Device.frames(2);
        Device.press(RIGHT);
        Device.frames(2);
        PrintStream console = System.out;
        ByteArrayOutputStream asked = new ByteArrayOutputStream();
        System.setOut(new PrintStream(asked, true));
        Device.press(RIGHT);
        Device.frames(2);
        Device.press(SOFT_RIGHT);
        waitFor(GameCanvas.PANEL_GAME);
        System.setOut(console);
        assertTrue(asked.toString().indexOf("playSFX : background2.mid") >= 0);
        assertFalse(asked.toString().indexOf("background1.mid") >= 0);
        choose(DOWN, 1);
        waitFor(GameCanvas.PANEL_HELP);
        Device.press(SOFT_RIGHT);
        waitFor(GameCanvas.PANEL_GAME);
        Device.frames(3);
        assertTrue(game().screenStack.peek() instanceof ChapterMenuScreen);
        assertTrue(GameRegistry.gameWorld.paused);

        // Resume closes the menu and the level runs again.
        choose(UP, 3);
        Device.until(new Device.Condition()
        {
            public boolean holds()
            {
                return game().screenStack.size() == 0;
            }
        });
        assertFalse(GameRegistry.gameWorld.paused);

        // Restart asks first, then loads the same level again.
        pause();
        choose(DOWN, 1);
        Device.frames(2);
        Device.pressUntil(FIRE, new Device.Condition()
        {
            public boolean holds()
            {
                return game().screenStack.peek() instanceof app.scene.GameScene;
            }
        });
        assertTrue(game().levelIndex == 1 && game().levelSub == 1);

        // Main menu asks first, then leaves the level.
        Device.playLevel(1, 1);
        pause();
        choose(UP, 1);
        Device.frames(2);
        Device.press(FIRE);
        waitFor(GameCanvas.PANEL_MAIN_MENU);
    }
}
