import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Assert;
import org.microemu.app.Headless;

/**
 * Test helper: the game on MicroEmulator's headless phone, as its MIDlet starts it, driven by keys
 * and taps through the canvas.
 */
final class Phone {
  static MainCanvas canvas;

  static synchronized MainCanvas start() {
    if (canvas == null) {
      Thread host = new Thread(new Runnable() {
        public void run() {
          Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
              "--propertiesjad", "cricket.jad", "AppContext"});
        }
      });
      host.setDaemon(true);
      host.start();
      await("the main menu", new Condition() {
        public boolean holds() {
          return MainCanvas.scene instanceof GameScreen && state() == 1;
        }
      });
      canvas = (MainCanvas) Display.getDisplay(AppContext.instance).getCurrent();
    }
    return canvas;
  }

  interface Condition {
    boolean holds();
  }

  static void await(String what, Condition condition) {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.holds()) {
      Assert.assertTrue("waited for " + what, System.currentTimeMillis() < end);
      sleep(20);
    }
  }

  static void sleep(int millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException ex) {
      throw new RuntimeException(ex);
    }
  }

  /** A press and release of the key of a game action (Canvas.UP, Canvas.FIRE, ...). */
  static void key(int gameAction) {
    keyCode(canvas.getKeyCode(gameAction));
  }

  static void keyCode(int code) {
    canvas.keyPressed(code);
    canvas.keyReleased(code);
  }

  static void leftSoft() {
    keyCode(-6);
  }

  static void rightSoft() {
    keyCode(-7);
  }

  static void fire() {
    key(Canvas.FIRE);
  }

  static void tap(int x, int y) {
    canvas.pointerPressed(x, y);
    canvas.pointerReleased(x, y);
  }

  /** The state of the set-up screen showing, -1 for another screen. */
  static int state() {
    Screen scene = MainCanvas.scene;
    return scene instanceof GameScreen ? ((Integer) get(scene, "state")).intValue() : -1;
  }

  static void awaitState(final int state) {
    await("set-up state " + state, new Condition() {
      public boolean holds() {
        return state() == state;
      }
    });
  }

  /** Back to the main menu as the program hands on to it. */
  static void mainMenu() {
    MainCanvas.scene = MainCanvas.menu = new GameScreen(canvas, false);
    awaitState(1);
  }

  static Object get(Object owner, String name) {
    try {
      Field field = (owner instanceof Class ? (Class) owner : owner.getClass())
          .getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner instanceof Class ? null : owner);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  static void set(Object owner, String name, Object value) {
    try {
      Field field = (owner instanceof Class ? (Class) owner : owner.getClass())
          .getDeclaredField(name);
      field.setAccessible(true);
      field.set(owner instanceof Class ? null : owner, value);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }
}
