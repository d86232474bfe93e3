/**
 * 
 * Spark model (pixel coordinates)
 * 
 */
public final class Spark {
	// Position   
	float x, y;
	
	// Velocities along the x and y dimensions  
	private float vx, vy;        
	
	// The lifetime of the spark 
	float life = -2.0f;
	
	// The star picture, 0 to 11
	int frame;

	/**
	 * Spark class constructor that sets the initial data
	 */
	public Spark() {
		y = x = -2.0f;
		
		frame = 0;
		vy = 0;
		vx = 0;
	}

	/**
	 * Launches the spark
	 * 
	 * @param p_rPosX the initial horizontal position
	 * @param p_rPosY the initial vertical position
	 * @param p_rVelX velocity along the 'x' axis
	 * @param p_rVelY velocity along the 'y' axis
	 * @param p_iFrame the spark's star picture, by its absolute value
	 */
	final void launch(float p_rPosX,float p_rPosY,float p_rVelX,float p_rVelY,int p_iFrame) {
		this.x = p_rPosX;
		this.y = p_rPosY;
		this.vx = p_rVelX;
		this.vy = p_rVelY;
		this.frame = Math.abs(p_iFrame);
		this.life = 1f;
	}

	/**
	 * Moves the spark, applies gravity and reduces its lifetime
	 */
	final void update() {
		this.x+=this.vx;
		this.y+=this.vy;
		this.vy += 1.0f;
		life-=0.02f;
	}
}
