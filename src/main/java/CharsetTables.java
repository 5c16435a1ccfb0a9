/*
 * The glyph tables of the five font images. Each image is one strip of glyphs in charset order,
 * packed side by side, so a glyph's offset is the sum of the widths before it:
 * ui-f2.png (uiCharset, uiOffsets, uiWidths), fnt2.png (gameCharset, gameOffsets, gameWidths),
 * fnt-menu1.png and fnt-menu2.png (menuCharset, menuFontOffsets, menuFontWidths) and
 * fnt-hlasky.png (speechCharset, speechOffsets, speechWidths). glyphSpacing is the spacing between
 * the glyphs of the ui and menu fonts.
 */
final class CharsetTables {
  static final String menuCharset =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.,:;!?'-+/()%";
  static final String speechCharset = menuCharset;
  static final String gameCharset = menuCharset;
  static final String uiCharset = menuCharset;
  static int glyphSpacing = 0;
  static final int[] uiWidths = widths(4);
  static final int[] uiOffsets = offsets(uiWidths);
  static final int[] gameWidths = widths(4);
  static final int[] gameOffsets = offsets(gameWidths);
  static final int[] menuFontWidths = widths(5);
  static final int[] menuFontOffsets = offsets(menuFontWidths);
  static final int[] speechWidths = widths(4);
  static final int[] speechOffsets = offsets(speechWidths);

  /**
   * The placeholder fonts have glyphs of one width.
   */
  private static int[] widths(int width) {
    int[] widths = new int[menuCharset.length()];
    for (int i = 0; i < widths.length; i++) {
      widths[i] = width;
    }
    return widths;
  }

  private static int[] offsets(int[] widths) {
    int[] offsets = new int[widths.length];
    for (int i = 1; i < widths.length; i++) {
      offsets[i] = offsets[i - 1] + widths[i - 1];
    }
    return offsets;
  }
}
