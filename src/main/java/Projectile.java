/**
 * 
 * Projectile model
 * 
 */
public final class Projectile {
	// Position   
	float x, y;
	
	// Velocities along the x and y dimensions  
	private float vx, vy;        
	
	// The lifetime of the projectile 
	float life = -2.0f;
	
	// A variable used to rotate its appearance
	int spin;

	/**
	 * Projectile class constructor that sets the initial data
	 */
	public Projectile() {
		y = x = -2.0f;
		
		spin = 0;
		vy = 0;
		vx = 0;
	}

	/**
	 * Launches the projectile
	 * 
	 * @param p_rPosX the initial horizontal position
	 * @param p_rPosY the initial vertical position
	 * @param p_rVelX velocity along the 'x' axis
	 * @param p_rVelY velocity along the 'y' axis
	 * @param p_rRotAngle an angle used to rotate the projectile's appearance
	 */
	final void launch(float p_rPosX,float p_rPosY,float p_rVelX,float p_rVelY,int p_rRotAngle) {
		this.x = p_rPosX;
		this.y = p_rPosY;
		this.vx = p_rVelX;
		this.vy = p_rVelY;
		this.spin = Math.abs(p_rRotAngle);
		this.life = 1f;
	}

	/**
	 * Moves the projectile, applies gravity and reduces its lifetime
	 */
	final void advance() {
		this.x+=this.vx;
		this.y+=this.vy;
		this.vy += 1.0f;
		life-=0.02f;
	}
}
