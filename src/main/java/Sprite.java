/*
 * Loads an image from a resource path and draws it either whole or as one cell of a
 * columns-by-rows frame grid. The constructor tries to load at once. Each draw method retries
 * load() while it has not succeeded and draws nothing until it does. Frame size is the image size
 * divided by the column and row counts.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
{
  int frameWidth;
  int frameHeight;
  private int imageHeight;
  private Image image;
  private Image fallbackImage = null;
  private boolean loaded;
  private String source;
  private int columns = 1;
  private int rows = 1;
  private int imageWidth = 0;

  public Sprite(String imgSrc, int spriteColumnCount, int spriteRowCount, boolean isAlphaImg)
  {
    imageHeight = 0;

    frameWidth = 1;
    frameHeight = 1;
    source = imgSrc;
    columns = spriteColumnCount;
    rows = spriteRowCount;
    image = null;
    loaded = false;
    load();
  }

  /**
   * Draws the whole image at (0, y); x and frameNo are not used.
   */
  public final void drawAt(Graphics g, int x, int y, int frameNo)
  {
    if (!loaded)
    {
      load();
    }
    if (loaded)
      drawImage(g, 0, y);
  }

  public final void drawImage(Graphics g, int x, int y)
  {
    if (!loaded)
    {
      load();
    }
    if (loaded)
      g.drawImage(image, x, y, 0);
  }

  final void drawFrame(Graphics g, int x, int y, int frameNo)
  {
    if (!loaded)
    {
      load();
    }
    if (loaded)
    {
      g.setClip(x, y, frameWidth, frameHeight);

      // Frames are numbered row by row. Example: with 4 columns, frame 6 is column 2 of row 1.
      int frameX = frameNo % columns;

      // Java's % keeps the sign of frameNo, so a negative frame number would give a negative
      // column. It is flipped here.
      if (frameX < 0)
      {
        frameX = -frameX;
      }

      int drawX = x - frameX * frameWidth;
      int drawY = y - frameNo / columns * frameHeight;

      g.drawImage(image, drawX, drawY, 0);
    }
  }

  final void drawFrameAt(Graphics g, int x, int y, int frameNo, int sideGap)
  {
    if (!loaded)
    {
      load();
    }
    if (loaded)
      drawFrame(g, x, y, frameNo);
  }

  /**
   * Any exception leaves loaded false, so the next draw call tries again.
   */
  private boolean load()
  {
    try
    {
      image = Image.createImage(source);
      imageWidth = image.getWidth();
      imageHeight = image.getHeight();
      frameWidth = (imageWidth / columns);
      frameHeight = (imageHeight / rows);
      loaded = true;
    }
    catch (Exception e)
    {
    }
    return loaded;
  }
}
