/*
 * Drives the menus of one shared canvas, started once for the whole class, through Phone's key
 * presses, where LEFT moves the highlight down a row and RIGHT up. The options test saves through
 * the options screen and reads the values back with a fresh GameSettings. The language test
 * compares the pixels of the main menu painted before and after a change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menus, driven by keys on the MIDlet's own canvas; each test starts and ends on the main
 * menu.
 */
public class MenuTest {

  private static GameCanvas canvas;

  @BeforeClass
  public static void startMidlet() {
    canvas = Phone.startAtMainMenu();
  }

  @Test
  public void keysMoveBetweenRowsAndOpenThem() {
    // RIGHT on row 0 stays on row 0, and four LEFT presses stop at the last row, 3, since
    // moveSelection keeps within 0..3.
    Phone.press(Canvas.RIGHT);
    assertEquals(0, canvas.selectedItem);
    for (int i = 0; i < 4; i++) {
      Phone.press(Canvas.LEFT);
    }
    assertEquals(3, canvas.selectedItem);
    // Two RIGHT presses from row 3 reach row 1, Options; show puts the highlight back on row 0.
    Phone.press(Canvas.RIGHT);
    Phone.press(Canvas.RIGHT);
    Phone.press(Canvas.FIRE);
    assertEquals(GameCanvas.SCREEN_OPTIONS, canvas.screen);
    assertEquals(0, canvas.selectedItem);
    leaveOptions();

    // leaveOptions ends on the main menu with row 0 highlighted, so two LEFT presses reach row 2,
    // Credits.
    Phone.press(Canvas.LEFT);
    Phone.press(Canvas.LEFT);
    Phone.press(Canvas.FIRE);
    assertEquals(GameCanvas.SCREEN_CREDITS, canvas.screen);
    canvas.keyPressed(Phone.SOFT_KEY_LEFT);
    assertEquals(GameCanvas.SCREEN_MAIN_MENU, canvas.screen);
  }

  @Test
  public void optionsStoredOnExitAreWhatTheNextStartLoads() throws RecordStoreException {
    // three saves: from the third on the store holds more than one record
    for (int i = 0; i < 3; i++) {
      // FIRE on row 0 flips sound, then LEFT and FIRE on row 1 step the language by one of four.
      openOptions();
      Phone.press(Canvas.FIRE);
      Phone.press(Canvas.LEFT);
      Phone.press(Canvas.FIRE);
      boolean l_sound = canvas.settings.soundOn;
      int l_language = canvas.settings.languageIndex;
      leaveOptions();

      // initTexts on a new GameSettings reads the store the options screen has just saved to.
      GameSettings l_loaded = new GameSettings();
      l_loaded.initTexts();
      assertEquals(l_sound, l_loaded.soundOn);
      assertEquals(l_language, l_loaded.languageIndex);
    }

    // a store left empty by a failed save loads nothing, and is closed again after the try
    RecordStore.deleteRecordStore("Options");
    // Making the store again without records leaves it empty.
    RecordStore.openRecordStore("Options", true).closeRecordStore();
    assertFalse(canvas.settings.loadOptions());
    RecordStore.deleteRecordStore("Options");
  }

  @Test
  public void languageStepChangesTheMenuTexts() {
    int[] l_before = paintMainMenu();
    openOptions();
    Phone.press(Canvas.LEFT);
    Phone.press(Canvas.FIRE);
    leaveOptions();
    assertFalse(Arrays.equals(l_before, paintMainMenu()));

    // three more steps come round to the same language
    openOptions();
    // Together with the first test's step, these three make four, and languageIndex wraps modulo 4
    // back to where it began.
    Phone.press(Canvas.LEFT);
    for (int i = 0; i < 3; i++) {
      Phone.press(Canvas.FIRE);
    }
    leaveOptions();
    assertTrue(Arrays.equals(l_before, paintMainMenu()));
  }

  @Test
  public void difficultyRowBecomesTheGameDifficulty() {
    for (int l_row = 0; l_row < 3; l_row++) {
      Phone.press(Canvas.FIRE);
      assertEquals(GameCanvas.SCREEN_DIFFICULTY, canvas.screen);
      // Each LEFT press from row 0 highlights the next difficulty row.
      for (int i = 0; i < l_row; i++) {
        Phone.press(Canvas.LEFT);
      }
      Phone.press(Canvas.FIRE);
      assertEquals(GameCanvas.SCREEN_INFO, canvas.screen);
      assertEquals(l_row, canvas.state.difficulty);
      // FIRE leaves the info screen for the game, then the two left soft keys ask the exit
      // question and answer it.
      Phone.press(Canvas.FIRE);
      canvas.keyPressed(Phone.SOFT_KEY_LEFT);
      canvas.keyPressed(Phone.SOFT_KEY_LEFT);
      assertEquals(GameCanvas.SCREEN_MAIN_MENU, canvas.screen);
    }
  }

  private static void openOptions() {
    Phone.press(Canvas.LEFT);
    Phone.press(Canvas.FIRE);
  }

  private static void leaveOptions() {
    // Walks down to row 2, the row that saves and returns.
    while (canvas.selectedItem < 2) {
      Phone.press(Canvas.LEFT);
    }
    Phone.press(Canvas.FIRE);
    assertEquals(GameCanvas.SCREEN_MAIN_MENU, canvas.screen);
  }

  private static int[] paintMainMenu() {
    // Paints into an off-screen image of the canvas's size and reads its pixels back, so two
    // paints can be compared.
    Image l_image = Image.createImage(canvas.getWidth(), canvas.getHeight());
    canvas.paint(l_image.getGraphics());
    int[] l_pixels = new int[canvas.getWidth() * canvas.getHeight()];
    l_image.getRGB(l_pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
    return l_pixels;
  }
}
