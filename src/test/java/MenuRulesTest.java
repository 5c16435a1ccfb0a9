/*
 * Checks the groundwork the menus rest on, with the phone started once for the class. MenuUi's
 * text layout and item hit-tests are read back from its fields by name through Phone.get, and
 * KeyState's flags are checked after each press. The record tests show how Settings and
 * GameStorage treat a store that is missing, shorter than expected or complete. store deletes a
 * store and, when given a record, recreates it holding just that one record, so each case starts
 * from a known store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the menus rest on: text wrapping, hit-testing, keys, and the records kept. */
public class MenuRulesTest {

  @BeforeClass
  public static void startThePhone() {
    Phone.start();
  }

  private static String[] lines(String text, int width) {
    // At five pixels a character, a width of 50 fits ten characters a line.
    MenuUi.layoutText(text, width, 200, 1, true);
    int count = ((Integer) Phone.get(MenuUi.class, "lineCount")).intValue();
    return Arrays.copyOf((String[]) Phone.get(MenuUi.class, "lineTexts"), count);
  }

  @Test
  public void textWrapsAtSpacesNewlinesAndKeepsLongWordsWhole() {
    // font 1 is five pixels a character
    assertArrayEquals(new String[] {"AAAA BBBB", "CCCC"}, lines("AAAA BBBB CCCC", 50));
    // A newline breaks the line even where the next words would fit.
    assertArrayEquals(new String[] {"AA", "BB CC"}, lines("AA\nBB CC", 50));
    // A twelve-character word is 60 pixels, wider than 50, yet it stays whole on its own line.
    assertArrayEquals(new String[] {"AAAAAAAAAAAA", "BB"}, lines("AAAAAAAAAAAA BB", 50));
    // the last line, cut once, keeps its words whole; a last word alone is not cut
    assertArrayEquals(new String[] {"AAAA BBBB", "CCCC", "DDDD"}, lines("AAAA BBBB CCCC DDDD", 50));
    assertArrayEquals(new String[] {"AA", "BBBBBBBBBBBB"}, lines("AA\nBBBBBBBBBBBB", 50));
    // each line is centred in the width
    lines("AAAA", 50);
    // AAAA is 20 pixels wide, so centring it in 50 puts it at (50 - 20) / 2 = 15.
    assertEquals(15, ((int[]) Phone.get(MenuUi.class, "lineXs"))[0]);
  }

  @Test
  public void tapsFindTheMenuItem() {
    MenuUi.setMenuItems("T", new String[] {"A", "B", "C"}, true);
    int top = ((Integer) Phone.get(MenuUi.class, "menuStartY")).intValue();
    int pitch = ((Integer) Phone.get(MenuUi.class, "itemHeight")).intValue();
    int left = ((Integer) Phone.get(MenuUi.class, "menuX")).intValue();
    // Neither the top edge nor the left edge is inside: the area starts one pixel in.
    assertFalse(MenuUi.isInMenuArea(88, top));
    assertFalse(MenuUi.isInMenuArea(left, top + 1));
    assertTrue(MenuUi.isInMenuArea(left + 1, top + 1));
    // The index counts item heights from menuStartY, and a y below the last item still gives the
    // last one, 2.
    assertEquals(0, MenuUi.getItemIndex(top + 1));
    assertEquals(1, MenuUi.getItemIndex(top + pitch));
    assertEquals(2, MenuUi.getItemIndex(top + 3 * pitch - 1));
    assertEquals(2, MenuUi.getItemIndex(top + 5 * pitch));
    // With three items, three steps still end on the last, 2.
    MenuUi.nextOption();
    MenuUi.nextOption();
    MenuUi.nextOption();
    assertEquals(2, MenuUi.getSelectedOption());
  }

  @Test
  public void aPressSetsEveryKeyFlagAfresh() {
    KeyState keys = new KeyState(Phone.canvas);
    // A new press clears the flags set before it, rightSoft included.
    KeyState.rightSoft = true;
    keys.keyPressed(Phone.canvas.getKeyCode(Canvas.DOWN));
    assertTrue(KeyState.down);
    assertFalse(KeyState.rightSoft);
    // Down sets 64 in keyBits and fire sets 256, each press replacing the last; key code -6 is the
    // left soft key and sets no bit.
    assertEquals(64, KeyState.keyBits);
    keys.keyPressed(Phone.canvas.getKeyCode(Canvas.FIRE));
    assertTrue(KeyState.fire);
    assertFalse(KeyState.down);
    assertEquals(256, KeyState.keyBits);
    keys.keyPressed(-6);
    assertTrue(KeyState.leftSoft);
    assertEquals(0, KeyState.keyBits);
    // Releasing the key clears leftSoft and keyDown.
    keys.keyReleased(-6);
    assertFalse(KeyState.leftSoft);
    assertFalse(KeyState.keyDown);
  }

  private static void store(String name, byte[] record) throws Exception {
    try {
      // A missing store makes the delete throw, and that is ignored.
      RecordStore.deleteRecordStore(name);
    } catch (Exception missing) {
    }
    if (record != null) {
      RecordStore store = RecordStore.openRecordStore(name, true);
      store.addRecord(record, 0, record.length);
      store.closeRecordStore();
    }
  }

  private static int records(String name) throws Exception {
    RecordStore store = RecordStore.openRecordStore(name, false);
    int count = store.getNumRecords();
    store.closeRecordStore();
    return count;
  }

  @Test
  public void settingsRecordMissingShortAndGood() throws Exception {
    // With no record, loading falls back to music on and writes one record; a two-byte record is
    // treated the same way.
    store("settings", null);
    Settings.musicOn = false;
    Settings.loadSettings();
    assertTrue(Settings.musicOn);
    assertEquals(1, records("settings"));

    store("settings", new byte[] {0, 50});
    Settings.musicOn = false;
    Settings.loadSettings();
    assertTrue(Settings.musicOn);
    assertEquals(1, records("settings"));

    // A full five-byte record is used as it stands and turns both sound and music off; the store
    // is then removed and loaded again, so later tests start from the defaults.
    store("settings", new byte[] {0, 50, 0, 20, 0});
    Settings.loadSettings();
    assertFalse(Settings.soundEnabled);
    assertFalse(Settings.musicOn);
    store("settings", null);
    Settings.loadSettings();
  }

  @Test
  public void globalsRecordMissingShortAndGood() throws Exception {
    byte[] kept = {1, 2, 3, 4, 5, 6};
    GameScreen2.globalData = kept.clone();
    // With no globals store, the counts are left as they were.
    store("RMS_GLOBALS", null);
    GameStorage.loadGlobals();
    assertArrayEquals(kept, GameScreen2.globalData);

    // A three-byte record replaces only the first three counts, and the rest stay 4, 5 and 6.
    store("RMS_GLOBALS", new byte[] {9, 9, 9});
    GameStorage.loadGlobals();
    assertArrayEquals(new byte[] {9, 9, 9, 4, 5, 6}, GameScreen2.globalData);

    // Saving then loading brings back all six counts.
    GameScreen2.globalData = new byte[] {10, 6, 3, 1, 2, 1};
    GameStorage.saveGlobals();
    GameScreen2.globalData = new byte[6];
    GameStorage.loadGlobals();
    assertArrayEquals(new byte[] {10, 6, 3, 1, 2, 1}, GameScreen2.globalData);
  }
}
