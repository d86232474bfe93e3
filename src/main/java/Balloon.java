/**
 * Runs the life of one balloon in a grid cell, which grows in, then shrinks back out. spawn sets a
 * type and speed. Each update call adds velocity to growth, turns velocity negative once growth
 * passes the last frame index of game.ballImages[0], and deactivates the balloon when growth falls
 * below zero. shuffleSequences fills static permutations of special types and colour phases that
 * all instances read in turn; it uses the static game, so a Balloon must be constructed first.
 */
public final class Balloon
{
	// global state
	boolean active = false;
	int cellIndex;
	int type;
	int phase = 0;
	private static int sequenceIndex = 0;
	private static int[] sequence = new int[4];
	private static int colorsIndex = 0;
	private static int[] colors = new int[10];
	
	float growth;
	private float velocity;
	private static GameCanvas game = null;

	public Balloon(GameCanvas core)
	{
		this.game = core;
	}
	
	static void shuffleSequences()
	{
		colorsIndex = 0;
		
		for(int i=0; i < sequence.length; ++i)
			sequence[i] = i;
		
		// Each slot swaps with a random slot, mixing the identity order.
		for(int i=0; i < sequence.length; ++i)
		{
			int index = (game.random.nextInt(sequence.length) % sequence.length);
			int tmp = sequence[i];
			sequence[i] = sequence[index];
			sequence[index] = tmp;
		}
		
		for(int i=0; i < colors.length; ++i)
			colors[i] = i;
		
		for(int i=0; i < colors.length; ++i)
		{
			int index = (game.random.nextInt(colors.length) % colors.length);
			int tmp = colors[i];
			colors[i] = colors[index];
			colors[index] = tmp;
		}
	}
	
	final void reset()
	{
		active = false;
		sequenceIndex = 0;
		type = 0;
		cellIndex = 0;
		velocity = 0;
		growth = 0;		
	}
	
	final void spawn(int cell, boolean shielded, boolean frozen)
	{		
		// Special types appear only at scores divisible by 43 above 20 (43, 86, …). Except for the
		// early return, score is then bumped, so the next spawn at 43 does not pick a special type
		// again.
		if(game.score % 43 == 0 && game.score > 20 && Config.state != 12)//determine what balloon type to spawn
		{
			switch(sequence[sequenceIndex % sequence.length])
			{
				case 0: 
					type = 8;
					break;
				case 1: 
					type = 9;
					break;
				case 2: 
					type = 10;
					break;
				case 3:
					if(game.ball.age > 50)
					{
						game.ball.reset(1.2f, -0.6f);
						return;
					}
					break;
			}
			game.score++;
			sequenceIndex++;
		}//if otherwise spawn regular balloons
		else
			if(shielded || Config.state==12)
				type = game.random.nextInt(game.ballImages.length) % 7;
			else
				type = game.random.nextInt(game.ballImages.length) % 8;
		cellIndex = cell;
		active = true;
		growth = 0;
		// Phases cycle through the ten shuffled colours, then wrap.
		phase = colors[colorsIndex % colors.length];
		colorsIndex++;

		// determines ball speed in the stream
		if(!frozen)
		{
			// Types 0–5 move at 1.4 and types 6–7 at 1.8; special types 8 and above move at 0.6.
			if(type < 6)
				velocity = 1.4f;
			else if(type < 8)
				velocity = 1.8f;
			else
				velocity = 0.6f;
		}            
		else
		{
			velocity = 0.6f;
		}
	}

	final void update(boolean frozen)
	{
		if(game.lives <= 0 && Config.state==10)
			game.renderer.endGame();
		
		// update balloon
		if(growth > game.ballImages[0].length - 1)
		{
			// The shrink rate is chosen here once the balloon has passed its last frame.
			if(frozen)
				velocity = -0.6f;
			else if(type < 6)
				velocity = -1.8f;
			else if(type < 8)
				velocity = -2.1f;
			else
				velocity = -0.6f;
		}

		growth += velocity;
		
		if(growth < 0)
		{
			active = false;
			// Type 7 shrinking away costs no life; lives only count in state 10.
			if(type != 7 && Config.state == 10)
				game.lives--;
		}
	}
}
