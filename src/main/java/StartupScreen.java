/*
 * The first screen: takes the screen size from the canvas, loads the rotate image and the logo,
 * shows the logo once, then hands on to the main menu, which loads the rest of the menu images.
 */
import javax.microedition.lcdui.Graphics;

final class StartupScreen implements Screen {
  private final MainCanvas canvas;
  private boolean logoShown = false;

  StartupScreen(MainCanvas canvas) {
    this.canvas = canvas;
    ScreenConfig.fullWidth = canvas.getWidth();
    ScreenConfig.fullHeight = canvas.getHeight();
    MenuUi.loadRotImage();
    MenuUi.ensureMenuImages();
  }

  public final void update(int dt) {
    if (logoShown) {
      MainCanvas.scene = MainCanvas.menu = new GameScreen(canvas, false);
    } else {
      canvas.repaint();
    }
  }

  public final void paint(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, ScreenConfig.fullWidth, ScreenConfig.fullHeight);
    MenuUi.drawLogoCentered(g);
    logoShown = true;
  }

  /**
   * ignore
   */
  public final void onShow() {
  }

  /**
   * ignore
   */
  public final void onExit() {
  }

  /**
   * ignore
   */
  public final void onHide() {
  }

  /**
   * ignore
   */
  public final void onPointerPressed(int x, int y) {
  }

  /**
   * ignore
   */
  public final void onPointerReleased(int x, int y) {
  }

  /**
   * ignore
   */
  public final void onKeyReleased(int keyCode) {
  }

  /**
   * ignore
   */
  public final void handleInput() {
  }

  /**
   * ignore
   */
  public final void onKeyAction(int keyState) {
  }
}
