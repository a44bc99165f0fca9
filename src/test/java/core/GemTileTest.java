/*
 * Builds GemTile objects from raw bytes. Four bytes give a gem with its id and sprite. Two bytes
 * must leave an empty gem and an EOFException trace on System.err.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GemTileTest
{
    @Test
    public void gemFromAStreamLoadsItsSpriteAndAShortStreamLeavesItEmpty()
    {
        Phone.start();
        // DataInputStream reads the four bytes as one big-endian int, 3.
        final GemTile gem = new GemTile(new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 0, 0, 3 })));
        assertEquals(3, gem.gemId);
        assertNotNull(gem.sprite);
        // The gem's x position must land from 135 to 150.
        assertTrue(gem.posX >= 135 && gem.posX <= 150);
        final PrintStream err = System.err;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err is swapped to catch the printed trace, and the finally block puts it back
        // even if the constructor throws.
        System.setErr(new PrintStream(printed));
        final GemTile empty;
        try
        {
            empty = new GemTile(new DataInputStream(new ByteArrayInputStream(new byte[] { 0, 0 })));
        }
        finally
        {
            System.setErr(err);
        }
        assertEquals(0, empty.gemId);
        assertNull(empty.sprite);
        assertTrue(printed.toString().contains("EOFException"));
    }
}
