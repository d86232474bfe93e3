/**
 * DrawItem mutable class: one balloon to draw
 */
public final class DrawItem {
	/** Values copied into the draw item (draw order, picture frame, coordinates and type) */ 
	int order;
	float frame, x, y;
	int type;
	
	/** Colour phase */
	int phase = 0;


	/**
	 * Constructor that sets the draw item
	 * 
	 * @param p_iRow the draw order
	 * @param p_rPosX the picture frame
	 * @param p_rPosY the horizontal position
	 * @param p_rAngle the vertical position
	 * @param p_iCurrLevel the balloon type
	 * @param p_iScore the colour phase
	 */
	public DrawItem(int p_iRow,float p_rPosX,float p_rPosY,float p_rAngle,int p_iCurrLevel,int p_iScore) {
		this.order = p_iRow;
		this.frame = p_rPosX;
		this.x = p_rPosY;
		this.y = p_rAngle;
		this.type = p_iCurrLevel;
		this.phase = p_iScore;
	}

	/**
	 * Copies all values from another draw item
	 * 
	 * @param p_rSnapshot a draw item to be copied
	 */
	final void copyFrom(final DrawItem p_rSnapshot) {
		this.order = p_rSnapshot.order;
		this.frame = p_rSnapshot.frame;
		this.x = p_rSnapshot.x;
		this.y = p_rSnapshot.y;
		this.type = p_rSnapshot.type;
		this.phase = p_rSnapshot.phase;
	}
}
