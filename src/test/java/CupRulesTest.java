/*
 * Checks the cup bracket for team 2 through GameData and the Bracket it builds. Each test starts
 * from a fresh championship with team 2 selected, calls advanceRound or playTurns, and reads the
 * rounds, step, selected index and opponent. The save test calls saveGame, clears the saved step,
 * slot and round-two slots, then calls loadGame, initChampionship and restoreState in that order,
 * so the bracket can only come back from what the store held.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The bracket's rules: rounds with and without the player, playing out, the saved cup. */
public class CupRulesTest {
  private Bracket cup;

  /**
   * Tests also call this to start over, and it re-reads cup from GameData.championship each time.
   */
  @Before
  public void aNewCupForTeamTwo() {
    GameData.initChampionship();
    GameData.homeTeam = 2;
    GameData.selectHomeTeam();
    cup = GameData.championship;
  }

  @Test
  public void theSelectedTeamGoesThroughOnlyWhenThePlayerWins() {
    cup.advanceRound(true);
    assertEquals(1, cup.step);
    // Pair 1 is teams 2 and 3, so team 2 in slot 0 means the player went through.
    assertEquals(2, cup.round1[1][0]);
    assertEquals(1, cup.selectedIndex);
    assertEquals(cup.round1[0][0], cup.opponent);
    // Each first-round winner comes from its own pair: pair p is teams 2p and 2p + 1.
    for (int pair = 0; pair < 4; pair++) {
      int team = cup.round1[pair][0];
      assertTrue(team == 2 * pair || team == 2 * pair + 1);
    }
    cup.advanceRound(false);
    // A lost second round sends the first-round opponent on in the player's place.
    assertEquals(cup.round1[0][0], cup.round2[0][0]);
  }

  @Test
  public void playingTurnsFromEachStep() {
    GameData.playTurns(true);
    GameData.playTurns(true);
    assertEquals(2, cup.step);
    GameData.playTurns(true);
    assertEquals(3, cup.step);
    assertEquals(2, cup.round3[0][0]);
    // At step 3 a loss plays nothing further.
    GameData.playTurns(false);
    assertEquals(3, cup.step);

    // Losing from step 0, 1 or 2 plays the cup out to step 3, with a winner other than team 2.
    for (int from = 0; from < 3; from++) {
      aNewCupForTeamTwo();
      for (int i = 0; i < from; i++) {
        GameData.playTurns(true);
      }
      GameData.playTurns(false);
      assertEquals(3, cup.step);
      assertTrue(cup.round3[0][0] != 2);
      assertTrue(cup.round3[0][0] >= 0);
    }
  }

  @Test
  public void aSavedCupIsRestoredWithItsOpponent() {
    Phone.start();
    GameData.playTurns(true);
    GameData.buildSlots();
    GameStorage.saveGame();
    int[][] round1 = {cup.round1[0].clone(), cup.round1[1].clone(), cup.round1[2].clone(),
        cup.round1[3].clone()};

    GameData.savedStep = 0;
    GameData.savedSlot = -1;
    GameData.roundTwoSlots = new int[4][2];
    GameStorage.loadGame();
    GameData.initChampionship();
    GameData.restoreState();
    Bracket restored = GameData.championship;
    assertEquals(1, restored.step);
    assertEquals(1, restored.selectedIndex);
    assertArrayEquals(round1, restored.round1);
    assertEquals(round1[0][0], restored.opponent);
    // Nothing past the first round comes back: round two is still -1.
    assertEquals(-1, restored.round2[0][0]);
    GameStorage.deleteGameStore();

    // a cup saved after its final keeps the final's opponent
    aNewCupForTeamTwo();
    GameData.playTurns(true);
    GameData.playTurns(true);
    GameData.playTurns(true);
    int finalist = cup.opponent;
    // There is no saveGame here, so the opponent is carried across initChampionship by buildSlots
    // and restoreState alone.
    GameData.buildSlots();
    GameData.initChampionship();
    GameData.restoreState();
    assertEquals(finalist, GameData.championship.opponent);
  }
}
