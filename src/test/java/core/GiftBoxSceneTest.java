/*
 * Drives GiftBoxScene with keys passed through GameView and watches its private fields by
 * reflection. The first test plays with no saved date. The second plays after an old date, then
 * replays with today's date, which must end at once with no reward.
 */
package core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

public class GiftBoxSceneTest
{
    private GameView view;
    private Graphics graphics;
    
    @Before
    public void setUp() throws Exception
    {
        Phone.start();
        // Each test starts without the fishDate store, so the record that play reads back is the
        // one the scene wrote.
        if (GameUtil.recordExists("fishDate"))
        {
            RecordStore.deleteRecordStore("fishDate");
        }
        this.view = new GameView();
        this.graphics = Image.createImage(176, 220).getGraphics();
    }
    
    /**
     * Eight bytes, day then month, as big-endian ints, matching the record play expects the scene
     * to write.
     */
    private static byte[] date(final int day, final int month) throws Exception
    {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream output = new DataOutputStream(bytes);
        output.writeInt(day);
        output.writeInt(month);
        return bytes.toByteArray();
    }
    
    private static byte[] today() throws Exception
    {
        final Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as in GameUtil.dateField.
        return date(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH));
    }
    
    /**
     * Leaves the key pending on the view, then polls the named int field until it holds value, for
     * up to 20 seconds.
     */
    private void press(final GiftBoxScene scene, final int key, final String field, final int value) throws Exception
    {
        this.view.keyPressed(key);
        Phone.waitUntil(() -> ((Integer) Phone.field(scene, field)).intValue() == value);
    }
    
    // Plays the scene: opens the gift, checks that the selection wraps both ways, draws and takes the prize.
    private void play(final GiftBoxScene scene) throws Exception
    {
        final int coins = GameState.coins;
        final Thread loop = new Thread(scene::runLoop);
        loop.start();
        this.press(scene, -5, "phase", 2);
        final int[] rewards = (int[]) Phone.field(scene, "rewards");
        // The three rewards offered must all differ.
        assertNotEquals(rewards[0], rewards[1]);
        assertNotEquals(rewards[1], rewards[2]);
        assertNotEquals(rewards[0], rewards[2]);
        // After -3 reaches index 2, 54 must wrap it to 0, 52 back to 2 and -4 to 0 again, so both
        // key pairs wrap in both directions.
        this.press(scene, -3, "selectedIndex", 2);
        this.press(scene, 54, "selectedIndex", 0);
        this.press(scene, 52, "selectedIndex", 2);
        this.press(scene, -4, "selectedIndex", 0);
        // Key 53 draws the prize (phase 3), and -5 then takes it, which ends the loop.
        this.press(scene, 53, "phase", 3);
        this.view.keyPressed(-5);
        loop.join(5000);
        // Coins must grow by exactly the reward at the drawn prize index.
        assertEquals(coins + rewards[((Integer) Phone.field(scene, "prizeIndex")).intValue()], GameState.coins);
        assertEquals(4, this.view.state);
        final RecordStore store = RecordStore.openRecordStore("fishDate", false);
        assertArrayEquals(today(), store.getRecord(1));
        store.closeRecordStore();
    }
    
    @Test
    public void firstGiftGrantsAShownRewardAndWritesTodaysDate() throws Exception
    {
        this.play(new GiftBoxScene(this.view, this.graphics, null));
    }
    
    @Test
    public void giftTakenTodayEndsAtOnceAndAnotherDayPlaysAgain() throws Exception
    {
        final RecordStore store = RecordStore.openRecordStore("fishDate", true);
        // Day 0 never matches Calendar.DAY_OF_MONTH, which starts at 1, so this record counts as
        // another day.
        store.addRecord(date(0, 0), 0, 8);
        store.closeRecordStore();
        this.play(new GiftBoxScene(this.view, this.graphics, date(0, 0)));
        final int coins = GameState.coins;
        // Resetting state means the 4 checked below must come from the second run.
        this.view.state = 0;
        final GiftBoxScene again = new GiftBoxScene(this.view, this.graphics, today());
        again.runLoop();
        assertEquals(4, this.view.state);
        assertEquals(coins, GameState.coins);
        // A gift already taken today leaves coins unchanged and never makes the gift box.
        assertNull(Phone.field(again, "giftBox"));
    }
}
