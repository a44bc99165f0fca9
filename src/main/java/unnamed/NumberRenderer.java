package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws numbers with a sprite of digit frames.
 */
public final class NumberRenderer
{
    /**
     * Draws value's decimal digits gap pixels apart, digit d as frame firstFrame + d, starting at x,
     * or ending at x when not leftAligned.
     */
    public static void draw(final Graphics g, final Sprite digits, final int value, final int x, final int y, final int gap, final int firstFrame, final boolean leftAligned)
    {
        final String text = String.valueOf(value);
        final int step = digits.getWidth() + gap;
        final int left = leftAligned ? x : x - text.length() * step + gap;
        for (int i = 0; i < text.length(); ++i)
        {
            digits.setFrame(firstFrame + text.charAt(i) - '0');
            digits.setPosition(left + i * step, y);
            digits.paint(g);
        }
    }
}
