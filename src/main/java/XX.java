/*
 * Application entry point: the constructor publishes the instance, creates the engine, loads
 * settings and preloads both MIDI tracks. Each start shows one shared canvas, and quitting stops
 * and closes the player first.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class XX extends MIDlet {
  public static XX instance;
  private static MainCanvas canvas = null;
  public static GameEngine game = null;
  private static final String[] midiFiles = { "/menu.mid", "/game.mid" };
  private static final byte[] midiVolumes = { 0, 0 };
  private static final byte[] midiTempos = { 4, 0 };
  public static int musicMode = 1;
  public static MidiPlayer player = null;

  public XX() {
    instance = this;
    game = new GameEngine();
    Settings.loadSettings();
    player = new MidiPlayer(1);
    player.load(midiFiles, midiVolumes, midiTempos);
  }

  public void startApp() {
    // Built only on the first start, so resuming after a pause shows the same canvas and its
    // screen state.
    if (canvas == null) {
      canvas = new MainCanvas();
    }
    Display.getDisplay(instance).setCurrent(canvas);
  }

  public void pauseApp() {
    try {
      MainCanvas.currentScreen.onHide();
    } catch (Exception ex) {
    }
  }

  public void destroyApp(boolean unconditional) {
    player.stop();
    player.close(false);
  }

  static void quitGame() {
    instance.destroyApp(true);
    instance.notifyDestroyed();
  }
}
