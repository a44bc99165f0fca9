/*
 * Shows a scrolling credits screen. The constructor paints a colour gradient once into an
 * off-screen image. runLoop then blocks: each frame it redraws that image and the text rows, then
 * moves them up one pixel. Rows come from the view's lines and footerLines arrays and the app's
 * version and description properties, each placed at its row index times the font height. The loop
 * ends when the last row has left the top or a listed key value is read.
 */
package core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CreditsScreen
{
    /**
     * Sleep between frames in milliseconds; 33 gives roughly 30 frames a second, not counting
     * drawing time.
     */
    private long delay;
    private GameView gameView;
    private Graphics graphics;
    private boolean finished;
    /**
     * Pixels the text has moved up; row r is drawn at y = height + r * fontHeight - scrollOffset.
     */
    private short scrollOffset;
    private Image backBuffer;
    
    public CreditsScreen(final GameView gameView, final Graphics graphics)
    {
        this.gameView = gameView;
        this.graphics = graphics;
        gameView.setFullScreenMode(true);
        this.delay = 33L;
        this.buildBackground();
        // Starting at half the height puts row 0 mid-screen on the first frame, e.g. height 200
        // gives y = 200 - 100 = 100.
        this.scrollOffset = (short)(gameView.getHeight() / 2);
    }
    
    // Paints a vertical colour gradient in 10-pixel bands into the back buffer.
    private void buildBackground()
    {
        this.backBuffer = Image.createImage(this.gameView.getWidth(), this.gameView.getHeight());
        final Graphics bgGraphics = this.backBuffer.getGraphics();
        // The loop runs height/10 + 1 times so the last band reaches or passes the bottom edge;
        // for height 205 it fills 21 bands down to y 210.
        for (int i = 0; i <= this.gameView.getHeight() / 10; ++i)
        {
            // Each channel moves linearly from start to end: with height 200, startR 200 and endR
            // 0, band 5 gets 200 - 5*200/20 = 150, and band 20 gets exactly endR.
            bgGraphics.setColor(this.gameView.startR - i * (this.gameView.startR - this.gameView.endR) / (this.gameView.getHeight() / 10), this.gameView.startG - i * (this.gameView.startG - this.gameView.endG) / (this.gameView.getHeight() / 10), this.gameView.startB - i * (this.gameView.startB - this.gameView.endB) / (this.gameView.getHeight() / 10));
            bgGraphics.fillRect(0, i * 10, this.gameView.getWidth(), 10);
        }
    }
    
    // Scrolls the credit lines upward until they have passed or a key is pressed.
    public final void runLoop()
    {
        while (!this.finished)
        {
            // Row lines.length + footerLines.length + 2 is one past the last footer row, so when
            // its top reaches 0 every row has gone; e.g. height 200, 13 lines and footers, font 16
            // ends at offset 440.
            if (this.gameView.getHeight() + (this.gameView.lines.length + this.gameView.footerLines.length + 2) * this.graphics.getFont().getHeight() - this.scrollOffset <= 0)
            {
                this.finished = true;
            }
            // A listed value sets finished, but the current frame is still drawn and slept before
            // the loop test exits; any other value keeps scrolling.
            switch (this.gameView.getKeyStates())
            {
                case -7:
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                case -1:
                case 35:
                case 42:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                {
                    this.finished = true;
                    break;
                }
            }
            this.graphics.setColor(0, 0, 0);
            this.graphics.fillRect(0, 0, this.gameView.getWidth(), this.gameView.getHeight());
            this.graphics.drawImage(this.backBuffer, 0, 0, 0);
            this.graphics.setColor(255, 255, 255);
            // Rows 0 and 1 are the first two entries of lines, so lines needs at least two entries
            // once these rows reach the visible band.
            for (int i = 0; i < 2; ++i)
            {
                // A line is drawn only while its top lies between 10 pixels above the screen and
                // the bottom edge, centred at width/2.
                if (this.gameView.getHeight() + i * this.graphics.getFont().getHeight() - this.scrollOffset > -10 && this.gameView.getHeight() + i * this.graphics.getFont().getHeight() - this.scrollOffset < this.gameView.getHeight())
                {
                    this.graphics.drawString(this.gameView.lines[i], this.gameView.getWidth() / 2, this.gameView.getHeight() + i * this.graphics.getFont().getHeight() - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
                }
            }
            // Row 2 shows the version property after a fixed prefix, and row 3 below it shows the
            // description.
            if (this.gameView.getHeight() + 2 * this.graphics.getFont().getHeight() - this.scrollOffset > -10 && this.gameView.getHeight() + 2 * this.graphics.getFont().getHeight() - this.scrollOffset < this.gameView.getHeight())
            {
                this.graphics.drawString("版本：" + GameMidlet.instance.getAppProperty("MIDlet-Version"), this.gameView.getWidth() / 2, this.gameView.getHeight() + 2 * this.graphics.getFont().getHeight() - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
            }
            if (this.gameView.getHeight() + 3 * this.graphics.getFont().getHeight() - this.scrollOffset > -10 && this.gameView.getHeight() + 3 * this.graphics.getFont().getHeight() - this.scrollOffset < this.gameView.getHeight())
            {
                this.graphics.drawString(GameMidlet.instance.getAppProperty("MIDlet-Description"), this.gameView.getWidth() / 2, this.gameView.getHeight() + 3 * this.graphics.getFont().getHeight() - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
            }
            for (int i = 2; i < this.gameView.lines.length; ++i)
            {
                if (this.gameView.getHeight() + (i + 2) * this.graphics.getFont().getHeight() - this.scrollOffset > -10 && this.gameView.getHeight() + (i + 2) * this.graphics.getFont().getHeight() - this.scrollOffset < this.gameView.getHeight())
                {
                    // Lines from index 2 are drawn two rows lower than their index, below the
                    // version and description.
                    this.graphics.drawString(this.gameView.lines[i], this.gameView.getWidth() / 2, this.gameView.getHeight() + (i + 2) * this.graphics.getFont().getHeight() - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
                }
            }
            // Footer rows continue straight after the last line's row, at lines.length + 2 + i.
            for (int i = 0; i < this.gameView.footerLines.length; ++i)
            {
                if (this.gameView.getHeight() + (this.gameView.lines.length + i + 2) * this.graphics.getFont().getHeight() - this.scrollOffset > -10 && this.gameView.getHeight() + (this.gameView.lines.length + i + 2) * this.graphics.getFont().getHeight() - this.scrollOffset < this.gameView.getHeight())
                {
                    this.graphics.drawString(this.gameView.footerLines[i], this.gameView.getWidth() / 2, this.gameView.getHeight() + (this.gameView.lines.length + i + 2) * this.graphics.getFont().getHeight() - this.scrollOffset, Graphics.HCENTER | Graphics.TOP);
                }
            }
            // One pixel per frame; the frame is flushed only after every row is drawn, so it
            // appears at once.
            ++this.scrollOffset;
            this.gameView.flushGraphics();
            // An interrupted sleep is ignored and the loop simply goes on to the next frame.
            try
            {
                Thread.sleep(this.delay);
            }
            catch (final InterruptedException ex)
            {}
        }
    }
}
