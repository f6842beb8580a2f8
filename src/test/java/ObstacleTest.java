/*
 * Unit-tests Obstacle movement and RacingCanvas.step on a fresh canvas per test. The canvas is
 * never shown, so its run loop does not step and each test calls update or step by hand. A last
 * test checks that a Sprite inks just one frame's cell at the given position.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ObstacleTest
{
  RacingCanvas world;

  @Before
  public void makeWorld() throws Exception
  {
    GameTest.start();
    world = new RacingCanvas(game.instance);
  }

  @Test
  public void roadsideObjectsLandOnLaneZeroOrOneAndFinishPast54()
  {
    Obstacle o = new Obstacle(world, (byte) 0);
    // Twenty tries cover the random lane that a newly started obstacle picks.
    for (int i = 0; i < 20; i++)
    {
      o.state = 0;
      o.update();
      assertEquals(1, o.state);
      assertTrue(o.lane == 0 || o.lane == 1);
    }
    // Progress 54 still runs; 55 moves the obstacle to finished state 3.
    o.progress = 54;
    o.update();
    assertEquals(1, o.state);
    o.progress = 55;
    o.update();
    assertEquals(3, o.state);
  }

  @Test
  public void bandsStepsAndTrackTablesMoveARoadsideObject()
  {
    Obstacle o = new Obstacle(world, (byte) 0);
    o.update();
    world.speed = 60;
    world.trackIndex = 4;
    o.progress = 12;
    // At speed 60 progress grows by 6, from 12 to 18.
    o.update();
    assertEquals(18, o.progress);
    assertEquals(2, o.level);
    assertEquals(50 - 36 - 35 - 2 * 8, o.screenY);
    assertEquals(96 + 36 - 35 + 5 + 2 * 8, o.bottomY);
  }

  @Test
  public void aRivalTooSlowFallsBackAndFinishes()
  {
    // Index 3 counts as a rival: with the car at 80 it drops back to progress 4, finishes and sets
    // a 15-frame spawn delay.
    Obstacle o = new Obstacle(world, (byte) 3);
    o.update();
    world.speed = 80;
    o.update();
    assertEquals(4, o.progress);
    assertEquals(3, o.state);
    assertEquals(15, world.spawnCounter);
  }

  @Test
  public void aRivalPassedFinishesAndLowersObstacleCountNeverBelowZero()
  {
    Obstacle o = new Obstacle(world, (byte) 3);
    o.update();
    world.speed = 120;
    o.progress = 60;
    o.update();
    assertEquals(3, o.state);
    assertEquals(4, world.obstacleCount);
    // With obstacleCount already 0, passing a rival again leaves it at 0.
    world.obstacleCount = 0;
    o.state = 1;
    o.progress = 60;
    o.update();
    assertEquals(0, world.obstacleCount);
  }

  @Test
  public void finishedObstaclesWaitForSpawnCounterAndTheFifthTrackWrapsToTheFirst()
  {
    world.step();
    world.obstacles[3].state = 3;
    // With spawnCounter at 2, the next step lowers it to 1 and the finished obstacle waits. The
    // step after that reaches 0 and resets the obstacle, and update starts it in the same frame.
    world.spawnCounter = 2;
    world.step();
    assertEquals(3, world.obstacles[3].state);
    world.step();
    assertEquals(1, world.obstacles[3].state);
    world.trackIndex = 4;
    world.obstacleCount = 0;
    world.step();
    assertEquals(2, world.levelIndex);
    assertEquals(0, world.trackIndex);
    assertEquals(5, world.obstacleCount);
  }

  @Test
  public void spriteDrawsOnlyTheFramesCellAtItsPosition()
  {
    Image image = Image.createImage(40, 40);
    new Sprite("/gfx/cells.png", 2, 2, false).drawFrame(image.getGraphics(), 10, 20, 2);
    assertEquals(0x0000ff, GameTest.rgb(image, 10, 20));
    assertEquals(0x0000ff, GameTest.rgb(image, 25, 27));
    assertEquals(0xffffff, GameTest.rgb(image, 9, 20));
    assertEquals(0xffffff, GameTest.rgb(image, 26, 20));
    assertEquals(0xffffff, GameTest.rgb(image, 10, 19));
    assertEquals(0xffffff, GameTest.rgb(image, 10, 28));
  }
}
