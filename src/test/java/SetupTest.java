/*
 * Walks the set-up screens from PLAY to the match with keys and taps, asserting the screen state
 * and the GameData values that each choice sets. The helpers choose, newCup and tossAndPick count
 * items from the first entry of each new menu, and SetupRulesTest also calls them. Setup deletes
 * the cup save so that WC starts a new cup. A restart of the program is imitated by resetting
 * GameData fields and rebuilding the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** From PLAY to the start of the match: a one-off match, a new World Cup, a continued one. */
public class SetupTest {

  @Before
  public void startAtTheMainMenu() {
    Phone.start();
    GameStorage.deleteGameStore();
    Phone.mainMenu();
  }

  /**
   * Moves down item times, then fires, so item counts from the current menu's first entry.
   */
  static void choose(int item) {
    for (int i = 0; i < item; i++) {
      Phone.key(Canvas.DOWN);
    }
    Phone.fire();
  }

  /**
   * The coin spins over time, so this polls until the scene's tossLabel is set.
   */
  static void awaitTossResult() {
    Phone.await("the toss result", new Phone.Condition() {
      public boolean holds() {
        return Phone.get(MainCanvas.scene, "tossLabel") != null;
      }
    });
  }

  /** The side call, the spinning coin and the pick, with keys; returns the match screen. */
  static GameScreen2 tossAndPick(int call, int pick) {
    // State 7 takes the call, 8 shows the coin, and 9 the pick; with pickMode 1 the player chooses
    // item pick, otherwise FIRE accepts the computer's pick.
    Phone.awaitState(7);
    choose(call);
    assertEquals(8, Phone.state());
    Phone.fire();
    awaitTossResult();
    Phone.fire();
    assertEquals(9, Phone.state());
    if (((Integer) Phone.get(MainCanvas.scene, "pickMode")).intValue() == 1) {
      choose(pick);
    } else {
      Phone.fire();
    }
    assertTrue(MainCanvas.scene instanceof GameScreen2);
    return (GameScreen2) MainCanvas.scene;
  }

  /** PLAY, WC, then the overs and the skill of the new cup. */
  static void newCup(int overs, int skill) {
    choose(0);
    choose(1);
    // With a cup save present, WC first shows state 15, where item 1 starts a new cup.
    if (Phone.state() == 15) {
      choose(1);
    }
    assertEquals(12, Phone.state());
    choose(overs);
    choose(skill);
    assertEquals(5, Phone.state());
  }

  @Test
  public void oneOffMatchWithKeys() {
    choose(0);
    choose(0);
    choose(1);
    // Overs items give 30 balls per step (item 0 gives 30, 1 gives 60, 2 gives 90, 3 gives 120),
    // and skill item 2 gives difficulty 3, one above its index.
    assertEquals(60, GameData.totalBalls);
    choose(2);
    assertEquals(3, GameData.difficulty);
    assertEquals(13, Phone.state());
    // UP wraps the left kit from 0 to 7, RIGHT selects the right side and DOWN moves it from 1 to
    // 2; the left soft key confirms both.
    Phone.key(Canvas.UP);
    Phone.key(Canvas.RIGHT);
    Phone.key(Canvas.DOWN);
    Phone.leftSoft();
    assertEquals(7, GameData.homeTeam);
    assertEquals(2, GameData.awayTeam);

    GameScreen2 match = tossAndPick(1, 0);
    // The match screen now holds the scene, so the set-up screen's pickMode is read through
    // MainCanvas.menu; pick item 0 is the player's own only when it is 1.
    boolean playerWonTheCall = ((Integer) Phone.get(Phone.get(MainCanvas.class, "menu"), "pickMode")) == 1;
    assertEquals(7, AppContext.game.home.getTeamId());
    assertEquals(2, AppContext.game.away.getTeamId());
    assertNotNull(match);
    if (playerWonTheCall) {
      assertTrue(AppContext.game.playerBats());
    }
  }

  @Test
  public void theComputersPickWaitsForFire() {
    choose(0);
    choose(0);
    choose(0);
    choose(0);
    Phone.leftSoft();
    Phone.awaitState(7);
    choose(0);
    Phone.fire();
    awaitTossResult();
    // the computer won the call
    Phone.set(MainCanvas.scene, "pickMode", 0);
    Phone.fire();
    assertEquals(9, Phone.state());
    Phone.key(Canvas.DOWN);
    // DOWN does nothing in state 9; only FIRE moves on to the match.
    assertEquals(9, Phone.state());
    Phone.fire();
    assertTrue(MainCanvas.scene instanceof GameScreen2);
  }

  @Test
  public void oneOffMatchWithTaps() {
    Phone.tap(88, Phone.itemY(0));
    Phone.tap(88, Phone.itemY(0));
    Phone.tap(88, Phone.itemY(3));
    assertEquals(120, GameData.totalBalls);
    Phone.tap(88, Phone.itemY(0));
    assertEquals(1, GameData.difficulty);
    assertEquals(13, Phone.state());
    int[][] arrows = (int[][]) Phone.get(MainCanvas.scene, "markerPos");
    // the right side's down arrow
    Phone.tap(arrows[3][0] + 2, arrows[3][1] + 2);
    Phone.tap(170, 215);
    assertEquals(12, Phone.state());
    Phone.tap(88, Phone.itemY(0));
    Phone.tap(88, Phone.itemY(0));
    Phone.tap(arrows[3][0] + 2, arrows[3][1] + 2);
    // After going back, overs item 0 sets 30 balls; the bottom-left tap confirms kits 0 and 2 and
    // opens the toss call, as the left soft key does in the key test.
    Phone.tap(5, 215);
    assertEquals(0, GameData.homeTeam);
    assertEquals(2, GameData.awayTeam);
    assertEquals(7, Phone.state());

    Phone.tap(88, Phone.itemY(0));
    assertEquals(8, Phone.state());
    awaitTossResult();
    // A tap one pixel below getMenuBaseY moves on from the toss result, as FIRE does in
    // tossAndPick.
    Phone.tap(88, (MenuUi.getMenuBaseY() + 1));
    assertEquals(9, Phone.state());
    if (((Integer) Phone.get(MainCanvas.scene, "pickMode")).intValue() == 1) {
      Phone.tap(88, Phone.itemY(1));
      assertFalse(AppContext.game.playerBats());
    } else {
      Phone.tap(88, MenuUi.getMenuBaseY() + 1);
    }
    assertTrue(MainCanvas.scene instanceof GameScreen2);
    // The 30 balls come from the second overs choice, not the 120 chosen first.
    assertEquals(30, GameData.totalBalls);
  }

  @Test
  public void newWorldCupIsDrawnAndSaved() {
    newCup(0, 1);
    assertEquals(2, GameData.difficulty);
    Phone.key(Canvas.RIGHT);
    // Two RIGHT presses from team 0 reach team 2, and FIRE shows the bracket, state 11.
    Phone.key(Canvas.RIGHT);
    Phone.fire();
    assertEquals(11, Phone.state());
    assertEquals(2, GameData.homeTeam);
    for (int i = 0; i < 8; i++) {
      // A new draw puts slot i at position i of round 0 and marks later rounds empty with -1.
      assertEquals(i, GameData.championship.round0[i][0]);
    }
    assertEquals(-1, GameData.championship.round1[0][0]);
    assertEquals(-1, GameData.championship.round3[0][0]);
    Phone.fire();
    tossAndPick(0, 0);
    assertEquals(2, GameData.homeTeam);
    assertEquals(3, GameData.awayTeam);
    assertTrue(GameStorage.storeExists());

    // with a save, WC offers CONTINUE or NEW, and NEW deletes it
    Phone.leaveMatch();
    choose(0);
    choose(1);
    // With a save present, WC shows state 15; item 1 deletes the save and moves on to the overs
    // menu, state 12.
    assertEquals(15, Phone.state());
    choose(1);
    assertEquals(12, Phone.state());
    assertFalse(GameStorage.storeExists());
  }

  @Test
  public void continuedCupAfterARestart() {
    // Overs item 2 and skill item 3 set 90 balls and difficulty 4; LEFT from team 0 wraps to 7,
    // whose partner is 6.
    newCup(2, 3);
    Phone.key(Canvas.LEFT);
    Phone.fire();
    Phone.fire();
    tossAndPick(0, 0);
    assertEquals(7, GameData.homeTeam);
    assertEquals(6, GameData.awayTeam);

    // the host closes the program: a new run starts with GameData as it was
    Phone.leaveMatch();
    // Overwriting these fields and clearing championship imitates a fresh run, so the values
    // checked after CONTINUE can only come from the save.
    GameData.overs = 5;
    GameData.totalBalls = 30;
    GameData.difficulty = 1;
    GameData.championship = null;
    Phone.mainMenu();
    choose(0);
    choose(1);
    assertEquals(15, Phone.state());
    // Item 0 of state 15 continues the saved cup straight to its bracket.
    choose(0);
    assertEquals(11, Phone.state());
    assertEquals(90, GameData.totalBalls);
    assertEquals(4, GameData.difficulty);
    assertEquals(7, GameData.championship.round0[7][0]);
    Phone.fire();
    tossAndPick(0, 0);
    assertEquals(7, GameData.homeTeam);
    assertEquals(6, GameData.awayTeam);
  }

  @Test
  public void rightSoftKeyStepsBack() {
    choose(0);
    Phone.rightSoft();
    assertEquals(1, Phone.state());
    choose(0);
    choose(0);
    Phone.rightSoft();
    assertEquals(4, Phone.state());
    choose(0);
    choose(0);
    Phone.rightSoft();
    assertEquals(12, Phone.state());
    choose(0);
    choose(0);
    assertEquals(13, Phone.state());
    Phone.rightSoft();
    assertEquals(12, Phone.state());
    choose(0);
    choose(0);
    Phone.fire();
    Phone.rightSoft();
    assertEquals(13, Phone.state());

    Phone.mainMenu();
    newCup(0, 0);
    Phone.rightSoft();
    assertEquals(12, Phone.state());
    choose(0);
    choose(0);
    Phone.fire();
    assertEquals(11, Phone.state());
    Phone.rightSoft();
    // In the cup, the back key on the bracket, state 11, returns to the team browser, state 5.
    assertEquals(5, Phone.state());
    Phone.fire();
    Phone.fire();
    Phone.rightSoft();
    assertEquals(5, Phone.state());

    // after a won cup match the toss comes first, and back still reaches the main menu
    Phone.onEventThread(new Runnable() {
      public void run() {
        MainCanvas.scene = MainCanvas.menu = new GameScreen(Phone.canvas, true);
      }
    });
    Phone.awaitState(7);
    Phone.rightSoft();
    Phone.rightSoft();
    Phone.rightSoft();
    // Three backs from the toss call reach state 4, and a fourth reaches the main menu.
    assertEquals(4, Phone.state());
    Phone.rightSoft();
    assertEquals(1, Phone.state());
  }
}
