public final class Balloon
{
	float x, y;
	float gravity, initialSpeed, drift;
	int frame = 0;
	int phase;
	boolean active;
	
	/**
	 * Places the balloon at the given point, inactive, at frame and phase zero.
	 */
	final void reset(float newX, float newY)
	{
		x = newX;
		y = newY;
		// assign initial parameters
		gravity = -0.05f;
		initialSpeed = 0.1f;
		drift = -0.005f;
		frame = 0;
		phase = 0;
		active = false;
		long curTime = System.currentTimeMillis();
	}
}
