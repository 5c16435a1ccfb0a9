import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Quit: NO goes back to the main menu, YES deletes the cup save and ends the MIDlet. */
public class QuitTest {

  @Test
  public void quitAsksThenEndsTheGame() {
    Phone.start();
    GameData.initChampionship();
    GameData.buildSlots();
    GameStorage.saveGame();

    for (int i = 0; i < 3; i++) {
      Phone.key(Canvas.DOWN);
    }
    Phone.fire();
    assertEquals(3, Phone.state());
    Phone.key(Canvas.DOWN);
    Phone.fire();
    assertEquals(1, Phone.state());

    for (int i = 0; i < 3; i++) {
      Phone.key(Canvas.DOWN);
    }
    Phone.fire();
    Phone.fire();
    assertFalse(GameStorage.storeExists());
    assertFalse(AppContext.music.isPlaying(0));
    assertFalse((Boolean) Phone.get(AppContext.music, "enabled"));
  }
}
