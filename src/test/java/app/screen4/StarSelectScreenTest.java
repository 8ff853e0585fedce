package app.screen4;

import static org.junit.Assert.assertEquals;
import static testutil.Device.*;

import app.game.GameRegistry;
import app.geometry.Rect;
import app.graphics.Sprite;
import app.save.StarData;
import app.ui.render.ScreenLayout;
import game.GameController;

import org.junit.Test;

import testutil.Device;

/** A lost level: the result without stars or a next level, and retry. */
public class StarSelectScreenTest
{

    private static int selected() throws Exception
    {
        return ((Integer) Device.field(top(), "selected")).intValue();
    }

    @Test
    public void lostLevelShowsTheResultWithoutNextLevelAndRetryLoadsItAgain() throws Exception
    {
        Device.toMainMenu();
        Device.playLevel(1, 1);
        GameRegistry.gameWorld.lives = 0;
        Device.until(new Device.Condition()
        {
            public boolean holds() throws Exception
            {
                return top() instanceof StarSelectScreen && ((Integer) Device.field(top(), "state")).intValue() == 0;
            }
        });
        assertEquals(0, ((Integer) Device.field(top(), "starCount")).intValue());
        assertEquals(0, StarData.getInstance().getStars(0, 0));

        // Without a next level the cursor steps over its place: retry, then main menu.
        assertEquals(0, selected());
        Device.press(RIGHT);
        Device.frames(2);
        assertEquals(2, selected());
        Device.press(LEFT);
        Device.frames(2);
        assertEquals(0, selected());

        // a tap on the drawn main-menu button, two slots right of retry, selects it
        Rect icon = ((Sprite) Device.field(top(), "iconSet")).getFrameBounds(3);
        Device.tap((ScreenLayout.clipWidth - icon.width) / 2 + 44 + 90, (ScreenLayout.clipHeight - icon.height) / 2 + 155 - 22);
        Device.frames(2);
        assertEquals(2, selected());
        Device.press(LEFT);
        Device.frames(2);

        Device.pressUntil(FIRE, new Device.Condition()
        {
            public boolean holds()
            {
                return top() instanceof app.scene.GameScene;
            }
        });
        assertEquals(1, GameController.getInstance().levelIndex);
        assertEquals(1, GameController.getInstance().levelSub);
    }
}
