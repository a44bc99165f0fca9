package core;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless phone, with the MIDlet properties the jar carries,
 * and gives the tests a way to wait on the scenes.
 */
final class Phone
{
    static synchronized void start()
    {
        if (GameMidlet.instance == null)
        {
            Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "src/main/midlet/MANIFEST.MF", "core.GameMidlet" });
        }
    }
    
    static void waitUntil(final Callable<Boolean> condition) throws Exception
    {
        final long end = System.currentTimeMillis() + 20000;
        while (!condition.call())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
    
    static Object field(final Object owner, final String name) throws Exception
    {
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
