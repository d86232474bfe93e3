import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class UltimateBalloonSmasher extends MIDlet{
	private GameCanvas balloonScene;  //game screen, runs on its own thread
	private Timer refreshTimer;  //runs RefreshTask
	public boolean gamestart;

 	public UltimateBalloonSmasher(){
	}
	
	public void startApp(){ //startApp() method defined initialize GUI, start threads etc
		try{
			// RefreshTask first runs after 4 seconds, then every 20 seconds, on each startApp
			// call; pauseApp cancels it.
			refreshTimer = new Timer();
			refreshTimer.schedule (new RefreshTask(this,Display.getDisplay(this)),4000, 20000);
			// startApp runs again on resume, so the canvas thread starts only once.
			if(!gamestart){
				balloonScene = new GameCanvas(this);
	        	Display.getDisplay(this).setCurrent(balloonScene);
				new Thread(balloonScene).start();
				gamestart = true;
			}
		}
		catch(Exception e){
		}	
	}

	protected void pauseApp(){ //pauseApp() method defined to stop the sounds while paused
		try{
			refreshTimer.cancel();
			// Other states are left untouched.
			if(Config.state==Config.previousState){
				Config.state=4; //pause
				balloonScene.stopSound(0);
				balloonScene.stopSound(1);
				balloonScene.stopSound(2);
				balloonScene.stopSound(3);
				balloonScene.stopSound(4);					
			}
		}
		catch(Exception e){
		}
	}
		 
	protected void destroyApp(boolean flag){
	} 	
}
