package core;

import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * Helpers shared by the scenes.
 */
public final class GameUtil
{
    private static final Random random = new Random();
    
    // A random number from min to max, both included.
    public static int randomInt(final int min, final int max)
    {
        return min + GameUtil.random.nextInt(max - min + 1);
    }
    
    // Today's date: index 2 gives the month and 3 the day of the month.
    public static int dateField(final int index)
    {
        return Calendar.getInstance().get(index == 2 ? Calendar.MONTH : Calendar.DAY_OF_MONTH);
    }
    
    // The image, or null after printing the stack trace.
    public static Image loadImage(final String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }
    
    // A sprite whose frames are the image cut into columns x rows cells.
    public static Sprite loadImageGrid(final String path, final int columns, final int rows)
    {
        final Image image = GameUtil.loadImage(path);
        return new Sprite(image, image.getWidth() / columns, image.getHeight() / rows);
    }
    
    public static boolean recordExists(final String name)
    {
        final String[] names = RecordStore.listRecordStores();
        for (int i = 0; names != null && i < names.length; ++i)
        {
            if (names[i].equals(name))
            {
                return true;
            }
        }
        return false;
    }
    
    // A band from y, width wide and height tall, shading line by line from the first colour to the
    // second.
    public static void drawGradient(final Graphics g, final int r1, final int g1, final int b1, final int r2, final int g2, final int b2, final int y, final int width, final int height)
    {
        for (int i = 0; i < height; ++i)
        {
            g.setColor(r1 + i * (r2 - r1) / height, g1 + i * (g2 - g1) / height, b1 + i * (b2 - b1) / height);
            g.drawLine(0, y + i, width - 1, y + i);
        }
    }
    
    // A rectangle frame lineWidth pixels thick, or a filled rectangle.
    public static void drawFrame(final Graphics g, final int x, final int y, final int width, final int height, final int r, final int gr, final int b, final int lineWidth, final boolean filled)
    {
        g.setColor(r, gr, b);
        if (filled)
        {
            g.fillRect(x, y, width, height);
            return;
        }
        for (int i = 0; i < lineWidth; ++i)
        {
            g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
    }
    
    // Shows the message in white on a black screen.
    public static void showError(final Graphics g, final String message, final GameCanvas view)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, view.getWidth(), view.getHeight());
        g.setColor(255, 255, 255);
        g.drawString(message, 0, 0, Graphics.TOP | Graphics.LEFT);
        view.flushGraphics();
    }
    
    // Thread.sleep that ignores an interrupt.
    public static void sleep(final int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (final InterruptedException ex)
        {
        }
    }
}
