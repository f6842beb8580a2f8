/*
 * Runs a MIDP racing screen: the constructor loads the sprites, the font and the MIDI music, then
 * starts a thread whose run loop calls step and then repaint every 50 ms while the canvas is
 * shown. step advances the frame count, the spawn delay and the obstacles, which get this canvas
 * and share its fields. It also raises the level once obstacleCount reaches zero. keyPressed
 * changes speed and lean, and paint reads these with the obstacle fields to draw the scene.
 * showNotify and hideNotify start and stop the music, and the Exit command ends the loop and the
 * MIDlet.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

public final class RacingCanvas extends Canvas implements Runnable, CommandListener
{
  /**
   * Kept in -2..2 by keyPressed; paint adds 2 to pick player frame 0..4.
   */
  int lean;
  int speed;
  int curvature;
  int trackIndex;
  int levelIndex = 1;
  int frameCounter;
  /**
   * Lowered by the obstacles; step refills it to 5 at zero, and paint shows it plus one as the
   * position.
   */
  int obstacleCount = 5;
  int spawnCounter;
  int[] speedTable = new int[80];
  Random random = new Random();
  SoundPlayer music;
  Obstacle[] obstacles = new Obstacle[4];
  private game midlet;
  private Sprite road;
  private Sprite player;
  private Sprite obstacleSprite;
  private BitmapFont font;
  private boolean running = true;

  public RacingCanvas(game midlet)
  {
    this.midlet = midlet;

    for (int i = 0; i < speedTable.length; i++)
    {
      speedTable[i] = i;
    }

    for (int i = 0; i < obstacles.length; i++)
    {
      obstacles[i] = new Obstacle(this, (byte) i);
    }

    road = new Sprite("/gfx/road.png", 1, 1, false);
    player = new Sprite("/gfx/player.png", 5, 1, true);
    obstacleSprite = new Sprite("/gfx/obstacles.png", 5, 4, true);
    font = new BitmapFont(0, 0, -1, 0, 0xffffff);
    music = new SoundPlayer();
    music.streams[0] = getClass().getResourceAsStream("/snd/music.mid");

    // A failed player creation is caught, so the canvas still gets its command and starts its
    // thread.
    try
    {
      music.players[0] = Manager.createPlayer(music.streams[0], "audio/midi");
    }
    catch (Exception e)
    {
    }

    addCommand(new Command("Exit", Command.EXIT, 1));
    setCommandListener(this);
    new Thread(this).start();
  }

  static int abs(int n)
  {
    return n < 0 ? -n : n;
  }

  public void run()
  {
    while (running)
    {
      if (isShown())
      {
        step();
        repaint();
      }

      try
      {
        Thread.sleep(50);
      }
      catch (InterruptedException e)
      {
      }
    }
  }

  final void step()
  {
    frameCounter++;

    if (frameCounter % 50 == 0)
    {
      // Java's % keeps the sign of nextInt, so curvature lands in -3..3; it is redrawn every 50
      // frames, about 2.5 s at 50 ms a frame.
      curvature = random.nextInt() % 4;
    }

    if (spawnCounter > 0)
    {
      spawnCounter--;
    }

    for (int i = 0; i < obstacles.length; i++)
    {
      // A finished obstacle (state 3) is reset to 0 only once the spawn delay has run out, and
      // update then runs in the same frame.
      if ((spawnCounter == 0) && (obstacles[i].state == 3))
      {
        obstacles[i].state = 0;
      }
      obstacles[i].update();
    }

    if (obstacleCount == 0)
    {
      levelIndex++;
      // Five tracks in turn: index 4 wraps to 0.
      trackIndex = (trackIndex + 1) % 5;
      obstacleCount = 5;
    }
  }

  protected void keyPressed(int keyCode)
  {
    int action = getGameAction(keyCode);

    if ((action == UP) && (speed < 120))
    {
      speed += 10;
    }
    else if ((action == DOWN) && (speed > 0))
    {
      speed -= 10;
    }
    else if ((action == LEFT) && (lean > -2))
    {
      lean--;
    }
    else if ((action == RIGHT) && (lean < 2))
    {
      lean++;
    }
  }

  protected void paint(Graphics g)
  {
    g.setClip(0, 0, getWidth(), getHeight());
    g.setColor(0x3399ff);
    g.fillRect(0, 0, getWidth(), 40);
    road.drawAt(g, 0, 40, 0);

    for (int i = 0; i < obstacles.length; i++)
    {
      Obstacle o = obstacles[i];

      if (o.state == 1)
      {
        // Only state 1 is drawn, 2 pixels lower per progress unit below the 40-pixel sky band;
        // frame i*5+level gives each obstacle its own run of five frames.
        obstacleSprite.drawFrame(g, ((i == 0) && (o.lane == 1)) ? o.bottomY : o.screenY, 40 + 2 * o.progress, i * 5 + o.level);
      }
    }
    player.drawFrame(g, 52, 150, lean + 2);
    font.drawText(g, 2, 2, new StringBuffer("Level ").append(levelIndex).toString());
    font.drawText(g, 2, 14, new StringBuffer("Pos ").append(obstacleCount + 1).toString());
    font.drawNumber(g, 90, 2, speed);
  }

  protected void showNotify()
  {
    music.play(0);
  }

  protected void hideNotify()
  {
    music.stop(0);
  }

  public void commandAction(Command c, Displayable d)
  {
    // Clearing running lets the run loop end after its current sleep.
    running = false;
    midlet.exit();
  }
}
