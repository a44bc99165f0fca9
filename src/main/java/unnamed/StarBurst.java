package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game's sprite animation. load(name, folder) reads two resources:
 * <ul>
 * <li>folder + name + ".png": the frames, cells of one size laid out left to right and top to
 * bottom;</li>
 * <li>folder + name + ".anim": text, numbers split by spaces; the first line holds the frame width
 * and height, each further line the frame numbers of one mode, mode 0 first.</li>
 * </ul>
 */
public final class StarBurst extends Sprite
{
    private int[][] modes;
    private int loops;
    
    private StarBurst(final Image frames, final int[][] data)
    {
        super(frames, data[0][0], data[0][1]);
        this.modes = data;
        this.setMode(0);
    }
    
    public static StarBurst load(final String name, final String folder) throws IOException
    {
        return new StarBurst(Image.createImage(folder + name + ".png"), StarBurst.readRows(folder + name + ".anim"));
    }
    
    public final void setMode(final int mode)
    {
        this.setFrameSequence(this.modes[mode + 1]);
    }
    
    // Plays the mode's frames loops times, or for ever when loops is -1.
    public final void start(final int loops)
    {
        this.loops = loops;
    }
    
    public final void reset()
    {
        this.setFrame(0);
    }
    
    // Paints the current frame and, while playing, steps to the next.
    public final void draw(final Graphics g)
    {
        this.paint(g);
        if (this.loops == 0)
        {
            return;
        }
        if (this.getFrame() < this.getFrameSequenceLength() - 1)
        {
            this.nextFrame();
        }
        else if (this.loops < 0 || --this.loops > 0)
        {
            this.setFrame(0);
        }
    }
    
    /**
     * Reads a text resource as rows of integers: one row a line, numbers split by spaces, blank
     * lines skipped.
     */
    static int[][] readRows(final String path) throws IOException
    {
        final InputStream in = StarBurst.class.getResourceAsStream(path);
        if (in == null)
        {
            throw new IOException("Missing " + path);
        }
        final Vector rows = new Vector();
        final Vector row = new Vector();
        int value = 0;
        int sign = 1;
        boolean inNumber = false;
        for (int c = in.read(); ; c = in.read())
        {
            if (c >= '0' && c <= '9')
            {
                value = value * 10 + c - '0';
                inNumber = true;
                continue;
            }
            if (c == '-')
            {
                sign = -1;
                continue;
            }
            if (inNumber)
            {
                row.addElement(new Integer(sign * value));
            }
            value = 0;
            sign = 1;
            inNumber = false;
            if ((c == '\n' || c == -1) && row.size() > 0)
            {
                final int[] numbers = new int[row.size()];
                for (int i = 0; i < numbers.length; ++i)
                {
                    numbers[i] = ((Integer) row.elementAt(i)).intValue();
                }
                rows.addElement(numbers);
                row.removeAllElements();
            }
            if (c == -1)
            {
                break;
            }
        }
        in.close();
        final int[][] result = new int[rows.size()][];
        rows.copyInto(result);
        return result;
    }
}
