import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The MIDlet in its host: start, menu, best scores kept between runs, pause by the host. */
public class GameTest {
    static GameCanvas game;

    @BeforeClass
    public static void start() {
        game = Emulator.start();
    }

    @Test
    public void startsWithTheLogoThenTheMenu() {
        assertEquals(0, Emulator.firstState);
        // loadImages ran to its end: every picture was found.
        assertNotNull(game.recordStore);
        Config.state = 1;
        Emulator.tap(-0.25f, -0.1f);
        assertEquals(6, Config.state);
    }

    @Test
    public void bestScoreIsShownOnTheNextRun() {
        Emulator.play(11);
        game.score = game.bestScores[1] + 7;
        Emulator.waitFor(() -> game.bestScores[1] == game.score);
        GameCanvas next = new GameCanvas(Emulator.midlet);
        // Balloons share the canvas of the last one built; hand them back to the running game.
        new Balloon(game);
        assertEquals(game.score, next.bestScores[1]);
    }

    @Test
    public void hostPausesAGameInPlayOnly() {
        Config.state = 1;
        MIDletBridge.getMIDletAccess(Emulator.midlet).pauseApp();
        assertEquals(1, Config.state);
        Emulator.play(10);
        MIDletBridge.getMIDletAccess(Emulator.midlet).pauseApp();
        assertEquals(4, Config.state);
    }
}
