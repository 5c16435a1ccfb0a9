/*
 * A font drawn from one image strip: the glyph of charset.charAt(i) is the strip's columns
 * offsets[i] to offsets[i] + widths[i], as high as the strip. A character not in the charset,
 * the space among them, leaves a gap as wide as the first glyph. spacing pixels stand between
 * glyphs.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class BitmapFont {
  final int lineHeight;
  private final Image image;
  private final String charset;
  private final int[] offsets;
  private final int[] widths;
  private final int spacing;

  /**
   * flag is taken for the callers' sake; none of these fonts needs it.
   */
  BitmapFont(Image image, String charset, int[] offsets, int[] widths, int spacing, boolean flag) {
    this.image = image;
    this.charset = charset;
    this.offsets = offsets;
    this.widths = widths;
    this.spacing = spacing;
    lineHeight = image.getHeight();
  }

  final void drawString(Graphics g, int x, int y, String s) {
    for (int i = 0; i < s.length(); i++) {
      int glyph = charset.indexOf(s.charAt(i));
      if (glyph >= 0) {
        g.drawRegion(image, offsets[glyph], 0, widths[glyph], lineHeight, Sprite.TRANS_NONE, x, y,
            Graphics.TOP | Graphics.LEFT);
      }
      x += charWidth(s.charAt(i));
    }
  }

  final int stringWidth(String s) {
    return charsWidth(s.toCharArray(), 0, s.length());
  }

  final int charsWidth(char[] chars, int offset, int length) {
    int width = 0;
    for (int i = offset; i < offset + length; i++) {
      width += charWidth(chars[i]);
    }
    return width;
  }

  private int charWidth(char c) {
    int glyph = charset.indexOf(c);
    return (glyph >= 0 ? widths[glyph] : widths[0]) + spacing;
  }
}
