/*
 * Random numbers and whole-degree trigonometry for the game. Angles are in degrees, 0 pointing
 * right and 90 down the screen; sines and cosines are scaled by 256, so callers shift by 8.
 */
import java.util.Random;

final class RandomUtil {
  private static final Random random = new Random();

  /**
   * A number from 0 to n - 1.
   */
  static int nextInt(int n) {
    return (random.nextInt() >>> 1) % n;
  }

  static int sin(int angle) {
    return (int) Math.floor(Math.sin(Math.toRadians(normalize(angle))) * 256 + 0.5);
  }

  static int cos(int angle) {
    return (int) Math.floor(Math.cos(Math.toRadians(normalize(angle))) * 256 + 0.5);
  }

  /**
   * The direction of (dx, dy), 0 to 359; (0, 0) gives 0. CLDC has no Math.atan2, so the angle
   * within the first octant is counted up while its tangent stays within the smaller side over
   * the larger.
   */
  static int atan2(int dy, int dx) {
    int ax = Math.abs(dx);
    int ay = Math.abs(dy);
    int small = Math.min(ax, ay);
    int large = Math.max(ax, ay);
    if (large == 0) {
      return 0;
    }
    int angle = 0;
    while (angle < 45 && sin(angle + 1) * large <= cos(angle + 1) * small) {
      angle++;
    }
    if (ay > ax) {
      angle = 90 - angle;
    }
    if (dx < 0) {
      angle = 180 - angle;
    }
    if (dy < 0) {
      angle = 360 - angle;
    }
    return normalize(angle);
  }

  /**
   * The step of a direction in 6-degree steps: the angle is rounded down to one, so a caller
   * adding 3 rounds to the nearest.
   */
  static int dirX(int angle) {
    return cos(normalize(angle) / 6 * 6);
  }

  static int dirY(int angle) {
    return sin(normalize(angle) / 6 * 6);
  }

  private static int normalize(int angle) {
    angle %= 360;
    return angle < 0 ? angle + 360 : angle;
  }
}
