/*
 * The first screen: takes the screen size from the canvas, loads the rotate image and the logo,
 * shows the logo, then hands on to the main menu, which loads the rest of the menu images.
 */
import javax.microedition.lcdui.Graphics;

final class StartupScreen implements Screen {
  private final MainCanvas canvas;

  StartupScreen(MainCanvas canvas) {
    this.canvas = canvas;
    ScreenConfig.fullWidth = canvas.getWidth();
    ScreenConfig.fullHeight = canvas.getHeight();
    MenuUi.loadRotImage();
    MenuUi.ensureMenuImages();
  }

  /**
   * The logo is painted before the main menu takes over and loads the menu images.
   */
  public final void update(int dt) {
    canvas.repaint();
    canvas.serviceRepaints();
    MainCanvas.scene = MainCanvas.menu = new GameScreen(canvas, false);
  }

  public final void paint(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, ScreenConfig.fullWidth, ScreenConfig.fullHeight);
    MenuUi.drawLogoCentered(g);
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
