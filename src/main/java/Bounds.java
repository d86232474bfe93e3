/**
 * Bounds model for rectangular collision areas
 */
public final class Bounds {
	// Position
	float x, y;
	
	// Size
	float width,height;    
	
	// Scaling factor
	float scale = 1.0f;  

	/**
	 * Sets the bounds and the default scaling value
	 * 
	 * @param p_rX x-coord of the top, left hand corner of the rectangle
	 * @param p_rY y-coord of the top, left hand corner of the rectangle
	 * @param p_rWidth width of the rectangle
	 * @param p_rHeight height of the rectangle
	 */
	final void setBounds(float p_rX, float p_rY, float p_rWidth, float p_rHeight) {
		this.x = p_rX;
		this.y = p_rY;
		this.width = p_rWidth;
		this.height = p_rHeight;
		this.scale = 1.0f;
	}
}
