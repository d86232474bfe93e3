/*
 * Drives Renderer through the live MIDlet that Emulator starts once, so all tests share one
 * GameCanvas and the static Config fields. Each test first reaches a known screen by setting
 * Config.state or calling Emulator.play, then taps, presses or keys in renderer units and checks
 * what Renderer or the game loop changed. Steps that need the loop to run a few frames wait with
 * sleep or waitFor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Renderer's jobs, played through the real MIDlet: every screen's buttons, play, keys. */
public class PlayTest {
    static GameCanvas game;

    @BeforeClass
    public static void start() {
        game = Emulator.start();
    }

    @Test
    public void modeChoiceStartsEachModeAndGoesBack() {
        Emulator.play(10);
        assertEquals(10, Config.previousState);
        Emulator.play(11);
        assertEquals(11, Config.state);
        Emulator.play(12);
        assertEquals(12, Config.previousState);
        // From the menu, New Game opens the mode choice, whose back button is number 4 at about
        // (0.8, -0.8); act sends button 4 to state 1.
        Config.state = 1;
        Emulator.tap(-0.25f, -0.1f);
        Emulator.sleep(300);
        Emulator.tap(0.8f, -0.8f);
        assertEquals(1, Config.state);
    }

    @Test
    public void bestScoresHelpAndAboutGoBackToTheMenu() {
        Config.state = 1;
        // A record banner moves the menu's button offsets; the menu sets them anew within 5 frames.
        Emulator.sleep(300);
        Emulator.tap(-0.1f, -0.7f);
        assertEquals(3, Config.state);
        Emulator.tap(0.85f, -0.8f);
        assertEquals(1, Config.state);
        // layoutButtons puts the back button's centre at screenWidth minus half its width: with
        // 240 and 40, x is 1 - 40/240 in units, and toScreenX gives 1.833 * 120 = 220 pixels.
        int x = game.screenWidth - game.backButton.getWidth() / 2;
        int y = game.screenHeight - game.backButton.getHeight() / 2;
        Emulator.tap(0.3f, -0.75f);
        assertEquals(5, Config.state);
        game.pointerPressed(x, y);
        // A press only selects the button; the release on that same button acts and clears the
        // selection.
        assertEquals(1, game.selectedButton);
        game.pointerReleased(x, y);
        assertEquals(1, Config.state);
        Emulator.tap(0.15f, -0.1f);
        assertEquals(13, Config.state);
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
        assertEquals(1, Config.state);
    }

    @Test
    public void smashingBalloonsScoresByType() {
        Emulator.play(11);
        // Each plain type 0 to 6 sits in its own cell and adds one point, so the score climbs from
        // 1 to 7.
        for (int type = 0; type < 7; type++) {
            Cell cell = Emulator.balloon(type, type);
            Emulator.press(cell.x, cell.y);
            assertFalse(game.shooters[type].active);
            assertEquals(type + 1, game.score);
        }
        // After the sleep, the next plain balloon is expected to add 2 points, so the score goes
        // from 7 to 9.
        game.doubleScoreTimer = 0;
        Emulator.sleep(120);
        Cell cell = Emulator.balloon(0, 0);
        Emulator.press(cell.x, cell.y);
        assertEquals(9, game.score);
        // Type 7 costs 10 points, down to 0 at most.
        game.score = 15;
        cell = Emulator.balloon(1, 7);
        Emulator.press(cell.x, cell.y);
        assertEquals(5, game.score);
        cell = Emulator.balloon(1, 7);
        Emulator.press(cell.x, cell.y);
        assertEquals(0, game.score);
        assertEquals(7, game.bonusType);
    }

    @Test
    public void specialTypesStartTheirEffects() {
        Emulator.play(11);
        // Types 8, 9 and 10 zero their timers and add nothing, so the score stays 0.
        Cell cell = Emulator.balloon(0, 8);
        Emulator.press(cell.x, cell.y);
        cell = Emulator.balloon(1, 9);
        Emulator.press(cell.x, cell.y);
        cell = Emulator.balloon(2, 10);
        Emulator.press(cell.x, cell.y);
        Emulator.sleep(150);
        assertTrue(game.renderer.doubleScoreActive && game.renderer.freezeActive && game.renderer.shieldActive);
        assertEquals(0, game.score);
    }

    @Test
    public void theBallBurstsForItsPoints() {
        Emulator.play(11);
        Ball ball = game.ball;
        // The ball starts still at the centre, but with a nonzero ay, because play only hits a
        // ball whose ay is not 0.
        ball.reset(0.0f, 0.0f);
        ball.vx = 0.0f;
        ball.vy = 0.0f;
        ball.ay = -0.0001f;
        Emulator.press(0.0f, 0.0f);
        assertEquals(0.0f, ball.ay, 0.0f);
        Emulator.waitFor(() -> !ball.active);
        assertEquals(10, game.score);
        assertEquals(11, game.bonusType);
    }

    @Test
    public void aBalloonThatGetsAwayCostsALifeUntilTheGameEnds() {
        Emulator.play(10);
        game.lives = 1;
        Emulator.balloon(1, 0);
        Emulator.balloon(0, 0).y = 0.0f;
        game.shooters[0].growth = 9.5f;
        Emulator.waitFor(() -> Config.state == 2);
        assertEquals(0, game.lives);
    }

    @Test
    public void arcadeMovesToTheNextLevelOnceEveryCellIsOpen() {
        Emulator.play(12);
        // With every cell open, smash's check in mode 12 finds no closed cell and calls nextLevel,
        // which leaves some cells closed.
        for (int i = 0; i < game.cells.length; i++) {
            game.cells[i].marked = true;
        }
        Cell cell = Emulator.balloon(0, 0);
        Emulator.press(cell.x, cell.y);
        int open = 0;
        for (int i = 0; i < game.cells.length; i++) {
            open += game.cells[i].marked ? 1 : 0;
        }
        assertTrue(open < game.cells.length);
        assertEquals(1, game.score);
    }

    @Test
    public void pauseContinueReplayAndMenu() {
        Emulator.play(11);
        // Continue is button 1 and returns to previousState; replay, button 2, also calls newGame,
        // which the zero score shows.
        Emulator.tap(-0.88f, -0.83f);
        assertEquals(4, Config.state);
        Emulator.tap(0.8f, 0.5f);
        assertEquals(11, Config.state);
        game.score = 5;
        Emulator.tap(-0.88f, -0.83f);
        Emulator.tap(0.8f, 0.0f);
        assertEquals(11, Config.state);
        assertEquals(0, game.score);
        Emulator.tap(-0.88f, -0.83f);
        Emulator.tap(0.8f, -0.5f);
        assertEquals(1, Config.state);
    }

    @Test
    public void musicButtonTurnsTheSoundOver() {
        Emulator.play(12);
        Emulator.tap(0.88f, -0.83f);
        assertFalse(Config.soundEnabled);
        Emulator.tap(0.88f, -0.83f);
        assertTrue(Config.soundEnabled);
    }

    @Test
    public void clockEndsTheGameWhichOffersReplayAndMenu() {
        Emulator.play(12);
        game.timeLeft = 0;
        Emulator.waitFor(() -> Config.state == 2);
        // Replay is button 1 of the game over screen and returns to previousState before newGame
        // refills the clock.
        Emulator.tap(0.8f, 0.25f);
        assertEquals(12, Config.state);
        assertEquals(60, game.timeLeft);
        Emulator.play(11);
        game.timeLeft = 0;
        Emulator.waitFor(() -> Config.state == 2);
        Emulator.tap(0.8f, -0.25f);
        assertEquals(1, Config.state);
    }

    @Test
    public void keysAloneChooseButtonsAndSmash() {
        Config.state = 1;
        // From button 2, DOWN gives index (1 + 1 + 5) % 5 = 2, which the menu numbers 4; two UP
        // steps come back to button 1, New Game.
        game.selectedButton = 2;
        Emulator.key(Canvas.DOWN);
        assertEquals(4, game.selectedButton);
        Emulator.key(Canvas.UP);
        Emulator.key(Canvas.UP);
        Emulator.key(Canvas.FIRE);
        assertEquals(6, Config.state);
        // The release cleared the selection, so DOWN starts from index -1 and lands on button 1,
        // Generic, giving mode 10.
        Emulator.key(Canvas.DOWN);
        Emulator.key(Canvas.FIRE);
        assertEquals(10, Config.state);
        Config.interval = 1000000;
        // stepHand clamps the column and row to 0 to 4 at each step, so repeated LEFT and UP steps
        // end on the top left.
        Emulator.key(Canvas.LEFT);
        Emulator.key(Canvas.LEFT);
        Emulator.key(Canvas.LEFT);
        Emulator.key(Canvas.UP);
        Emulator.key(Canvas.UP);
        Emulator.key(Canvas.UP);
        assertTrue(game.renderer.handVisible);
        // The hand stands on the top left cell of the grid, wherever the shuffle put it.
        int slot = 0;
        while (game.cells[slot].index != 0) {
            slot++;
        }
        for (int i = 0; i < game.shooters.length; i++) {
            game.shooters[i].reset();
        }
        Emulator.balloon(slot, 0);
        Emulator.key(Canvas.FIRE);
        assertFalse(game.shooters[slot % game.shooters.length].active);
        assertEquals(1, game.score);
    }

    @Test
    public void hitTestCountsTheHalfWidthAndTheSlack() {
        // With r + k = 14 the limit is 196: dx 14 gives 196 and hits, dx 15 gives 225 and misses,
        // (9, 9) gives 162 and hits, and with no slack (10, 11) gives 221 > 100.
        assertTrue(Renderer.hitTest(100, 100, 10, 114, 100, 4.0));
        assertFalse(Renderer.hitTest(100, 100, 10, 115, 100, 4.0));
        assertTrue(Renderer.hitTest(100, 100, 10, 91, 91, 4.0));
        assertFalse(Renderer.hitTest(100, 100, 10, 90, 89, 0.0));
    }
}
