package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.input.KeyCodes;
import app.screen3.MenuScreen;
import game.hud.HudControls;

import org.junit.Test;

import testutil.Device;

public class GameCanvasTest
{
    private static final int SOFT_LEFT = -6;
    private static final int DOWN = -2;

    private static byte panel() throws Exception
    {
        return ((Byte) Device.field(GameCanvas.getInstance(), "panel")).byteValue();
    }

    @Test
    public void startsThroughTheIntroToTheMainMenuWhoseEntriesOpenTheirPanels() throws Exception
    {
        Device.startGame();
        // After its splash the intro asks whether to play sound; the left soft key answers yes.
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                Object intro = Device.field(GameCanvas.getInstance(), "intro");
                return ((Byte) Device.field(intro, "state")).byteValue() == 2;
            }
        });
        Device.pressUntil(SOFT_LEFT, new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return panel() == GameCanvas.PANEL_MAIN_MENU;
            }
        });
        assertTrue(GameText.soundEnabled);

        // The second entry is the settings panel; its back button returns to the menu.
        Device.press(DOWN);
        Device.frame();
        Device.pressUntil(SOFT_LEFT, new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return panel() == GameCanvas.PANEL_SETTINGS;
            }
        });
        assertTrue(Device.field(GameCanvas.getInstance(), "menu") instanceof MenuScreen);
        Device.pressUntil(-7, new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return panel() == GameCanvas.PANEL_MAIN_MENU;
            }
        });
    }
}
