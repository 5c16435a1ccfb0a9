/*
 * The match: the two teams, the ball and the rules, one tick a frame. GameScreen2 shows it and
 * passes on the player's choices. The rules:
 * - The pick puts one side in to bat. An innings lasts GameData.totalBalls balls or ten wickets;
 *   the side batting second stops as soon as it passes the first side's runs. More runs win, equal
 *   runs tie.
 * - Each ball GameData.generateBoard builds a 3x3 board for the skill, and while the bowler runs
 *   up and bowls both sides choose a cell of it: the player, who sees what each cell holds, for
 *   his side, and the computer the best of GameData.pickCount random cells as a batsman ranks
 *   them, so a higher skill tries more.
 * - When the ball reaches the batsman, a cell the bowler chose too is bowled (out). Otherwise the
 *   cell decides: 1 an edge the keeper catches (out), 2 or no choice a miss, 0 a shot and 3 (the
 *   cell at pickRow, pickCol) a lofted shot. The cell's column aims the shot left, straight or
 *   right, and its row sets how hard it is hit, the top row hardest.
 * - A shot flies and bounces. The two fielders nearest where it will stop chase it; one who takes
 *   a lofted shot before it bounces catches the batsman out, otherwise he throws it to the keeper.
 *   The batsmen take a run every RUN_TICKS while the ball is loose, and the runs count once the
 *   keeper has it. A ball that leaves the field scores six on the full and four after a bounce,
 *   instead of the runs taken.
 */
final class GameEngine {
  static final int READY = 0;
  static final int RUNUP = 1;
  static final int FLIGHT = 2;
  static final int LOOSE = 3;
  static final int THROW = 4;
  static final int DEAD = 5;
  static final int BREAK = 6;
  static final int OVER = 7;
  static final int READY_TICKS = 30;
  static final int RUNUP_TICKS = 40;
  static final int DEAD_TICKS = 60;
  static final int RUN_TICKS = 30;
  static final int WICKETS = 10;
  /** The ball leaves the hand this high and this fast (Cursor.fire), and is hit this hard. */
  private static final int HAND_HEIGHT = 12;
  private static final int BOWL_SPEED = 45;
  private static final int HIT_STEP = 3;
  /** The player's team and the computer's. */
  Player home;
  Player away;
  Player batting;
  Player fielding;
  final Cursor ball = new Cursor(0, 0);
  byte[][] board;
  int phase;
  int timer;
  int innings;
  int batsmanCell;
  int bowlerCell;
  boolean stumpsDown;
  /** The text key of what has just happened, or null. */
  String message;
  private int chaser1;
  private int chaser2;
  private int looseTicks;
  private boolean lofted;

  /**
   * A new match between GameData.homeTeam (the player's team) and GameData.awayTeam, at
   * the skill and length GameData holds.
   */
  final void start(boolean playerBatsFirst) {
    GameData.initRules();
    GameData.initCircleTable();
    int baseX = ScreenConfig.fullWidth >> 1;
    home = new Player(0, playerBatsFirst ? 0 : 1, 1, baseX, 0, false, GameData.homeTeam);
    away = new Player(1, playerBatsFirst ? 1 : 0, 1, baseX, 0, false, GameData.awayTeam);
    home.setWicketsLeft(WICKETS);
    away.setWicketsLeft(WICKETS);
    batting = playerBatsFirst ? home : away;
    fielding = playerBatsFirst ? away : home;
    innings = 0;
    newBall();
  }

  final boolean playerBats() {
    return batting == home;
  }

  /**
   * The cell the player has chosen for this ball, or -1.
   */
  final int playerCell() {
    return playerBats() ? batsmanCell : bowlerCell;
  }

  final boolean isChoosing() {
    return (phase == RUNUP || phase == FLIGHT) && playerCell() < 0;
  }

  /**
   * The player's cell, once a ball, while the bowler runs up and bowls.
   */
  final void choose(int cell) {
    if (!isChoosing()) {
      return;
    }
    if (playerBats()) {
      batsmanCell = cell;
    } else {
      bowlerCell = cell;
    }
  }

  final void tick() {
    timer++;
    switch (phase) {
      case READY:
        if (timer >= READY_TICKS) {
          if (playerBats()) {
            bowlerCell = computerCell();
          }
          phase = RUNUP;
          timer = 0;
        }
        break;
      case RUNUP:
        Chaser bowler = fielding.getPiece(0);
        if (timer % 2 == 0) {
          bowler.placeAt(bowler.getX(), bowler.getY() + 1);
        }
        if (timer >= RUNUP_TICKS) {
          bowl();
        }
        break;
      case FLIGHT:
        ball.stepPhysics();
        if (ball.getDrawY() >= batting.getPiece(0).getY()) {
          strike();
        }
        break;
      case LOOSE:
        ball.advance(false);
        fielding.animateAll();
        takeRuns();
        if (!inField(ball.getDrawX(), ball.getDrawY())) {
          boolean six = ball.getBounces() == 0;
          endBall(six ? "SIX" : "FOUR", six ? 6 : 4, false);
        } else {
          field(chaser1);
          if (phase == LOOSE) {
            field(chaser2);
          }
        }
        break;
      case THROW:
        ball.advance(false);
        takeRuns();
        Chaser keeper = fielding.getPiece(1);
        if (Math.abs(ball.getDrawX() - keeper.getX()) + Math.abs(ball.getDrawY() - keeper.getY())
            <= 8) {
          endBall(null, 0, false);
        }
        break;
      case DEAD:
        if (timer >= DEAD_TICKS) {
          if (!inningsOver()) {
            newBall();
          } else if (innings == 0) {
            message = "INNINGS";
            phase = BREAK;
          } else {
            phase = OVER;
          }
        }
        break;
    }
  }

  /**
   * Leaves the break between the innings: the sides swap and the second innings starts.
   */
  final void nextInnings() {
    if (phase != BREAK) {
      return;
    }
    home.toggleSide();
    away.toggleSide();
    Player side = batting;
    batting = fielding;
    fielding = side;
    innings = 1;
    newBall();
  }

  final boolean inningsOver() {
    return batting.getBalls() >= GameData.totalBalls || batting.getWicketsLeft() == 0
        || (innings == 1 && batting.getScore() > fielding.getScore());
  }

  /**
   * 1 when the player's team has won, 0 for a tie, -1 when it has lost.
   */
  final int result() {
    int margin = home.getScore() - away.getScore();
    return margin > 0 ? 1 : (margin < 0 ? -1 : 0);
  }

  private void newBall() {
    batting.resetPositions();
    fielding.resetPositions();
    board = GameData.generateBoard();
    batsmanCell = -1;
    bowlerCell = -1;
    stumpsDown = false;
    message = null;
    phase = READY;
    timer = 0;
  }

  private void bowl() {
    Chaser bowler = fielding.getPiece(0);
    Chaser striker = batting.getPiece(0);
    ball.setPosition(bowler.getX(), bowler.getY() - HAND_HEIGHT);
    ball.fire(bowler.getX(), bowler.getY(), striker.getX(), striker.getY(), BOWL_SPEED);
    phase = FLIGHT;
    timer = 0;
  }

  private void strike() {
    ball.deactivate();
    if (!playerBats()) {
      batsmanCell = computerCell();
    }
    int cell = batsmanCell < 0 ? 2 : board[batsmanCell / 3][batsmanCell % 3];
    if (batsmanCell >= 0 && batsmanCell == bowlerCell) {
      stumpsDown = true;
      endBall("BOWLED", 0, true);
    } else if (cell == 1) {
      endBall("EDGE", 0, true);
    } else if (cell == 2) {
      endBall(null, 0, false);
    } else {
      hit(batsmanCell, cell == 3);
    }
  }

  /**
   * The best of pickCount random cells: a lofted shot, a shot, a miss, an edge.
   */
  private int computerCell() {
    int best = RandomUtil.nextInt(9);
    for (int i = 1; i < GameData.pickCount; i++) {
      int cell = RandomUtil.nextInt(9);
      if (rank(cell) > rank(best)) {
        best = cell;
      }
    }
    return best;
  }

  private int rank(int cell) {
    return "1203".indexOf('0' + board[cell / 3][cell % 3]);
  }

  private void hit(int cell, boolean lofted) {
    this.lofted = lofted;
    Chaser striker = batting.getPiece(0);
    int heading = 230 + (cell % 3) * 40 + RandomUtil.nextInt(31) - 15;
    int power = 45 - (cell / 3) * 10 + (lofted ? 20 : 0);
    ball.setPosition(striker.getX(), striker.getY());
    ball.reset(heading, power, HIT_STEP);
    chaser1 = nearest(ball.getTrailX2(), ball.getTrailY2(), -1);
    chaser2 = nearest(ball.getTrailX2(), ball.getTrailY2(), chaser1);
    fielding.getPiece(chaser1).attach(ball);
    fielding.getPiece(chaser2).attach(ball);
    looseTicks = 0;
    phase = LOOSE;
    timer = 0;
  }

  /**
   * The fielder nearest (x, y) but the keeper, who waits for the throw, and skip.
   */
  private int nearest(int x, int y, int skip) {
    int best = -1;
    int bestDistance = Integer.MAX_VALUE;
    for (int i = 0; i < 11; i++) {
      Chaser piece = fielding.getPiece(i);
      int distance = Math.abs(piece.getX() - x) + Math.abs(piece.getY() - y);
      if (i != 1 && i != skip && distance < bestDistance) {
        best = i;
        bestDistance = distance;
      }
    }
    return best;
  }

  private void field(int index) {
    boolean onTheFull = lofted && ball.getBounces() == 0;
    if (!fielding.selectPiece(ball, index)) {
      return;
    }
    if (onTheFull) {
      fielding.deselect();
      endBall("CAUGHT", 0, true);
    } else {
      fielding.moveTo(fielding.getPiece(1));
      phase = THROW;
    }
  }

  private void takeRuns() {
    if (++looseTicks % RUN_TICKS == 0) {
      batting.addRun();
      Chaser striker = batting.getPiece(0);
      Chaser partner = batting.getPiece(1);
      int x = striker.getX();
      int y = striker.getY();
      striker.placeAt(partner.getX(), partner.getY());
      partner.placeAt(x, y);
    }
  }

  private void endBall(String key, int boundary, boolean out) {
    if (out) {
      batting.loseWicket();
    } else if (boundary > 0) {
      batting.addScore(boundary);
    } else {
      batting.commitRuns();
    }
    batting.addBall();
    message = key;
    phase = DEAD;
    timer = 0;
  }

  private static boolean inField(int x, int y) {
    return x >= 0 && x < ScreenConfig.fullWidth && y >= MenuUi.backHeight
        && y < ScreenConfig.fullHeight;
  }
}
