/*
 * Callbacks every screen implements for updates, painting, pointer and key input, and show, hide
 * and exit events.
 */
import javax.microedition.lcdui.Graphics;

public interface Screen {
  void update(int dt);

  void paint(Graphics g);

  void onShow();

  void onExit();

  void onPointerPressed(int x, int y);

  void onPointerReleased(int x, int y);

  void onKeyReleased(int keyCode);

  void handleInput();

  void onKeyAction(int keyState);

  void onHide();
}
