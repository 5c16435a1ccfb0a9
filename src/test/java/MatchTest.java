/*
 * Plays whole matches through the canvas. Each test starts at the main menu with no save, builds a
 * GameScreen2 on the event thread as the menu would, then presses keys or taps and waits for
 * engine phases or screen states. engine is AppContext.game, the engine the screen drives, so
 * tests read cells, scores and sides from it while play runs. Screen state 0 is play, 1 is paused
 * and 2 is the result.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The match, as a player plays it: GameScreen2 and GameEngine driven by the canvas. */
public class MatchTest {
  static GameEngine engine;

  @Before
  public void startAtTheMainMenu() {
    Phone.start();
    engine = AppContext.game;
    Phone.mainMenu();
    GameStorage.deleteGameStore();
  }

  /** Starts the match as GameScreen.startMatch does, an innings of balls balls. */
  static GameScreen2 startMatch(final int choice, final boolean worldCup, int balls) {
    Phone.onEventThread(new Runnable() {
      public void run() {
        MainCanvas.scene = MainCanvas.match = new GameScreen2(Phone.canvas, choice, worldCup);
      }
    });
    // Each side then bats exactly this many balls; oneOffMatchIsPlayedToItsResult finds 1 ball
    // each.
    GameData.totalBalls = balls;
    return MainCanvas.match;
  }

  static void awaitPhase(final int phase) {
    Phone.await("match phase " + phase, new Phone.Condition() {
      public boolean holds() {
        return engine.phase == phase;
      }
    });
  }

  static int screenState(GameScreen2 match) {
    // state is read by name through Phone.get.
    return ((Integer) Phone.get(match, "state")).intValue();
  }

  @Test
  public void oneOffMatchIsPlayedToItsResult() {
    GameScreen2 match = startMatch(0, false, 1);
    awaitPhase(GameEngine.RUNUP);
    // Fire with nothing moved picks cell 4, the centre of the 3 by 3 grid.
    Phone.fire();
    assertEquals(4, engine.batsmanCell);
    awaitPhase(GameEngine.BREAK);
    assertEquals(engine.home, engine.batting);
    // The break waits for fire, and the test waits for the INNINGS message before pressing it.
    Phone.await("the innings message", new Phone.Condition() {
      public boolean holds() {
        return "INNINGS".equals(Phone.get(MainCanvas.scene, "shownMessage"));
      }
    });
    Phone.fire();
    awaitPhase(GameEngine.RUNUP);
    Phone.fire();
    // The same press bowls at cell 4 when the player fields.
    assertEquals(4, engine.bowlerCell);
    Phone.await("the result", new Phone.Condition() {
      public boolean holds() {
        return screenState(MainCanvas.match) == 2;
      }
    });
    assertEquals(1, engine.home.getBalls());
    assertEquals(1, engine.away.getBalls());
    Phone.fire();
    Phone.awaitState(1);
    // Back at menu state 1, strikeSprites[0] is null and markerSprite is loaded.
    assertNull(MenuUi.strikeSprites[0]);
    assertNotNull(MenuUi.markerSprite);
  }

  @Test
  public void battingTheBoardsShotCellHitsTheBallForRuns() {
    startMatch(0, false, 6);
    awaitPhase(GameEngine.RUNUP);
    // The shot goes on top-row cell 0 or 1, whichever is not the bowler's, so the ball is hit
    // rather than bowled.
    int cell = engine.bowlerCell == 1 ? 0 : 1;
    engine.board[0][cell] = 0;
    // Taps the cell's centre: column c's centre is at width * (2c + 1) / 6, so cell 1 is at half
    // the width, and row 0's centre is at height / 6.
    Phone.tap(MenuUi.getGridX() + MenuUi.getGridWidth() * (2 * cell + 1) / 6,
        MenuUi.getGridY() + MenuUi.getGridHeight() / 6);
    assertEquals(cell, engine.batsmanCell);
    awaitPhase(GameEngine.LOOSE);
    int[] field = positions(engine.fielding);
    awaitPhase(GameEngine.DEAD);
    // The fielders have moved while the ball was loose.
    assertFalse(Arrays.equals(field, positions(engine.fielding)));
    assertEquals(1, engine.home.getBalls());
    assertTrue(engine.home.getScore() > 0);
  }

  private static int[] positions(Player team) {
    int[] positions = new int[22];
    for (int i = 0; i < 11; i++) {
      positions[2 * i] = team.getPiece(i).getX();
      positions[2 * i + 1] = team.getPiece(i).getY();
    }
    return positions;
  }

  @Test
  public void bowlingTheComputerBatsmanAnswers() {
    startMatch(1, false, 6);
    // Choice 1 puts the player in the field, so the computer bats.
    assertFalse(engine.playerBats());
    awaitPhase(GameEngine.RUNUP);
    // Left then up moves the bowler's mark from cell 4 to cell 3, then to cell 0, the top left.
    Phone.key(javax.microedition.lcdui.Canvas.LEFT);
    Phone.key(javax.microedition.lcdui.Canvas.UP);
    Phone.fire();
    assertEquals(0, engine.bowlerCell);
    awaitPhase(GameEngine.DEAD);
    assertTrue(engine.batsmanCell >= 0);
    assertEquals(1, engine.away.getBalls());
  }

  private static int[] topBar(GameScreen2 match) {
    Image screen = Image.createImage(176, 220);
    match.paint(screen.getGraphics());
    // Only the top backHeight rows of the 176 by 220 image are compared.
    int[] bar = new int[176 * MenuUi.backHeight];
    screen.getRGB(bar, 0, 176, 0, 0, 176, MenuUi.backHeight);
    return bar;
  }

  @Test
  public void theTopBarShowsTheRuns() {
    GameScreen2 match = startMatch(0, false, 6);
    int[] before = topBar(match);
    engine.home.addScore(100);
    assertFalse(Arrays.equals(before, topBar(match)));
  }

  @Test
  public void pausingStopsPlayAndOffersTheMainMenu() {
    GameScreen2 match = startMatch(0, false, 6);
    // A tap near the top right corner pauses, and the engine timer then stands still for 200 ms.
    Phone.tap(170, 10);
    assertEquals(1, screenState(match));
    int timer = engine.timer;
    Phone.sleep(200);
    assertEquals(timer, engine.timer);
    Phone.fire();
    assertEquals(0, screenState(match));
    // The right soft key pauses too; down then fire picks the second item and returns to menu
    // state 1.
    Phone.rightSoft();
    assertEquals(1, screenState(match));
    Phone.key(javax.microedition.lcdui.Canvas.DOWN);
    Phone.fire();
    Phone.awaitState(1);
    assertNotNull(MenuUi.markerSprite);
  }

  @Test
  public void theSidesSwapAtTheChangeOfInnings() {
    startMatch(0, false, 1);
    awaitPhase(GameEngine.BREAK);
    Phone.fire();
    assertEquals(engine.away, engine.batting);
    assertEquals(1, engine.innings);
    // the player's batsmen go to the field: piece 2 from the pavilion to its fielding place
    assertEquals(GameData.formationPositions[5][1], engine.home.getPiece(2).getY());
    // The away side's piece 2 stands at the y of formation row 19 as its side bats, with all its
    // wickets.
    assertEquals(GameData.formationPositions[19][1], engine.away.getPiece(2).getY());
    assertEquals(GameEngine.WICKETS, engine.away.getWicketsLeft());
  }
}
