/*
 * Moves a ball drawn over its shadow: the shadow sits at the ground point (drawX, drawY) and the
 * ball at (x, y), which is the ground point lifted by height. Two motion models share the fields:
 * advance walks from a base point along a heading by accumulated travel, and stepPhysics adds a
 * direction vector times speed to a start point. launch, reset, fire and fireWithTimer set what
 * each model reads, so one of them must run before stepping.
 */
import javax.microedition.lcdui.Graphics;

public final class Cursor {
  private int x;
  private int y;
  private int[] path = null;
  private int[] pathBuffer = new int[2];
  private int fracX;
  private int fracY;
  private int startX;
  private int startY;
  private int speed = 100;
  private boolean marked = false;
  private boolean active = false;
  private boolean launched = false;
  private int drawX;
  private int drawY;
  private int originX;
  private int originY;
  private int height;
  private int angleStep;
  private int angle;
  private int amplitude;
  private int range;
  private int trailX1;
  private int trailY1;
  private int trailX2;
  private int trailY2;
  private int trailX3;
  private int trailY3;
  private int bounces = 0;
  private int stopHeight;
  private int radiusNear;
  private int radiusMid;
  private int radiusFar;
  private int threshold;
  private int traveled;
  int power;
  private int baseX;
  private int baseY;
  private int heading;

  Cursor(int x, int y) {
    this.x = x;
    this.y = y;
    marked = false;
    active = false;
  }

  final void draw(Graphics g) {
    g.drawImage(MenuUi.shadowImage, drawX - MenuUi.shadowHalfWidth,
        drawY - MenuUi.shadowHalfHeight, Graphics.TOP | Graphics.LEFT);
    g.drawImage(MenuUi.ballImage, x - MenuUi.ballHalfWidth,
        y - MenuUi.ballHalfHeight, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Sets up advance to roll from the current point toward the target; angleStep 0 makes advance
   * skip the arc, so the ball never lifts.
   */
  final void launch(int tx, int ty, int speed) {
    path = computePath(x, y, tx, ty);
    this.speed = speed;
    marked = false;
    power = speed;
    traveled = 0;
    baseX = x;
    baseY = y;
    heading = RandomUtil.atan2(ty - y, tx - x);
    angleStep = 0;
  }

  /**
   * Sets up a bouncing roll for advance. The angle step is chosen from the raw power argument, so
   * power 30 or less climbs 6 per tick and finishes each hop in fewer ticks.
   */
  final void reset(int heading, int power, int step) {
    startX = x;
    startY = y;
    fracX = 0;
    fracY = 0;
    pathBuffer[0] = RandomUtil.dirX(heading);
    pathBuffer[1] = RandomUtil.dirY(heading);
    path = pathBuffer;
    bounces = 0;
    marked = false;
    speed = power * step;
    angle = 0;
    amplitude = 15;
    angleStep = power > 30 ? 4 : 6;
    stopHeight = amplitude / 5;
    this.power = power * step;
    traveled = 0;
    baseX = x;
    baseY = y;
    this.heading = heading;
    // base is the tick count for one hop, from 0 up to 90 and back. The radii are base times the
    // per-tick travel, divided by 64 as advance divides traveled. Example: power 20, step 2 gives
    // angleStep 6, base 30, power 40, radiusNear (30*40)>>6 = 18.
    int base = 180 / angleStep;
    radiusNear = (base * this.power) >> 6;
    // The shifted sum approximates travel over successive hops as each bounce halves power:
    // 40+20+10+5+2+1 = 78, so radiusMid is (30*78)>>6 = 36 and radiusFar, halfway between, is 27.
    radiusMid = (base * (this.power + (this.power >> 1) + (this.power >> 2)
        + (this.power >> 3) + (this.power >> 4) + (this.power >> 5))) >> 6;
    radiusFar = radiusNear + ((radiusMid - radiusNear) >> 1);
    int dx = RandomUtil.cos(this.heading);
    int dy = RandomUtil.sin(this.heading);
    trailX1 = baseX + (((radiusNear * dx)) >> 8);
    trailY1 = baseY + (((radiusNear * dy)) >> 8);
    trailX2 = baseX + (((radiusMid * dx)) >> 8);
    trailY2 = baseY + (((radiusMid * dy)) >> 8);
    trailX3 = baseX + (((radiusFar * dx)) >> 8);
    trailY3 = baseY + (((radiusFar * dy)) >> 8);
  }

  final int getTrailX1() {
    return trailX1;
  }

  final int getTrailY1() {
    return trailY1;
  }

  final int getTrailX2() {
    return trailX2;
  }

  final int getTrailY2() {
    return trailY2;
  }

  final int getTrailX3() {
    return trailX3;
  }

  final int getTrailY3() {
    return trailY3;
  }

  /**
   * Writes into the shared two-element pathBuffer, so the next call overwrites the returned
   * vector. It also rebases startX/startY on the current x, y and clears the fractional sums that
   * stepPhysics adds to.
   */
  private int[] computePath(int sx, int sy, int tx, int ty) {
    startX = x;
    startY = y;
    fracX = 0;
    fracY = 0;
    int dir = RandomUtil.atan2(ty - sy, tx - sx);
    dir += 3;
    pathBuffer[0] = RandomUtil.dirX(dir);
    pathBuffer[1] = RandomUtil.dirY(dir);
    return pathBuffer;
  }

  final void setPosition(int newX, int newY) {
    x = newX;
    y = newY;
    this.drawX = x;
    this.drawY = y;
  }

  /**
   * Position is rebuilt from the base point on each call, so rounding never accumulates. When the
   * angle returns to 0 a bounce is counted and amplitude and power halve; power 1 or less becomes
   * 0, which ends movement. fast gives a third of the travel and of the climb.
   */
  final void advance(boolean fast) {
    if (power == 0) {
      return;
    }
    this.x = baseX
        + ((((traveled >> 6) * RandomUtil.cos(this.heading)) >> 8));
    this.y = baseY
        + ((((traveled >> 6) * RandomUtil.sin(this.heading)) >> 8));
    this.drawX = this.x;
    this.drawY = this.y;
    if (angleStep != 0) {
      height = (RandomUtil.sin(this.angle) * this.amplitude) >> 8;
      if (fast) {
        this.angle += this.angleStep / 3;
      } else {
        this.angle += this.angleStep;
      }
      if (this.angle >= 90) {
        this.angle = 90;
        this.angleStep = -this.angleStep;
      }
      if (this.angle <= 0) {
        this.angle = 0;
        this.angleStep = -this.angleStep;
        this.amplitude /= 2;
        this.power /= 2;
        if (this.power <= 1) {
          this.power = 0;
        }
        this.bounces++;
      }
      this.y -= height;
    }
    if (fast) {
      this.traveled += this.power / 3;
    } else {
      this.traveled += this.power;
    }
  }

  /**
   * x and the shadow come from different origins, startX and originX. y ends up as the shadow's y
   * minus height, replacing the value computed from startY.
   */
  final void stepPhysics() {
    if (!active) {
      return;
    }
    if (path == null) {
      return;
    }
    // fixed-point accumulation, scaled down by 2^12
    fracX += path[0] * speed;
    fracY += path[1] * speed;
    this.x = startX + ((fracX >> 7) >> 5);
    this.y = startY + ((fracY >> 7) >> 5);
    this.drawX = originX + ((fracX >> 7) >> 5);
    this.drawY = originY + ((fracY >> 7) >> 5);
    height = (RandomUtil.sin(angle) * amplitude) >> 8;
    angle += angleStep;
    if (angle >= 90) {
      angle = 90;
      angleStep = -angleStep;
    }
    // Once speed drops to 2 or less it becomes 0, which freezes the position while the arc keeps
    // shrinking.
    if (angle <= 0) {
      angle = 0;
      angleStep = -angleStep;
      amplitude /= 2;
      speed /= 2;
      if (speed <= 2) {
        speed = 0;
      }
    }
    y = drawY - height;
  }

  /**
   * Acts only when the cursor is active and not yet launched, so repeated calls launch once until
   * deactivate. threshold is 20% of speed (speed 50 gives 10). The angle search raises the angle
   * until the arc reaches the current height, so flight resumes at that altitude.
   */
  final void fireWithTimer(int sx, int sy, int tx, int ty, int speed, int range) {
    if (!active) {
      return;
    }
    if (this.launched) {
      return;
    }
    active = true;
    this.launched = true;
    drawX = sx;
    drawY = sy;
    originX = drawX;
    originY = drawY;
    path = computePath(drawX, drawY, tx, ty);
    this.speed = speed;
    this.range = range;
    amplitude = this.range;
    angleStep = 4;
    threshold = (this.speed * 20) / 100;
    int targetAngle = RandomUtil.atan2(height, this.range);
    int heightTarget = (amplitude
        * RandomUtil.sin(RandomUtil.atan2(height, this.range))) >> 8;
    while (heightTarget < height) {
      targetAngle++;
      heightTarget = (amplitude * RandomUtil.sin(targetAngle)) >> 8;
    }
    angle = targetAngle;
    height = heightTarget;
    this.x = drawX;
    this.y = drawY;
  }

  /**
   * range is the rise from the current y to sy and doubles as the arc amplitude; the angle search
   * starts at the angle of equal components.
   */
  final void fire(int sx, int sy, int tx, int ty, int speed) {
    drawX = sx;
    drawY = sy;
    originX = drawX;
    originY = drawY;
    path = computePath(drawX, drawY, tx, ty);
    this.speed = speed;
    active = true;
    range = sy - y;
    amplitude = range;
    angleStep = 4;
    int targetAngle = RandomUtil.atan2(range, range);
    int heightTarget = (amplitude
        * RandomUtil.sin(RandomUtil.atan2(range, range))) >> 8;
    while (heightTarget < range) {
      targetAngle++;
      heightTarget = (amplitude * RandomUtil.sin(targetAngle)) >> 8;
    }
    angle = targetAngle;
    height = heightTarget;
    x = drawX;
    y = drawY;
  }

  /**
   * Stops the ball where it is, as a fielder takes it.
   */
  final void resetState() {
    path = null;
    power = 0;
    speed = 0;
    height = 0;
    marked = false;
    active = false;
    launched = false;
  }

  final void deactivate() {
    active = false;
    this.launched = false;
  }

  final int getDrawX() {
    return drawX;
  }

  final int getDrawY() {
    return drawY;
  }

  final int getHeight() {
    return height;
  }

  /**
   * stopHeight is set only by reset, to 15 / 5 = 3.
   */
  final boolean isNearGround() {
    if (height <= stopHeight) {
      return true;
    }
    return false;
  }

  final void clearPath() {
    path = null;
    power = 0;
  }

  final boolean isMarked() {
    return marked;
  }

  final void mark() {
    marked = true;
  }

  final void unmark() {
    marked = false;
  }

  final int getBounces() {
    return bounces;
  }

  /**
   * Compares travel, scaled back by 64, with radiusNear from reset, so it becomes true once the
   * ball passes the first trail point.
   */
  final boolean hasLanded() {
    if (radiusNear < (traveled >> 6)) {
      return true;
    }
    return false;
  }

  final boolean isFlying() {
    return launched;
  }

  final int getSpeed() {
    return speed;
  }

  final int getThreshold() {
    return threshold;
  }
}
