import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Input handling, screen changes, scoring and number drawing. Positions are in renderer units: x
 * runs from -1 at the left edge to 1 at the right, y from 1 at the top to -1 at the bottom.
 * GameCanvas hands it every touch outside the main menu and every key.
 */
public final class Renderer {
    private GameCanvas game;

    float shakeX, shakeY, jitterX, jitterY;
    float spriteX1, spriteY1, spriteX2, spriteY2, spriteX3, spriteY3, spriteX4, spriteY4;
    float handX, handY;
    int frameCount, gameOverFrames;
    /**
     * Frames a freeze or a shield lasts. It stays at most 500, so newGame's 500 leaves them off.
     */
    int bonusDuration = 200;
    boolean freezeActive, shieldActive, doubleScoreActive, handVisible;

    /** The next blast player, 0 to 2, so up to three blasts can sound at once. */
    private int blast = 0;

    /** The buttons of the current screen in units, filled by layoutButtons. */
    private float[] buttonX = new float[5], buttonY = new float[5];
    private Image[] buttonImages = new Image[5];

    public Renderer(GameCanvas game) {
        this.game = game;
    }

    final int toScreenX(float x) {
        return (int) ((x + 1.0f) * this.game.screenWidth / 2.0f);
    }

    final int toScreenY(float y) {
        return (int) ((1.0f - y) * this.game.screenHeight / 2.0f);
    }

    /**
     * Whether (x, y) lies on the thing centred at (cx, cy) with half width r. k is the slack in
     * pixels around its edge, so a touch just beside it still counts.
     */
    static boolean hitTest(int cx, int cy, int r, int x, int y, double k) {
        double dx = x - cx;
        double dy = y - cy;
        return dx * dx + dy * dy <= (r + k) * (r + k);
    }

    /**
     * Event 0 press, 1 drag, 2 release with x, y in pixels, or 4 key with the game action in x
     * and the key code in y.
     */
    final void handlePointer(int event, int x, int y) {
        if (event == 2) {
            this.handVisible = false;
        }
        int count = this.layoutButtons();
        boolean playing = Config.state == 10 || Config.state == 11 || Config.state == 12;
        if (event == 4) {
            if (count > 0) {
                if (x == Canvas.FIRE && this.game.selectedButton != 0) {
                    // Acts as a release on the selected button does, through GameCanvas, so the
                    // main menu's own handler runs its actions.
                    int i = this.buttonIndex();
                    this.game.pointerReleased(this.toScreenX(this.buttonX[i]), this.toScreenY(this.buttonY[i]));
                } else if (x == Canvas.UP || x == Canvas.LEFT) {
                    this.stepButton(count, -1);
                } else if (x == Canvas.DOWN || x == Canvas.RIGHT) {
                    this.stepButton(count, 1);
                }
            } else if (playing) {
                if (x == Canvas.FIRE) {
                    this.handlePointer(0, this.toScreenX(this.handX), this.toScreenY(this.handY));
                } else {
                    this.stepHand(x);
                }
            }
        } else if (playing) {
            this.play(event, x, y);
        } else if (count > 0) {
            // On press, selects the button under the touch. On release, that same button acts
            // and the selection is cleared.
            if (event == 0) {
                int hit = this.buttonAt(count, x, y);
                if (hit != 0 && hit != this.game.selectedButton) {
                    this.moveHand(this.buttonX[hit - 1], this.buttonY[hit - 1]);
                }
                this.game.selectedButton = hit;
            } else if (event == 2) {
                int pressed = this.game.selectedButton;
                this.game.selectedButton = 0;
                if (pressed != 0 && this.buttonAt(count, x, y) == pressed) {
                    this.activate();
                    this.act(pressed);
                }
            }
        }
    }

    /**
     * Places the buttons that paint draws on the current screen, in the order of their
     * selectedButton numbers, and returns how many there are.
     */
    private int layoutButtons() {
        GameCanvas g = this.game;
        switch (Config.state) {
            case 1:
                this.place(0, -0.25f + this.shakeX, -0.1f + this.shakeY, g.newGameButton);
                this.place(1, -0.1f + this.spriteX1, -0.7f + this.spriteY1, g.highButton);
                this.place(2, 0.15f + this.spriteX2, -0.1f + this.spriteY2, g.aboutUsButton);
                this.place(3, 0.3f + this.spriteX3, -0.75f + this.spriteY3, g.helpButton);
                this.place(4, 0.78f + this.spriteX4, -0.75f + this.spriteY4, g.exitButton);
                return 5;
            case 2:
                this.place(0, 0.8f, 0.25f, g.replayButton);
                this.place(1, 0.8f, -0.25f, g.menuButton);
                return 2;
            case 3:
                this.place(0, 0.85f + this.jitterX, -0.8f + this.jitterY, g.backButton);
                return 1;
            case 4:
                this.place(0, 0.8f, 0.5f, g.continueButton);
                this.place(1, 0.8f, 0.0f, g.replayButton);
                this.place(2, 0.8f, -0.5f, g.menuButton);
                return 3;
            case 5:
            case 13:
                // Drawn in pixels at the bottom right corner.
                this.place(0, 1.0f - (float) g.backButton.getWidth() / g.screenWidth,
                        (float) g.backButton.getHeight() / g.screenHeight - 1.0f, g.backButton);
                return 1;
            case 6:
                this.place(0, 0.08f + this.shakeX, -0.08f + this.shakeY, g.genericButton);
                this.place(1, 0.4f + this.jitterX, -0.6f + this.jitterY, g.timezoneButton);
                this.place(2, -0.08f + this.spriteX1, -0.7f + this.spriteY1, g.arcadeButton);
                this.place(3, 0.8f + this.spriteX1, -0.8f + this.spriteY1, g.backButton);
                return 4;
            default:
                return 0;
        }
    }

    private void place(int i, float x, float y, Image image) {
        this.buttonX[i] = x;
        this.buttonY[i] = y;
        this.buttonImages[i] = image;
    }

    /** The number of the button under (x, y), counting from 1, or 0 for none. */
    private int buttonAt(int count, int x, int y) {
        for (int i = 0; i < count; i++) {
            if (hitTest(this.toScreenX(this.buttonX[i]), this.toScreenY(this.buttonY[i]), this.buttonImages[i].getWidth() / 2, x, y, 4.0)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** The place of the selected button in the layout. The main menu numbers its buttons 1, 2, 4, 5, 6. */
    private int buttonIndex() {
        int selected = this.game.selectedButton;
        return Config.state == 1 && selected > 3 ? selected - 2 : selected - 1;
    }

    private void stepButton(int count, int step) {
        int i = this.game.selectedButton == 0 ? (step > 0 ? -1 : 0) : this.buttonIndex();
        i = (i + step + count) % count;
        this.game.selectedButton = Config.state == 1 && i > 1 ? i + 2 : i + 1;
        this.moveHand(this.buttonX[i], this.buttonY[i]);
    }

    /** What the chosen button of the current screen does. */
    private void act(int button) {
        switch (Config.state) {
            case 6:
                // Generic, timezone and arcade start the modes 10, 11 and 12; back leaves.
                if (button == 4) {
                    Config.state = 1;
                } else {
                    Config.state = 9 + button;
                    this.game.newGame();
                }
                break;
            case 4:
                // Continue, replay or menu.
                Config.state = button == 3 ? 1 : Config.previousState;
                if (button == 2) {
                    this.game.newGame();
                }
                break;
            case 2:
                // Replay or menu.
                if (button == 1) {
                    Config.state = Config.previousState;
                    this.game.newGame();
                } else {
                    Config.state = 1;
                }
                break;
            default:
                // The back button of the best scores, help and about screens.
                Config.state = 1;
                break;
        }
    }

    /** A touch in play: the hand follows it, and a press hits the button, ball or balloon under it. */
    private void play(int event, int x, int y) {
        if (event == 2) {
            return;
        }
        GameCanvas g = this.game;
        this.handVisible = true;
        this.moveHand(x * 2.0f / g.screenWidth - 1.0f, 1.0f - y * 2.0f / g.screenHeight);
        if (event != 0) {
            return;
        }
        Ball ball = g.ball;
        if (hitTest(this.toScreenX(-0.88f), this.toScreenY(-0.83f), g.pauseButton.getWidth() / 2, x, y, 4.0)) {
            Config.state = 4;
            g.stopSound(3);
        } else if (hitTest(this.toScreenX(0.88f), this.toScreenY(-0.83f), g.musicButton.getWidth() / 2, x, y, 4.0)) {
            Config.soundEnabled = !Config.soundEnabled;
            if (!Config.soundEnabled) {
                g.stopSound(3);
            }
        } else if (ball.x > -1.5 && ball.x < 1.5 && ball.ay != 0.0f
                && hitTest(this.toScreenX(ball.x + this.shakeX), this.toScreenY(ball.y + this.shakeY), g.shotImages[0].getWidth() / 2, x, y, 4.0)) {
            // Stops the ball where it is. GameCanvas bursts it after 50 frames for its points.
            ball.vx = 0.0f;
            ball.vy = 0.0f;
            ball.ay = 0.0f;
            ball.age = 0;
            ball.active = true;
            ball.points = this.doubleScoreActive ? 20 : 10;
        } else {
            for (int i = 0; i < g.shooters.length; i++) {
                Balloon balloon = g.shooters[i];
                if (balloon.active) {
                    Cell cell = g.cells[balloon.cellIndex];
                    Image image = g.ballImages[balloon.type][(int) balloon.growth % g.ballImages[balloon.type].length];
                    if (hitTest(this.toScreenX(cell.x + this.shakeX), this.toScreenY(cell.y + this.shakeY), image.getWidth() / 2, x, y, 4.0)) {
                        this.smash(balloon, cell);
                        return;
                    }
                }
            }
        }
    }

    /** Smashes a balloon: sparks, a blast, and the effect of its type. */
    private void smash(Balloon balloon, Cell cell) {
        GameCanvas g = this.game;
        balloon.active = false;
        this.spawnSparks(cell.x, cell.y);
        g.playSound(this.blast++ % 3);
        if (balloon.type < 7) {
            g.bonusScore = this.doubleScoreActive ? 2 : 1;
            g.score += g.bonusScore;
            g.bonusType = 0;
            g.bonusTimer = 0;
        } else if (balloon.type == 7) {
            // The score has no minus sign to draw, so it stops at 0.
            g.score = Math.max(0, g.score - 10);
            this.jitterX = cell.x;
            this.jitterY = cell.y;
            g.bonusType = 7;
            g.bonusTimer = 0;
        } else if (balloon.type == 8) {
            g.doubleScoreTimer = 0;
            g.bonusType = 8;
            g.bonusTimer = 0;
        } else if (balloon.type == 9) {
            g.freezeTimer = 0;
        } else {
            g.shieldTimer = 0;
        }
        if (Config.state == 12) {
            for (int i = 0; i < g.cells.length; i++) {
                if (!g.cells[i].marked) {
                    return;
                }
            }
            g.nextLevel();
        }
    }

    /** Moves the hand by an arrow key from cell to cell of the 5 x 5 grid that newGame lays out. */
    private void stepHand(int action) {
        int col = (int) ((this.handX + 0.85f) * 6.5f / 2.0f - 0.5f);
        int row = (int) ((0.85f - this.handY) * 7.0f / 2.0f - 0.5f);
        if (action == Canvas.LEFT) {
            col--;
        } else if (action == Canvas.RIGHT) {
            col++;
        } else if (action == Canvas.UP) {
            row--;
        } else if (action == Canvas.DOWN) {
            row++;
        }
        col = Math.max(0, Math.min(4, col));
        row = Math.max(0, Math.min(4, row));
        this.handVisible = true;
        this.moveHand(-0.85f + (col + 1.0f) / 6.5f * 2.0f, 0.85f - (row + 1.0f) / 7.0f * 2.0f);
    }

    final void moveHand(float x, float y) {
        this.handX = x;
        this.handY = y;
    }

    /** The feedback of a chosen button: sparks from the hand and a blast. */
    final void activate() {
        this.spawnSparks(this.handX, this.handY);
        this.game.playSound(this.blast++ % 3);
    }

    final void endGame() {
        Config.state = 2;
        this.game.selectedButton = 0;
        this.gameOverFrames = 0;
        this.game.stopSound(3);
        this.game.playSound(4);
    }

    /**
     * Launches a handful of idle sparks from the point (x, y) in units. A spark is idle once
     * paint no longer draws it: out of life, or off the screen, where it is never advanced.
     */
    final void spawnSparks(float x, float y) {
        GameCanvas g = this.game;
        int launched = 0;
        for (int i = 0; i < g.sparks.length && launched < 8; i++) {
            Spark spark = g.sparks[i];
            if (spark.life <= 0.0f || spark.x <= 0.0f || spark.x >= g.screenWidth || spark.y <= 0.0f || spark.y >= g.screenHeight) {
                spark.launch(this.toScreenX(x), this.toScreenY(y), g.random.nextInt() % 5, -2 - g.random.nextInt(8), g.random.nextInt(12));
                launched++;
            }
        }
    }

    final void drawNumber(Graphics g, int n, int x, int y) {
        this.drawDigits(g, this.game.numberImage, 0, 1, n, x, y);
    }

    final void drawBestNumber(Graphics g, int n, int x, int y) {
        this.drawDigits(g, this.game.bestStrip, 0, 1, n, x, y);
    }

    final void drawStyledNumber(Graphics g, int n, int x, int y, int style) {
        this.drawDigits(g, this.game.fontStrip, style, 3, n, x, y);
    }

    /** Draws n centred at (x, y) from one row of a strip of ten equal digit cells 0 to 9. */
    private void drawDigits(Graphics g, Image strip, int row, int rows, int n, int x, int y) {
        String digits = String.valueOf(n);
        int w = strip.getWidth() / 10;
        int h = strip.getHeight() / rows;
        int left = x - digits.length() * w / 2;
        for (int i = 0; i < digits.length(); i++) {
            g.drawRegion(strip, (digits.charAt(i) - '0') * w, row * h, w, h, Sprite.TRANS_NONE, left + i * w, y - h / 2,
                    Graphics.TOP | Graphics.LEFT);
        }
    }
}
