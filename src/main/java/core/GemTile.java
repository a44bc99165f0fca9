/*
 * Holds one gem picture with a position and loads its sprite from a numbered image. One
 * constructor takes the values directly, while the other reads only the gem id from a stream and
 * picks its position at random.
 */
package core;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class GemTile
{
    int gemId;
    /**
     * Field initializers run before either constructor body, so screenWidth is already set when
     * the stream constructor uses it.
     */
    private int screenWidth = GameView.screenWidth;
    int spareB;
    int posX;
    int posY;
    int spareE;
    int spareF;
    boolean spareFlag;
    boolean spareFlag2;
    Sprite sprite;
    
    public GemTile(final int gemIndex, final int posY, final int panelHeight)
    {
        this.gemId = gemIndex;
        // panelHeight is kept in spareE.
        this.posY = posY;
        this.spareE = panelHeight;
        this.posX = GameUtil.randomInt(135, 150);
        this.loadSprite();
    }
    
    public GemTile(final DataInputStream dataStream)
    {
        try
        {
            this.gemId = dataStream.readInt();
            // If readInt fails, the catch leaves posX, posY and sprite unset.
            this.posX = GameUtil.randomInt(135, 150);
            this.spareE = this.posX;
            this.posY = GameUtil.randomInt(10, this.screenWidth - 20);
            this.loadSprite();
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    // Gem images are named with a two-digit index, e.g. ts_07.png or ts_12.png.
    private void loadSprite()
    {
        // If the image cannot be created, the exception is printed and sprite stays null.
        try
        {
            if (this.gemId > 9)
            {
                this.sprite = new Sprite(Image.createImage("/images/gems/ts_" + this.gemId + ".png"));
            }
            else
            {
                this.sprite = new Sprite(Image.createImage("/images/gems/ts_0" + this.gemId + ".png"));
            }
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
