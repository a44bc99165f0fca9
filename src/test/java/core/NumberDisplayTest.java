/*
 * Checks that NumberDisplay keeps its value and that its image is a row of ten digits, each
 * digitWidth by digitHeight.
 */
package core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberDisplayTest
{
    @Test
    public void numberDisplayHoldsItsValueAndTheBigDigits()
    {
        Phone.start();
        final NumberDisplay display = new NumberDisplay(7);
        assertEquals(7, display.value);
        assertEquals(10 * display.digitWidth, display.image.getWidth());
        assertEquals(display.digitHeight, display.image.getHeight());
    }
}
