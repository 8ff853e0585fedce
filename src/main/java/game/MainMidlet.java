/*
 * Hosts the game's GameCanvas as a MIDlet. The constructor records itself for getInstance and
 * creates the canvas. startApp starts the canvas and makes it current, and pauseApp stops it. quit
 * runs destroyApp to detach the canvas thread and then calls notifyDestroyed.
 */
package game;

import app.ui.render.ScreenLayout;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class MainMidlet extends MIDlet
{
    private static MainMidlet instance;

    protected Display display;
    protected GameCanvas currentScreen;

    public MainMidlet() {
        // getInstance returns null until this constructor runs, and any later construction
        // replaces the stored instance.
        instance = this;
        display = Display.getDisplay( this );

        currentScreen = new GameCanvas();
    }

    protected void startApp() {
        try {
            currentScreen.start();
            setScreen( currentScreen );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    protected void pauseApp() {
        currentScreen.stop();
    }

    public void quit() {
        // destroyApp runs first so the canvas thread is detached before the platform is told the
        // MIDlet has ended.
        destroyApp( true );
        notifyDestroyed();
    }

    protected void destroyApp( boolean c ) {
        currentScreen.detachThread();
    }

    public static MainMidlet getInstance() {
        return instance;
    }

    public void setScreen( Displayable d ) {
        display.setCurrent( d );
    }

    public boolean vibrate( int vibrationTime ) {
    	// Vibrates only while ScreenLayout.vibrationSupported is set; otherwise it reports false
    	// without asking the display.
    	if ( ScreenLayout.vibrationSupported ) {
			return display.vibrate( vibrationTime );
    	}
		return false;
    }
}
