import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class game extends MIDlet
{
  public static game instance;

  public game()
  {
    getAppProperty("gamelet-Language");
    Display.getDisplay(this).getCurrent();
    // The canvas is built and shown in the constructor, not in startApp. On first launch, instance
    // is still unset while it is built.
    RacingCanvas racingcanvas = new RacingCanvas(this);
    Display.getDisplay(this).setCurrent(racingcanvas);
    instance = this;
    Display.getDisplay(this);
  }

  public void destroyApp(boolean flag)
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
