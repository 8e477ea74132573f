package galririo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameScreen;
import unnamed.SplashCanvas;

/**
 * Owns the game lifecycle: a splash canvas runs first and hands over to the game screen, whose
 * update loop runs on its own thread until running is cleared.
 */
public class Galririo extends MIDlet implements Runnable {
    public GameScreen gameScreen;
    public Thread gameThread;
    public static boolean running = false;
    // Set by destroyApp, after which the MIDlet neither starts the game nor ends itself again.
    public boolean destroyed;
	
	public Galririo() {
        SplashCanvas splashCanvas = new SplashCanvas(this);
        Display.getDisplay(this).setCurrent(splashCanvas);
        
        new Thread(splashCanvas).start();
	} 

	
    public void showGame() {
    	if(destroyed)
    		return;
    	try {
	        // The screen and loop thread are made once; later calls only bring the existing screen
	        // back to the display.
	        if(gameScreen == null) {	       
		        this.gameScreen = new GameScreen();
		        Display.getDisplay(this).setCurrent(gameScreen);
		        this.gameThread = new Thread(this);
		        // Must be set before the thread starts, or run() could see false and exit at once.
		        running = true;
		        gameThread.start();
	        }
	        else {
	            Display.getDisplay(this).setCurrent(gameScreen);
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    public void run() {
        // Spins with no sleep here; pacing is left to tick().
        while(running)
        	gameScreen.tick();
        // Leaving the loop ends the whole MIDlet, so clearing running is how the game quits. The
        // host calls no destroyApp after notifyDestroyed, so the screen is released here.
        if(destroyed)
        	return;
        gameScreen.releaseImages();
        notifyDestroyed();
    }
    
	public void pauseApp() {
	}
	
	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		destroyed = true;
		// The screen exists once showGame() has run; releasing it also clears running.
		if(gameScreen != null)
			gameScreen.releaseImages();
	}
	
	public void startApp() {}
}
