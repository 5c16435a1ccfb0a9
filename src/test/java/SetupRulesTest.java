/*
 * Checks the rules beneath the set-up screens: how the two kit choices wrap and avoid each other,
 * how the team browser wraps, which slot the cup pairs with the player's, and how the cup save is
 * written, read back and handled when it is missing, short or failing. Keys drive the kit and
 * browser tests. The bracket and save tests call GameData and GameStorage directly, and they set
 * the globals to other values first so that a read-back shows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The rules under the set-up screens: kits, the bracket's pairing, the cup save. */
public class SetupRulesTest {

  @Before
  public void startThePhone() {
    Phone.start();
    Phone.mainMenu();
  }

  /**
   * Reads the named int field of the current set-up screen, such as leftPalette or rightPalette.
   */
  private static int kit(String side) {
    return ((Integer) Phone.get(MainCanvas.scene, side)).intValue();
  }

  @Test
  public void kitsWrapAndTheTwoSidesNeverShareOne() {
    SetupTest.choose(0);
    SetupTest.choose(0);
    SetupTest.choose(0);
    SetupTest.choose(0);
    // Four first-item choices from the main menu reach the kit screen, state 13; starting from kit
    // 0, UP wraps to 7 and DOWN wraps back, over kits 0 to 7.
    assertEquals(13, Phone.state());
    Phone.key(Canvas.UP);
    assertEquals(7, kit("leftPalette"));
    Phone.key(Canvas.DOWN);
    assertEquals(0, kit("leftPalette"));
    // the left kit steps onto the right one, which steps aside
    Phone.key(Canvas.DOWN);
    // The left side moves from 0 to 1, and the right side, which held 1, takes 0.
    assertEquals(1, kit("leftPalette"));
    assertEquals(0, kit("rightPalette"));
    // the right kit skips over the left one, both ways, and wraps
    Phone.key(Canvas.RIGHT);
    Phone.key(Canvas.DOWN);
    // With the right side selected, DOWN from 0 skips the left's 1 and lands on 2; UP from 2 skips
    // 1 back to 0, and UP from 0 wraps to 7.
    assertEquals(2, kit("rightPalette"));
    Phone.key(Canvas.UP);
    assertEquals(0, kit("rightPalette"));
    Phone.key(Canvas.UP);
    assertEquals(7, kit("rightPalette"));
  }

  @Test
  public void theTeamBrowserWraps() {
    SetupTest.newCup(0, 0);
    Phone.key(Canvas.LEFT);
    // From index 0, LEFT wraps to 7, and two RIGHT presses go 7, 0, 1.
    assertEquals(7, ((Integer) Phone.get(MainCanvas.scene, "paletteIndex")).intValue());
    Phone.key(Canvas.RIGHT);
    Phone.key(Canvas.RIGHT);
    assertEquals(1, ((Integer) Phone.get(MainCanvas.scene, "paletteIndex")).intValue());
  }

  @Test
  public void thePlayersSlotMeetsItsFirstRoundPartner() {
    GameData.initChampionship();
    GameData.homeTeam = 4;
    GameData.selectHomeTeam();
    // Slot 4 is paired with 5 and slot 5 with 4; syncTeams copies the player's slot and its
    // partner into homeTeam and awayTeam.
    assertEquals(4, GameData.championship.selectedIndex);
    assertEquals(5, GameData.championship.opponent);
    GameData.syncTeams();
    assertEquals(4, GameData.homeTeam);
    assertEquals(5, GameData.awayTeam);

    GameData.homeTeam = 5;
    GameData.selectHomeTeam();
    assertEquals(4, GameData.championship.opponent);
    GameData.syncTeams();
    assertEquals(4, GameData.awayTeam);
  }

  @Test
  public void theCupSaveIsReadBackAndABadOneLeavesTheOldValues() throws Exception {
    GameData.initChampionship();
    GameData.homeTeam = 3;
    GameData.selectHomeTeam();
    GameData.syncTeams();
    GameData.overs = 15;
    GameData.difficulty = 4;
    GameData.buildSlots();
    GameStorage.saveGame();

    // Other values are written before loading, so each assertion shows what the save restored:
    // home 3 with partner 2, 15 overs, skill 4 and slot 3.
    GameData.homeTeam = 0;
    GameData.awayTeam = 0;
    GameData.overs = 5;
    GameData.difficulty = 1;
    GameData.savedSlot = -1;
    GameStorage.loadGame();
    assertEquals(3, GameData.homeTeam);
    assertEquals(2, GameData.awayTeam);
    assertEquals(15, GameData.overs);
    assertEquals(4, GameData.difficulty);
    assertEquals(3, GameData.savedSlot);
    assertEquals(0, GameData.savedStep);

    GameStorage.deleteGameStore();
    GameData.overs = 10;
    // With no store, loadGame leaves overs at 10.
    GameStorage.loadGame();
    assertEquals(10, GameData.overs);

    RecordStore store = RecordStore.openRecordStore("RMS_CUP", true);
    store.addRecord(new byte[] {0, 0, 0, 1, 0, 0, 0, 6}, 0, 8);
    store.closeRecordStore();
    // This short record yields step 1 and slot 6, while overs keeps 10 because the record does not
    // carry it.
    GameStorage.loadGame();
    assertEquals(1, GameData.savedStep);
    assertEquals(6, GameData.savedSlot);
    assertEquals(10, GameData.overs);
    GameStorage.deleteGameStore();

    // a save that fails partway leaves no cup and keeps the globals
    GameStorage.saveGlobals();
    int[][] finalSlots = GameData.finalSlots;
    // An empty finalSlots makes saveGame fail partway; the real array goes back at once because
    // later tests share the static.
    GameData.finalSlots = new int[0][2];
    GameStorage.saveGame();
    GameData.finalSlots = finalSlots;
    assertFalse(GameStorage.storeExists());
    // Opening without creation throws if RMS_GLOBALS is gone, so this proves that the globals
    // written beforehand survive the failed cup save.
    RecordStore.openRecordStore("RMS_GLOBALS", false).closeRecordStore();
  }
}
