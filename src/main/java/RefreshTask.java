import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Keeps the screen lit while the game runs: startApp schedules it every 20 seconds and each run
 * flashes the backlight for that period.
 */
public final class RefreshTask extends TimerTask {
    private Display display;

    public RefreshTask(MIDlet midlet, Display display) {
        this.display = display;
    }

    public final void run() {
        this.display.flashBacklight(20000);
    }
}
