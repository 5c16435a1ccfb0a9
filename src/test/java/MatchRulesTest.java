/*
 * Checks the match rules on a GameEngine built directly, with the screen at 176 by 220 and
 * backHeight at 36. Tests set the board and both chosen cells by hand, then call tick until the
 * engine leaves the phase in play. Board values seen here are 0 for a shot, 1 for an edge and 3
 * for the pick cell, while 2 leaves the ball dead. The Cursor tests step a lone ball's physics,
 * and the last test moves fielders with animateAll.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The match's rules: the board, a ball's outcome, the innings, the ball's flight, fielding. */
public class MatchRulesTest {
  private GameEngine engine;

  @Before
  public void aMatchOnTheDefaultPhone() {
    ScreenConfig.fullWidth = 176;
    ScreenConfig.fullHeight = 220;
    MenuUi.backHeight = 36;
    GameData.difficulty = 1;
    GameData.totalBalls = 30;
    GameData.homeTeam = 0;
    GameData.awayTeam = 1;
    engine = new GameEngine();
    engine.start(true);
  }

  /**
   * Counts the cells of the 3 by 3 board that hold value; cell c is row c / 3 and column c % 3.
   */
  private static int count(byte[][] board, int value) {
    int count = 0;
    for (int cell = 0; cell < 9; cell++) {
      count += board[cell / 3][cell % 3] == value ? 1 : 0;
    }
    return count;
  }

  @Test
  public void eachSkillBuildsItsBoards() {
    // Indexed by skill - 1 for skills 1 to 4: the count of shot cells, the fewest edge cells, and
    // pickCount.
    int[] shots = {2, 1, 0, 0};
    int[] fewestEdges = {1, 2, 3, 3};
    int[] tries = {2, 3, 3, 3};
    for (int skill = 1; skill <= 4; skill++) {
      GameData.difficulty = skill;
      GameData.initRules();
      assertEquals(tries[skill - 1], GameData.pickCount);
      // Boards are random, so fifty draws each check for exactly one pick cell, found at pickRow
      // and pickCol.
      for (int i = 0; i < 50; i++) {
        byte[][] board = GameData.generateBoard();
        assertEquals(1, count(board, 3));
        assertEquals(3, board[GameData.pickRow][GameData.pickCol]);
        assertEquals(shots[skill - 1], count(board, 0));
        assertTrue(count(board, 1) >= fewestEdges[skill - 1]);
      }
    }
  }

  /**
   * Plays the next ball with these cells, the batsman's holding value (every cell, when the
   * batsman has none: the computer's chooses as the ball comes); stops once it is decided.
   */
  private void ball(int batsmanCell, int bowlerCell, int value) {
    // Waits for RUNUP, so the cells and board written below are the ones this ball is played with.
    while (engine.phase != GameEngine.RUNUP) {
      engine.tick();
    }
    engine.batsmanCell = batsmanCell;
    engine.bowlerCell = bowlerCell;
    for (int cell = 0; cell < 9; cell++) {
      if (cell == batsmanCell || batsmanCell < 0) {
        engine.board[cell / 3][cell % 3] = (byte) value;
      }
    }
    // Stops at the first phase past the ball: DEAD, LOOSE or, on the last ball, a later one.
    while (engine.phase == GameEngine.RUNUP || engine.phase == GameEngine.FLIGHT) {
      engine.tick();
    }
  }

  private void pastTheDeadBall() {
    while (engine.phase == GameEngine.DEAD) {
      engine.tick();
    }
  }

  @Test
  public void theBoardDecidesTheBall() {
    // Batsman and bowler on the same cell with a shot value: bowled.
    ball(4, 4, 0);
    assertEquals("BOWLED", engine.message);
    assertTrue(engine.stumpsDown);
    // After the bowled ball and this edge, eight wickets are left.
    ball(4, 0, 1);
    assertEquals("EDGE", engine.message);
    assertEquals(8, engine.home.getWicketsLeft());
    ball(4, 0, 2);
    assertEquals(GameEngine.DEAD, engine.phase);
    assertNull(engine.message);
    ball(-1, 0, 0);
    assertEquals(GameEngine.DEAD, engine.phase);
    assertEquals(0, engine.home.getScore());
    // A shot on a cell other than the bowler's sets the ball loose; four balls have now been
    // bowled.
    ball(4, 0, 0);
    assertEquals(GameEngine.LOOSE, engine.phase);
    assertEquals(4, engine.home.getBalls());
  }

  @Test
  public void runsTakenWhileTheBallIsLooseCount() {
    ball(1, 0, 0);
    int runs = 0;
    // runs is read before each tick, so it holds the runs taken just before the ball went dead.
    while (engine.phase == GameEngine.LOOSE || engine.phase == GameEngine.THROW) {
      runs = engine.home.getRunsThisBall();
      engine.tick();
    }
    String message = engine.message;
    // A boundary replaces the runs run: the score is 6 or 4 on SIX or FOUR, and otherwise the runs
    // counted while the ball was loose.
    int boundary = "SIX".equals(message) ? 6 : ("FOUR".equals(message) ? 4 : 0);
    assertEquals(boundary > 0 ? boundary : runs, engine.home.getScore());
    assertEquals(1, engine.home.getBalls());
    assertEquals(GameEngine.WICKETS, engine.home.getWicketsLeft());
  }

  @Test
  public void inningsEndOnWicketsOrBallsAndTheChaseOnPassingTheTarget() {
    // With one wicket and 3 runs, the bowled ball ends the innings and sets 3 as the score to
    // pass.
    engine.home.setWicketsLeft(1);
    engine.home.addScore(3);
    ball(4, 4, 0);
    pastTheDeadBall();
    assertEquals(GameEngine.BREAK, engine.phase);
    engine.nextInnings();
    assertEquals(engine.away, engine.batting);

    // With three balls in the chase, each ball(-1, -1, 2) is a dead ball that only uses up a ball.
    GameData.totalBalls = 3;
    ball(-1, -1, 2);
    pastTheDeadBall();
    assertEquals(GameEngine.READY, engine.phase);
    // Level on 3 gives result 0; one more run makes 4 against 3, and the next ball ends the match
    // with result -1.
    engine.away.addScore(3);
    assertEquals(0, engine.result());
    engine.away.addScore(1);
    ball(-1, -1, 2);
    pastTheDeadBall();
    assertEquals(GameEngine.OVER, engine.phase);
    assertEquals(-1, engine.result());
  }

  @Test
  public void aHitBallFliesThenBouncesLowerAndShorterUntilItStops() {
    // reset(270, ...) sends the ball at 270 degrees, which is straight up the screen since 90 is
    // down, so x stays 88.
    Cursor ball = new Cursor(0, 0);
    ball.setPosition(88, 168);
    ball.reset(270, 40, 3);
    int highest = 0;
    int bounces = 0;
    int hop = 0;
    int lastHop = Integer.MAX_VALUE;
    int lastY = 168;
    while (ball.power > 0) {
      ball.advance(false);
      highest = Math.max(highest, ball.getHeight());
      assertEquals(88, ball.getDrawX());
      if (ball.getBounces() > bounces) {
        bounces = ball.getBounces();
        // Each hop's length is the distance in y since the last bounce, and it must not grow.
        int length = lastY - ball.getDrawY();
        assertTrue(length <= lastHop);
        lastHop = length;
        lastY = ball.getDrawY();
        if (bounces == 1) {
          assertTrue(ball.hasLanded());
        }
      } else if (bounces == 0) {
        assertFalse(ball.hasLanded());
      }
    }
    // The flight peaks at height 15, and the ball bounces more than twice before its power runs
    // out.
    assertEquals(15, highest);
    assertTrue(bounces > 2);
    assertTrue(ball.isNearGround());
    // At rest the trail has nearly caught up, less than 6 pixels behind.
    assertTrue(Math.abs(ball.getDrawY() - ball.getTrailY2()) < 6);
  }

  @Test
  public void aBowledBallDropsFromTheHandBouncesAndComesOn() {
    Cursor ball = new Cursor(0, 0);
    ball.setPosition(88, 58);
    // Fired from (88, 70) towards (88, 168), it starts at height 12.
    ball.fire(88, 70, 88, 168, 45);
    assertEquals(12, ball.getHeight());
    int speed = ball.getSpeed();
    int y = ball.getDrawY();
    // Speed holds until the first bounce, so this loop runs the fall with y rising at each step;
    // the bounce halves the speed at height 0.
    while (ball.getSpeed() == speed) {
      ball.stepPhysics();
      assertTrue(ball.getDrawY() > y);
      y = ball.getDrawY();
    }
    assertEquals(0, ball.getHeight());
    assertEquals(speed / 2, ball.getSpeed());
  }

  @Test
  public void aFielderTakesTheBallOnlyWhenThereAndThrowsItToTheKeeper() {
    Player field = engine.fielding;
    // Fielders 5 and 6 are both sent to a ball 30 pixels away; once 5 has it, 6 stays where it is.
    Chaser fielder = field.getPiece(5);
    Chaser keeper = field.getPiece(1);
    Cursor ball = new Cursor(0, 0);
    ball.setPosition(fielder.getX() + 30, fielder.getY());
    fielder.attach(ball);
    field.getPiece(6).attach(ball);
    // Out of reach the selection fails; twenty animation steps bring the fielder to the ball.
    assertFalse(field.selectPiece(ball, 5));
    for (int i = 0; i < 20; i++) {
      field.animateAll();
    }
    assertTrue(field.selectPiece(ball, 5));
    assertEquals(fielder, field.getSelected());
    // The taken ball sits 2 pixels left of the fielder.
    assertEquals(fielder.getX() - 2, ball.getDrawX());
    int[] idle = {field.getPiece(6).getX(), field.getPiece(6).getY()};
    field.animateAll();
    assertEquals(idle[0], field.getPiece(6).getX());
    assertEquals(idle[1], field.getPiece(6).getY());

    // The throw to piece 1, the keeper, clears the selection, and each advance brings the ball
    // nearer the keeper in x plus y distance.
    field.moveTo(keeper);
    assertNull(field.getSelected());
    int distance = Integer.MAX_VALUE;
    for (int i = 0; i < 10; i++) {
      ball.advance(false);
      int now = Math.abs(ball.getDrawX() - keeper.getX()) + Math.abs(ball.getDrawY() - keeper.getY());
      assertTrue(now < distance);
      distance = now;
    }
  }
}
