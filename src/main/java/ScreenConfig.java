/*
 * The size the game lays out for: the canvas's full-screen width and height, set by the startup
 * screen before anything lays out. MainCanvas compares a new size with fullWidth.
 */
final class ScreenConfig {
  static int fullWidth = 0;
  static int fullHeight = 0;
}
