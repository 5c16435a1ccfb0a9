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
      if (System.currentTimeMillis() > end) {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
          System.err.println(thread.getKey() + " " + java.util.Arrays.asList(thread.getValue()));
        }
        Assert.fail("waited for " + what);
      }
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

  static void keyCode(final int code) {
    onEventThread(new Runnable() {
      public void run() {
        canvas.keyPressed(code);
        canvas.keyReleased(code);
      }
    });
  }

  /** Runs input as the phone delivers it: on its event thread, between paints. */
  static void onEventThread(final Runnable input) {
    final boolean[] done = {false};
    Display.getDisplay(AppContext.instance).callSerially(new Runnable() {
      public void run() {
        try {
          input.run();
        } finally {
          synchronized (done) {
            done[0] = true;
            done.notifyAll();
          }
        }
      }
    });
    synchronized (done) {
      long end = System.currentTimeMillis() + 10000;
      while (!done[0] && System.currentTimeMillis() < end) {
        try {
          done.wait(100);
        } catch (InterruptedException ex) {
          throw new RuntimeException(ex);
        }
      }
    }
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

  static void tap(final int x, final int y) {
    onEventThread(new Runnable() {
      public void run() {
        canvas.pointerPressed(x, y);
        canvas.pointerReleased(x, y);
      }
    });
  }

  /** Leaves a match through its pause menu, as a player does. */
  static void leaveMatch() {
    rightSoft();
    key(Canvas.DOWN);
    fire();
    awaitState(1);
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

  /** Back to the main menu as the program hands on to it, GameData as a new run has it. */
  static void mainMenu() {
    if (MainCanvas.scene instanceof GameScreen2) {
      leaveMatch();
    }
    GameData.homeTeam = 0;
    GameData.awayTeam = 1;
    onEventThread(new Runnable() {
      public void run() {
        MainCanvas.scene = MainCanvas.menu = new GameScreen(canvas, false);
      }
    });
    awaitState(1);
  }

  /** The y of the middle of a menu item, where a tap chooses it. */
  static int itemY(int item) {
    int top = ((Integer) get(MenuUi.class, "menuStartY")).intValue();
    int height = ((Integer) get(MenuUi.class, "menu1Height")).intValue();
    int spacing = ((Integer) get(MenuUi.class, "itemSpacing")).intValue();
    return top + item * (height + spacing) + height / 2;
  }

  static Object get(Object owner, String name) {
    try {
      return field(owner, name).get(owner instanceof Class ? null : owner);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  static void set(Object owner, String name, Object value) {
    try {
      field(owner, name).set(owner instanceof Class ? null : owner, value);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  private static Field field(Object owner, String name) throws Exception {
    Field field = (owner instanceof Class ? (Class) owner : owner.getClass())
        .getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}
