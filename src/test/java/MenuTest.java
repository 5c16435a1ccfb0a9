/*
 * Drives the main menu on the shared headless phone and checks what keys, taps, drags, pause and
 * resize do to the menu fields, the screen state, the settings store and music track 0. The
 * emulator and all static game state persist across tests. Setup therefore rebuilds the main menu
 * before each test, and the tests that change the sound flag or the screen size restore them in
 * finally blocks.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** The main menu's items, from the start, as a player goes through them. */
public class MenuTest {

  @Before
  public void startAtTheMainMenu() {
    // Starts the emulator only on the first call in the run; later calls return the canvas already
    // running.
    Phone.start();
    Phone.mainMenu();
  }

  @Test
  public void startsOnTheMainMenuWithSettingsWritten() throws Exception {
    assertEquals(176, ScreenConfig.fullWidth);
    assertEquals(220, ScreenConfig.fullHeight);
    assertArrayEquals(new String[] {"PLAY", "INSTRUCTIONS", "MUSIC ON", "QUIT"},
        (String[]) Phone.get(MenuUi.class, "menuItems"));
    // Opening without creation throws when the store is missing, so this also proves that the
    // start wrote it.
    RecordStore settings = RecordStore.openRecordStore("settings", false);
    assertEquals(1, settings.getNumRecords());
    settings.closeRecordStore();
    assertTrue(AppContext.music.isPlaying(0));
  }

  @Test
  public void keysAndTapsChooseMenuItems() {
    Phone.key(Canvas.DOWN);
    Phone.key(Canvas.DOWN);
    // From item 0, two DOWN presses reach item 2; the three UP presses then go 1, 0, 0, so the
    // selection stops at the top rather than wrapping to QUIT.
    assertEquals(2, MenuUi.getSelectedOption());
    Phone.key(Canvas.UP);
    Phone.key(Canvas.UP);
    Phone.key(Canvas.UP);
    assertEquals(0, MenuUi.getSelectedOption());
    Phone.fire();
    // FIRE on PLAY leads to state 4, and the right soft key returns from there to the main menu,
    // state 1.
    assertEquals(4, Phone.state());
    Phone.rightSoft();
    assertEquals(1, Phone.state());

    // x 88 is the middle of the 176-pixel width; tapping item 1 opens the instructions, state 2.
    Phone.tap(88, Phone.itemY(1));
    assertEquals(2, Phone.state());
    // the tap on the right soft button acts as the right soft key
    Phone.tap(170, 215);
    assertEquals(1, Phone.state());
  }

  @Test
  public void instructionsShowTheVersionAndScroll() {
    Phone.key(Canvas.DOWN);
    Phone.fire();
    assertEquals(2, Phone.state());
    String help = Phone.get(MainCanvas.scene, "infoText").toString();
    assertTrue(help, help.contains("\nV 1.0.0\n"));
    assertTrue((Boolean) Phone.get(MenuUi.class, "canScroll"));

    Phone.key(Canvas.DOWN);
    Phone.key(Canvas.DOWN);
    assertEquals(2, Phone.get(MenuUi.class, "scrollIndex"));
    Phone.key(Canvas.UP);
    assertEquals(1, Phone.get(MenuUi.class, "scrollIndex"));
    // a drag upward by two lines scrolls on by two
    Phone.onEventThread(new Runnable() {
      public void run() {
        // Each drag step moves 9 pixels up from y 120, which takes the scroll index from 1 to 3.
        Phone.canvas.pointerPressed(88, 120);
        Phone.canvas.pointerDragged(88, 111);
        Phone.canvas.pointerDragged(88, 102);
      }
    });
    assertEquals(3, Phone.get(MenuUi.class, "scrollIndex"));

    Phone.rightSoft();
    assertEquals(1, Phone.state());
  }

  @Test
  public void musicItemSwitchesTheMenuTrack() {
    Phone.tap(88, Phone.itemY(2));
    assertFalse(Settings.musicOn);
    assertEquals("MUSIC OFF", ((String[]) Phone.get(MenuUi.class, "menuItems"))[2]);
    assertFalse(AppContext.music.isPlaying(0));

    Phone.tap(88, Phone.itemY(2));
    assertTrue(Settings.musicOn);
    assertEquals("MUSIC ON", ((String[]) Phone.get(MenuUi.class, "menuItems"))[2]);
    assertTrue(AppContext.music.isPlaying(0));

    // Even after reset, play does not start track 0 while sound is disabled.
    Settings.soundEnabled = false;
    try {
      AppContext.music.reset();
      AppContext.music.play(0, -1);
      assertFalse(AppContext.music.isPlaying(0));
    } finally {
      Settings.soundEnabled = true;
    }
  }

  @Test
  public void pauseStopsTheMusicAndTheFirstKeyStartsItAgain() {
    Phone.canvas.hideNotify();
    assertFalse(AppContext.music.isPlaying(0));
    Phone.canvas.showNotify();
    Phone.key(Canvas.DOWN);
    assertTrue(AppContext.music.isPlaying(0));
  }

  @Test
  public void anotherWidthShowsTheRotateImageAndHoldsTheKeys() {
    // Width and height are swapped; the finally puts 176 by 220 back even if an assertion fails,
    // so later tests keep the normal size.
    Phone.canvas.sizeChanged(220, 176);
    try {
      assertTrue((Boolean) Phone.get(MainCanvas.class, "resizing"));
      Phone.key(Canvas.DOWN);
      // While resizing is set, the DOWN key is held back and item 0 stays selected.
      assertEquals(0, MenuUi.getSelectedOption());
    } finally {
      Phone.canvas.sizeChanged(176, 220);
    }
    assertFalse((Boolean) Phone.get(MainCanvas.class, "resizing"));
    Phone.key(Canvas.DOWN);
    assertEquals(1, MenuUi.getSelectedOption());
  }
}
