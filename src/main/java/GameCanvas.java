import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * GameCanvas is the full-screen canvas that starts the game: its loop thread moves the screen
 * shown on a tick at a time, its keys lead from screen to screen and the renderer paints them.
 */
public class GameCanvas extends Canvas implements Runnable {

  // the screens, in the order the player meets them
  public static final int SCREEN_IW_LOGO = 0;
  public static final int SCREEN_RIBES_LOGO = 1;
  public static final int SCREEN_TITLE = 2;
  public static final int SCREEN_MAIN_MENU = 3;
  public static final int SCREEN_OPTIONS = 4;
  public static final int SCREEN_CREDITS = 5;
  public static final int SCREEN_DIFFICULTY = 6;
  public static final int SCREEN_INFO = 7;
  public static final int SCREEN_GAME = 8;
  public static final int SCREEN_GAME_OVER = 9;

  private static final int TICK_MILLIS = 50;
  /** Ticks each splash screen stays up unless a key is pressed. */
  private static final int SPLASH_TICKS = 40;
  private static final int SOFT_KEY_LEFT = -6;
  private static final int SOFT_KEY_RIGHT = -7;
  /** How far one scroll step moves the how-to-play text: its line step. */
  private static final int TEXT_LINE_STEP = 15;

  public GameSettings settings = new GameSettings();
  /** The highlighted row of the menu shown. */
  public int selectedItem = 0;
  public GameState state;
  public ReadyScene scene;
  /** The screen shown, one of the SCREEN_ constants. */
  public int screen = SCREEN_IW_LOGO;

  private TheMain midlet;
  private ScreenRenderer renderer;
  private int screenTicks = 0;
  private volatile boolean running = true;

  /**
   * Loads the options, makes the renderer, the state and the scene and starts the loop thread.
   * @param l_midlet The MIDlet that ends when Exit is chosen
   */
  public GameCanvas(TheMain l_midlet) {
    midlet = l_midlet;
    setFullScreenMode(true);
    settings.initTexts();
    renderer = new ScreenRenderer(this);
    state = new GameState(renderer);
    scene = new ReadyScene(this);
    new Thread(this).start();
  }

  /**
   * Stops the loop thread.
   */
  public void release() {
    running = false;
  }

  /**
   * The loop: one tick, one repaint, then a pause.
   */
  public void run() {
    while (running) {
      synchronized (this) {
        tick();
      }
      repaint();
      serviceRepaints();
      try {
        Thread.sleep(TICK_MILLIS);
      } catch (InterruptedException e) {
      }
    }
  }

  /**
   * Moves the screen shown on by one tick.
   */
  private void tick() {
    if (screen <= SCREEN_TITLE) {
      if (++screenTicks >= SPLASH_TICKS) {
        show(screen + 1);
      }
    } else if (screen == SCREEN_GAME) {
      if (!state.exitAsked && !state.waiting) {
        state.update();
      }
      if (state.livesLeft == 0 || state.levelCounts[state.difficulty] == 0) {
        show(SCREEN_GAME_OVER);
      }
    }
  }

  /**
   * Shows screen l_screen with its first row highlighted.
   */
  private void show(int l_screen) {
    screen = l_screen;
    screenTicks = 0;
    selectedItem = 0;
  }

  /**
   * Paints the screen shown.
   * @param g The Graphics object used for drawing
   */
  protected synchronized void paint(Graphics g) {
    switch (screen) {
      case SCREEN_IW_LOGO:
        renderer.drawIwLogo(g);
        break;
      case SCREEN_RIBES_LOGO:
        renderer.drawRibesLogo(g);
        break;
      case SCREEN_TITLE:
        renderer.drawTitle(g);
        break;
      case SCREEN_MAIN_MENU:
        renderer.drawMainMenu(g);
        break;
      case SCREEN_OPTIONS:
        renderer.drawOptionsMenu(g);
        break;
      case SCREEN_CREDITS:
        renderer.drawCredits(g);
        break;
      case SCREEN_DIFFICULTY:
        renderer.drawDifficultyMenu(g);
        break;
      case SCREEN_INFO:
        renderer.drawWrappedText(g);
        break;
      case SCREEN_GAME:
        renderer.drawGame(g);
        break;
      default:
        renderer.drawGameOver(g);
    }
  }

  /**
   * Leads from screen to screen; the picture is turned a quarter, so RIGHT is up and LEFT down.
   * @param l_keyCode The key pressed
   */
  protected synchronized void keyPressed(int l_keyCode) {
    int l_action = getGameAction(l_keyCode);
    switch (screen) {
      case SCREEN_MAIN_MENU:
        if (l_action != FIRE) {
          moveSelection(l_action, 3);
        } else if (selectedItem == 0) {
          show(SCREEN_DIFFICULTY);
        } else if (selectedItem == 1) {
          show(SCREEN_OPTIONS);
        } else if (selectedItem == 2) {
          show(SCREEN_CREDITS);
        } else {
          release();
          midlet.quitGame();
        }
        break;
      case SCREEN_OPTIONS:
        if (l_action != FIRE) {
          moveSelection(l_action, 2);
        } else if (selectedItem == 0) {
          settings.soundOn = !settings.soundOn;
        } else if (selectedItem == 1) {
          settings.languageIndex = (settings.languageIndex + 1) % 4;
        } else {
          settings.saveOptions();
          show(SCREEN_MAIN_MENU);
        }
        break;
      case SCREEN_CREDITS:
        if (l_keyCode == SOFT_KEY_LEFT || l_action == FIRE) {
          show(SCREEN_MAIN_MENU);
        }
        break;
      case SCREEN_DIFFICULTY:
        if (l_action == FIRE) {
          state.newGame(selectedItem);
          show(SCREEN_INFO);
        } else {
          moveSelection(l_action, 2);
        }
        break;
      case SCREEN_INFO:
        if (l_action == LEFT && state.textOverflow) {
          state.textOffset += TEXT_LINE_STEP;
        } else if (l_action == RIGHT && state.textOffset > 0) {
          state.textOffset -= TEXT_LINE_STEP;
        } else if (l_action == FIRE) {
          show(SCREEN_GAME);
        }
        break;
      case SCREEN_GAME:
        if (state.exitAsked) {
          if (l_keyCode == SOFT_KEY_LEFT) {
            show(SCREEN_MAIN_MENU);
          } else if (l_keyCode == SOFT_KEY_RIGHT) {
            state.exitAsked = false;
          }
        } else if (l_keyCode == SOFT_KEY_LEFT || l_keyCode == SOFT_KEY_RIGHT) {
          state.exitAsked = true;
        } else if (state.waiting) {
          state.waiting = false;
        } else if (l_action == RIGHT) {
          state.moveLane(1);
        } else if (l_action == LEFT) {
          state.moveLane(-1);
        }
        break;
      default:
        // a key skips a splash screen; on the game-over screen it goes back to the main menu
        show(screen == SCREEN_GAME_OVER ? SCREEN_MAIN_MENU : screen + 1);
    }
  }

  /**
   * RIGHT highlights the row above, LEFT the row below, within rows 0..l_lastRow.
   */
  private void moveSelection(int l_action, int l_lastRow) {
    if (l_action == RIGHT && selectedItem > 0) {
      selectedItem--;
    } else if (l_action == LEFT && selectedItem < l_lastRow) {
      selectedItem++;
    }
  }
}
