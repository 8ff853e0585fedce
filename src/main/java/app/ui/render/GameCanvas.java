/*
 * Runs a full-screen canvas on its own loop thread at a target frame time. Each pass calls update,
 * repaint and serviceRepaints, then sleeps out whatever is left of targetFrameMs. The constructor
 * sets a 240x320 layout and builds the shared static input objects. The button panel is built
 * first because the motion tracker and the keypad are built around it. paint closes the input
 * frame on both trackers and then hands off to the subclass's render. Pointer events go to the
 * first of the motion tracker, keypad or touch tracker that claims them. pause and resume follow
 * either visibility or start/stop, depending on ScreenLayout.autoPause.
 */
package app.ui.render;

import app.input.CanvasMenu;
import app.input.KeyCodes;
import app.input.KeyHandler;
import app.input.KeyTracker;
import app.input.MotionTracker;

import com.nokia.mid.ui.FullCanvas;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas extends FullCanvas implements Runnable
{
    public static int targetFrameMs = 80;
    /**
     * Computed once at class load from the initial 80 ms, giving 1000 / 80 + 1 = 13, so later
     * changes to targetFrameMs do not update it.
     */
    public static final byte framesPerSecond = (byte) (1000 / targetFrameMs + 1);
    /**
     * Volatile because run checks it on every pass from the loop thread. Clearing or replacing it
     * makes the running loop exit after its current frame.
     */
    protected volatile Thread gameThread;
    protected long frameTime;
    public static KeyTracker buttonPanel;
    public static CanvasMenu touchTracker;
    public static MotionTracker motionTracker;
    public static KeyHandler keypad;
    public static Graphics currentGraphics;
    public static int gameAKeyCode;
    public static int gameBKeyCode;

    public GameCanvas()
    {
        ScreenLayout.setScreenSize(240, 320);
        ScreenLayout.initDefaults();
        initialize();
        buttonPanel = createButtonPanel();
        touchTracker = createTouchTracker();
        // Both the motion tracker and the keypad receive buttonPanel, so it must already exist at
        // this point.
        motionTracker = createMotionTracker(buttonPanel);
        keypad = createKeypad(buttonPanel);
        Painter.initFonts();
    }

    protected KeyTracker createButtonPanel()
    {
        gameAKeyCode = -6;
        gameBKeyCode = -7;
        // Rotated screens swap the two key codes.
        if (ScreenLayout.rotated)
        {
            int temp = gameAKeyCode;
            gameAKeyCode = gameBKeyCode;
            gameBKeyCode = temp;
        }
        return KeyTracker.create(this, KeyCodes.createGameKeys(gameAKeyCode, gameBKeyCode, 0));
    }

    protected CanvasMenu createTouchTracker()
    {
        return KeyTracker.createHandler(this, KeyCodes.createDefaultKeys());
    }

    protected MotionTracker createMotionTracker(KeyTracker buttons)
    {
        return new MotionTracker(buttons);
    }

    protected KeyHandler createKeypad(KeyTracker buttons)
    {
        return new KeyHandler(buttons);
    }

    /**
     * Any earlier loop thread sees gameThread change and stops, so only the new thread keeps
     * running frames.
     */
    public void start()
    {
        gameThread = null;
        gameThread = new Thread(this);
        gameThread.start();
        // With autoPause, pause and resume follow hideNotify and showNotify instead of start and
        // stop.
        if (!ScreenLayout.autoPause)
        {
            resume();
        }
    }

    public void stop()
    {
        if (!ScreenLayout.autoPause)
        {
            pause();
        }
        // Clearing the reference ends run after the frame in progress, and stop does not wait for
        // that.
        gameThread = null;
    }

    public void detachThread()
    {
        gameThread = null;
    }

    public void run()
    {
        Thread thread = Thread.currentThread();
        // The loop keeps running only while this thread is still the registered game thread.
        while (thread == gameThread)
        {
            try
            {
                long currentTimeMillis = System.currentTimeMillis();
                update();
                repaint();
                serviceRepaints();
                // If a frame took 30 ms against the 80 ms target, the thread waits 50 ms. A frame
                // that takes 80 ms or more skips the wait and only yields.
                frameTime = System.currentTimeMillis() - currentTimeMillis;
                if (frameTime < targetFrameMs)
                {
                    synchronized (this)
                    {
                        // The wait ends at the timeout or when this canvas is notified.
                        wait(targetFrameMs - frameTime);
                        continue;
                    }
                }
                Thread.yield();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    protected void paint(Graphics graphics)
    {
        currentGraphics = graphics;
        // Both trackers close their input frame once per painted frame, before render reads the
        // scene.
        buttonPanel.endFrame();
        touchTracker.endFrame();
        render(graphics);
    }

    protected void keyPressed(int keyCode)
    {
        buttonPanel.keyPressed(keyCode);
    }

    protected void keyReleased(int keyCode)
    {
        buttonPanel.keyReleased(keyCode);
    }

    protected void pointerPressed(int x, int y)
    {
        handlePointerPressed(x, y, 0);
    }

    protected void pointerReleased(int x, int y)
    {
        handlePointerReleased(x, y, 0);
    }

    protected void pointerDragged(int x, int y)
    {
        handlePointerDragged(x, y, 0);
    }

    protected void handlePointerPressed(int x, int y, int pointerId)
    {
        // Each pointer event reaches one handler only: the motion tracker first, then the
        // keypad by hit test, else the touch tracker. Single-touch Canvas callbacks pass pointer
        // id 0.
        if (motionTracker.isPointerActive(x, y, pointerId))
        {
            motionTracker.onPressed(x, y, pointerId);
        }
        else if (keypad.isHit(x, y))
        {
            keypad.firePress(x, y);
        }
        else
        {
            touchTracker.pressAt(x, y, pointerId);
        }
    }

    /**
     * Release hit-tests with isDragging rather than isActive, so a motion gesture that began in
     * the tracker also ends there.
     */
    protected void handlePointerReleased(int x, int y, int pointerId)
    {
        if (motionTracker.isDragging(x, y, pointerId))
        {
            motionTracker.onReleased(x, y, pointerId);
        }
        else if (keypad.isHit(x, y))
        {
            keypad.fireRelease(x, y);
        }
        else
        {
            touchTracker.releaseAt(x, y, pointerId);
        }
    }

    protected void handlePointerDragged(int x, int y, int pointerId)
    {
        if (motionTracker.isPressed(x, y, pointerId))
        {
            motionTracker.onDragged(x, y, pointerId);
        }
        else if (keypad.isHit(x, y))
        {
            keypad.fireHold(x, y);
        }
        else
        {
            touchTracker.holdAt(x, y, pointerId);
        }
    }

    /**
     * Hook for subclasses. It runs on the loop thread before each repaint and does nothing by
     * default.
     */
    protected void update()
    {
    }

    protected void showNotify()
    {
        if (ScreenLayout.autoPause)
        {
            resume();
        }
    }

    protected void hideNotify()
    {
        if (ScreenLayout.autoPause)
        {
            pause();
        }
    }

    protected abstract void render(Graphics graphics);

    protected abstract void pause();

    protected abstract void resume();

    private void initialize()
    {
    }

    /**
     * Resolves the name through java.lang.Object's class, so only names starting with "/" reach
     * the application's root. The result is null if the resource is absent.
     */
    public static InputStream openResource(String name)
    {
        return new Object().getClass().getResourceAsStream(name);
    }
}
