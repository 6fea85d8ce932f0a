import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts TheMain in MicroEmulator's headless host, in this JVM, and presses its canvas's keys.
 */
public class Phone {

  public static final int SOFT_KEY_LEFT = -6;
  public static final int SOFT_KEY_RIGHT = -7;

  public static GameCanvas canvas;

  /**
   * Starts the MIDlet and returns the canvas it shows, on the first splash screen.
   */
  public static GameCanvas start() {
    System.setProperty("java.awt.headless", "true");
    Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "TheMain" });
    waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof TheMain
        && Display.getDisplay((MIDlet) MIDletBridge.getCurrentMIDlet()).getCurrent() != null);
    canvas = (GameCanvas) Display.getDisplay((MIDlet) MIDletBridge.getCurrentMIDlet()).getCurrent();
    return canvas;
  }

  /**
   * Starts the MIDlet and skips the three splash screens with a key each.
   */
  public static GameCanvas startAtMainMenu() {
    start();
    for (int i = 0; i < 3; i++) {
      press(Canvas.FIRE);
    }
    return canvas;
  }

  /**
   * Presses the key of game action l_action.
   */
  public static void press(int l_action) {
    canvas.keyPressed(canvas.getKeyCode(l_action));
  }

  /**
   * Waits up to ten seconds for l_condition to hold, and fails the test when it does not; once
   * the canvas is known, the condition is read under its lock, between ticks and paints.
   */
  public static void waitFor(BooleanSupplier l_condition) {
    long l_end = System.currentTimeMillis() + 10000;
    while (!holds(l_condition)) {
      if (System.currentTimeMillis() > l_end) {
        throw new AssertionError("timed out waiting");
      }
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Reads l_condition, under the canvas's lock once there is a canvas.
   */
  private static boolean holds(BooleanSupplier l_condition) {
    if (canvas == null) {
      return l_condition.getAsBoolean();
    }
    synchronized (canvas) {
      return l_condition.getAsBoolean();
    }
  }
}
