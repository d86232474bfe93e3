/**
 * Handles the spawning and movement of balloons
 */
public final class Spawner {
	// Indicates that a balloon is moving 
	boolean active = false;
	
	// Lane, balloon kind and note index
	int lane, kind, note = 0;
	
	// Order used during random balloon generations
	private static int step = 0, patterns[] = new int[4];
	private static int beat = 0,pairs[] = new int[10];
	
	// The position on animation
	float pos;
	private float speed;
	
	// Game's main canvas
	private static BalloonGameCanvas game = null;

	/**
	 * Constructor that stores the main game canvas
	 * 
	 * @param mainCanvas   main game class
	 */
	public Spawner(BalloonGameCanvas mainCanvas) {
		game = mainCanvas;
	}

	/**
	 * Randomly redrafts the order in which lists are generated
	 */
	static void shuffleTables() {
		beat = 0;
		
		int j, t;
		for (int i = 0; i < patterns.length; i++)
			patterns[i] = i;
		for (int i = 0; i < patterns.length; i++) {
			j = game.random.nextInt(4) % patterns.length;
			t = patterns[i];
			patterns[i] = patterns[j];
			patterns[j] = t;
		}
		
		for (int i = 0; i < pairs.length; i++)
			pairs[i] = i;
		for (int i = 0; i < pairs.length; i++) {
			j = game.random.nextInt(pairs.length) % pairs.length;
			t = pairs[i];
			pairs[i] = pairs[j];
			pairs[j] = t;
		}
	}

	/**
	 * Deactivates this balloon and clears its state
	 */
	final void reset() {
		active = false;
		step = kind = lane = 0;
		pos = speed = 0.0f;
	}

	/**
	 * Launches this balloon
	 * 
	 * @param lane index of the lane to be used
	 * @param easy limits the kinds that may be chosen
	 * @param slow launches the balloon at the slowest speed
	 */
	final void trigger(int lane, boolean easy, boolean slow) {
		if (game.score % 43 == 0 && game.score > 20 && GameState.state != 12) {

			switch (patterns[step % patterns.length]) {
			case 0:
				kind = 8;
				break;
			case 1:
				kind = 9;
				break;
			case 2:
				kind = 10;
				break;
			case 3:
				if (game.cannon.power > 50) {
					game.cannon.fire(1.2f, -0.6f);
					return;
				}
			}
			game.score++;
			step++;
		} else {
			if (!easy && GameState.state != 12)
				kind = game.random.nextInt(game.balloonImages.length) % 8;
			else
				kind = game.random.nextInt(game.balloonImages.length) % 7;
		}
		
		this.lane = lane;
		this.active = true;
		this.pos = 0.0f;
		this.note = pairs[beat%pairs.length];
		beat++;
		
		if (slow == false) {
			if (kind < 6)
				speed = 0.4f; 
			else if(kind<8)
				speed = 0.8f;
			else speed = 0.1f;
		}else speed = 0.1f;
	}

	/**
	 * Updates this balloon's status
	 * 
	 * @param immobile    sets a slow return speed in place of the kind-based speed
	 */
	final void update(boolean immobile) {

		if (game.lives <= 0 && GameState.state == 10)
			game.screen.endGame();

		if (pos > game.balloonImages[0].length - 1) {
			if (immobile)
				speed = -0.1f;
			else if (kind < 6)
				speed = -0.8f;
			else if (kind < 8)
				speed = -1.1f;
			else speed = -0.1f;
		}

		this.pos += speed;
		if (this.pos < 0) {
			this.active = false;
			if(kind!=7&&GameState.state == 10)
			game.lives--;
		}
	}
}
