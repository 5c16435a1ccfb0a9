/*
 * Loads the game's images and sprites from the JAR; a missing file gives null. Kits and player
 * sprites are paletted, in the game's own plain format:
 * - a palette (.pal) is a list of colours, three bytes each: red, green, blue;
 * - a pixel file (.p) is the width and the height, two bytes each, high byte first, then one
 *   palette index a pixel, row by row from the top left.
 * One pixel file takes the colours of any palette, so one dress serves every team.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class ResourceLoader {

  static Image loadImage(String path) {
    try {
      return Image.createImage(path);
    } catch (Exception ex) {
      return null;
    }
  }

  static Sprite loadSprite(String path, int columns, int rows) {
    return toSprite(loadImage(path), columns, rows);
  }

  /**
   * Reads the first colours of the palette, at most colours of them; a pixel whose index has no
   * colour is drawn black.
   */
  static Image loadPalettedImage(String palette, String pixels, int colours) {
    try {
      int[] rgb = new int[colours];
      DataInputStream input = open(palette);
      byte[] colour = new byte[3];
      int count = 0;
      while (count < colours) {
        try {
          input.readFully(colour);
        } catch (EOFException end) {
          break;
        }
        rgb[count++] = ((colour[0] & 0xFF) << 16) | ((colour[1] & 0xFF) << 8) | (colour[2] & 0xFF);
      }
      input.close();

      input = open(pixels);
      int width = input.readUnsignedShort();
      int height = input.readUnsignedShort();
      int[] argb = new int[width * height];
      for (int i = 0; i < argb.length; i++) {
        int index = input.readUnsignedByte();
        argb[i] = 0xFF000000 | (index < count ? rgb[index] : 0);
      }
      input.close();
      return Image.createRGBImage(argb, width, height, false);
    } catch (Exception ex) {
      return null;
    }
  }

  static Sprite loadPalettedSprite(String pixels, String palette, int columns, int rows) {
    return toSprite(loadPalettedImage(palette, pixels, 256), columns, rows);
  }

  /**
   * Cuts the image into columns x rows frames; no image gives no sprite.
   */
  private static Sprite toSprite(Image image, int columns, int rows) {
    if (image == null) {
      return null;
    }
    return new Sprite(image, image.getWidth() / columns, image.getHeight() / rows);
  }

  /**
   * Frees what earlier screens dropped before the menu's many images load.
   */
  static void prepare() {
    System.gc();
  }

  private static DataInputStream open(String path) throws Exception {
    InputStream stream = ResourceLoader.class.getResourceAsStream(path);
    if (stream == null) {
      throw new Exception(path);
    }
    return new DataInputStream(stream);
  }
}
