/*
 * Checks where BitmapFont puts glyphs by drawing text on white off-screen images and testing
 * single pixels for ink. Both tests first launch the emulator through GameTest.start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BitmapFontTest
{
  /**
   * Any pixel that is not pure white counts as ink, since a new mutable image starts white.
   */
  static boolean inked(Image image, int x, int y)
  {
    return GameTest.rgb(image, x, y) != 0xffffff;
  }

  @Test
  public void glyphsAdvanceNineSpacesFiveDescendersTwoLower() throws Exception
  {
    GameTest.start();
    BitmapFont font = new BitmapFont(0, 0, -1, 0, 0xffffff);
    Image image = Image.createImage(100, 60);
    Graphics g = image.getGraphics();
    font.drawText(g, 0, 0, "aa");
    assertTrue(inked(image, 18, 0));
    assertFalse(inked(image, 19, 0));
    // The space advances only 5, so the second 'a' starts at 9 + 5 = 14.
    font.drawText(g, 0, 20, "a a");
    assertFalse(inked(image, 13, 20));
    assertTrue(inked(image, 14, 20));
    // The 'g' sits two rows lower than the 'a': at x 12, ink shows at row 51 but not at row 41.
    font.drawText(g, 0, 40, "ag");
    assertTrue(inked(image, 5, 49));
    assertFalse(inked(image, 5, 50));
    assertFalse(inked(image, 12, 41));
    assertTrue(inked(image, 12, 51));
  }

  @Test
  public void drawNumberAlwaysDrawsAtNinety() throws Exception
  {
    GameTest.start();
    Image image = Image.createImage(120, 10);
    // The number is asked for at x 0, yet ink must start at x 90.
    new BitmapFont(0, 0, -1, 0, 0xffffff).drawNumber(image.getGraphics(), 0, 0, 7);
    assertFalse(inked(image, 89, 0));
    assertTrue(inked(image, 90, 0));
  }
}
