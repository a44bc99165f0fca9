/*
 * Builds the title screen's objects: six gem tiles, a tile-map background, a menu and a logo
 * animation, and a crab sprite. All of them are placed relative to a vertical offset derived from
 * the layout and panel heights. activate then switches the menu and logo to mode 1 and moves the
 * screen into phase 1.
 */
package core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AnimatedBackground;
import unnamed.StarBurst;

public final class TitleScreen
{
    public GameView game;
    public Graphics graphics;
    int width = GameView.screenWidth;
    int panelHeight = GameView.panelHeight;
    int layoutHeight = 220;
    int offsetY;
    boolean started;
    int phase = 0;
    int menuState;
    int spareG;
    int spareH;
    int startX;
    int spareJ;
    boolean spareFlag;
    boolean counterEmpty;
    Vector gems;
    int[] menuOrder;
    Sprite crabSprite;
    AnimatedBackground background;
    StarBurst titleMenu;
    StarBurst logoBurst;
    
    public TitleScreen(final GameView game, final Graphics graphics)
    {
        this.gems = new Vector();
        this.menuOrder = new int[] { 1, 6, 3, 4, 5 };
        this.game = game;
        this.graphics = graphics;
        // Half the difference between the layout and panel heights, e.g. panelHeight 180 gives
        // (220 - 180) / 2 = 20.
        this.offsetY = (this.layoutHeight - this.panelHeight) / 2;
        // Smaller screens use a shorter layout.
        if (this.game.getHeight() < 220)
        {
            // layoutHeight is set to 200 inside the expression, e.g. panelHeight 160 then gives
            // offsetY (200 - 160) / 2 = 20.
            this.offsetY = (this.layoutHeight = 200) - this.panelHeight;
            this.offsetY /= 2;
        }
        if (GameView.counter <= 0)
        {
            this.counterEmpty = true;
        }
        // Each tile gets posY 997 and panelHeight 10, so its spareE is 10 and only posX is random.
        this.gems.addElement(new GemTile(0, 997, 10));
        this.gems.addElement(new GemTile(19, 997, 10));
        this.gems.addElement(new GemTile(16, 997, 10));
        this.gems.addElement(new GemTile(3, 997, 10));
        this.gems.addElement(new GemTile(15, 997, 10));
        this.gems.addElement(new GemTile(14, 997, 10));
        // A failed load leaves later fields null, and activate uses logoBurst and titleMenu
        // without checks, so it needs these loads to have succeeded.
        try
        {
            this.background = AnimatedBackground.load("title.map", "/newsprite/", this.width, this.panelHeight);
            this.titleMenu = StarBurst.load("title_menu", "/newsprite/");
            this.titleMenu.setMode(0);
            this.titleMenu.setPosition(0, this.offsetY);
            this.logoBurst = StarBurst.load("157logo", "/newsprite/");
            this.logoBurst.setMode(0);
            this.logoBurst.setPosition(0, this.offsetY);
            this.crabSprite = new Sprite(Image.createImage("/images/crab.png"));
            this.crabSprite.setPosition((this.width - this.crabSprite.getWidth()) / 2, this.offsetY + 160);
            this.startX = this.crabSprite.getX();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public final void activate()
    {
        this.logoBurst.setMode(1);
        this.titleMenu.setMode(1);
        this.menuState = 1;
        this.phase = 1;
    }
}
