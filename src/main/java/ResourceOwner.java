/*
 * Starts the application: the constructor records itself in app and shows a new GameScreen, and
 * startApp and pauseApp pass visibility changes to the canvas held in ScreenState.instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ResourceOwner
  extends MIDlet
{
  public static ResourceOwner app;
  
  public ResourceOwner()
  {
    app = this;
    Display.getDisplay(this).setCurrent(new GameScreen());
  }
  
  protected void startApp()
  {
    ScreenState.instance.showNotify();
  }
  
  protected void pauseApp()
  {
    ScreenState.instance.hideNotify();
  }
  
  protected void destroyApp(boolean unconditional)
  {
    notifyDestroyed();
  }
}
