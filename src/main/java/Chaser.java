/*
 * One player on the field, drawn as his team's dot. A chaser attached to the ball runs to it
 * and, once he has taken it, holds it until he throws it. Positions are kept in 256ths of a
 * pixel, so slow runs in any direction add up.
 */
import javax.microedition.lcdui.Graphics;

final class Chaser {
  /** Running speed in 256ths of a pixel a tick: one and a half pixels. */
  private static final int RUN_SPEED = 384;
  /** How near the ball's ground point a chaser must be to take it. */
  private static final int REACH = 6;
  /** The highest a ball may be to be taken, caught or picked up. */
  private static final int HAND_HEIGHT = 8;
  private int fx;
  private int fy;
  private final int team;
  private Cursor ball = null;
  private boolean holding = false;

  Chaser(int x, int y, int team, int index) {
    this.team = team;
    placeAt(x, y);
  }

  final void draw(Graphics g) {
    MenuUi.dotSprite.setFrame(team);
    MenuUi.dotSprite.setPosition(getX() - MenuUi.dotHalfWidth, getY() - MenuUi.dotHalfHeight);
    MenuUi.dotSprite.paint(g);
  }

  /**
   * A chaser runs at the ball's ground point; a holder stands.
   */
  final void update() {
    if (ball == null || holding) {
      return;
    }
    int dx = (ball.getDrawX() << 8) - fx;
    int dy = (ball.getDrawY() << 8) - fy;
    if (Math.abs(dx) <= RUN_SPEED && Math.abs(dy) <= RUN_SPEED) {
      fx += dx;
      fy += dy;
    } else {
      int heading = RandomUtil.atan2(dy, dx);
      fx += (RandomUtil.cos(heading) * RUN_SPEED) >> 8;
      fy += (RandomUtil.sin(heading) * RUN_SPEED) >> 8;
    }
  }

  /**
   * Drops the ball and the chase.
   */
  final void clear() {
    ball = null;
    holding = false;
  }

  final void placeAt(int x, int y) {
    fx = x << 8;
    fy = y << 8;
  }

  /**
   * Ties the chaser to the ball: one that is ready has it, any other runs after it.
   */
  final void attach(Cursor cursor) {
    holding = ball == cursor && isReady();
    ball = cursor;
  }

  /**
   * Throws the ball he holds along the ground to (x, y).
   */
  final void release(int x, int y, int speed) {
    if (!holding) {
      return;
    }
    ball.launch(x, y, speed);
    clear();
  }

  /**
   * Stops the chase; a chaser who has the ball keeps it.
   */
  final void reset() {
    if (!holding) {
      ball = null;
    }
  }

  /**
   * True for a chaser who has come to the ball while it is low enough to take.
   */
  final boolean isReady() {
    return ball != null && !holding && Math.abs(ball.getDrawX() - getX()) <= REACH
        && Math.abs(ball.getDrawY() - getY()) <= REACH && ball.getHeight() <= HAND_HEIGHT;
  }

  final int getX() {
    return fx >> 8;
  }

  final int getY() {
    return fy >> 8;
  }
}
