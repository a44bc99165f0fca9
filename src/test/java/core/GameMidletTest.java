/*
 * Boots the whole MIDlet in the headless phone and presses fire until it destroys itself. It then
 * checks the end state: the coins, the view's state and the saved fishDate store.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

public class GameMidletTest
{
    @Test
    public void startShowsTheGameAndPlaysTheGiftBoxThenCreditsThenEnds() throws Exception
    {
        Phone.start();
        final Display display = Display.getDisplay(GameMidlet.instance);
        // startApp makes the GameView current. The full-screen size checked next is the 176 by 220
        // screen.
        Phone.waitUntil(() -> display.getCurrent() instanceof GameView);
        final Displayable current = display.getCurrent();
        assertEquals(176, current.getWidth());
        assertEquals(220, current.getHeight());
        final DisplayAccess keys = MIDletBridge.getMIDletAccess(GameMidlet.instance).getDisplayAccess();
        // Fire opens the gift, draws the prize, takes it and then ends the credits.
        Phone.waitUntil(() -> {
            if (MIDletBridge.getMIDletContext(GameMidlet.instance) == null)
            {
                return true;
            }
            keys.keyPressed(-5);
            keys.keyReleased(-5);
            Thread.sleep(100);
            return false;
        });
        // coins is static and shared across tests in one JVM. Here it must end at 30 or more.
        assertTrue(GameState.coins >= 30);
        // State 4 is the value run checks before showing the credits.
        assertEquals(4, ((GameView) current).state);
        assertTrue(GameUtil.recordExists("fishDate"));
    }
}
