/*
 * Checks the credits scene two ways: run on its own, it must draw strings with no two on one row
 * between fills and none ending in "null", and then finish by itself. A waiting key press must
 * make it end at once.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class CreditsScreenTest
{
    private GameView view;
    
    // Draws through an image's graphics and notes each string that shares a row of its frame or
    // lacks its property.
    private static final class RowGraphics extends Graphics
    {
        /**
         * Each call is passed on to this offscreen image's graphics, so drawing goes on as usual
         * while being watched.
         */
        final Graphics image = Image.createImage(176, 220).getGraphics();
        /**
         * Y positions of strings drawn since the last fillRect. A y already in the set means two
         * strings share a row.
         */
        final Set<Integer> rows = new HashSet<Integer>();
        final List<String> faults = new ArrayList<String>();
        int strings;
        
        public void setColor(final int r, final int g, final int b)
        {
            this.image.setColor(r, g, b);
        }
        
        public void fillRect(final int x, final int y, final int width, final int height)
        {
            // Each fillRect clears the set, so rows are compared only between strings drawn after
            // the latest fill.
            this.rows.clear();
            this.image.fillRect(x, y, width, height);
        }
        
        public void drawImage(final Image img, final int x, final int y, final int anchor)
        {
            this.image.drawImage(img, x, y, anchor);
        }
        
        public Font getFont()
        {
            return this.image.getFont();
        }
        
        public void drawString(final String text, final int x, final int y, final int anchor)
        {
            // Set.add returns false for a y already used. Text ending in "null" shows a string
            // built from a null value.
            if (!this.rows.add(Integer.valueOf(y)) || text.endsWith("null"))
            {
                this.faults.add(text + " at " + y);
            }
            ++this.strings;
            this.image.drawString(text, x, y, anchor);
        }
    }
    
    @Before
    public void setUp()
    {
        Phone.start();
        this.view = new GameView();
    }
    
    @Test
    public void creditsScrollEveryLineOnItsOwnRowAndReturnWhenPassed() throws Exception
    {
        final RowGraphics graphics = new RowGraphics();
        final CreditsScreen credits = new CreditsScreen(this.view, graphics);
        // A thread of its own lets the test check with join timeouts whether the scene is still
        // running.
        final Thread loop = new Thread(credits::runLoop);
        loop.start();
        // Key code 97 must not end the scene, so the thread has to be alive a second later.
        this.view.keyPressed(97);
        loop.join(1000);
        assertTrue(loop.isAlive());
        // With no further keys, the scroll must finish by itself within 30 more seconds.
        loop.join(30000);
        assertFalse(loop.isAlive());
        assertTrue(graphics.strings > 0);
        assertEquals(Collections.emptyList(), graphics.faults);
    }
    
    @Test
    public void listedKeyEndsCreditsAtOnce() throws Exception
    {
        final CreditsScreen credits = new CreditsScreen(this.view, Image.createImage(176, 220).getGraphics());
        // The key is pending before runLoop starts, and getKeyStates hands it over on the first
        // read. The scene must then return within half a second.
        this.view.keyPressed(53);
        final long start = System.currentTimeMillis();
        credits.runLoop();
        assertTrue(System.currentTimeMillis() - start < 500);
    }
}
