/*
 * Runs the game in the headless phone and checks two animation classes against their resources in
 * /newsprite/: a StarBurst played for a set number of loops, and an AnimatedBackground whose
 * animated tile moves on each render.
 */
package core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.AnimatedBackground;
import unnamed.StarBurst;

public class AnimationTest
{
    private Graphics graphics;
    
    @Before
    public void setUp()
    {
        // Phone.start boots the emulator only while GameMidlet.instance is null, so every test can
        // call it.
        Phone.start();
        this.graphics = Image.createImage(176, 220).getGraphics();
    }
    
    @Test
    public void starBurstStepsThroughItsFramesAndStopsAfterItsLoops() throws Exception
    {
        final StarBurst star = StarBurst.load("dp_star", "/newsprite/");
        star.start(2);
        final int[] frames = new int[10];
        for (int i = 0; i < frames.length; ++i)
        {
            star.draw(this.graphics);
            frames[i] = star.getFrame();
        }
        // With a four-frame mode and start(2), draw steps 0 to 1, 2, 3, then wraps to 0 as loops
        // drops to 1. At the next end, loops drops to 0, so the frame stays 3 and later draws only
        // paint.
        assertArrayEquals(new int[] { 1, 2, 3, 0, 1, 2, 3, 3, 3, 3 }, frames);
    }
    
    @Test
    public void giftBackdropMovesItsAnimatedTile() throws Exception
    {
        final AnimatedBackground background = AnimatedBackground.load("0.map", "/newsprite/", 176, 180);
        background.render(this.graphics, 0, 75, 0L);
        final int tile = background.backdrop.getAnimatedTile(-1);
        // A frameMillis of 0 makes every render step, so the two calls show steps 1 and 2, and
        // these must pick different tiles.
        background.render(this.graphics, 0, 75, 0L);
        assertNotEquals(tile, background.backdrop.getAnimatedTile(-1));
    }
}
