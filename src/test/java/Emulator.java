import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real MIDlet once in MicroEmulator, headless, and plays it as a player would. */
final class Emulator {
    static UltimateBalloonSmasher midlet;
    static GameCanvas game;
    /** The state the game showed when its canvas first came up. */
    static int firstState = -1;

    static synchronized GameCanvas start() {
        if (game == null) {
            Thread host = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "UltimateBalloonSmasher"}));
            host.setDaemon(true);
            host.start();
            waitFor(() -> MIDletBridge.getCurrentMIDlet() != null
                    && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas);
            midlet = (UltimateBalloonSmasher) MIDletBridge.getCurrentMIDlet();
            game = (GameCanvas) Display.getDisplay(midlet).getCurrent();
            firstState = Config.state;
            waitFor(() -> Config.state == 1);
        }
        return game;
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {}
    }

    static void press(float x, float y) {
        game.pointerPressed(game.renderer.toScreenX(x), game.renderer.toScreenY(y));
    }

    static void tap(float x, float y) {
        press(x, y);
        game.pointerReleased(game.renderer.toScreenX(x), game.renderer.toScreenY(y));
    }

    static void key(int action) {
        game.keyPressed(game.getKeyCode(action));
    }

    /** From the main menu, New Game and the mode's button; then no balloon spawns by itself. */
    static void play(int mode) {
        Config.state = 1;
        tap(-0.25f, -0.1f);
        // The mode choice lays its buttons out anew within 5 frames.
        sleep(300);
        tap(mode == 10 ? 0.08f : mode == 11 ? 0.4f : -0.08f, mode == 10 ? -0.08f : mode == 11 ? -0.6f : -0.7f);
        Config.interval = 1000000;
        game.frameCounter = 1;
        sleep(150);
        for (int i = 0; i < game.shooters.length; i++) {
            game.shooters[i].reset();
        }
    }

    /** A balloon of the type standing still in the cell at slot; returns that cell. */
    static Cell balloon(int slot, int type) {
        Balloon balloon = game.shooters[slot % game.shooters.length];
        balloon.reset();
        balloon.type = type;
        balloon.cellIndex = slot;
        balloon.growth = 5.0f;
        balloon.active = true;
        return game.cells[slot];
    }
}
