import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main MIDlet class of the game.
 */
public class TheMain extends MIDlet implements CommandListener {
    // Private fields
    private Display display = null;
    /**
     * The canvas is created as a field initializer, so it already exists when the constructor
     * hands it to the display.
     */
    private GameCanvas gameCanvas = new GameCanvas(this);

    /**
     * Constructor - initializes the display and sets up the game canvas.
     */
    public TheMain() {
        display = Display.getDisplay(this);
        display.setCurrent(gameCanvas);
    }

    /**
     * Called when the application starts.
     */
    public void startApp() throws MIDletStateChangeException {
    }

    /**
     * Called when the application is paused.
     */
    public void pauseApp() {
    }

    /**
     * Called when the application is destroyed.
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        // The canvas is taken off the display before it is released.
        display.setCurrent(null);
        gameCanvas.release();
    }

    /**
     * Handles commands. Currently empty.
     */
    public void commandAction(Command c, Displayable d) {
    }

    /**
     * Quits the game and notifies the platform.
     */
    public void quitGame() {
        // This only tells the platform the MIDlet has finished; destroyApp is not called by it.
        notifyDestroyed();
    }
}
