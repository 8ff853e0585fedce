package testutil;

import game.GameCanvas;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Sets the emulator's device up the way org.microemu.app.Headless does, once per test JVM (each test
 * class runs in a JVM of its own). {@link #startGame()} also starts the MIDlet as Headless does, then
 * stops the canvas's own loop so a test steps the frames itself.
 */
public final class Device
{
    /** Key codes the device reports. */
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static Common emulator;
    private static Image screen;

    private Device()
    {
    }

    public static synchronized Common start()
    {
        return start(new String[0]);
    }

    private static Common start(String[] args)
    {
        if (emulator == null)
        {
            EmulatorContext context = new EmulatorContext()
            {
                private final DisplayComponent displayComponent = new NoUiDisplayComponent();
                private final InputMethod inputMethod = new J2SEInputMethod();
                private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                private final FontManager fontManager = new J2SEFontManager();

                public DisplayComponent getDisplayComponent()
                {
                    return displayComponent;
                }

                public InputMethod getDeviceInputMethod()
                {
                    return inputMethod;
                }

                public DeviceDisplay getDeviceDisplay()
                {
                    return deviceDisplay;
                }

                public FontManager getDeviceFontManager()
                {
                    return fontManager;
                }

                public InputStream getResourceAsStream(String name)
                {
                    return Device.class.getResourceAsStream(name);
                }

                public boolean platformRequest(String url)
                {
                    return false;
                }
            };
            emulator = new Common(context);
            ArrayList params = new ArrayList(Arrays.asList("--rms", "memory"));
            params.addAll(Arrays.asList(args));
            emulator.initParams(params,
                    new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        }
        return emulator;
    }

    /** Starts game.MainMidlet, stops the canvas's loop, and returns the canvas. */
    public static synchronized GameCanvas startGame() throws Exception
    {
        start(new String[]{"--appclassloader", "system", "game.MainMidlet"}).initMIDlet(true);
        GameCanvas canvas = GameCanvas.getInstance();
        canvas.detachThread();
        Thread.sleep(2 * app.ui.render.GameCanvas.targetFrameMs);
        screen = Image.createImage(240, 320);
        return canvas;
    }

    /**
     * One frame as the canvas's loop runs it: update, paint (which latches the input), then the
     * wait to the end of the frame, since some screens time themselves by the clock.
     */
    public static void frame() throws Exception
    {
        long start = System.currentTimeMillis();
        call("update", new Class[0], new Object[0]);
        call("paint", new Class[]{Graphics.class}, new Object[]{screen.getGraphics()});
        Thread.sleep(Math.max(1, app.ui.render.GameCanvas.targetFrameMs - (System.currentTimeMillis() - start)));
    }

    public static void frames(int count) throws Exception
    {
        for (int i = 0; i < count; i++)
        {
            frame();
        }
    }

    /** A key pressed and released between two frames, as the device reports it. */
    public static void press(int keyCode) throws Exception
    {
        call("keyPressed", new Class[]{int.class}, new Object[]{new Integer(keyCode)});
        call("keyReleased", new Class[]{int.class}, new Object[]{new Integer(keyCode)});
    }

    /** A tap at screen point x, y between two frames. */
    public static void tap(int x, int y) throws Exception
    {
        call("pointerPressed", new Class[]{int.class, int.class}, new Object[]{new Integer(x), new Integer(y)});
        call("pointerReleased", new Class[]{int.class, int.class}, new Object[]{new Integer(x), new Integer(y)});
    }

    /** Presses a key, then runs frames until the condition holds; fails after 500 frames. */
    public static void pressUntil(int keyCode, Condition condition) throws Exception
    {
        press(keyCode);
        until(condition);
    }

    public static void until(Condition condition) throws Exception
    {
        for (int i = 0; i < 500; i++)
        {
            frame();
            if (condition.holds())
            {
                return;
            }
        }
        throw new AssertionError("condition not reached in 500 frames");
    }

    /** Reads a field the class keeps to itself, for what a test can't see on the screen. */
    public static Object field(Object owner, String name) throws Exception
    {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        while (true)
        {
            try
            {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner instanceof Class ? null : owner);
            }
            catch (NoSuchFieldException e)
            {
                type = type.getSuperclass();
                if (type == null)
                {
                    throw e;
                }
            }
        }
    }

    /**
     * Starts the game once per JVM, answers the intro's sound prompt with yes (left soft), and runs
     * frames until the main menu panel shows; later calls only wait for the main menu.
     */
    public static GameCanvas toMainMenu() throws Exception
    {
        if (GameCanvas.getInstance() == null)
        {
            startGame();
            until(new Condition()
            {
                public boolean holds() throws Exception
                {
                    Object intro = field(GameCanvas.getInstance(), "intro");
                    return intro != null && ((Byte) field(intro, "state")).byteValue() == 2;
                }
            });
            press(-6);
        }
        until(new Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Byte) field(GameCanvas.getInstance(), "panel")).byteValue() == GameCanvas.PANEL_MAIN_MENU;
            }
        });
        return GameCanvas.getInstance();
    }

    /**
     * Loads level (chapter, sub) as the debug level picker does (GameController.levelToGame), with
     * the guide of level 1-1 marked as seen, presses a key when the loading ends and runs frames
     * until the level plays with no screen over it.
     */
    public static void playLevel(int chapter, int sub) throws Exception
    {
        game.SaveData.eventTable.add(901);
        game.GameController.getInstance().levelToGame(chapter, sub);
        until(new Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Byte) field(game.GameController.getInstance().screenStack.peek(), "stage")).byteValue() == 100;
            }
        });
        press(-5);
        until(new Condition()
        {
            public boolean holds() throws Exception
            {
                return ((Byte) field(game.GameController.getInstance(), "gameState")).byteValue() == 2
                        && game.GameController.getInstance().screenStack.size() == 0;
            }
        });
    }

    /** A key, then the frames until the screens have read it. */
    public static void key(int keyCode) throws Exception
    {
        press(keyCode);
        frames(2);
    }

    /** The screen on top of the game's stack, or null. */
    public static Object top()
    {
        return game.GameController.getInstance().screenStack.peek();
    }

    /** Presses a key until the given screen is on top (null: until the stack is empty). */
    public static void pressUntilTop(int keyCode, final Class screen) throws Exception
    {
        pressUntil(keyCode, new Condition()
        {
            public boolean holds()
            {
                return screen == null ? top() == null : screen.isInstance(top());
            }
        });
    }

    public interface Condition
    {
        boolean holds() throws Exception;
    }

    private static Object call(String name, Class[] types, Object[] args) throws Exception
    {
        Class type = GameCanvas.class;
        while (true)
        {
            try
            {
                Method method = type.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(GameCanvas.getInstance(), args);
            }
            catch (NoSuchMethodException e)
            {
                type = type.getSuperclass();
                if (type == null)
                {
                    throw e;
                }
            }
        }
    }
}
