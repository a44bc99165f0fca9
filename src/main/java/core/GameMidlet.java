package core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The class the phone starts: makes the one game view, shows it and runs its thread.
 */
public final class GameMidlet extends MIDlet
{
    public static GameMidlet instance;
    private GameView view;
    
    public GameMidlet()
    {
        GameMidlet.instance = this;
    }
    
    // A second call after a pause keeps the view and thread already running.
    protected final void startApp()
    {
        if (this.view == null)
        {
            this.view = new GameView();
            Display.getDisplay(this).setCurrent(this.view);
            new Thread(this.view).start();
        }
    }
    
    protected final void pauseApp()
    {
    }
    
    protected final void destroyApp(final boolean unconditional)
    {
    }
}
