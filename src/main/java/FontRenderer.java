/*
 * Holds five bitmap fonts, loaded together from image resources and charset tables, and passes
 * drawing and measuring to one of them chosen by a numeric id from 0 to 4. init must run
 * before any other call, because every method dereferences the static font fields, which start as
 * null. Ids outside 0 to 4 draw nothing and measure as zero.
 */
import javax.microedition.lcdui.Graphics;

final class FontRenderer {
  private static BitmapFont uiFont = null;
  private static BitmapFont gameFont = null;
  private static BitmapFont menuFont1 = null;
  private static BitmapFont menuFont2 = null;
  private static BitmapFont speechFont = null;

  static final void init() {
    uiFont = new BitmapFont(ResourceLoader.loadImage("/ui-f2.png"),
        CharsetTables.uiCharset, CharsetTables.uiOffsets,
        CharsetTables.uiWidths, CharsetTables.glyphSpacing, false);
    // The game font and the speech font use fixed spacings 1 and 0, while the other three
    // take CharsetTables.glyphSpacing as it stands when init runs.
    gameFont = new BitmapFont(ResourceLoader.loadImage("/fnt2.png"),
        CharsetTables.gameCharset, CharsetTables.gameOffsets,
        CharsetTables.gameWidths, 1, false);
    menuFont1 = new BitmapFont(ResourceLoader.loadImage("/fnt-menu1.png"),
        CharsetTables.menuCharset, CharsetTables.menuFontOffsets,
        CharsetTables.menuFontWidths, CharsetTables.glyphSpacing, false);
    menuFont2 = new BitmapFont(ResourceLoader.loadImage("/fnt-menu2.png"),
        CharsetTables.menuCharset, CharsetTables.menuFontOffsets,
        CharsetTables.menuFontWidths, CharsetTables.glyphSpacing, false);
    speechFont = new BitmapFont(ResourceLoader.loadImage("/fnt-hlasky.png"),
        CharsetTables.speechCharset, CharsetTables.speechOffsets,
        CharsetTables.speechWidths, 0, false);
  }

  static final void drawString(Graphics g, int x, int y, String text, int font) {
    if (font == 0) {
      uiFont.drawString(g, x, y, text);
    } else if (font == 1) {
      gameFont.drawString(g, x, y, text);
    } else if (font == 2) {
      menuFont1.drawString(g, x, y, text);
    } else if (font == 3) {
      menuFont2.drawString(g, x, y, text);
    } else if (font == 4) {
      speechFont.drawString(g, x, y, text);
    }
  }

  /**
   * Any id other than 0 to 3, negative or too large, returns the speech font rather than null.
   */
  static final BitmapFont getFont(int font) {
    if (font == 0) {
      return uiFont;
    }
    if (font == 1) {
      return gameFont;
    }
    if (font == 2) {
      return menuFont1;
    }
    if (font == 3) {
      return menuFont2;
    }
    return speechFont;
  }

  static final int stringWidth(String text, int font) {
    if (font == 0) {
      return uiFont.stringWidth(text);
    }
    if (font == 1) {
      return gameFont.stringWidth(text);
    }
    if (font == 2) {
      return menuFont1.stringWidth(text);
    }
    if (font == 3) {
      return menuFont2.stringWidth(text);
    }
    if (font == 4) {
      return speechFont.stringWidth(text);
    }
    return 0;
  }

  /**
   * Returns the chosen font's lineHeight; unknown ids give 0, so lines advanced by this spacing
   * would overlap.
   */
  static final int getHeight(int font) {
    if (font == 0) {
      return uiFont.lineHeight;
    }
    if (font == 1) {
      return gameFont.lineHeight;
    }
    if (font == 2) {
      return menuFont1.lineHeight;
    }
    if (font == 3) {
      return menuFont2.lineHeight;
    }
    if (font == 4) {
      return speechFont.lineHeight;
    }
    return 0;
  }
}
