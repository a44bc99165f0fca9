/*
 * Holds a number to show, the image num_mm2.png and fixed sizes: width 23, height 48, spacing 40,
 * with offset starting at zero.
 */
package core;

import javax.microedition.lcdui.Image;

public final class NumberDisplay
{
    Image image;
    int digitWidth;
    int digitHeight;
    int digitSpacing;
    int value;
    int offset;
    
    public NumberDisplay(final int value)
    {
        this.digitWidth = 23;
        this.digitHeight = 48;
        this.digitSpacing = 40;
        this.offset = 0;
        this.value = value;
        this.image = GameUtil.loadImage("/images/num_mm2.png");
    }
}
