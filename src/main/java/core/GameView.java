package core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

/**
 * The full-screen game canvas; its thread sets the scenes going in turn.
 */
public final class GameView extends GameCanvas implements Runnable
{
    static int screenWidth = 176;
    static int panelHeight = 180;
    static int counter;
    int state;
    // Credits: lines[0] and lines[1] come before the version and description, the rest after.
    String[] lines = { "制作人员", "感谢您的游玩", "策划：开发组", "程序：开发组", "美术：开发组" };
    String[] footerLines = { "版权所有", "谢谢支持！" };
    int startR = 0;
    int startG = 96;
    int startB = 160;
    int endR = 0;
    int endG = 16;
    int endB = 48;
    private int pressedKey;
    
    public GameView()
    {
        super(false);
        this.setFullScreenMode(true);
    }
    
    protected final synchronized void keyPressed(final int keyCode)
    {
        this.pressedKey = keyCode;
    }
    
    /**
     * The scenes switch on key codes: returns the code of the last key pressed, once, and 0 when
     * none is waiting.
     */
    public final synchronized int getKeyStates()
    {
        final int keyCode = this.pressedKey;
        this.pressedKey = 0;
        return keyCode;
    }
    
    public final void run()
    {
        final Graphics graphics = this.getGraphics();
        new TitleScreen(this, graphics).activate();
        new GiftBoxScene(this, graphics, GameView.readRecord("fishDate")).runLoop();
        if (this.state == 4)
        {
            new CreditsScreen(this, graphics).runLoop();
        }
        GameMidlet.instance.notifyDestroyed();
    }
    
    // Record 1 of the store, or null when the store doesn't exist or can't be read.
    private static byte[] readRecord(final String name)
    {
        if (!GameUtil.recordExists(name))
        {
            return null;
        }
        try
        {
            final RecordStore store = RecordStore.openRecordStore(name, false);
            final byte[] record = store.getRecord(1);
            store.closeRecordStore();
            return record;
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
}
