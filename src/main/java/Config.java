/**
 * Container for the overall game state shared by multiple components
 */
public final class Config {
	
	/** Current state and state related values */
	public static int state = 0, previousState = 14, interval = 50;
	
	/** Sound flag */
	public static boolean soundEnabled = true;
}
