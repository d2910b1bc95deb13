import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import org.junit.Assert;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Boots GameMIDlet in MicroEmulator with no window, presses its keys and
 * reads the game's fields by reflection (its classes live in the MIDlet class loader).
 */
public class Phone {
    /**
     * Raw soft-key codes; they go straight to press, not through key().
     */
    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    public static DisplayAccess display;

    /** The GameCanvas, once the splash screen has handed over to it */
    public static Object game;

    /** Starts the MIDlet and waits for the splash screen's sound question */
    public static void boot() {
        // Runs the emulator headless with the game classes from target/classes.
        Headless.main(new String[] {"--appclasspath", "target/classes", "GameMIDlet"});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        await("the splash screen", () -> current().equals("SplashScreen"));
    }

    /** Boots, answers the sound question and waits for the main menu */
    public static Object bootToMenu(boolean sound) {
        boot();
        // Left soft answers yes to sound, right soft answers no.
        press(sound ? LEFT_SOFT : RIGHT_SOFT);
        await("the main menu", () -> current().equals("GameCanvas"));
        game = display.getCurrent();
        return game;
    }

    /** From the main menu: start, keep the tank shown, and wait for stage 1 to play */
    public static void startGame() {
        // The first fire opens the tank choice; the second keeps the tank shown and starts stage
        // 1.
        press(key(Canvas.FIRE));
        await("the tank choice", () -> getInt(game, "menuScreen.state") == 8);
        press(key(Canvas.FIRE));
        await("stage 1", () -> getInt(game, "state") == 3);
    }

    /** Holds a key down until the check holds */
    public static void holdUntil(int code, String what, Check check) {
        // The release is in finally, so a timeout never leaves the key down for later steps.
        display.keyPressed(code);
        try {
            await(what, check);
        } finally {
            display.keyReleased(code);
        }
    }

    /** Puts a tank at a map position; y is its bottom edge */
    public static void place(Object tank, int x, int y) {
        set(tank, "x", Integer.valueOf(x));
        set(tank, "y", Integer.valueOf(y));
    }

    /** Removes the enemies and lets no new one in */
    public static void clearEnemies() {
        set(cls("Enemy"), "maxCount", Integer.valueOf(0));
        java.util.Vector enemies = (java.util.Vector) get(game, "spawner.enemies");
        for (int i = 0; i < enemies.size(); i++)
            set(enemies.elementAt(i), "active", Boolean.FALSE);
        // The Vector is the game's own; the game thread empties it once the enemies are inactive.
        await("no enemies", () -> enemies.isEmpty());
    }

    /** The class name of the current screen */
    public static String current() {
        Object d = display.getCurrent();
        // Empty when nothing is shown, so callers can compare without a null check.
        return d == null ? "" : d.getClass().getName();
    }

    /** The key code of a game action (Canvas.UP, Canvas.FIRE ...) */
    public static int key(int action) {
        // Key codes belong to the canvas, so the current screen must be a Canvas.
        return ((Canvas) display.getCurrent()).getKeyCode(action);
    }

    public static void press(int code) {
        display.keyPressed(code);
        display.keyReleased(code);
    }

    public static void hold(int code, long millis) {
        display.keyPressed(code);
        sleep(millis);
        display.keyReleased(code);
    }

    /** A class of the game, from the MIDlet class loader */
    public static Class cls(String name) {
        try {
            // The game's classes come from the MIDlet's class loader; the test's own loader does
            // not see them.
            return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads a field along a dotted path; a Class as the start reads a static field */
    public static Object get(Object from, String path) {
        // Each segment is read from the value the previous one gave.
        for (String name : path.split("\\.")) {
            try {
                // A Class as the value reads a static field, so the receiver is null.
                from = field(from, name).get(from instanceof Class ? null : from);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        return from;
    }

    public static int getInt(Object from, String path) {
        // Through Number, so any boxed numeric field reads as an int.
        return ((Number) get(from, path)).intValue();
    }

    public static void set(Object on, String name, Object value) {
        try {
            field(on, name).set(on instanceof Class ? null : on, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Calls the game's own method of that name and number of arguments */
    public static Object call(Object on, String name, Object... args) {
        // The first method found with that name and argument count wins; argument types are not
        // checked.
        for (Class c = on.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    try {
                        m.setAccessible(true);
                        return m.invoke(on, args);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
        throw new AssertionError("no method " + name);
    }

    private static Field field(Object from, String name) {
        // Walks up the superclasses so inherited private fields are found; a field in a subclass
        // hides one of the same name above it.
        for (Class c = from instanceof Class ? (Class) from : from.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    public interface Check {
        /**
         * May throw, so checks can use reflection directly.
         */
        boolean ok() throws Exception;
    }

    /** Waits up to 20 seconds for the check to hold */
    public static void await(String what, Check check) {
        // Polls every 10 ms until 20 s have passed.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!check.ok()) {
                if (System.currentTimeMillis() > end)
                    Assert.fail("timed out waiting for " + what);
                sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
