/*
 * Runs a single-canvas MIDP game: the constructor loads every image, sprite pool and sound player,
 * and run() repaints about every 50 ms, so paint is both the game step and the drawing pass. A
 * state number in Config selects what paint advances and draws: splash, main menu, high scores,
 * help, about, mode select, three play modes (10, 11, 12) and their game-over (2) and pause (4)
 * panels. During play, paint spawns Balloon figures into open cells of a shuffled 5x5 grid, moves
 * the shot and its debris, counts down time, runs the bonus timers and saves new best scores.
 * Touches on the main menu go to handleMenuTouch, and all other input goes to the Renderer. The
 * Renderer shares with paint the shake offsets, hand cursor and bonus flags.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Implements Runnable so a thread can drive run(), whose repaint calls are the only clock the game
 * logic in paint has.
 */
public final class GameCanvas extends Canvas implements Runnable {
    private MIDlet midlet;
    /**
     * Five slots: indexes 0 to 2 hold separate players for the same blast clip, 3 the background
     * music and 4 the loss clip; if one creation fails, the slots after it stay null.
     */
    private Player[] players;

    /**
     * Created first in loadImages; until it exists paint only fills the background. It supplies
     * toScreenX/Y, the shake and sprite offsets and the bonus flags that paint reads and writes.
     */
    Renderer renderer = null;

    Random random = new Random();
    /**
     * Read once after full-screen mode is set; sparks are bounds-checked against these pixel
     * sizes.
     */
    int screenWidth, screenHeight;

    Image fontStrip, numberImage, bestStrip;
    Image helpBackground, background, holeImage, logoImage;
    Image[] lifeImages;
    Image[] starImages;
    Image[] shotImages;
    Image[] bonusImages;
    Image[] gameOverImages;
    /**
     * First index is the figure type (11 source images), second is one of 10 pre-scaled sizes from
     * 0.15x to 1.5x of the source.
     */
    Image[][] ballImages;
    Image newGameButton, exitButton, genericButton, timezoneButton, arcadeButton, backButton;
    Image handCursor;
    Image newHighScoreImage;
    Image musicButton, pauseButton, continueButton, replayButton, soundOffIcon, menuButton;
    Image highScoreButton, highButton, aboutUsButton, helpButton;
    Image aboutBackground, helpText;

    /**
     * Pool of 16 reusable figures; a spawn takes the first inactive one, so at most 16 are on the
     * board at once.
     */
    Balloon[] shooters;
    Ball ball;
    /**
     * Seven pieces launched from the shot when it bursts; piece i is drawn with shotImages[i].
     */
    Debris[] debris;
    /**
     * The 25 grid positions. Open (marked) cells always form a prefix of this array, and a
     * figure's cellIndex is a position in this array.
     */
    Cell[] cells;
    /**
     * Pool of 500 particles in pixel coordinates, unlike the normalized positions used for the
     * board.
     */
    Spark[] sparks;
    /**
     * Becomes true on the first best-score beat of a game so the banner starts only once per game.
     */
    boolean newRecord = false;
    int lives = 0;
    int score = 0;
    /**
     * Best score per play mode: index 0 for state 10, 1 for state 11, 2 for state 12.
     */
    int[] bestScores = new int[3];
    /**
     * frameCounter counts frames since the last spawn, spawnRange is the highest cell index a
     * spawn may use, spawnCount counts spawns (every tenth opens a cell) and shotCount drives the
     * interval speed-up.
     */
    int frameCounter, spawnRange, spawnCount = 0, shotCount = 0;
    /**
     * Frames the new-high-score banner has shown; it draws while below 500, so newGame's 5000
     * hides it and 0 starts it.
     */
    int newHighScoreTimer = 500;
    int tick;
    /**
     * 0 means no button is selected; the meaning of other values depends on the current screen.
     */
    int selectedButton = 0;
    int timeLeft = 60;
    int bonusTimer, bonusType;
    /**
     * Each bonus is active while its counter is below its limit and counts up one per play frame;
     * 500 already exceeds double score's 40-frame limit.
     */
    int freezeTimer = 500, shieldTimer = 500, doubleScoreTimer = 500;
    int bonusScore = 0;

    /**
     * Persists best scores; read at startup and written whenever a mode's best is beaten.
     */
    ScoreStore recordStore;

    /**
     * Sets full-screen mode before reading the size so the stored width and height cover the whole
     * display, then loads images and creates the players; a failure while creating players is
     * swallowed.
     */
    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        try {
            this.loadImages();
            players = new Player[5];
            // Three separate Player instances of one clip let the blast be started by index 0, 1
            // or 2 independently of each other.
            players[0] = Manager.createPlayer(getClass().getResourceAsStream("/Blast.mid"), "audio/midi");
            players[1] = Manager.createPlayer(getClass().getResourceAsStream("/Blast.mid"), "audio/midi");
            players[2] = Manager.createPlayer(getClass().getResourceAsStream("/Blast.mid"), "audio/midi");
            players[3] = Manager.createPlayer(getClass().getResourceAsStream("/Backgroud.mid"), "audio/midi");
            players[4] = Manager.createPlayer(getClass().getResourceAsStream("/Gameloss.mid"), "audio/midi");
        } catch (Exception e) {}
    }

    /**
     * Loads every image, builds the sprite pools, starts a fresh game and reads the saved best
     * scores. The body is a single try, so an exception stops loading at that point and is
     * swallowed, leaving the remaining fields null.
     */
    private void loadImages() {
        try {
            // Created before anything else because paint skips all drawing while renderer is null.
            this.renderer = new Renderer(this);
            this.fontStrip = GameCanvas.loadImage("fontstrip.png");
            this.numberImage = GameCanvas.loadImage("number.png");
            this.bestStrip = GameCanvas.loadImage("beststrip.png");
            this.background = GameCanvas.loadImage("bg.jpg");
            this.helpBackground = GameCanvas.loadImage("helpbg.jpg");
            this.holeImage = GameCanvas.loadImage("hole.png");
            this.logoImage = GameCanvas.loadImage("logo.jpg");
            this.newGameButton = GameCanvas.loadImage("newgame.png");
            this.exitButton = GameCanvas.loadImage("exit.png");
            this.genericButton = GameCanvas.loadImage("generic.png");
            this.timezoneButton = GameCanvas.loadImage("timezone.png");
            this.arcadeButton = GameCanvas.loadImage("arcade.png");
            this.backButton = GameCanvas.loadImage("back.png");
            this.handCursor = GameCanvas.loadImage("hand.png");
            this.musicButton = GameCanvas.loadImage("music.png");
            this.pauseButton = GameCanvas.loadImage("pause.png");
            this.continueButton = GameCanvas.loadImage("continue.png");
            this.replayButton = GameCanvas.loadImage("replay.png");
            this.soundOffIcon = GameCanvas.loadImage("soundoff.png");
            this.menuButton = GameCanvas.loadImage("menu.png");
            this.highScoreButton = GameCanvas.loadImage("highscore.png");
            this.highButton = GameCanvas.loadImage("highbutton.png");
            this.ball = new Ball();
            this.bonusImages = new Image[3];
            this.bonusImages[0] = GameCanvas.loadImage("doubleScore.png");
            this.bonusImages[1] = GameCanvas.loadImage("freeze.png");
            this.bonusImages[2] = GameCanvas.loadImage("border.png");
            this.newHighScoreImage = GameCanvas.loadImage("newhighscore.png");
            this.gameOverImages = new Image[2];
            this.gameOverImages[0] = GameCanvas.loadImage("gameover.png");
            this.gameOverImages[1] = GameCanvas.loadImage("time.png");
            this.aboutUsButton = GameCanvas.loadImage("aboutus.png");
            this.helpButton = GameCanvas.loadImage("help.png");
            this.aboutBackground = GameCanvas.loadImage("about.jpg");
            this.helpText = GameCanvas.loadImage("helptext.png");
            this.lifeImages = new Image[3];
            for (int i = 0; i < this.lifeImages.length; i++) {
                this.lifeImages[i] = GameCanvas.loadImage("life" + i + ".png");
            }
            // Builds 11 types by 10 sizes: the source is loaded again for each size and scaled by
            // (j+1)*0.15, so j=0 gives 0.15x and j=9 gives 1.5x; drawing picks the size with frame
            // % 10.
            this.ballImages = new Image[11][10];
            for (int i = 0; i < this.ballImages.length; i++) {
                for (int j = 0; j < this.ballImages[i].length; j++) {
                    Image ballImage = GameCanvas.loadImage("b/" + i + ".png");
                    this.ballImages[i][j] = GameCanvas.scaleImage(ballImage, (j + 1.0f) * 0.15f, (j + 1.0f) * 0.15f);
                }
            }
            this.shotImages = new Image[7];
            for (int i = 0; i < this.shotImages.length; i++) {
                this.shotImages[i] = GameCanvas.loadImage("ab/" + i + ".png");
            }
            // Debris and the other pools are allocated once here and reused by every game; newGame
            // and paint only reset their fields.
            this.debris = new Debris[7];
            for (int i = 0; i < this.debris.length; i++) {
                this.debris[i] = new Debris();
            }
            this.starImages = new Image[12];
            for (int i = 0; i < this.starImages.length; i++) {
                this.starImages[i] = GameCanvas.loadImage("stars/" + i + ".png");
            }
            this.shooters = new Balloon[16];
            for (int i = 0; i < this.shooters.length; i++) {
                this.shooters[i] = new Balloon(this);
            }
            this.cells = new Cell[25];
            for (int i = 0; i < this.cells.length; i++) {
                this.cells[i] = new Cell();
            }
            this.sparks = new Spark[500];
            for (int i = 0; i < this.sparks.length; i++) {
                this.sparks[i] = new Spark();
            }
            // Runs before recordStore exists, which works because newGame never touches the store.
            this.newGame();
            this.recordStore = new ScoreStore();
            // A last record of 0 is treated as a first run: a marker record is written and all
            // scores reset before they are read into bestScores.
            if (this.recordStore.readLastRecord() == 0) {
                this.recordStore.writeString("1");
                this.recordStore.resetScores();
            }
            for (int i = 0; i < this.bestScores.length; i++) {
                this.bestScores[i] = this.recordStore.readScore(i);
            }
        } catch (Exception e) {}
    }

    /**
     * Resets every per-game counter, lays out and shuffles the grid, opens its first cells and
     * parks the shot and debris off the board. It copies the current state into
     * Config.previousState, so it must run while in the play mode being started; paint compares
     * against that value to show the pause and music buttons and to pick the game-over image.
     */
    final void newGame() {
        Config.previousState = Config.state;
        this.tick = 0;
        this.shotCount = 0;
        this.spawnCount = 0;
        this.spawnRange = 0;
        this.frameCounter = 0;
        this.selectedButton = 0;
        this.lives = 3;
        this.timeLeft = 60;
        // Starting spawn interval in frames; paint lowers it every fourth spawn.
        Config.interval = 50;
        this.score = 0;
        this.freezeTimer = 500;
        this.shieldTimer = 500;
        this.doubleScoreTimer = 500;
        // 100 is past the 40-frame bonus display, so no bonus text shows when the game starts.
        this.bonusTimer = 100;
        int cellIndex = 0;
        this.newRecord = false;
        // Well above the banner's 500-frame limit, so the new-high-score banner stays hidden until
        // a record is set.
        this.newHighScoreTimer = 5000;
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 5; col++) {
                // Normalized grid: col 0 gives x = -0.85 + 2/6.5 ≈ -0.54 and col 4 ≈ 0.69; row 0
                // gives y = 0.85 - 2/7 ≈ 0.56 and row 4 ≈ -0.58. index keeps the row-major slot, 0
                // to 24.
                this.cells[cellIndex].set(-0.85f + (col + 1.0f) / 6.5f * 2.0f, 0.85f - (row + 1.0f) / 7.0f * 2.0f, cellIndex, false);
                cellIndex++;
            }
        }
        Balloon.shuffleSequences();
        for (int i = 0; i < this.shooters.length; i++) {
            this.shooters[i].reset();
        }
        // -5 lies outside the (-1.5, 1.5) range paint tests, so the shot is neither moved nor
        // drawn until placed again.
        this.ball.reset(-5.0f, -5.0f);
        // 25 random pair swaps copy fields through a scratch cell, so the Cell objects stay put
        // while position, index and mark move together; equal indexes leave that pair unchanged.
        Cell swap = new Cell();
        for (int i = 0; i < this.cells.length; i++) {
            int idx1 = this.random.nextInt(this.cells.length);
            int idx2 = this.random.nextInt(this.cells.length);
            swap.set(this.cells[idx1].x, this.cells[idx1].y, this.cells[idx1].index, this.cells[idx1].marked);
            this.cells[idx1].set(this.cells[idx2].x, this.cells[idx2].y, this.cells[idx2].index, this.cells[idx2].marked);
            this.cells[idx2].set(swap.x, swap.y, swap.index, swap.marked);
        }
        // After the shuffle the first entries are random grid positions, so opening a prefix opens
        // random holes and keeps open cells at the front. State 10 opens 25/6 = 4 cells, other
        // modes 25/4 = 6.
        if (Config.state == 10) {
            for (int i = 0; i < this.cells.length / 6; i++) {
                this.cells[i].marked = true;
            }
        } else {
            for (int i = 0; i < this.cells.length / 4; i++) {
                this.cells[i].marked = true;
            }
        }
        // Zero velocity at -500 keeps every piece outside the (-1.5, 1.5) window in which debris
        // is drawn and moved.
        for (int i = 0; i < this.debris.length; i++) {
            this.debris[i].launch(-500.0f, -500.0f, 0.0f, 0.0f);
        }
    }

    /**
     * Starts a new round without touching score, lives, time or bonus timers: resets figures,
     * rebuilds and reshuffles the grid, opens 25/4 = 6 cells in every mode and leaves spawnRange
     * at 5, the last opened index, with a spawn interval of 10.
     */
    final void nextLevel() {
        Config.interval = 10;
        int r = 0;
        for (int i = 0; i < this.shooters.length; i++) {
            this.shooters[i].reset();
        }
        for (int i = 0; i < 5; i++) {
            for (int i2 = 0; i2 < 5; i2++) {
                this.cells[r].set(-0.85f + (i2 + 1.0f) / 6.5f * 2.0f, 0.85f - (i + 1.0f) / 7.0f * 2.0f, r, false);
                r++;
            }
        }
        Cell swap = new Cell();
        for (int i = 0; i < this.cells.length; i++) {
            int j = this.random.nextInt(this.cells.length);
            int k = this.random.nextInt(this.cells.length);
            swap.set(this.cells[j].x, this.cells[j].y, this.cells[j].index, this.cells[j].marked);
            this.cells[j].set(this.cells[k].x, this.cells[k].y, this.cells[k].index, this.cells[k].marked);
            this.cells[k].set(swap.x, swap.y, swap.index, swap.marked);
        }
        for (int i = 0; i < this.cells.length / 4; i++) {
            this.cells[i].marked = true;
            this.spawnRange = i;
        }
    }

    /**
     * On the main menu (state 1) touches use the menu's own hit tests; elsewhere they go to the
     * Renderer as event type 0.
     */
    public final void pointerPressed(int x, int y) {
        if (Config.state == 1) {
            this.handleMenuTouch(0, x, y);
        } else {
            this.renderer.handlePointer(0, x, y);
        }
    }

    /**
     * Drags always go to the Renderer as type 1; the main menu reacts only to press and release.
     */
    protected final void pointerDragged(int x, int y) {
        this.renderer.handlePointer(1, x, y);
    }

    /**
     * Release is event type 2; on the main menu it fires the selected button's action.
     */
    public final void pointerReleased(int x, int y) {
        if (Config.state == 1) {
            this.handleMenuTouch(2, x, y);
        } else {
            this.renderer.handlePointer(2, x, y);
        }
    }

    protected final void keyReleased(int keyCode) {}

    /**
     * Keys go to the Renderer as event type 4, with the MIDP game action in the x slot and the raw
     * key code in the y slot.
     */
    protected final void keyPressed(int keyCode) {
        this.renderer.handlePointer(4, this.getGameAction(keyCode), keyCode);
    }

    /**
     * Each call advances and draws one frame of the current state, so game speed follows run()'s
     * 50 ms loop. Anchor 3 is HCENTER|VCENTER, 20 TOP|LEFT and 17 TOP|HCENTER; board positions go
     * through toScreenX/Y, while sparks and the help and about screens use pixels directly.
     */
    public final void paint(Graphics g) {
        // State 7 clears to black and draws nothing else; every other state starts on white.
        if (Config.state == 7) {
            g.setColor(0, 0, 0);
        } else {
            g.setColor(255, 255, 255);
        }
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (this.renderer != null) {
            switch (Config.state) {
                case 0:
                    g.drawImage(this.logoImage, renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                    // Splash counts frames in tick: from 25 to 50 the logo is replaced by the
                    // splash image, and from 75 on the splash is loaded again and the menu opens
                    // with button 1 selected; ticks 51 to 74 match neither branch.
                    if (this.tick >= 25 && this.tick <= 50) {
                        this.logoImage = GameCanvas.loadImage("splash.jpg");
                    } else if (this.tick >= 50 && this.tick >= 75) {
                        this.logoImage = GameCanvas.loadImage("splash.jpg");
                        this.selectedButton = 1;
                        Config.state = 1;
                    }
                    this.tick++;
                    return;
                case 1:
                    g.drawImage(this.logoImage, renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                    renderer.frameCount++;
                    // Every fifth frame each button gets a new random offset below 0.01 on both
                    // axes, so the menu wobbles; handleMenuTouch tests hits at the same offset
                    // positions so touches follow the drawn buttons.
                    if (renderer.frameCount % 5 == 0) {
                        renderer.shakeX = this.random.nextFloat() * 0.01f;
                        renderer.shakeY = this.random.nextFloat() * 0.01f;
                        renderer.jitterX = this.random.nextFloat() * 0.01f;
                        renderer.jitterY = this.random.nextFloat() * 0.01f;
                        renderer.spriteX1 = this.random.nextFloat() * 0.01f;
                        renderer.spriteY1 = this.random.nextFloat() * 0.01f;
                        renderer.spriteX2 = this.random.nextFloat() * 0.01f;
                        renderer.spriteY2 = this.random.nextFloat() * 0.01f;
                        renderer.spriteX3 = this.random.nextFloat() * 0.01f;
                        renderer.spriteY3 = this.random.nextFloat() * 0.01f;
                        renderer.spriteX4 = this.random.nextFloat() * 0.01f;
                        renderer.spriteY4 = this.random.nextFloat() * 0.01f;
                    }
                    g.drawImage(this.newGameButton, renderer.toScreenX(-0.25f + renderer.shakeX), renderer.toScreenY(-0.1f + renderer.shakeY), 3);
                    g.drawImage(this.highButton, renderer.toScreenX(-0.1f + renderer.spriteX1), renderer.toScreenY(-0.7f + renderer.spriteY1), 3);
                    g.drawImage(this.aboutUsButton, renderer.toScreenX(0.15f + renderer.spriteX2), renderer.toScreenY(-0.1f + renderer.spriteY2), 3);
                    g.drawImage(this.helpButton, renderer.toScreenX(0.3f + renderer.spriteX3), renderer.toScreenY(-0.75f + renderer.spriteY3), 3);
                    g.drawImage(this.exitButton, renderer.toScreenX(0.78f + renderer.spriteX4), renderer.toScreenY(-0.75f + renderer.spriteY4), 3);
                    // Values used here are 1 new game, 2 high scores, 4 about, 5 help and 6 exit;
                    // 0 draws no cursor.
                    switch (this.selectedButton) {
                        case 1:
                            g.drawImage(this.handCursor, renderer.toScreenX(-0.25f + renderer.shakeX), renderer.toScreenY(-0.1f + renderer.shakeY), 3);
                            break;
                        case 2:
                            g.drawImage(this.handCursor, renderer.toScreenX(-0.1f + renderer.spriteX1), renderer.toScreenY(-0.7f + renderer.spriteY1), 3);
                            break;
                        case 4:
                            g.drawImage(this.handCursor, renderer.toScreenX(0.15f + renderer.spriteX2), renderer.toScreenY(-0.1f + renderer.spriteY2), 3);
                            break;
                        case 5:
                            g.drawImage(this.handCursor, renderer.toScreenX(0.3f + renderer.spriteX3), renderer.toScreenY(-0.75f + renderer.spriteY3), 3);
                            break;
                        case 6:
                            g.drawImage(this.handCursor, renderer.toScreenX(0.78f + renderer.spriteX4), renderer.toScreenY(-0.75f + renderer.spriteY4), 3);
                            break;
                        default:
                            break;
                    }
                    // Each visible spark is stepped before it is drawn, so sparks only move while
                    // on screen and alive.
                    for (int i = 0; i < this.sparks.length; i++) {
                        if (this.sparks[i].x > 0.0f && this.sparks[i].x < this.screenWidth && this.sparks[i].y < this.screenHeight
                                && this.sparks[i].y > 0.0f && this.sparks[i].life > 0.0f) {
                            this.sparks[i].update();
                            g.drawImage(this.starImages[this.sparks[i].frame], (int) this.sparks[i].x, (int) this.sparks[i].y, 3);
                        }
                    }
                    return;
                case 2:
                case 4:
                case 10:
                case 11:
                case 12: {
                    // One slot more than the figure pool, so after padding at least one entry
                    // always holds the -1 end marker.
                    DrawItem[] items = new DrawItem[this.shooters.length + 1];
                    // Game logic only advances while playing (not on game over or pause)
                    if (Config.state != 2 && Config.state != 4) {
                        // Requested on every play frame, so the music starts again after a pause
                        // or after sound is turned back on.
                        this.playMusic(3);
                        this.tick++;
                        // timeLeft drops once per 25 frames, roughly every 1.25 s at the 50 ms
                        // pace; state 10 never counts down and shows lives instead. Going below 0
                        // hands over to renderer.endGame.
                        if (this.tick % 25 == 0 && Config.state != 10) {
                            this.timeLeft--;
                            if (this.timeLeft < 0) {
                                renderer.endGame();
                            }
                        }
                        // Flags are cleared each frame and set only for bonuses whose counters are
                        // still below their limit, so each bonus ends by itself: freeze and shield
                        // at bonusDuration, double score after 40 frames.
                        renderer.freezeActive = false;
                        renderer.shieldActive = false;
                        renderer.doubleScoreActive = false;
                        if (this.freezeTimer < renderer.bonusDuration) {
                            this.freezeTimer++;
                            renderer.freezeActive = true;
                        }
                        if (this.shieldTimer < renderer.bonusDuration) {
                            this.shieldTimer++;
                            renderer.shieldActive = true;
                        }
                        if (this.doubleScoreTimer < 40) {
                            this.doubleScoreTimer++;
                            renderer.doubleScoreActive = true;
                        }
                        // Only active figures are stepped, and each receives this frame's freeze
                        // flag.
                        for (int i = 0; i < this.shooters.length; i++) {
                            if (this.shooters[i].active) {
                                this.shooters[i].update(renderer.freezeActive);
                            }
                        }
                        // A spawn needs frameCounter at a multiple of the interval and no shot in
                        // flight; frameCounter is reset after it, so spawns come about one
                        // interval apart.
                        if (this.frameCounter % Config.interval == 0 && !this.ball.active) {
                            // Every fourth spawn speeds up: state 10 steps the interval down to 8,
                            // then jumps back to 15; other modes step down to 1, then back to 5.
                            // From newGame's 50, the first spawn (shotCount 0) already lowers it
                            // to 49.
                            if (this.shotCount % 4 == 0) {
                                if (Config.state == 10) {
                                    if (Config.interval > 8) {
                                        Config.interval--;
                                    } else {
                                        Config.interval = 15;
                                    }
                                } else if (Config.interval > 1) {
                                    Config.interval--;
                                } else {
                                    Config.interval = 5;
                                }
                            }
                            this.shotCount++;
                            this.frameCounter = 0;
                            // Only when spawnCount is 0, 10, 20 and so on does this open the first
                            // closed cell and make it spawnRange; since open cells are a prefix,
                            // indexes 0 to spawnRange are all open. With newGame's 6 open cells,
                            // the first spawn opens cell 6 and sets spawnRange to 6.
                            for (int i = 0; i < this.cells.length && this.spawnCount % 10 == 0; i++) {
                                if (!this.cells[i].marked) {
                                    this.spawnRange = i;
                                    this.cells[i].marked = true;
                                    break;
                                }
                            }
                            this.spawnCount++;
                            // spawnRange is the last open index, so the shot goes to a cell from 0
                            // to spawnRange. This keeps it at least 2 before any cell has been opened.
                            if (this.spawnRange <= 0) {
                                this.spawnRange = 2;
                            }
                            // nextInt(spawnRange + 1) picks a random open cell from 0 to
                            // spawnRange inclusive.
                            int cell = this.random.nextInt(this.spawnRange + 1);
                            int tries = 0;
                            // Move to the next cell while the chosen one is already occupied
                            for (int i = 0; i < this.shooters.length; i++) {
                                if (this.shooters[i].active && this.shooters[i].cellIndex == cell) {
                                    cell = (cell + 1) % (this.spawnRange + 1);
                                    i = -1;
                                    tries++;
                                }
                                if (tries > this.spawnRange) {
                                    break;
                                }
                            }
                            // The first inactive figure takes the cell with the current shield and
                            // freeze flags; if all 16 are active nothing spawns, although the
                            // counters above have already advanced.
                            for (int i = 0; i < this.shooters.length; i++) {
                                if (!this.shooters[i].active) {
                                    this.shooters[i].spawn(cell, renderer.shieldActive, renderer.freezeActive);
                                    break;
                                }
                            }
                        }
                        // The shot is stepped only while x is inside (-1.5, 1.5); ay is added to
                        // vy each frame.
                        this.ball.age++;
                        if (this.ball.x > -1.5 && this.ball.x < 1.5) {
                            this.ball.x += this.ball.vx;
                            this.ball.y += this.ball.vy;
                            this.ball.vy += this.ball.ay;
                            // While ay is 0 the board shakes: each offset lies in (-0.02, 0.02),
                            // because nextFloat() % 0.02 stays below 0.02 and the parity of
                            // nextInt() picks the sign.
                            if (this.ball.ay == 0.0f) {
                                renderer.shakeX = this.random.nextInt() % 2 == 0 ? this.random.nextFloat() % 0.02f
                                        : -this.random.nextFloat() % 0.02f;
                                renderer.shakeY = this.random.nextInt() % 2 == 0 ? this.random.nextFloat() % 0.02f
                                        : -this.random.nextFloat() % 0.02f;
                                // Sparks begin once the shot is older than 45 frames, five frames
                                // before the burst.
                                if (this.ball.age > 45) {
                                    renderer.spawnSparks(this.ball.x, this.ball.y);
                                }
                                // Burst after 50 frames: the position is kept in jitterX/Y for the
                                // points popup, seven pieces fly out with fixed velocities, x =
                                // -100 stops further stepping and drawing, the points are added
                                // and bonusType 11 shows them for 40 frames.
                                if (this.ball.age > 50) {
                                    renderer.jitterX = this.ball.x;
                                    renderer.jitterY = this.ball.y;
                                    this.debris[0].launch(this.ball.x, this.ball.y, 0.004f, 0.04f);
                                    this.debris[1].launch(this.ball.x, this.ball.y, -0.016f, 0.02f);
                                    this.debris[2].launch(this.ball.x, this.ball.y, 0.02f, 0.02f);
                                    this.debris[3].launch(this.ball.x, this.ball.y, -0.04f, -0.004f);
                                    this.debris[4].launch(this.ball.x, this.ball.y, 0.016f, -0.08f);
                                    this.debris[5].launch(this.ball.x, this.ball.y, -0.016f, -0.096f);
                                    this.debris[6].launch(this.ball.x, this.ball.y, 0.04f, -0.02f);
                                    this.ball.x = -100.0f;
                                    this.score += this.ball.points;
                                    this.ball.active = false;
                                    this.bonusTimer = 0;
                                    this.bonusType = 11;
                                }
                            } else {
                                // Outside the shake stage, or with the shot out of range, the
                                // offsets go back to 0 so the board stops shaking.
                                renderer.shakeY = 0.0f;
                                renderer.shakeX = 0.0f;
                            }
                        } else {
                            renderer.shakeY = 0.0f;
                            renderer.shakeX = 0.0f;
                        }
                        this.frameCounter++;
                        // Modes 10, 11 and 12 compare against their own best every frame; the
                        // store is written only when the score rises past it. On a game's first
                        // beat the banner starts at height -1.2, rising 0.01 per frame.
                        switch (Config.state) {
                            case 10:
                                if (this.bestScores[0] < this.score) {
                                    this.bestScores[0] = this.score;
                                    this.recordStore.writeScore(this.score, 0);
                                    if (!this.newRecord) {
                                        this.newRecord = true;
                                        this.newHighScoreTimer = 0;
                                        renderer.spriteY1 = -1.2f;
                                        renderer.spriteY2 = 0.01f;
                                    }
                                }
                                break;
                            case 11:
                                if (this.bestScores[1] < this.score) {
                                    this.recordStore.writeScore(this.score, 1);
                                    this.bestScores[1] = this.score;
                                    if (!this.newRecord) {
                                        this.newRecord = true;
                                        this.newHighScoreTimer = 0;
                                        renderer.spriteY1 = -1.2f;
                                        renderer.spriteY2 = 0.01f;
                                    }
                                }
                                break;
                            case 12:
                                if (this.bestScores[2] < this.score) {
                                    this.recordStore.writeScore(this.score, 2);
                                    this.bestScores[2] = this.score;
                                    if (!this.newRecord) {
                                        this.newRecord = true;
                                        this.newHighScoreTimer = 0;
                                        renderer.spriteY1 = -1.2f;
                                        renderer.spriteY2 = 0.01f;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Draw order: background, holes, figures, sparks, banner, lives or clock,
                    // score, best, pause and music buttons, shot or debris, bonus text, hand,
                    // bonus overlays, then the game-over or pause panel on top.
                    g.drawImage(this.background, renderer.toScreenX(renderer.shakeX), renderer.toScreenY(renderer.shakeY), 3);
                    for (int i = 0; i < this.cells.length; i++) {
                        if (this.cells[i].marked) {
                            // Holes sit 0.15 below the cell centre; everything on the board
                            // follows the shake offsets.
                            g.drawImage(this.holeImage, renderer.toScreenX(this.cells[i].x + renderer.shakeX),
                                    renderer.toScreenY(this.cells[i].y - 0.15f + renderer.shakeY), 3);
                        }
                    }
                    int count = 0;
                    // One draw item per active figure, placed at its cell's position.
                    for (int i = 0; i < this.shooters.length; i++) {
                        if (this.shooters[i].active) {
                            Cell cell = this.cells[this.shooters[i].cellIndex];
                            items[count++] = new DrawItem(cell.index, this.shooters[i].growth, cell.x, cell.y,
                                    this.shooters[i].type, this.shooters[i].phase);
                        }
                    }
                    // Sort by cell order so that nearer objects are drawn last
                    DrawItem swap = new DrawItem(0, 0.0f, 0.0f, 0.0f, 0, 0);
                    // Exchange sort ascending by order; items are copied field by field through
                    // the scratch item, so the array's references never change.
                    for (int i = 0; i < count; i++) {
                        for (int j = i + 1; j < count; j++) {
                            if (items[i].order > items[j].order) {
                                swap.copyFrom(items[i]);
                                items[i].copyFrom(items[j]);
                                items[j].copyFrom(swap);
                            }
                        }
                    }
                    // Unused slots get order -1, which ends the drawing loop below.
                    for (; count < items.length; count++) {
                        items[count] = new DrawItem(-1, 0.0f, 0.0f, 0.0f, 0, 0);
                    }
                    for (int i = 0; i < items.length && items[i].order != -1; i++) {
                        // frame % 10 picks one of the type's pre-scaled sizes.
                        g.drawImage(this.ballImages[items[i].type][(int) items[i].frame % this.ballImages[items[i].type].length],
                                renderer.toScreenX(items[i].x + renderer.shakeX), renderer.toScreenY(items[i].y + renderer.shakeY), 3);
                    }
                    for (int i = 0; i < this.sparks.length; i++) {
                        if (this.sparks[i].x > 0.0f && this.sparks[i].x < this.screenWidth && this.sparks[i].y < this.screenHeight
                                && this.sparks[i].y > 0.0f && this.sparks[i].life > 0.0f) {
                            this.sparks[i].update();
                            g.drawImage(this.starImages[this.sparks[i].frame], (int) this.sparks[i].x, (int) this.sparks[i].y, 3);
                        }
                    }
                    // The banner moves by spriteY2 each frame and, once above -0.5, speeds up by
                    // 0.005 per frame; it shows for 500 frames after newHighScoreTimer is reset.
                    if (this.newHighScoreTimer < 500) {
                        g.drawImage(this.newHighScoreImage, renderer.toScreenX(renderer.spriteX1), renderer.toScreenY(renderer.spriteY1), 3);
                        renderer.spriteY1 += renderer.spriteY2;
                        if (renderer.spriteY1 > -0.5) {
                            renderer.spriteY2 += 0.005f;
                        }
                        this.newHighScoreTimer++;
                    }
                    // State 10 draws one icon per life, spaced by the icon's pixel width divided
                    // by 0.4 * screenWidth: a 24-pixel icon on a 240-pixel screen steps 0.25 per
                    // life. Timed modes show timeLeft only while playing.
                    if (Config.state == 10) {
                        for (int i = 0; i < this.lives; i++) {
                            g.drawImage(this.lifeImages[i % this.lifeImages.length],
                                    renderer.toScreenX(0.7f + i * (this.lifeImages[i % this.lifeImages.length].getWidth() / (0.4f * this.screenWidth)) + renderer.shakeX),
                                    renderer.toScreenY(0.85f + renderer.shakeY), 3);
                        }
                    } else if (Config.state != 2 && Config.state != 4) {
                        renderer.drawNumber(g, this.timeLeft, renderer.toScreenX(0.85f), renderer.toScreenY(0.9f));
                    }
                    renderer.drawNumber(g, this.score, renderer.toScreenX(-0.8f), renderer.toScreenY(0.9f));
                    // During the game-over and pause panels the state is 2 or 4, so no best score
                    // is drawn there.
                    switch (Config.state) {
                        case 10:
                            renderer.drawBestNumber(g, this.bestScores[0], renderer.toScreenX(-0.78f), renderer.toScreenY(0.7f));
                            break;
                        case 11:
                            renderer.drawBestNumber(g, this.bestScores[1], renderer.toScreenX(-0.78f), renderer.toScreenY(0.7f));
                            break;
                        case 12:
                            renderer.drawBestNumber(g, this.bestScores[2], renderer.toScreenX(-0.78f), renderer.toScreenY(0.7f));
                            break;
                        default:
                            break;
                    }
                    // previousState holds the mode newGame started, so the pause and music buttons
                    // appear only while that mode is playing, not on the game-over or pause
                    // panels.
                    if (Config.state == Config.previousState) {
                        g.drawImage(this.pauseButton, renderer.toScreenX(-0.88f), renderer.toScreenY(-0.83f), 3);
                        g.drawImage(this.musicButton, renderer.toScreenX(0.88f), renderer.toScreenY(-0.83f), 3);
                        if (!Config.soundEnabled) {
                            g.drawImage(this.soundOffIcon, renderer.toScreenX(0.88f), renderer.toScreenY(-0.83f), 3);
                        }
                    }
                    // While the shot is in range all seven layers are stacked at its position;
                    // otherwise each debris piece inside (-1.5, 1.5) on both axes is drawn and
                    // moved by its velocity.
                    if (this.ball.x > -1.5 && this.ball.x < 1.5) {
                        for (int i = 0; i < this.shotImages.length; i++) {
                            g.drawImage(this.shotImages[i], renderer.toScreenX(this.ball.x + renderer.shakeX),
                                    renderer.toScreenY(this.ball.y + renderer.shakeY), 3);
                        }
                    } else {
                        for (int i = 0; i < this.shotImages.length; i++) {
                            if (this.debris[i].x > -1.5 && this.debris[i].x < 1.5 && this.debris[i].y > -1.5
                                    && this.debris[i].y < 1.5) {
                                g.drawImage(this.shotImages[i], renderer.toScreenX(this.debris[i].x), renderer.toScreenY(this.debris[i].y), 3);
                                this.debris[i].x += this.debris[i].vx;
                                this.debris[i].y += this.debris[i].vy;
                                this.debris[i].angle += 0.2f;
                            }
                        }
                    }
                    // bonusTimer counts 40 frames of bonus display: type 8 shows the double-score
                    // image, 11 the burst shot's points at the stored burst position, 7 a fixed
                    // 10, and 0 bonusScore at the centre.
                    if (this.bonusTimer < 40) {
                        this.bonusTimer++;
                        if (this.bonusType == 8) {
                            g.drawImage(this.bonusImages[0], renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                        }
                        if (this.bonusType == 11) {
                            renderer.drawStyledNumber(g, this.ball.points, renderer.toScreenX(-0.1f + renderer.jitterX), renderer.toScreenY(renderer.jitterY), 1);
                        }
                        if (this.bonusType == 7) {
                            renderer.drawStyledNumber(g, 10, renderer.toScreenX(-0.1f + renderer.jitterX), renderer.toScreenY(renderer.jitterY), 0);
                        }
                        if (this.bonusType == 0) {
                            renderer.drawStyledNumber(g, this.bonusScore, renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 1);
                        }
                    }
                    if (renderer.handVisible) {
                        g.drawImage(this.handCursor, renderer.toScreenX(renderer.handX), renderer.toScreenY(renderer.handY), 3);
                    }
                    // The bonus overlays are drawn centred over the whole board after the hand
                    // cursor.
                    if (renderer.freezeActive) {
                        g.drawImage(this.bonusImages[1], renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                    }
                    if (renderer.shieldActive) {
                        g.drawImage(this.bonusImages[2], renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                    }
                    if (renderer.doubleScoreActive) {
                        g.drawImage(this.bonusImages[0], renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                    }
                    // Game-over panel: replay is button 1 and menu button 2; the image depends on
                    // whether the ended mode was 10 or a timed mode, and gameOverFrames counts
                    // frames the panel has shown.
                    if (Config.state == 2) {
                        renderer.drawStyledNumber(g, this.score, renderer.toScreenX(-0.1f), renderer.toScreenY(-0.4f), 2);
                        g.drawImage(this.replayButton, renderer.toScreenX(0.8f), renderer.toScreenY(0.25f), 3);
                        if (this.selectedButton == 1) {
                            g.drawImage(this.handCursor, renderer.toScreenX(0.8f), renderer.toScreenY(0.25f), 3);
                        }
                        g.drawImage(this.menuButton, renderer.toScreenX(0.8f), renderer.toScreenY(-0.25f), 3);
                        if (this.selectedButton == 2) {
                            g.drawImage(this.handCursor, renderer.toScreenX(0.8f), renderer.toScreenY(-0.25f), 3);
                        }
                        if (Config.previousState == 10) {
                            g.drawImage(this.gameOverImages[0], renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                        } else {
                            g.drawImage(this.gameOverImages[1], renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                        }
                        renderer.gameOverFrames++;
                    }
                    // Pause panel: continue, replay and menu are buttons 1, 2 and 3; the game
                    // logic above is skipped, so nothing on the board moves.
                    if (Config.state == 4) {
                        g.drawImage(this.continueButton, renderer.toScreenX(0.8f), renderer.toScreenY(0.5f), 3);
                        if (this.selectedButton == 1) {
                            g.drawImage(this.handCursor, renderer.toScreenX(0.8f), renderer.toScreenY(0.5f), 3);
                        }
                        g.drawImage(this.replayButton, renderer.toScreenX(0.8f), renderer.toScreenY(0.0f), 3);
                        if (this.selectedButton == 2) {
                            g.drawImage(this.handCursor, renderer.toScreenX(0.8f), renderer.toScreenY(-0.0f), 3);
                        }
                        g.drawImage(this.menuButton, renderer.toScreenX(0.8f), renderer.toScreenY(-0.5f), 3);
                        if (this.selectedButton == 3) {
                            g.drawImage(this.handCursor, renderer.toScreenX(0.8f), renderer.toScreenY(-0.5f), 3);
                        }
                    }
                    return;
                }
                case 3:
                    // High-score screen: the three mode bests top to bottom, with the same
                    // every-fifth-frame wobble as the menu.
                    g.drawImage(this.logoImage, renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                    renderer.frameCount++;
                    if (renderer.frameCount % 5 == 0) {
                        renderer.shakeX = this.random.nextFloat() * 0.01f;
                        renderer.shakeY = this.random.nextFloat() * 0.01f;
                        renderer.jitterX = this.random.nextFloat() * 0.01f;
                        renderer.jitterY = this.random.nextFloat() * 0.01f;
                    }
                    g.drawImage(this.highScoreButton, renderer.toScreenX(0.05f + renderer.shakeX), renderer.toScreenY(-0.27f + renderer.shakeY), 3);
                    renderer.drawNumber(g, this.bestScores[0], renderer.toScreenX(0.14f + renderer.shakeX), renderer.toScreenY(0.15f + renderer.shakeY));
                    renderer.drawNumber(g, this.bestScores[1], renderer.toScreenX(0.14f + renderer.shakeX), renderer.toScreenY(-0.27f + renderer.shakeY));
                    renderer.drawNumber(g, this.bestScores[2], renderer.toScreenX(0.14f + renderer.shakeX), renderer.toScreenY(-0.71f + renderer.shakeY));
                    g.drawImage(this.backButton, renderer.toScreenX(0.85f + renderer.jitterX), renderer.toScreenY(-0.8f + renderer.jitterY), 3);
                    for (int i = 0; i < this.sparks.length; i++) {
                        if (this.sparks[i].x > 0.0f && this.sparks[i].x < this.screenWidth && this.sparks[i].y < this.screenHeight
                                && this.sparks[i].y > 0.0f && this.sparks[i].life > 0.0f) {
                            this.sparks[i].update();
                            g.drawImage(this.starImages[this.sparks[i].frame], (int) this.sparks[i].x, (int) this.sparks[i].y, 3);
                        }
                    }
                    return;
                case 5:
                    // Help screen in pixels; the back button's centre sits half its size in from
                    // the bottom-right corner, so its right and bottom edges meet the screen
                    // edges.
                    g.drawImage(this.helpBackground, 0, 0, 20);
                    g.drawImage(this.helpText, 0, 0, 20);
                    g.drawImage(this.backButton, this.screenWidth - this.backButton.getWidth() / 2,
                            this.screenHeight - this.backButton.getHeight() / 2, 3);
                    if (this.selectedButton == 1) {
                        g.drawImage(this.handCursor, this.screenWidth - this.backButton.getWidth() / 2,
                                this.screenHeight - this.backButton.getHeight() / 2, 3);
                    }
                    break;
                case 6:
                    // Mode select: buttons 1 to 4 are drawn in that order, with the arcade and
                    // back buttons sharing the spriteX1/Y1 offset.
                    g.drawImage(this.logoImage, renderer.toScreenX(0.0f), renderer.toScreenY(0.0f), 3);
                    renderer.frameCount++;
                    if (renderer.frameCount % 5 == 0) {
                        renderer.shakeX = this.random.nextFloat() * 0.01f;
                        renderer.shakeY = this.random.nextFloat() * 0.01f;
                        renderer.jitterX = this.random.nextFloat() * 0.01f;
                        renderer.jitterY = this.random.nextFloat() * 0.01f;
                        renderer.spriteX1 = this.random.nextFloat() * 0.01f;
                        renderer.spriteY1 = this.random.nextFloat() * 0.01f;
                    }
                    g.drawImage(this.genericButton, renderer.toScreenX(0.08f + renderer.shakeX), renderer.toScreenY(-0.08f + renderer.shakeY), 3);
                    if (this.selectedButton == 1) {
                        g.drawImage(this.handCursor, renderer.toScreenX(0.08f + renderer.shakeX), renderer.toScreenY(-0.08f + renderer.shakeY), 3);
                    }
                    g.drawImage(this.timezoneButton, renderer.toScreenX(0.4f + renderer.jitterX), renderer.toScreenY(-0.6f + renderer.jitterY), 3);
                    if (this.selectedButton == 2) {
                        g.drawImage(this.handCursor, renderer.toScreenX(0.4f + renderer.jitterX), renderer.toScreenY(-0.6f + renderer.jitterY), 3);
                    }
                    g.drawImage(this.arcadeButton, renderer.toScreenX(-0.08f + renderer.spriteX1), renderer.toScreenY(-0.7f + renderer.spriteY1), 3);
                    if (this.selectedButton == 3) {
                        g.drawImage(this.handCursor, renderer.toScreenX(-0.08f + renderer.spriteX1), renderer.toScreenY(-0.7f + renderer.spriteY1), 3);
                    }
                    g.drawImage(this.backButton, renderer.toScreenX(0.8f + renderer.spriteX1), renderer.toScreenY(-0.8f + renderer.spriteY1), 3);
                    if (this.selectedButton == 4) {
                        g.drawImage(this.handCursor, renderer.toScreenX(0.8f + renderer.spriteX1), renderer.toScreenY(-0.8f + renderer.spriteY1), 3);
                    }
                    for (int i = 0; i < this.sparks.length; i++) {
                        if (this.sparks[i].x > 0.0f && this.sparks[i].x < this.screenWidth && this.sparks[i].y < this.screenHeight
                                && this.sparks[i].y > 0.0f && this.sparks[i].life > 0.0f) {
                            this.sparks[i].update();
                            g.drawImage(this.starImages[this.sparks[i].frame], (int) this.sparks[i].x, (int) this.sparks[i].y, 3);
                        }
                    }
                    return;
                case 7:
                    return;
                case 13:
                    // About screen: help background at top-left, the about image centred along the
                    // top edge, and the same bottom-right back button as help.
                    g.drawImage(this.helpBackground, 0, 0, 20);
                    g.drawImage(this.aboutBackground, this.screenWidth / 2, 0, 17);
                    g.drawImage(this.backButton, this.screenWidth - this.backButton.getWidth() / 2,
                            this.screenHeight - this.backButton.getHeight() / 2, 3);
                    if (this.selectedButton == 1) {
                        g.drawImage(this.handCursor, this.screenWidth - this.backButton.getWidth() / 2,
                                this.screenHeight - this.backButton.getHeight() / 2, 3);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Repaints about every 50 ms forever; each repaint runs one frame of game logic in paint, so
     * this loop is the game clock. An interrupt only cuts one sleep short.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(50);
                this.repaint();
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Starts player i only when sound is on; any failure, including a null slot, is swallowed.
     */
    public final void playSound(int i) {
        try {
            if (Config.soundEnabled) {
                this.players[i].start();
            }
        } catch (Exception e) {}
    }

    /**
     * Starts the background music player at index 3 and sets a loop count of -1, which asks it to
     * repeat indefinitely.
     */
    public final void playMusic(int i) {
        try {
            if (Config.soundEnabled) {
                this.players[3].start();
                this.players[3].setLoopCount(-1);
            }
        } catch (Exception e) {}
    }

    /**
     * Stops player i whatever the sound setting is; errors are swallowed.
     */
    public final void stopSound(int i) {
        try {
            this.players[i].stop();
        } catch (Exception e) {}
    }

    /**
     * The leading slash resolves the name from the root of the application's resources; a missing
     * or unreadable image yields null rather than an exception.
     */
    static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception e) {
            return null;
        }
    }

    // Menu touch handling - checks button hit areas, runs action on release
    private boolean handleMenuTouch(int eventType, int x, int y) {
        // Press (type 0) clears the selection and then selects the first button whose hit area
        // contains the point; moveHand is called only when the selection changes.
        if (eventType == 0) {
            int prev = this.selectedButton;
            this.selectedButton = 0;
            if (Renderer.hitTest(this.renderer.toScreenX(-0.25f + this.renderer.shakeX), this.renderer.toScreenY(-0.1f + this.renderer.shakeY), this.newGameButton.getWidth() / 2, x, y, 4.0)) {
                this.selectedButton = 1;
                if (prev != this.selectedButton) {
                    this.renderer.moveHand(-0.25f, -0.1f);
                }
            } else if (Renderer.hitTest(this.renderer.toScreenX(-0.1f + this.renderer.spriteX1), this.renderer.toScreenY(-0.7f + this.renderer.spriteY1), this.highButton.getWidth() / 2, x, y, 4.0)) {
                this.selectedButton = 2;
                if (prev != this.selectedButton) {
                    this.renderer.moveHand(-0.1f + this.renderer.spriteX1, -0.7f + this.renderer.spriteY1);
                }
            } else if (Renderer.hitTest(this.renderer.toScreenX(0.15f + this.renderer.spriteX2), this.renderer.toScreenY(-0.1f + this.renderer.spriteY2), this.aboutUsButton.getWidth() / 2, x, y, 4.0)) {
                this.selectedButton = 4;
                if (prev != this.selectedButton) {
                    this.renderer.moveHand(0.15f, -0.1f);
                }
            } else if (Renderer.hitTest(this.renderer.toScreenX(0.3f + this.renderer.spriteX3), this.renderer.toScreenY(-0.75f + this.renderer.spriteY3), this.helpButton.getWidth() / 2, x, y, 4.0)) {
                this.selectedButton = 5;
                if (prev != this.selectedButton) {
                    this.renderer.moveHand(0.3f, -0.75f);
                }
            } else if (Renderer.hitTest(this.renderer.toScreenX(0.78f + this.renderer.spriteX4), this.renderer.toScreenY(-0.75f + this.renderer.spriteY4), this.exitButton.getWidth() / 2, x, y, 4.0)) {
                this.selectedButton = 6;
                if (prev != this.selectedButton) {
                    this.renderer.moveHand(0.78f, -0.75f);
                }
            }
        }
        // Release (type 2) runs the action only if the point still hits the selected button, so
        // sliding off cancels it; the Renderer is activated for any selected button, and the
        // selection is then cleared.
        if (eventType == 2) {
            switch (this.selectedButton) {
                case 1:
                    // New game opens the mode-select screen (6) rather than starting play
                    // directly.
                    if (Renderer.hitTest(this.renderer.toScreenX(-0.25f + this.renderer.shakeX), this.renderer.toScreenY(-0.1f + this.renderer.shakeY), this.newGameButton.getWidth() / 2, x, y, 4.0)) {
                        Config.state = 6;
                    }
                    break;
                case 2:
                    if (Renderer.hitTest(this.renderer.toScreenX(-0.1f + this.renderer.spriteX1), this.renderer.toScreenY(-0.7f + this.renderer.spriteY1), this.highButton.getWidth() / 2, x, y, 4.0)) {
                        Config.state = 3;
                    }
                    break;
                case 4:
                    if (Renderer.hitTest(this.renderer.toScreenX(0.15f + this.renderer.spriteX2), this.renderer.toScreenY(-0.1f + this.renderer.spriteY2), this.aboutUsButton.getWidth() / 2, x, y, 4.0)) {
                        Config.state = 13;
                    }
                    break;
                case 5:
                    if (Renderer.hitTest(this.renderer.toScreenX(0.3f + this.renderer.spriteX3), this.renderer.toScreenY(-0.75f + this.renderer.spriteY3), this.helpButton.getWidth() / 2, x, y, 4.0)) {
                        Config.state = 5;
                    }
                    break;
                case 6:
                    if (Renderer.hitTest(this.renderer.toScreenX(0.78f + this.renderer.spriteX4), this.renderer.toScreenY(-0.75f + this.renderer.spriteY4), this.exitButton.getWidth() / 2, x, y, 4.0)) {
                        // Exit asks the application manager to destroy the MIDlet.
                        this.midlet.notifyDestroyed();
                    }
                    break;
            }
            if (this.selectedButton != 0) {
                this.renderer.activate();
            }
            this.selectedButton = 0;
        }
        return true;
    }

    /**
     * Nearest-neighbour scaling with integer error terms instead of per-pixel floating point; both
     * destination sizes must be at least 1, since they are used as divisors. The result keeps the
     * source's alpha.
     */
    private static Image scaleImage(Image src, double sw, double sh) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int dstWidth = (int) (sw * srcWidth);
        int dstHeight = (int) (sh * srcHeight);
        int[] srcPixels = new int[srcHeight * srcWidth];
        src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] dstPixels = new int[dstWidth * dstHeight];
        // xd is the whole number of source pixels per destination pixel and xr the remainder
        // carried through x_err, so each destination row moves so by exactly srcWidth. Example: 40
        // px at 0.15 gives 6 px, xd 6 and xr 4, and 6*6 plus 4 carries makes 40.
        int xd = srcWidth / dstWidth;
        // yd adds the whole source rows per destination row minus the row the inner loop already
        // crossed: from 40 rows to 6 it is 6*40 - 40 = 200, so each destination row advances six
        // source rows, plus one when y_err carries. When scaling up, xd is 0 and yd is -srcWidth,
        // so only the error terms move so and source pixels repeat.
        int yd = (srcHeight / dstHeight) * srcWidth - srcWidth;
        int xr = srcWidth % dstWidth;
        int yr = srcHeight % dstHeight;
        int so = 0;
        int ds = 0;
        int y_err = 0;
        for (int y = dstHeight; y > 0; y--) {
            int x_err = 0;
            for (int x = dstWidth; x > 0; x--) {
                dstPixels[ds++] = srcPixels[so];
                so += xd;
                x_err += xr;
                if (x_err >= dstWidth) {
                    x_err -= dstWidth;
                    so++;
                }
            }
            so += yd;
            y_err += yr;
            if (y_err >= dstHeight) {
                y_err -= dstHeight;
                so += srcWidth;
            }
        }
        return Image.createRGBImage(dstPixels, dstWidth, dstHeight, true);
    }
}
