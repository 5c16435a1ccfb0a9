/*
 * The glyph tables of the five font images. Each image is one strip of glyphs in charset order,
 * packed side by side, so a glyph's offset is the sum of the widths before it:
 * ui-f2.png (charsetMenuTxt, charMenuX, charMenuW), fnt2.png (charsetCodesC, fontOffsetsA,
 * fontWidthsA), fnt-menu1.png and fnt-menu2.png (charsetCodesA, fontOffsetsB, fontWidthsB) and
 * fnt-hlasky.png (charsetCodesB, menuOffsets, menuWidths). currentSet is the glyph spacing of the
 * menu fonts.
 */
final class CharsetTables {
  static final String charsetCodesA =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.,:;!?'-+/()%";
  static final String charsetCodesB = charsetCodesA;
  static final String charsetCodesC = charsetCodesA;
  static final String charsetMenuTxt = charsetCodesA;
  static int currentSet = 0;
  static final int[] charMenuW = widths(4);
  static final int[] charMenuX = offsets(charMenuW);
  static final int[] fontWidthsA = widths(4);
  static final int[] fontOffsetsA = offsets(fontWidthsA);
  static final int[] fontWidthsB = widths(5);
  static final int[] fontOffsetsB = offsets(fontWidthsB);
  static final int[] menuWidths = widths(4);
  static final int[] menuOffsets = offsets(menuWidths);

  /**
   * The placeholder fonts have glyphs of one width.
   */
  private static int[] widths(int width) {
    int[] widths = new int[charsetCodesA.length()];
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
