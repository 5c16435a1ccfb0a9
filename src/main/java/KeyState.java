/*
 * The last key pressed, as the screens read it. A press sets every flag afresh, so a flag set by a
 * tap on a soft button does not linger; a release clears them. keyBits holds the MIDP key-state
 * bit of the game action (GameCanvas.UP_PRESSED and the rest).
 */
import javax.microedition.lcdui.Canvas;

final class KeyState {
  /** The device's soft keys, as MicroEmulator sends them. */
  private static final int LEFT_SOFT_KEY = -6;
  private static final int RIGHT_SOFT_KEY = -7;
  static boolean up;
  static boolean down;
  static boolean left;
  static boolean right;
  static boolean fire;
  static boolean leftSoft;
  static boolean rightSoft;
  static boolean keyDown;
  static int keyBits;
  static int gameAction;
  private final Canvas canvas;

  KeyState(Canvas canvas) {
    this.canvas = canvas;
  }

  final void keyPressed(int keyCode) {
    int action = 0;
    try {
      action = canvas.getGameAction(keyCode);
    } catch (IllegalArgumentException ex) {
      // a code with no game action, such as a soft key on some devices
    }
    gameAction = action;
    up = action == Canvas.UP;
    down = action == Canvas.DOWN;
    left = action == Canvas.LEFT;
    right = action == Canvas.RIGHT;
    fire = action == Canvas.FIRE;
    leftSoft = keyCode == LEFT_SOFT_KEY;
    rightSoft = keyCode == RIGHT_SOFT_KEY;
    keyDown = true;
    keyBits = action == 0 ? 0 : 1 << action;
  }

  final void keyReleased(int keyCode) {
    up = false;
    down = false;
    left = false;
    right = false;
    fire = false;
    leftSoft = false;
    rightSoft = false;
    keyDown = false;
    keyBits = 0;
  }
}
