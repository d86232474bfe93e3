/**
 * Cell model mutable class: a hole of the grid
 */
public final class Cell {
	// grid position index
	int index; 
	
	// Position   
	float x, y; 
	
	// Status
	boolean marked = false; 

	/**
	 * Sets the position, index and open flag
	 * 
	 * @param p_rX the initial horizontal position
	 * @param p_rY the initial vertical position
	 * @param p_iIndex grid position index
	 * @param p_bMarked if true the hole is open, otherwise it is closed
	 */
	final void set(float p_rX, float p_rY, int p_iIndex, boolean p_bMarked) {
		this.index = p_iIndex;
		this.x = p_rX;
		this.y = p_rY;
		this.marked = p_bMarked;
	}
}
