package unnamed;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** The emulator without a window, set up once, and a canvas driven one paint per frame. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static Graphics screen;

    static synchronized void init() {
        if (screen != null)
            return;
        try {
            EmulatorContext ctx = new EmulatorContext() {
                final DisplayComponent component = new NoUiDisplayComponent();
                final InputMethod input = new J2SEInputMethod();
                final DeviceDisplay display = new J2SEDeviceDisplay(this);
                final FontManager fonts = new J2SEFontManager();
                public DisplayComponent getDisplayComponent() { return component; }
                public InputMethod getDeviceInputMethod() { return input; }
                public DeviceDisplay getDeviceDisplay() { return display; }
                public FontManager getDeviceFontManager() { return fonts; }
                public InputStream getResourceAsStream(String name) { return Phone.class.getResourceAsStream(name); }
                public boolean platformRequest(String url) { return false; }
            };
            Common emulator = new Common(ctx);
            emulator.setRecordStoreManager(new MemoryRecordStoreManager());
            DeviceFactory.setDevice(DeviceImpl.create(ctx, Phone.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
            // Images are looked up beside the current MIDlet's class.
            MIDletBridge.setCurrentMIDlet(new MIDlet() {
                protected void startApp() { }
                protected void pauseApp() { }
                protected void destroyApp(boolean unconditional) { }
            });
            screen = Image.createImage(176, 220).getGraphics();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A canvas shown, loaded and at the main menu, as the MIDlet leaves it, with no records yet. */
    static GameScreen menu() {
        init();
        try {
            RecordStore.deleteRecordStore("ptable");
        } catch (Exception noStoreYet) {
        }
        return reload();
    }

    /** A new canvas at the main menu that loads the records as they stand. */
    static GameScreen reload() {
        init();
        GameScreen gs = new GameScreen();
        gs.showNotify();
        frames(gs, 12);
        return gs;
    }

    static void frames(GameScreen gs, int n) {
        for (int i = 0; i < n; i++) {
            // tick's clock, without its 40 ms sleep and its asynchronous repaint
            if (gs.paused == 0)
                GameScreen.frameTick++;
            gs.paint(screen);
        }
    }

    /** Presses and releases a key with a frame in between and two after. */
    static void press(GameScreen gs, int key) {
        gs.keyPressed(key);
        frames(gs, 1);
        gs.keyReleased(key);
        frames(gs, 2);
    }

    /** Runs frames, a few milliseconds apart, until the condition holds or the time is up. */
    static boolean until(GameScreen gs, long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            frames(gs, 1);
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return done.getAsBoolean();
    }

    /** From the main menu through Start and the intro text to a running stage 1. */
    static GameScreen play() {
        return start(menu());
    }

    /** Confirms Start on the main menu, skips the intro text and waits for the stage to run. */
    static GameScreen start(GameScreen gs) {
        press(gs, FIRE);
        frames(gs, 2);
        press(gs, FIRE);
        if (!until(gs, 4000, () -> gs.stageActive == 0 && gs.distance == 9400))
            throw new IllegalStateException("the stage did not start");
        return gs;
    }

    /** Frees every enemy and pickup slot. */
    static void clear(GameScreen gs) {
        for (int i = 0; i < gs.maxEnemies; i++)
            gs.entityType[i] = 0;
    }
}
