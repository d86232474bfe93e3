/**
 * Debris model: a piece of the burst ball
 */
public final class Debris {
	// Position
	float x, y;
	
	// Velocities
	float vx,vy;    
	
	// Rotation angle
	float angle = 1.0f;  

	/**
	 * Launches the piece and sets the default angle
	 * 
	 * @param p_rX x-coord of the start
	 * @param p_rY y-coord of the start
	 * @param p_rVelX velocity along x
	 * @param p_rVelY velocity along y
	 */
	final void launch(float p_rX, float p_rY, float p_rVelX, float p_rVelY) {
		this.x = p_rX;
		this.y = p_rY;
		this.vx = p_rVelX;
		this.vy = p_rVelY;
		this.angle = 1.0f;
	}
}
