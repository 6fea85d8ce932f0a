import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game's rules, played through the MIDlet's own canvas and loop; each test starts on the main
 * menu, plays an easy game and ends on the main menu. A present sent by the game takes longer to
 * reach a belt's end than a test runs, so only the presents a test places arrive.
 */
public class GameplayTest {

  private static GameCanvas canvas;
  private static GameState state;

  @BeforeClass
  public static void startMidlet() {
    canvas = Phone.startAtMainMenu();
    state = canvas.state;
  }

  @Test
  public void infoTextScrollsAndTheLevelWaitsForAKey() throws InterruptedException {
    Phone.press(Canvas.FIRE);
    Phone.press(Canvas.FIRE);
    Phone.waitFor(() -> state.textOverflow);
    Phone.press(Canvas.RIGHT);
    assertEquals(0, state.textOffset);
    Phone.press(Canvas.LEFT);
    assertEquals(15, state.textOffset);
    Phone.press(Canvas.RIGHT);
    assertEquals(0, state.textOffset);
    // the renderer clears textOverflow at the start of each paint, so it is read under the lock
    boolean l_overflow = true;
    while (l_overflow) {
      Phone.press(Canvas.LEFT);
      Thread.sleep(200);
      synchronized (canvas) {
        l_overflow = state.textOverflow;
      }
    }
    int l_offset = state.textOffset;
    Phone.press(Canvas.LEFT);
    assertEquals(l_offset, state.textOffset);

    Phone.press(Canvas.FIRE);
    assertEquals(GameCanvas.SCREEN_GAME, canvas.screen);
    assertTrue(state.waiting);
    assertStillUntil(() -> Phone.press(Canvas.FIRE));
    assertFalse(state.waiting);
    leaveGame();
  }

  @Test
  public void caughtPresentsAreHeldUpToFiveAndScoreOnThePile() {
    play();
    synchronized (canvas) {
      state.heldCount = 4;
      placeAtEnd(0, 0);
      placeAtEnd(1, 0);
      state.sprites[0].image = 3;
    }
    Phone.waitFor(() -> state.sprites[0].active == 0 && state.sprites[1].active == 0);
    assertEquals(5, state.heldCount);
    assertEquals(3, state.heldPresents[4].image);
    // the second present found the hands full and fell
    assertEquals(2, state.livesLeft);

    Phone.press(Canvas.RIGHT);
    Phone.press(Canvas.RIGHT);
    assertEquals(2, state.playerLane);
    Phone.waitFor(() -> state.heldCount == 0);
    assertEquals(5, state.presentCount);
    assertEquals(3, state.presents[0].image);
    assertEquals(50, state.score);
    leaveGame();
  }

  @Test
  public void fullPileWipesToTheNextLevelAndTheLastLevelEndsTheGame() {
    play();
    Phone.press(Canvas.RIGHT);
    Phone.press(Canvas.RIGHT);
    fillPile();
    Phone.waitFor(() -> state.wipeActive);
    assertEquals(state.playerX, state.wipeX);
    Phone.waitFor(() -> !state.wipeActive);
    assertEquals(2, state.levelSize - state.levelCounts[0] + 1);
    assertEquals(0, state.presentCount);
    assertTrue(state.waiting);
    assertTrue(state.messageTimer > 0);

    synchronized (canvas) {
      state.levelCounts[0] = 1;
      state.waiting = false;
    }
    fillPile();
    Phone.waitFor(() -> canvas.screen == GameCanvas.SCREEN_GAME_OVER);
    Phone.press(Canvas.FIRE);
    assertEquals(GameCanvas.SCREEN_MAIN_MENU, canvas.screen);
  }

  @Test
  public void lastLifeLostEndsOnTheGameOverScreen() {
    play();
    synchronized (canvas) {
      state.livesLeft = 1;
      placeAtEnd(0, 1);
    }
    Phone.waitFor(() -> canvas.screen == GameCanvas.SCREEN_GAME_OVER);
    assertEquals(0, state.livesLeft);
    Phone.press(Canvas.FIRE);
    assertEquals(GameCanvas.SCREEN_MAIN_MENU, canvas.screen);
  }

  @Test
  public void exitQuestionNoGoesOnAndYesLeaves() throws InterruptedException {
    play();
    canvas.keyPressed(Phone.SOFT_KEY_RIGHT);
    assertTrue(state.exitAsked);
    assertStillUntil(() -> canvas.keyPressed(Phone.SOFT_KEY_RIGHT));
    assertFalse(state.exitAsked);
    assertEquals(GameCanvas.SCREEN_GAME, canvas.screen);
    leaveGame();
  }

  /**
   * Checks that the board stands still for a while, and moves again once l_key is pressed.
   */
  private static void assertStillUntil(Runnable l_key) throws InterruptedException {
    int l_frame = state.rollers[0].frame;
    Thread.sleep(200);
    assertEquals(l_frame, state.rollers[0].frame);
    l_key.run();
    Phone.waitFor(() -> state.rollers[0].frame != l_frame);
  }

  /**
   * From the main menu, starts an easy game and its first level.
   */
  private static void play() {
    for (int i = 0; i < 4; i++) {
      Phone.press(Canvas.FIRE);
    }
    assertFalse(state.waiting);
  }

  /**
   * Puts sprite l_slot on belt l_belt past the belt's end, where the next tick finds it.
   */
  private static void placeAtEnd(int l_slot, int l_belt) {
    state.sprites[l_slot].active = l_belt + 1;
    state.sprites[l_slot].y = 1000;
  }

  /**
   * Fills the pile but for the one present the player holds.
   */
  private static void fillPile() {
    synchronized (canvas) {
      state.presentCount = state.presents.length - 1;
      state.heldCount = 1;
    }
  }

  /**
   * Leaves the game by the exit question's Yes.
   */
  private static void leaveGame() {
    canvas.keyPressed(Phone.SOFT_KEY_LEFT);
    canvas.keyPressed(Phone.SOFT_KEY_LEFT);
    assertEquals(GameCanvas.SCREEN_MAIN_MENU, canvas.screen);
  }
}
