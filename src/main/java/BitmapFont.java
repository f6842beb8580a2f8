/*
 * Draws text from one glyph sheet image split into a grid of 13 columns by 6 rows. The constructor
 * loads the sheet, measures one cell from the image size, and derives the advance between glyphs
 * and the width of a space. drawText turns each character into a cell index and draws that cell by
 * clipping to a glyph-sized box and shifting the whole sheet so the wanted cell falls inside it.
 * drawNumber turns an int into decimal text and hands it to drawText.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
  private int offsetX;
  private int offsetY;
  private int glyphWidth;
  private int glyphHeight;
  private int advance;
  private int spacing = 0;
  private int padding = 0;
  private int cursor;
  private int spaceWidth = 0;
  private int[] glyphOffsets;
  private Image fontImage;
  private String[] glyphNames;

  public BitmapFont(int y, int x, int extraSpacing, int fontIndex, int color)
  {
    cursor = 0;
    fontImage = null;
    offsetY = y;
    offsetX = x;
    // A spacing of -1 makes each glyph start one pixel before the previous cell ends, so
    // neighbouring glyphs overlap by a column.
    spacing = -1;

    glyphNames = new String[52];
    glyphOffsets = new int[52];

    try
    {
      fontImage = Image.createImage("/gfx/regularfont0.png");
    }
    catch (IOException ex)
    {
      System.out.println(new StringBuffer("Didnt find the font file RegularFont").append(1).append(".png)").toString());
    }

    // Integer division drops leftover pixels. Example: a 130x60 sheet gives 10x10 cells, an
    // advance of 9 and a space width of 9/2+1 = 5.
    glyphWidth = fontImage.getWidth() / 13;
    glyphHeight = fontImage.getHeight() / 6;
    advance = glyphWidth + spacing;
    spaceWidth = advance / 2 + 1;
    System.gc();
  }

  final void drawText(Graphics g, int x, int y, String text)
  {
    int textLength = text.length();
    int drawX = x;
    int drawY = y;

    for (int i = 0; i < textLength; i++)
    {
      int isSpace = 0;
      // Character codes follow ASCII. Any character not matched below keeps its raw code as the
      // cell index.
      int charCode = text.charAt(i);

      if (charCode == 32)
      {
        isSpace = 1;
      }

      int hasDescender = 0;

      // Map the character to its cell index in the 13-column glyph sheet
      if ((charCode >= 97) && (charCode <= 122))
      {
        // Lowercase f, g, p, q and y are drawn 2 pixels lower. The shift is undone after the glyph
        // so later characters keep the baseline.
        if ((charCode == 102) || (charCode == 103) || (charCode == 112) || (charCode == 113) || (charCode == 121))
        {
          hasDescender = 1;
        }
        // Lowercase a to z map to cells 0 to 25, and uppercase A to Z map to 26 to 51 further
        // down.
        charCode -= 97;
      }
      else if (charCode == 35)
      {
        charCode = 62;
      }
      else if (charCode == 42)
      {
        charCode = 63;
      }
      else if (charCode == 63)
      {
        charCode = 64;
      }
      else if (charCode == 33)
      {
        charCode = 65;
      }
      else if (charCode == 46)
      {
        charCode = 66;
      }
      else if (charCode == 44)
      {
        charCode = 67;
      }
      else if (charCode == 58)
      {
        charCode = 68;
      }
      else if (charCode == 47)
      {
        charCode = 69;
      }
      else if (charCode == 45)
      {
        charCode = 70;
      }
      else if (charCode == 43)
      {
        charCode = 71;
      }
      else if (charCode == 40)
      {
        charCode = 72;
      }
      else if (charCode == 41)
      {
        charCode = 73;
      }
      else if (charCode == 61)
      {
        charCode = 76;
      }
      else if (charCode == 34)
      {
        charCode = 77;
      }
      else if ((charCode >= 65) && (charCode <= 90))
      {
        charCode -= 39;
      }
      else if ((charCode >= 48) && (charCode <= 57))
      {
        // Digits 0 to 9 map to cells 52 to 61, just before the punctuation cells that start at 62.
        charCode += 4;
      }

      if (hasDescender > 0)
      {
        drawY += 2;
      }
      // Example: cell 27 lies in column 1 of row 2, so the sheet is shifted left by one cell width
      // and up by two cell heights.
      int charX = charCode % 13 * glyphWidth;
      int charY = charCode / 13 * glyphHeight;

      if (isSpace != 0)
      {
        drawX += spaceWidth;
      }
      else
      {
        g.setClip(drawX, drawY, glyphWidth, glyphHeight);
        // The Graphics clip is left set to the last drawn cell when the method returns.
        g.drawImage(fontImage, drawX - charX, drawY - charY, 0);

        drawX += advance;
      }

      if (hasDescender > 0)
      {
        drawY -= 2;
      }
    }
  }

  public final void drawNumber(Graphics g, int x, int y, int number)
  {
    drawText(g, 90, y, new StringBuffer().append(number).toString());
  }
}
