/*
 * Drives a World Cup through the canvas as a player would. Each test starts at the main menu with
 * the save deleted and the global counts zeroed, then plays a match whose runs are added straight
 * to one side's score. The tests then check the bracket, the save record, the counts in
 * GameScreen2.globalData, and which menu state the screen reaches after fire.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** A World Cup across its matches, each match's outcome set by its runs. */
public class CupTest {
  private GameEngine engine;

  @Before
  public void startAtTheMainMenu() {
    Phone.start();
    engine = AppContext.game;
    GameStorage.deleteGameStore();
    // Six zeroed counts, so a test can expect 1 in each slot its outcome raises.
    GameScreen2.globalData = new byte[6];
    Phone.mainMenu();
  }

  /** A new cup for team 2 of eight, from the menus to its first match, one ball an innings. */
  private GameScreen2 firstCupMatch() {
    SetupTest.newCup(0, 0);
    // The two steps right reach team 2, the side the tests later find as homeTeam.
    Phone.key(Canvas.RIGHT);
    Phone.key(Canvas.RIGHT);
    Phone.fire();
    Phone.fire();
    GameScreen2 match = SetupTest.tossAndPick(0, 0);
    // With one ball an innings, playOut reaches the result quickly.
    GameData.totalBalls = 1;
    return match;
  }

  /** Plays the match out, the player's side ahead by runs (behind when negative). */
  private void playOut(final GameScreen2 match, int runs) {
    (runs > 0 ? engine.home : engine.away).addScore(Math.abs(runs));
    Phone.await("the result", new Phone.Condition() {
      public boolean holds() {
        // Fire must be pressed at the innings break before play goes on; state 2 is the result.
        if (engine.phase == GameEngine.BREAK) {
          Phone.fire();
        }
        return ((Integer) Phone.get(match, "state")).intValue() == 2;
      }
    });
  }

  @Test
  public void aWonMatchMovesTheCupOnToTheNextToss() {
    GameScreen2 match = firstCupMatch();
    // Team 3 is team 2's first-round partner in pair 1.
    assertEquals(3, GameData.awayTeam);
    playOut(match, 100);
    assertEquals(1, GameData.championship.step);
    assertEquals(2, GameData.championship.round1[1][0]);
    assertTrue(GameStorage.storeExists());
    assertEquals(1, GameData.savedStep);
    assertEquals(1, GameData.savedSlot);
    // A won cup match raises globalData[1] from 0 to 1.
    assertEquals(1, GameScreen2.globalData[1]);

    Phone.fire();
    // Menu state 7 comes before the next match, whose opponent is round1[0][0], the winner of pair
    // 0.
    Phone.awaitState(7);
    int opponent = GameData.championship.round1[0][0];
    Phone.fire();
    assertEquals(opponent, GameData.awayTeam);
    assertEquals(2, GameData.homeTeam);
  }

  @Test
  public void aLostMatchPlaysTheCupOutAndDeletesTheSave() {
    GameScreen2 match = firstCupMatch();
    playOut(match, -100);
    assertEquals(3, GameData.championship.step);
    // Team 3 takes the lost place, and the cup plays out to step 3 without team 2.
    assertEquals(3, GameData.championship.round1[1][0]);
    assertTrue(GameData.championship.round3[0][0] != 2);
    assertFalse(GameStorage.storeExists());
    // A loss raises entries 2 and 4, and fire then returns to menu state 1.
    assertEquals(1, GameScreen2.globalData[2]);
    assertEquals(1, GameScreen2.globalData[4]);
    Phone.fire();
    Phone.awaitState(1);
  }

  @Test
  public void aWonFinalShowsTheCupAndANewCupStartsAfresh() {
    // Built straight to step 2 for team 6 and saved, so only the final is left.
    GameData.initChampionship();
    GameData.homeTeam = 6;
    GameData.selectHomeTeam();
    GameData.playTurns(true);
    GameData.playTurns(true);
    GameData.syncTeams();
    GameData.buildSlots();
    GameStorage.saveGame();
    Phone.onEventThread(new Runnable() {
      public void run() {
        MainCanvas.scene = MainCanvas.match = new GameScreen2(Phone.canvas, 0, true);
      }
    });
    GameData.totalBalls = 1;
    playOut(MainCanvas.match, 100);
    assertEquals(6, GameData.championship.round3[0][0]);
    // Winning the final loads the win image and sets cupWon.
    assertNotNull(MenuUi.winImage);
    assertTrue((Boolean) Phone.get(MainCanvas.match, "cupWon"));
    assertFalse(GameStorage.storeExists());
    assertEquals(1, GameScreen2.globalData[5]);
    Phone.fire();
    Phone.awaitState(1);

    SetupTest.newCup(0, 0);
    Phone.fire();
    // The new cup starts at step 0 with round one empty, with nothing carried over from the won
    // cup.
    assertEquals(-1, GameData.championship.round1[0][0]);
    assertEquals(0, GameData.championship.step);
  }
}
