/*
 * Builds a TitleScreen on an offscreen 176 by 220 image, then checks what its constructor loads
 * and what activate changes.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TitleScreenTest
{
    @Test
    public void titleScreenLoadsItsArtAndActivateSwitchesLogoAndMenuToModeOne()
    {
        Phone.start();
        final TitleScreen title = new TitleScreen(new GameView(), Image.createImage(176, 220).getGraphics());
        // The backdrop's 176 by 180 size equals GameView's screenWidth and panelHeight defaults.
        assertEquals(176, title.background.backdrop.getWidth());
        assertEquals(180, title.background.backdrop.getHeight());
        assertNotNull(title.crabSprite);
        assertEquals(6, title.gems.size());
        for (int i = 0; i < 6; ++i)
        {
            assertNotNull(((GemTile) title.gems.elementAt(i)).sprite);
        }
        // Before activate, the logo and menu each show a one-frame sequence. After it, each runs
        // two frames.
        assertEquals(1, title.logoBurst.getFrameSequenceLength());
        assertEquals(1, title.titleMenu.getFrameSequenceLength());
        title.activate();
        assertEquals(2, title.logoBurst.getFrameSequenceLength());
        assertEquals(2, title.titleMenu.getFrameSequenceLength());
    }
}
