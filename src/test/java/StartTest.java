/*
 * Starts the MIDlet, lets each splash screen time out without a key, then chooses Exit and waits
 * for the MIDlet to be gone.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The MIDlet's start through the splash to the main menu, and its Exit row.
 */
public class StartTest {

  @Test
  public void splashLeadsToMainMenuAndExitEndsTheMidlet() {
    GameCanvas l_canvas = Phone.start();
    MIDlet l_midlet = MIDletBridge.getCurrentMIDlet();
    assertEquals(GameCanvas.SCREEN_IW_LOGO, l_canvas.screen);
    // Each splash screen moves on after 40 ticks of 50 ms, well within waitFor's ten seconds.
    Phone.waitFor(() -> l_canvas.screen == GameCanvas.SCREEN_RIBES_LOGO);
    Phone.waitFor(() -> l_canvas.screen == GameCanvas.SCREEN_TITLE);
    Phone.waitFor(() -> l_canvas.screen == GameCanvas.SCREEN_MAIN_MENU);

    // Three LEFT presses highlight row 3, Exit, whose FIRE stops the loop and quits.
    for (int i = 0; i < 3; i++) {
      Phone.press(Canvas.LEFT);
    }
    Phone.press(Canvas.FIRE);
    Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != l_midlet);
  }
}
