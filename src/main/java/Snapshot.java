/**
 * Snapshot mutable class of state information
 */
public final class Snapshot {
	/** Values copied into the snapshot (row index, coordinates and level) */ 
	int row;
	float px, py, angle;
	int level;
	
	/** Score */
	int score = 0;


	/**
	 * Constructor that sets the snapshot state
	 * 
	 * @param p_iRow the row index
	 * @param p_rPosX the horizontal starting position
	 * @param p_rPosY the vertical starting position
	 * @param p_rAngle the angle
	 * @param p_iCurrLevel the level
	 * @param p_iScore the score
	 */
	public Snapshot(int p_iRow,float p_rPosX,float p_rPosY,float p_rAngle,int p_iCurrLevel,int p_iScore) {
		this.row = p_iRow;
		this.px = p_rPosX;
		this.py = p_rPosY;
		this.angle = p_rAngle;
		this.level = p_iCurrLevel;
		this.score = p_iScore;
	}

	/**
	 * Copies all values from another snapshot
	 * 
	 * @param p_rSnapshot a snapshot element to be copied
	 */
	final void copyFrom(final Snapshot p_rSnapshot) {
		this.row = p_rSnapshot.row;
		this.px = p_rSnapshot.px;
		this.py = p_rSnapshot.py;
		this.angle = p_rSnapshot.angle;
		this.level = p_rSnapshot.level;
		this.score = p_rSnapshot.score;
	}
}
