// Stand-in for the Nokia device API class com.nokia.mid.ui.FullCanvas, which no registry serves:
// a Canvas that covers the whole screen, with no soft-key area of its own.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
