/*
 * Shows each splash logo in turn, centred on white, from a thread the MIDlet starts, then hands
 * control to the game screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import galririo.Galririo;

public class SplashCanvas extends Canvas implements Runnable  {
    
	public String[] logoFiles; // logo filename list

	public Image logo;
	public final Galririo midlet;

	public SplashCanvas(Galririo mv) {
        midlet = mv;
        logoFiles = new String[2];
        logoFiles[0] = "monternet.png";
        logoFiles[1] = "logo.png";

        setFullScreenMode(true);
    }

    public void paint(Graphics g) {
        if (logo != null)
        {
        	g.setColor(0xffffff);
        	g.fillRect(0, 0, getWidth(), getHeight());
        	g.drawImage(logo, getWidth() / 2, getHeight() / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Each logo stays up 1500 ms; if loading fails the sleep is skipped and the previous image
     * stays on screen. Clearing logo before showGame leaves paint drawing nothing.
     */
    public void run() {
    	for(int i = 0; i < 2; i++)
    	{
    		try {
    			logo = Image.createImage("/" + logoFiles[i]);
				repaint();
				Thread.sleep(1500);
    		}
    		catch (Exception e) {
				e.printStackTrace();
    		}
    	}
    	
        logo = null;
        midlet.showGame();
    }
}
