public final class Ball
{
	float x, y;
	float vx, vy, ay;
	int age = 0;
	int points;
	boolean active;
	
	/**
	 * Places the ball at the given point, inactive, at age and points zero.
	 */
	final void reset(float newX, float newY)
	{
		x = newX;
		y = newY;
		// assign initial parameters
		vx = -0.05f;
		vy = 0.1f;
		ay = -0.005f;
		age = 0;
		points = 0;
		active = false;
	}
}
