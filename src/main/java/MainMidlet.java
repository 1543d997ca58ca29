/*
 * MIDlet entry point: shows a LevelScreen canvas and forwards start and pause to the canvas held
 * in GameBase.instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet
{
    public static MainMidlet instance;
    
    public MainMidlet()
    {
        instance = this;
        Display.getDisplay(this).setCurrent(new LevelScreen());
    }
    
    protected void startApp()
    {
    	GameBase.instance.showNotify();
    }
    
    protected void pauseApp()
    {
        GameBase.instance.hideNotify();		
    }
	
    
    /**
     * GameBase calls this with true to quit, after a site request or exit confirmation.
     */
    protected void destroyApp(boolean b) 
    {
        notifyDestroyed();
    }
}
