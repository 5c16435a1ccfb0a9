/*
 * Application entry point: the constructor publishes the instance, creates the engine, loads
 * settings and preloads both MIDI tracks. Each start shows one shared canvas, and quitting stops
 * and closes the music first.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class AppContext extends MIDlet {
  public static AppContext instance;
  private static MainCanvas canvas = null;
  public static GameEngine game = null;
  private static final String[] midiFiles = { "/menu.mid", "/game.mid" };
  private static final byte[] midiVolumes = { 0, 0 };
  private static final byte[] midiTempos = { 4, 0 };
  public static int matchTrack = 1;
  public static MidiPlayer music = null;
  static MenuResources texts = null;

  public AppContext() {
    instance = this;
    game = new GameEngine();
    Settings.loadSettings();
    music = new MidiPlayer(1);
    music.load(midiFiles, midiVolumes, midiTempos);
  }

  public void startApp() {
    // The display is taken before the canvas starts its loop thread, which asks for it too: on
    // MicroEmulator two first calls at once can make two displays, and the canvas never shows.
    Display display = Display.getDisplay(instance);
    // Built only on the first start, so resuming after a pause shows the same canvas and its
    // screen state.
    if (canvas == null) {
      canvas = new MainCanvas();
    }
    display.setCurrent(canvas);
  }

  public void pauseApp() {
    try {
      MainCanvas.scene.onHide();
    } catch (Exception ex) {
    }
  }

  public void destroyApp(boolean unconditional) {
    music.stop();
    music.close(false);
  }

  static void quitGame() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }
}
