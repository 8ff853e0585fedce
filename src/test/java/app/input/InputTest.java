package app.input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.geometry.Rect;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import testutil.Device;

/**
 * Keys and taps as the canvas builds their trackers: events arrive between frames, endFrame
 * latches them for the next frame's queries.
 */
public class InputTest
{
    private static Canvas canvas()
    {
        Device.start();
        return new Canvas()
        {
            protected void paint(Graphics g)
            {
            }
        };
    }

    @Test
    public void aKeyPressIsSeenForOneFrameAndConsumeTakesItAway()
    {
        KeyTracker keys = KeyTracker.create(canvas(), KeyCodes.createGameKeys(-6, -7, 0));
        keys.keyPressed(Canvas.KEY_NUM5);
        keys.keyReleased(Canvas.KEY_NUM5);
        assertFalse(keys.wasPressed(KeyCodes.fireOrKey5));
        keys.endFrame();
        assertTrue(keys.wasPressed(KeyCodes.fireOrKey5));
        assertFalse(keys.wasPressed(KeyCodes.upOrKey2));
        keys.endFrame();
        assertFalse(keys.wasPressed(KeyCodes.fireOrKey5));

        // a menu takes the press, so the world under it does not see it this frame or later; a key
        // pressed after the latch still reaches the next frame
        keys.keyPressed(-6);
        keys.endFrame();
        keys.keyPressed(Canvas.KEY_NUM2);
        keys.consume();
        assertFalse(keys.wasPressed(KeyCodes.fireOrKey5));
        keys.endFrame();
        assertFalse(keys.wasPressed(KeyCodes.fireOrKey5));
        assertTrue(keys.wasPressed(KeyCodes.upOrKey2));
    }

    @Test
    public void theOnScreenPadAndTheDragPadPressTheDirectionKeys()
    {
        KeyTracker keys = KeyTracker.create(canvas(), KeyCodes.createGameKeys(-6, -7, 0));
        // the pad's right key sits beside its fire key
        KeyHandler pad = new KeyHandler(keys);
        pad.setActive(true);
        pad.setVisible(true);
        pad.firePress(150, 30);
        keys.endFrame();
        assertTrue(keys.wasPressed(KeyCodes.right));
        pad.fireRelease(150, 30);
        keys.endFrame();
        assertTrue(keys.wasReleased(KeyCodes.right));

        // a drag east of the stick's origin presses right; a slot bound to no key is skipped
        MotionTracker stick = new MotionTracker(keys);
        stick.setEnabled(true);
        stick.onPressed(0, 0, 0);
        stick.onDragged(10, 0, 0);
        keys.endFrame();
        assertTrue(keys.wasPressed(KeyCodes.right));
        stick.bindDirection(3, new long[]{KeyCodes.left, 0L});
        stick.onDragged(-10, 0, 0);
        keys.endFrame();
        assertTrue(keys.wasPressed(KeyCodes.left));
    }

    @Test
    public void aTapCountsInsideTheRectOnlyAndForOneFrame()
    {
        CanvasMenu touch = KeyTracker.createHandler(canvas(), KeyCodes.createDefaultKeys());
        Rect button = new Rect(10, 20, 30, 40);
        // the edges belong to the rect
        touch.pressAt(40, 60, 0);
        touch.releaseAt(40, 60, 0);
        assertFalse(touch.handleKey(button, 0));
        touch.endFrame();
        assertTrue(touch.handleKey(button, 0));
        assertFalse(touch.handleKey(new Rect(41, 20, 30, 40), 0));
        touch.endFrame();
        assertFalse(touch.handleKey(button, 0));

        touch.pressAt(41, 60, 0);
        touch.releaseAt(41, 60, 0);
        touch.endFrame();
        assertFalse(touch.handleKey(button, 0));
    }
}
