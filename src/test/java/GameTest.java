/*
 * Drives the whole MIDlet inside a headless MicroEmulator. start launches it once and caches the
 * RacingCanvas it shows for all test classes, and frameLoops counts the live frame loops. One test
 * lets the game race to level 2, and the other checks frames, keys, music across hide and show,
 * and the Exit command.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.app.Headless;

public class GameTest
{
  static RacingCanvas canvas;

  static RacingCanvas start() throws Exception
  {
    if (canvas == null)
    {
      Headless.main(new String[] {"--appclassloader", "system", "game"});
      // Polls at most 100 times 50 ms, about 5 s, for the MIDlet to put its canvas on screen.
      for (int i = 0; i < 100 && !(Display.getDisplay(game.instance).getCurrent() instanceof RacingCanvas); i++)
      {
        Thread.sleep(50);
      }
      canvas = (RacingCanvas) Display.getDisplay(game.instance).getCurrent();
    }
    return canvas;
  }

  static int rgb(Image image, int x, int y)
  {
    int[] pixel = new int[1];
    image.getRGB(pixel, 0, 1, x, y, 1, 1);
    return pixel[0] & 0xffffff;
  }

  static int frameLoops()
  {
    int loops = 0;
    // One RacingCanvas.run frame per thread means one live frame loop, counting canvases that are
    // never shown.
    for (StackTraceElement[] trace : Thread.getAllStackTraces().values())
    {
      for (StackTraceElement call : trace)
      {
        if (call.getClassName().equals("RacingCanvas") && call.getMethodName().equals("run"))
        {
          loops++;
        }
      }
    }
    return loops;
  }

  @Test
  public void passingTheFiveRivalsWinsTheLevel() throws Exception
  {
    RacingCanvas c = start();
    c.speed = 120;
    int fewest = c.obstacleCount;
    // At most 400 waits of 50 ms, 20 s, for the level to rise; fewest shows that obstacleCount
    // really fell on the way.
    for (int i = 0; i < 400 && c.levelIndex == 1; i++)
    {
      fewest = Math.min(fewest, c.obstacleCount);
      Thread.sleep(50);
    }
    assertTrue(fewest < 5);
    assertEquals(2, c.levelIndex);
    assertEquals(1, c.trackIndex);
    // Stops the car so later tests start from speed 0.
    c.speed = 0;
  }

  @Test
  public void theMidletShowsARaceThatThePlayerDrivesAndExits() throws Exception
  {
    RacingCanvas c = start();
    assertTrue(c.isShown());
    int frame = c.frameCounter;
    Thread.sleep(300);
    assertTrue(c.frameCounter > frame);

    c.keyPressed(c.getKeyCode(Canvas.UP));
    c.keyPressed(c.getKeyCode(Canvas.UP));
    assertEquals(20, c.speed);
    c.speed = 0;
    // DOWN at speed 0 is ignored, as keyPressed only lowers a positive speed.
    c.keyPressed(c.getKeyCode(Canvas.DOWN));
    assertEquals(0, c.speed);

    Player music = c.music.players[0];
    assertEquals(Player.STARTED, music.getState());
    // Another screen triggers hideNotify, which stops the music, and run stops stepping, so
    // frameCounter stays frozen.
    Display.getDisplay(game.instance).setCurrent(new Form("away"));
    Thread.sleep(300);
    assertEquals(Player.PREFETCHED, music.getState());
    frame = c.frameCounter;
    Thread.sleep(200);
    assertEquals(frame, c.frameCounter);
    Display.getDisplay(game.instance).setCurrent(c);
    Thread.sleep(300);
    assertEquals(Player.STARTED, music.getState());

    // getCommands is not public, so reflection reads the Exit command the constructor added.
    Method commands = Displayable.class.getDeclaredMethod("getCommands");
    commands.setAccessible(true);
    Command exit = (Command) ((Vector) commands.invoke(c)).elementAt(0);
    assertEquals(Command.EXIT, exit.getCommandType());
    // Cleared first, so any later start launches the emulator again.
    canvas = null;
    int loops = frameLoops();
    c.commandAction(exit, c);
    assertFalse(music.getState() == Player.STARTED);
    try
    {
      Display.getDisplay(game.instance);
      fail("the MIDlet still runs");
    }
    catch (RuntimeException e)
    {
    }
    Thread.sleep(200);
    assertEquals(loops - 1, frameLoops());
  }
}
