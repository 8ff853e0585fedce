package testutil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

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

/** Sets the emulator's device up the way org.microemu.app.Headless does, once per test run. */
public final class Device
{
    private static Common emulator;

    private Device()
    {
    }

    public static synchronized Common start()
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
            emulator.initParams(new ArrayList(Arrays.asList("--rms", "memory")),
                    new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        }
        return emulator;
    }
}
