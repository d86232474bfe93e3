/**
 * Container for the overall game state shared by multiple components
 */
public final class GameState {
	
	/** Current state and state related values */
	public static int state = 0, levelLimit = 14, timeLimit = 50;
	
	/** Sound flag */
	public static boolean soundOn = true;
}
