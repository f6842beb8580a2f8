/*
 * This MIDlet shows a new RacingCanvas, built with a reference to itself, when it is constructed.
 * It then publishes itself through the static instance. exit() ends the application through
 * destroyApp.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class game extends MIDlet
{
  public static game instance;

  public game()
  {
    getAppProperty("gamelet-Language");
    Display.getDisplay(this).getCurrent();
    Display.getDisplay(this).setCurrent(new RacingCanvas(this));
    instance = this;
    Display.getDisplay(this);
  }

  public void destroyApp(boolean unconditional)
  {
    notifyDestroyed();
  }

  public void pauseApp()
  {
  }

  public void startApp()
  {
  }

  public final void exit()
  {
    destroyApp(false);
    notifyDestroyed();
  }
}
