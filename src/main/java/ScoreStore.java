import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Manages persistent high score data using the device's record management system
 */
public final class ScoreStore {

	/** Last values read from the stores */
	private int highScore, lastRecord;
	
	/** Record stores for the saved strings and the scores */
	private RecordStore ballStore = null,scoreStore = null;

	/**
	 * Constructor that initialises the record management system
	 */
	public ScoreStore() {
		try {
			ballStore = RecordStore.openRecordStore("BallonBlast",true);
		}catch(Exception ex) { }
		
		try {
			scoreStore = RecordStore.openRecordStore("Score", true);
		} catch (Exception ex) { }
	}
	
	/**
	 * Converts a string into an array of byte and adds the record to the BallonBlast store
	 * 
	 * @param p_sString String to be saved
	 */
	public final synchronized void writeString(String p_sString) {
		byte[] bytes = p_sString.getBytes();
		
		try {
			ballStore.addRecord(bytes, 0, bytes.length);
		} catch (Exception exception) {}
	}

	/**
	 * Returns the number stored in the last record of the BallonBlast store
	 * 
	 * @return The parsed value of the last record.
	 */
	public final int readLastRecord() {
		try {
			byte[] bytes = new byte[5];
			int bytesRead;
			
			for (int i = 1; i <= ballStore.getNumRecords(); i++) {
				if (ballStore.getRecordSize(i) > bytes.length)
					bytes = new byte[ballStore.getRecordSize(i)];
				
				bytesRead = ballStore.getRecord(i, bytes, 0);
				lastRecord = Integer.parseInt(new String(bytes, 0, bytesRead));
			}
		} catch (Exception exception) {}
		
		return lastRecord;
	}

	/**
	 * Adds five zero score records to the score store
	 */
	public final void resetScores() {
		int[] scores = new int[5];
		
		for (int i=0; i<scores.length; i++)
			scores[i] = 0;
	
		try {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(bs);
			
			for (int i=0; i<scores.length; i++) {
				dataStream.writeInt(scores[i]);

				dataStream.flush();
				byte bytes[] = bs.toByteArray();
				this.scoreStore.addRecord(bytes, 0,bytes.length);
				
				bs.reset(); 
			}
			
			bs.close();
			dataStream.close();
		} catch (Exception exception) {}
	}

	/**
	 * Reads a score from the score store
	 * 
	 * @param p_iIndex zero-based index of the score   
	 * @return The score at the given index  
	 */
	public final int readScore(int p_iIndex) {
		try {
			byte bytes[] = new byte[50];
			ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
			DataInputStream dataStream = new DataInputStream(bis);
			
			this.scoreStore.getRecord(p_iIndex + 1, bytes,0);
			
			highScore = dataStream.readInt();
	
			bis.reset();
			bis.close();
			dataStream.close();
		} catch (Exception exception) {}
			
		return highScore;    
	}
	
	/**
	 * Changes the score value of an existing record 
	 * 
	 * @param score score value to be assigned 
	 * @param index zero-based index of the record to be changed
	 */
	public final void writeScore(int score, int index) {
		try {
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(bs);

			dataStream.writeInt(score);
			dataStream.flush();
			
			byte bytes[] = bs.toByteArray();

			this.scoreStore.setRecord(index + 1, bytes, 0, bytes.length);

			bs.reset();
			bs.close();
			dataStream.close();
		} catch (Exception exception) {}
	}
}
