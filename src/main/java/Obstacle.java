public final class Obstacle
{
  /**
   * Indexed by world.trackIndex. offsets is subtracted from type 0 positions, and steps is
   * multiplied by level to spread screenY and bottomY further apart.
   */
  private static byte[] offsets = { 35, 35, 35, 35, 35 };
  private static byte[] steps = { 10, 5, 10, 5, 8 };
  private RacingCanvas world;
  byte lane;
  int screenY;
  int progress;
  private int targetY;
  private int baseY;
  byte state;
  int bottomY;
  private byte type;
  byte level;

  public Obstacle(RacingCanvas world, byte obstacleType)
  {
    this.world = world;
    type = obstacleType;
  }

  final void update()
  {
    switch (state)
    {
    case 0:
      level = 0;

      if (type == 0)
      {
        progress = 0;
        screenY = (50 + world.lean * (world.speedTable[0] / 4) - offsets[world.trackIndex]);
        bottomY = (screenY + 40);
        // nextInt() % 2 is -1, 0 or 1, so its absolute value picks lane 0 or 1.
        lane = ((byte)RacingCanvas.abs(world.random.nextInt() % 2));
      }
      else if (type == 1)
      {
        progress = 0;
        screenY = (108 + world.lean * (world.speedTable[0] / 4));
      }
      else if (type == 2)
      {
        progress = 5;
        lane = 2;
        screenY = (58 + world.lean * (world.speedTable[0] / 4));
      }
      else if (type == 3)
      {
        progress = 5;
        screenY = (58 + world.lean * (world.speedTable[0] / 4));

        if (world.levelIndex == 1)
          baseY = 85;
        else {
          baseY = 95;
        }
      }

      state = 1;

      return;
    case 1:
      // Below speed 10, types 0 to 2 do not advance and level keeps its last value.
      if (world.speed >= 10)
      {
        if (progress <= 5)
        {
          level = 0;

          if (type != 3)
          {
            // Each band (up to 5, 10, 22, 34 and above) adds a larger step of 1, 2, 4, 6 or 8,
            // plus speed/30. Example: at speed 60 and progress 3, progress grows by 3.
            progress += 1 + world.speed / 30;
          }
          else {
            targetY = baseY;
          }
        }
        else
        {
          if (progress <= 10)
          {
            level = 1;

            if (type != 3)
            {
              progress += 2 + world.speed / 30;
            }
            else {
              targetY = (baseY - 5);
            }
          }
          else
          {
            if (progress <= 22)
            {
              level = 2;

              if (type != 3)
              {
                progress += 4 + world.speed / 30;
              }
              else {
                targetY = (baseY - 10);
              }
            }
            else
            {
              if (progress <= 34)
              {
                level = 3;

                if (type != 3)
                {
                  progress += 6 + world.speed / 30;
                }
                else {
                  targetY = (baseY - 15);
                }
              }
              else
              {
                level = 4;

                if (type != 3)
                {
                  progress += 8 + world.speed / 30;
                }
                else {
                  targetY = (baseY - 15);
                }
              }
            }
          }
        }
      }
      // Type 3 moves by the gap between player speed and its target, every other frame. Example:
      // speed 100 against target 95 adds 1, while speed 50 subtracts 9, which can pull it back.
      if ((type == 3) && (world.frameCounter % 2 == 0))
      {
        progress += (world.speed - targetY) / 5;
      }

      // speedTable is indexed by progress, so positions are only recomputed for progress 1 to 79.
      // Example for type 0 with progress 10, zero curvature and lean, track 0 and level 1: screenY
      // = 50-20-35-10 = -15 and bottomY = 96+20-35+5+10 = 96.
      if ((progress < 80) && (progress > 0))
      {
        if (type == 0)
        {
          screenY = (50 - 2 * progress - world.curvature * progress / 6 + world.lean * (world.speedTable[progress] / 4) - offsets[world.trackIndex] - level * steps[world.trackIndex]);

          bottomY = (96 + 2 * progress - world.curvature * progress / 6 + world.lean * (world.speedTable[progress] / 4) - offsets[world.trackIndex] + 5 + level * steps[world.trackIndex]);
        }
        else if (type == 1)
        {
          screenY = (58 - 2 * progress - world.curvature * progress / 6 + world.lean * (world.speedTable[progress] / 4));
        }
        else if (type == 2)
        {
          screenY = (58 - 2 * progress - world.curvature * progress / 6 + world.lean * (world.speedTable[progress] / 4) + 5 + progress * 3 / 2);
        }
        else if (type == 3)
        {
          screenY = (58 - 2 * progress - world.curvature * progress / 6 + world.lean * (world.speedTable[progress] / 4) + 10 + (progress << 1));
        }
      }

      // Types 0 and 2 finish once progress passes 54, and types 1 and 3 once it passes 64. A
      // finishing type 3 lowers obstacleCount without taking it below zero.
      if (type != 1)
      {
        if ((type != 3) && (progress > 54))
        {
          state = 3;
        }
        else if ((type == 3) && (progress > 64))
        {
          state = 3;

          if (world.obstacleCount > 0)
          {
            world.obstacleCount--;
          }
        }
      }
      else if ((type == 1) && (progress > 64))
      {
        state = 3;
      }

      // A type 3 that falls back below 5 also finishes and sets spawnCounter to 15.
      if ((type == 3) && (progress < 5))
      {
        state = 3;
        world.spawnCounter = 15;
      }
      return;
    default:
      return;
    }
  }
}
