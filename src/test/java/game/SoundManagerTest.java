package game;

import static org.junit.Assert.assertTrue;
import static testutil.Device.*;

import app.game.GameRegistry;
import app.screen4.StarSelectScreen;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

import testutil.Device;

/**
 * Music and effects. The host has no audio device, so the test reads what the game asks to play:
 * SoundPlayer logs each request as "playSFX : name".
 */
public class SoundManagerTest
{

    private final PrintStream console = System.out;
    private final ByteArrayOutputStream asked = new ByteArrayOutputStream();

    @After
    public void restoreConsole()
    {
        System.setOut(console);
    }

    private void assertAsked(String name)
    {
        assertTrue(name + " asked", asked.toString().indexOf("playSFX : " + name) >= 0);
        asked.reset();
    }

    @Test
    public void menuAndLevelEachPlayTheirTrackAndALossItsEffect() throws Exception
    {
        System.setOut(new PrintStream(asked, true));
        Device.toMainMenu();
        assertAsked("background1.mid");

        Device.playLevel(1, 1);
        assertAsked("background2.mid");

        GameRegistry.gameWorld.lives = 0;
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                Object top = GameController.getInstance().screenStack.peek();
                return top instanceof StarSelectScreen && ((Integer) Device.field(top, "state")).intValue() == 0;
            }
        });
        assertAsked("lose.wav");

        // Back to the main menu from the result: the level's music stopped, the menu's starts.
        Device.press(RIGHT);
        Device.frames(2);
        Device.press(FIRE);
        Device.frames(2);
        Device.press(FIRE);
        Device.toMainMenu();
        assertAsked("background1.mid");
    }
}
