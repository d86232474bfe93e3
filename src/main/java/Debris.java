/**
 * Debris model mutable class
 */
public final class Debris {
	// animation type
	int type; 
	
	// Position   
	float x, y; 
	
	// Status
	boolean alive = false; 

	/**
	 * Sets the position, type and running flag
	 * 
	 * @param p_rX the initial horizontal position
	 * @param p_rY the initial vertical position
	 * @param p_iType animation type
	 * @param p_bIsAlive if true animation starts, otherwise it is stopped
	 */
	final void setup(float p_rX, float p_rY, int p_iType, boolean p_bIsAlive) {
		this.type = p_iType;
		this.x = p_rX;
		this.y = p_rY;
		this.alive = p_bIsAlive;
	}
}
