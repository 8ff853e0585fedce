package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testutil.Device.*;

import app.geometry.Rect;
import app.screen3.MenuScreen;
import app.text.TextLines;
import game.hud.UiManager;

import java.lang.reflect.Method;

import org.junit.Test;

import testutil.Device;

/**
 * The canvas panels as a player reaches them: the start, the main menu, settings, help and about.
 * The game starts once per JVM; every test begins and ends on the main menu.
 */
public class GameCanvasTest
{

    private static byte panel() throws Exception
    {
        return ((Byte) Device.field(GameCanvas.getInstance(), "panel")).byteValue();
    }

    private static Device.Condition panelIs(final byte id)
    {
        return new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return panel() == id;
            }
        };
    }

    private static Object intro() throws Exception
    {
        return Device.field(GameCanvas.getInstance(), "intro");
    }

    private static byte introState() throws Exception
    {
        return ((Byte) Device.field(intro(), "state")).byteValue();
    }

    /**
     * The first call starts the game as the emulator does and walks the start: splash, sound
     * prompt answered yes with the left soft key, logo animation, main menu.
     */
    private static void mainMenu() throws Exception
    {
        if (GameCanvas.getInstance() == null)
        {
            Device.startGame();
            Device.until(new Device.Condition()
            {
                public boolean holds() throws Exception
                {
                    return introState() == 2;
                }
            });
            Device.pressUntil(SOFT_LEFT, new Device.Condition()
            {
                public boolean holds() throws Exception
                {
                    return introState() == 3;
                }
            });
            // the logo animation runs at its own frame period, which the main menu gives back
            assertEquals(40, app.ui.render.GameCanvas.targetFrameMs);
            Device.until(panelIs(GameCanvas.PANEL_MAIN_MENU));
            assertEquals(80, app.ui.render.GameCanvas.targetFrameMs);
            assertNull(intro());
            assertTrue(SoundManager.getInstance().isSoundEnabled());
        }
        assertEquals(GameCanvas.PANEL_MAIN_MENU, panel());
    }

    private static int menuIndex() throws Exception
    {
        return ((Byte) Device.field(GameCanvas.getInstance(), "menuIndex")).byteValue();
    }

    private static MenuScreen open(int entry, byte id) throws Exception
    {
        while (menuIndex() != entry)
        {
            Device.press(DOWN);
            Device.frames(2);
        }
        Device.pressUntil(SOFT_LEFT, panelIs(id));
        return (MenuScreen) Device.field(GameCanvas.getInstance(), "menu");
    }

    private static void back() throws Exception
    {
        Device.pressUntil(SOFT_RIGHT, panelIs(GameCanvas.PANEL_MAIN_MENU));
    }

    /** The start's checks are in mainMenu(), which walks it in whichever test runs first. */
    @Test
    public void startsThroughTheIntroAndItsSoundPromptToTheMainMenu() throws Exception
    {
        mainMenu();
    }

    @Test
    public void mainMenuWrapsAndOpensAnEntryByTouch() throws Exception
    {
        mainMenu();
        while (menuIndex() != 0)
        {
            key(DOWN);
        }
        // up from the first entry goes round to the last one, exit; down comes back
        key(UP);
        assertEquals(4, menuIndex());
        key(DOWN);
        assertEquals(0, menuIndex());

        Method area = GameCanvas.class.getDeclaredMethod("getMenuItemArea", new Class[]{int.class});
        area.setAccessible(true);
        Rect help = (Rect) area.invoke(GameCanvas.getInstance(), new Object[]{new Integer(2)});
        Device.tap(help.getCenterX(), help.getCenterY());
        Device.until(panelIs(GameCanvas.PANEL_HELP));
        back();
    }

    @Test
    public void settingsAreSavedAndReadBackByTheStartUpLoader() throws Exception
    {
        mainMenu();
        open(1, GameCanvas.PANEL_SETTINGS);
        boolean vibration = SaveData.vibrationEnabled;
        // row 0 switches vibration, row 1 mutes the sound; right switches the row under the cursor
        key(RIGHT);
        key(DOWN);
        key(RIGHT);
        back();

        // a restart finds the record the back key saved
        SaveData.vibrationEnabled = vibration;
        SaveData.volume = 60;
        SaveData.loadOptions();
        assertEquals(!vibration, SaveData.vibrationEnabled);
        assertEquals(0, SaveData.volume);

        // and the panel opens on the saved choices
        MenuScreen settings = open(1, GameCanvas.PANEL_SETTINGS);
        assertEquals(Boolean.valueOf(!vibration), Device.field(settings, "vibrationOn"));
        assertEquals(new Byte((byte) 0), Device.field(settings, "volumeStep"));
        back();
    }

    @Test
    public void helpTurnsItsPagesWithinTheBook() throws Exception
    {
        mainMenu();
        MenuScreen help = open(2, GameCanvas.PANEL_HELP);
        int last = GameText.helpText.length - 1;
        key(LEFT);
        assertEquals(new Byte((byte) 0), Device.field(help, "page"));
        for (int i = 0; i <= last; i++)
        {
            key(RIGHT);
        }
        assertEquals(new Byte((byte) last), Device.field(help, "page"));
        key(LEFT);
        assertEquals(new Byte((byte) (last - 1)), Device.field(help, "page"));
        // the page shown is laid out from that page's text
        TextLines text = (TextLines) Device.field(help, "text");
        assertTrue(text.getText(0).indexOf(GameText.helpText[last - 1][0].substring(3)) >= 0);
        back();
    }

    @Test
    public void aboutScrollsByItself() throws Exception
    {
        mainMenu();
        MenuScreen about = open(3, GameCanvas.PANEL_ABOUT);
        TextLines text = (TextLines) Device.field(about, "text");
        int y = UiManager.getAnchor(text).getY();
        Device.frames(5);
        assertEquals(y - 10, UiManager.getAnchor(text).getY());
        assertFalse(panel() == GameCanvas.PANEL_MAIN_MENU);
        back();
    }
}
