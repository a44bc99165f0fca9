package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * An animated backdrop read from a map file. load("0.map", folder, ...) reads two resources:
 * <ul>
 * <li>folder + "0.png": the tiles, numbered from 1 left to right and top to bottom;</li>
 * <li>folder + "0.map": text, numbers split by spaces. The first line holds the tile width, the tile
 * height and the number of map rows; then one line a map row, each cell 0 for empty, n for tile n or
 * -k for animated tile k; then one line an animated tile, tile -1 first, the tiles it shows in
 * turn.</li>
 * </ul>
 * The layer repeats each map row across the given width and keeps the rows that fit the height.
 */
public final class AnimatedBackground
{
    public TiledLayer backdrop;
    private int[][] animations;
    private int step;
    private long lastStep;
    
    public static AnimatedBackground load(final String mapFile, final String folder, final int width, final int height) throws IOException
    {
        final int[][] map = StarBurst.readRows(folder + mapFile);
        final int tileWidth = map[0][0];
        final int tileHeight = map[0][1];
        final int mapRows = map[0][2];
        final AnimatedBackground background = new AnimatedBackground();
        final Image tiles = Image.createImage(folder + mapFile.substring(0, mapFile.indexOf('.')) + ".png");
        final int columns = (width + tileWidth - 1) / tileWidth;
        final int rows = Math.min(mapRows, height / tileHeight);
        background.backdrop = new TiledLayer(columns, rows, tiles, tileWidth, tileHeight);
        background.animations = new int[map.length - 1 - mapRows][];
        for (int i = 0; i < background.animations.length; ++i)
        {
            background.animations[i] = map[1 + mapRows + i];
            background.backdrop.createAnimatedTile(background.animations[i][0]);
        }
        for (int row = 0; row < rows; ++row)
        {
            for (int column = 0; column < columns; ++column)
            {
                background.backdrop.setCell(column, row, map[1 + row][column % map[1 + row].length]);
            }
        }
        return background;
    }
    
    // Draws the backdrop at x, y, moving its animated tiles on once frameMillis have passed.
    public final void render(final Graphics g, final int x, final int y, final long frameMillis)
    {
        final long now = System.currentTimeMillis();
        if (now - this.lastStep >= frameMillis)
        {
            this.lastStep = now;
            ++this.step;
            for (int i = 0; i < this.animations.length; ++i)
            {
                this.backdrop.setAnimatedTile(-1 - i, this.animations[i][this.step % this.animations[i].length]);
            }
        }
        this.backdrop.setPosition(x, y);
        this.backdrop.paint(g);
    }
}
