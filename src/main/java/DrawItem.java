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
	 * @param p_iOrder the draw order
	 * @param p_rFrame the picture frame
	 * @param p_rPosX the horizontal position
	 * @param p_rPosY the vertical position
	 * @param p_iType the balloon type
	 * @param p_iPhase the colour phase
	 */
	public DrawItem(int p_iOrder,float p_rFrame,float p_rPosX,float p_rPosY,int p_iType,int p_iPhase) {
		this.order = p_iOrder;
		this.frame = p_rFrame;
		this.x = p_rPosX;
		this.y = p_rPosY;
		this.type = p_iType;
		this.phase = p_iPhase;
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
