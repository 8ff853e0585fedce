/*
 * Feeds a HUD soft-key button a key press, a held key and two taps, then counts the frames in
 * which it reports a press. The clicks helper ends the frame on the canvas's shared key panel and
 * touch tracker before each button update.
 */
package game.hud;

import static org.junit.Assert.assertEquals;

import app.input.KeyCodes;
import game.GameCanvas;
import game.ResourceCache;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import testutil.Device;

/**
 * A soft-key button of the HUD reports one click for one press, by key or by tap.
 */
public class TextButtonTest
{
    private static int clicks(TextButton button, int frames)
    {
        int clicks = 0;
        // Each pass is one frame, and the count is the number of frames in which isPressed was
        // true.
        for (int i = 0; i < frames; i++)
        {
            GameCanvas.buttonPanel.endFrame();
            GameCanvas.touchTracker.endFrame();
            button.update();
            if (button.isPressed())
            {
                clicks++;
            }
        }
        return clicks;
    }

    @Test
    public void onePressIsOneClick() throws Exception
    {
        Device.startGame();
        TextButton button = new TextButton(ResourceCache.getTile(GameCanvas.HUD_SPRITE), 0, 1, false);
        button.setKey(KeyCodes.fireOrKey5);
        button.setPosition(15, 320);

        GameCanvas.buttonPanel.keyPressed(Canvas.KEY_NUM5);
        GameCanvas.buttonPanel.keyReleased(Canvas.KEY_NUM5);
        assertEquals(1, clicks(button, 6));
        // a key held down clicks once
        GameCanvas.buttonPanel.keyPressed(Canvas.KEY_NUM5);
        assertEquals(1, clicks(button, 6));
        GameCanvas.buttonPanel.keyReleased(Canvas.KEY_NUM5);

        // A tap at (10, 310), near the position set above, counts once; one at x 100 on that row
        // counts none.
        GameCanvas.touchTracker.pressAt(10, 310, 0);
        GameCanvas.touchTracker.releaseAt(10, 310, 0);
        assertEquals(1, clicks(button, 6));
        GameCanvas.touchTracker.pressAt(100, 310, 0);
        GameCanvas.touchTracker.releaseAt(100, 310, 0);
        assertEquals(0, clicks(button, 6));
    }
}
