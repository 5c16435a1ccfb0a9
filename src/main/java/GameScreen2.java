/*
 * The match screen: shows the match GameEngine plays and passes on the player's keys and taps.
 * On the field both teams, the bowler, the batsman and the keeper, the ball and its shadow; above
 * it the top bar with each team's runs and wickets and the overs and balls of the innings; beside
 * it the status panel; the board while the player chooses, and a speech panel for what happens.
 * The right soft key or the pause sign pauses. The result leaves to the main menu, or straight to
 * the next toss while a cup goes on.
 *
 * globalData is the player's record, kept between runs: matches played, won, lost and tied, cups
 * played to their end and cups won. The result screen shows it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class GameScreen2 implements Screen {
  static byte[] globalData = new byte[6];
  private static final int PLAY = 0;
  private static final int PAUSE = 1;
  private static final int RESULT = 2;
  private final Canvas canvas;
  private final boolean worldCup;
  private final GameEngine engine = AppContext.game;
  private int state = PLAY;
  private int frame = 0;
  private int boardCursor = 4;
  private String shownMessage = null;
  private int panelX;
  private int panelY;
  private boolean cupGoesOn = false;
  private boolean cupWon = false;

  /**
   * choice 0 puts the player's team in to bat first, 1 to bowl.
   */
  GameScreen2(Canvas canvas, int choice, boolean worldCup) {
    this.canvas = canvas;
    this.worldCup = worldCup;
    MenuUi.releaseMenuImages();
    MenuUi.loadGameImages();
    engine.start(choice == 0);
    MenuUi.loadPlayerSprites(engine.batting.getTeamId(), engine.fielding.getTeamId());
    AppContext.music.play(AppContext.matchTrack, -1);
  }

  public final void update(int dt) {
    frame++;
    if (state == PLAY) {
      engine.tick();
      if (engine.message != shownMessage) {
        showMessage(engine.message);
      }
      if (engine.phase == GameEngine.OVER) {
        finish();
      }
    }
    canvas.repaint();
  }

  public final void handleInput() {
    if (state == PAUSE) {
      if (KeyState.up) MenuUi.prevOption();
      if (KeyState.down) MenuUi.nextOption();
      if (KeyState.fire) pauseChoice(MenuUi.getSelectedOption());
    } else if (state == RESULT) {
      leave();
    } else if (KeyState.rightSoft) {
      pause();
    } else if (engine.phase == GameEngine.BREAK) {
      nextInnings();
    } else {
      // The arrows move the board's cursor and fire chooses its cell.
      if (KeyState.left && boardCursor % 3 > 0) boardCursor--;
      if (KeyState.right && boardCursor % 3 < 2) boardCursor++;
      if (KeyState.up && boardCursor > 2) boardCursor -= 3;
      if (KeyState.down && boardCursor < 6) boardCursor += 3;
      if (KeyState.fire) engine.choose(boardCursor);
    }
  }

  public final void onPointerPressed(int x, int y) {
    if (state == PAUSE) {
      if (MenuUi.isInMenuArea(x, y)) pauseChoice(MenuUi.getItemIndex(y));
    } else if (state == RESULT) {
      leave();
    } else if (y < MenuUi.backHeight && x >= ScreenConfig.fullWidth - MenuUi.backHeight) {
      // the pause sign sits at the right end of the top bar
      pause();
    } else if (engine.phase == GameEngine.BREAK) {
      nextInnings();
    } else if (MenuUi.isInGrid(x, y)) {
      boardCursor = (y - MenuUi.getGridY()) * 3 / MenuUi.getGridHeight() * 3
          + (x - MenuUi.getGridX()) * 3 / MenuUi.getGridWidth();
      engine.choose(boardCursor);
    }
  }

  /**
   * The host hides the screen: play stops in the pause menu.
   */
  public final void onHide() {
    if (state == PLAY) {
      pause();
    }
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
  public final void onKeyAction(int keyState) {
  }

  private void pause() {
    MenuUi.setMenuItems(AppContext.texts.get("PAUSE"),
        new String[] {AppContext.texts.get("CONTINUE"), AppContext.texts.get("MENU")}, true);
    state = PAUSE;
  }

  private void pauseChoice(int option) {
    if (option == 0) {
      state = PLAY;
    } else {
      leave();
    }
  }

  private void nextInnings() {
    engine.nextInnings();
    MenuUi.releaseSprites();
    MenuUi.loadPlayerSprites(engine.batting.getTeamId(), engine.fielding.getTeamId());
  }

  /**
   * Lays out the speech panel round the text of key, with the target at the change of innings.
   */
  private void showMessage(String key) {
    shownMessage = key;
    if (key == null) {
      return;
    }
    String text = AppContext.texts.get(key);
    if (key.equals("INNINGS")) {
      text += "\n" + AppContext.texts.get("TARGET") + " " + (engine.batting.getScore() + 1);
    }
    MenuUi.setLeftText(text, ScreenConfig.fullWidth >> 1, ScreenConfig.fullHeight >> 1);
    int width = MenuUi.getMaxLineWidth() + 16;
    int height = MenuUi.getTextHeight() + 16;
    panelX = (ScreenConfig.fullWidth - width) >> 1;
    panelY = MenuUi.backHeight + 8;
    MenuUi.setPanel(panelX, panelY, width, height);
  }

  /**
   * The match is over: the record and, in a cup, the bracket move on and are saved.
   */
  private void finish() {
    int result = engine.result();
    count(0);
    count(result > 0 ? 1 : (result < 0 ? 2 : 3));
    String title = result > 0 ? "WON" : (result < 0 ? "LOST" : "TIED");
    if (worldCup) {
      // A cup match the player does not win puts him out: the rest of the cup is played out.
      GameData.playTurns(result > 0);
      cupWon = result > 0 && GameData.championship.step == 3;
      cupGoesOn = result > 0 && !cupWon;
      if (cupGoesOn) {
        GameData.buildSlots();
        GameStorage.saveGame();
      } else {
        count(4);
        GameStorage.deleteGameStore();
      }
      if (cupWon) {
        count(5);
        title = "CUP_WON";
        MenuUi.loadWinImage();
      }
    }
    GameStorage.saveGlobals();

    MenuUi.setMessage(AppContext.texts.get(title), ScreenConfig.fullHeight >> 1, true);
    MenuUi.layoutText(score(engine.home) + "\n" + score(engine.away) + "\n \n"
        + AppContext.texts.get("PLAYED") + " " + globalData[0] + " " + AppContext.texts.get("WINS")
        + " " + globalData[1] + " " + AppContext.texts.get("LOSSES") + " " + globalData[2] + " "
        + AppContext.texts.get("TIES") + " " + globalData[3] + "\n" + AppContext.texts.get("CUPS")
        + " " + globalData[5] + "/" + globalData[4], ScreenConfig.fullWidth,
        ScreenConfig.fullHeight >> 1, 1, true);
    state = RESULT;
  }

  /**
   * One more in the record's entry; a byte holds up to 127.
   */
  private static void count(int entry) {
    if (globalData[entry] < Byte.MAX_VALUE) {
      globalData[entry]++;
    }
  }

  private static String score(Player team) {
    return team.getTeamName() + " " + team.scoreText() + "/" + (GameEngine.WICKETS - team.getWicketsLeft());
  }

  private void leave() {
    MenuUi.ensureMenuImages();
    MainCanvas.scene = MainCanvas.menu = new GameScreen(canvas, cupGoesOn);
  }

  public final void paint(Graphics g) {
    if (state == RESULT) {
      MenuUi.drawTiledBackground(g);
      if (cupWon) {
        g.drawImage(MenuUi.winImage, (ScreenConfig.fullWidth - MenuUi.winWidth) >> 1,
            MenuUi.getMenuHeaderY() - MenuUi.winHeight, 0);
      }
      MenuUi.drawMessageBackground(g);
      MenuUi.drawText(g, 0, MenuUi.getMenuBaseY());
      return;
    }

    g.drawImage(MenuUi.overlayImage, 0, MenuUi.backHeight, 0);
    int centre = ScreenConfig.fullWidth >> 1;
    drawAt(g, MenuUi.stumpsSprite, engine.stumpsDown ? 2 : 0, centre, spotY(0));
    drawAt(g, MenuUi.stumpsSprite, 0, centre, spotY(1));
    g.drawImage(MenuUi.umpireImage, centre + MenuUi.stumpsWidth, spotY(1) - MenuUi.umpireHeight, 0);
    engine.fielding.paint(g);
    engine.batting.paint(g);

    Chaser bowler = engine.fielding.getPiece(0);
    int phase = engine.phase;
    if (phase == GameEngine.RUNUP) {
      drawAt(g, MenuUi.ballSprites[0], frame / 4 % 3, bowler.getX(), bowler.getY());
    } else if (phase == GameEngine.FLIGHT) {
      drawAt(g, MenuUi.ballSprites[2], Math.min(engine.timer / 4, 2), bowler.getX(), bowler.getY());
    } else {
      drawAt(g, MenuUi.ballSprites[4], 0, bowler.getX(), bowler.getY());
    }
    Chaser striker = engine.batting.getPiece(0);
    if (phase == GameEngine.LOOSE && engine.timer < 12) {
      drawAt(g, MenuUi.shotSprites[0], engine.timer / 4, striker.getX(), striker.getY());
    } else if (phase == GameEngine.LOOSE || phase == GameEngine.THROW) {
      drawAt(g, MenuUi.fieldSprites[0], frame / 4 % 3, striker.getX(), striker.getY());
      Chaser partner = engine.batting.getPiece(1);
      drawAt(g, MenuUi.fieldSprites[0], frame / 4 % 3, partner.getX(), partner.getY());
    } else {
      drawAt(g, MenuUi.strikeSprites[0], frame / 8 % 3, striker.getX(), striker.getY());
    }
    Chaser keeper = engine.fielding.getPiece(1);
    drawAt(g, MenuUi.wicketSprites[0], frame / 8 % 3, keeper.getX(), keeper.getY());
    if (phase == GameEngine.FLIGHT || phase == GameEngine.LOOSE || phase == GameEngine.THROW) {
      engine.ball.draw(g);
    }

    if (phase == GameEngine.RUNUP || phase == GameEngine.FLIGHT) {
      drawBoard(g);
    }
    drawStatus(g);
    drawTopBar(g);
    if (shownMessage != null) {
      MenuUi.drawPanel(g);
      MenuUi.drawText(g, panelX + 8, panelY + 8);
    }
    if (state == PAUSE) {
      MenuUi.drawMenuBackground(g);
    }
  }

  /**
   * The board: a button a cell, the cursor's raised and the chosen one pressed, each marked with
   * what it holds.
   */
  private void drawBoard(Graphics g) {
    MenuUi.drawGrid(g);
    int cellWidth = MenuUi.getGridWidth() / 3;
    int cellHeight = MenuUi.getGridHeight() / 3;
    for (int cell = 0; cell < 9; cell++) {
      int x = MenuUi.getGridX() + cell % 3 * cellWidth + (cellWidth >> 1);
      int y = MenuUi.getGridY() + cell / 3 * cellHeight + ((cellHeight + MenuUi.bigBlankHeight) >> 1);
      drawAt(g, MenuUi.bigBlankSprite,
          cell == engine.playerCell() ? 2 : (cell == boardCursor ? 1 : 0), x, y);
      drawAt(g, MenuUi.bigNum2Sprite, engine.board[cell / 3][cell % 3], x,
          y - ((MenuUi.bigBlankHeight - MenuUi.bigNum2Sprite.getHeight()) >> 1));
    }
  }

  /**
   * Four rows: the runs of this ball, the batting side's wickets, the balls left and the target.
   */
  private void drawStatus(Graphics g) {
    int x = MenuUi.statusBufferX;
    int y = MenuUi.backHeight + MenuUi.statusBufferY;
    g.drawImage(MenuUi.statusBuffer, x, y, 0);
    Player batting = engine.batting;
    int[] values = {batting.getRunsThisBall(), GameEngine.WICKETS - batting.getWicketsLeft(),
        GameData.totalBalls - batting.getBalls(),
        engine.innings == 1 ? engine.fielding.getScore() + 1 : 0};
    for (int row = 0; row < 4; row++) {
      int rowY = y + row * MenuUi.statusRowGap + ((MenuUi.statusRowGap - MenuUi.statusHeight) >> 1);
      g.drawImage(MenuUi.statusImage2, x + ((MenuUi.statusBufferWidth - MenuUi.statusWidth) >> 1),
          rowY, 0);
      drawCentred(g, String.valueOf(values[row]), x, MenuUi.statusBufferWidth,
          rowY + MenuUi.statusHeight, 2);
    }
  }

  /**
   * The bar with each team's runs and wickets in its row, and the overs and balls of the innings.
   */
  private void drawTopBar(Graphics g) {
    g.drawImage(MenuUi.topBarImage, 0, 0, 0);
    int row = MenuUi.topBarHeight + 2;
    int y = MenuUi.scoreY + ((MenuUi.topBarHeight - MenuUi.digitSizes[0][1]) >> 1);
    Player[] teams = {engine.home, engine.away};
    for (int i = 0; i < 2; i++) {
      drawCentred(g, teams[i].scoreText(), MenuUi.scoreX2, MenuUi.scoreWidth, y + i * row, 0);
      drawCentred(g, String.valueOf(GameEngine.WICKETS - teams[i].getWicketsLeft()), MenuUi.scoreX3,
          MenuUi.scoreWidth, y + i * row, 0);
    }
    int balls = engine.batting.getBalls();
    drawCentred(g, String.valueOf(balls / GameData.ballsPerOver), MenuUi.scoreX4, MenuUi.scoreWidth, y,
        0);
    drawCentred(g, String.valueOf(balls % GameData.ballsPerOver), MenuUi.scoreX4, MenuUi.scoreWidth,
        y + row, 0);
  }

  private static void drawCentred(Graphics g, String number, int x, int width, int y, int digits) {
    MenuUi.drawNumber(g, number,
        x + ((width - number.length() * MenuUi.digitSizes[digits][0]) >> 1), y, digits);
  }

  /**
   * Draws a frame of the sprite standing on (x, y).
   */
  private static void drawAt(Graphics g, Sprite sprite, int frame, int x, int y) {
    sprite.setFrame(frame);
    sprite.setPosition(x - (sprite.getWidth() >> 1), y - sprite.getHeight());
    sprite.paint(g);
  }

  /**
   * The y of a spot of GameData.formationPositions, as Player places it.
   */
  private static int spotY(int row) {
    return GameData.formationPositions[row][1];
  }
}
