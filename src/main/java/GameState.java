import java.util.Random;

/**
 * GameState holds one game and moves it on a tick at a time: the rollers, the presents on the
 * belts, the player's lane and hands, the pile, the lives, the score and the levels.
 */
public class GameState {

  /**
   * Belt i has BELT_ROLLERS[i] rollers at x = BELT_X[i], its near roller at y = BELT_Y[i] and the
   * others stacked 32 px apart toward y = 0; ScreenRenderer draws the rollers there.
   */
  public static final int[] BELT_X = { 24, 57, 89 };
  public static final int[] BELT_Y = { 79, 100, 120 };
  public static final int[] BELT_ROLLERS = { 4, 5, 5 };
  /** The lane where the held presents go onto the pile. */
  private static final int UNLOAD_LANE = 2;
  /** Ticks that "Level N" stays on the HUD. */
  private static final int MESSAGE_TICKS = 40;
  private static final int SCORE_PER_PRESENT = 10;

  /** Set while the exit question is shown. */
  public boolean exitAsked = false;
  public boolean wipeActive = false;
  /** Set while a level waits for its first key. */
  public boolean waiting = false;
  /** The spot the level-end wipe closes on. */
  public int wipeX = 0;
  public int wipeY = 0;
  public int playerX = 0;
  public int playerY = 0;
  public int playerLane = 0;
  public Present[] sprites = newPresents(10);
  public int heldCount = 0;
  public Present[] heldPresents = newPresents(5);
  public int presentCount = 0;
  public Present[] presents = newPresents(10);
  public int livesLeft = 0;
  public int score = 0;
  public int messageTimer = 0;
  /** Levels in a game. */
  public int levelSize = 5;
  /** Levels still to play, one count for each difficulty. */
  public int[] levelCounts = new int[3];
  /** The difficulty: 0 easy, 1 medium, 2 hard. */
  public int difficulty = 0;
  public Roller[] rollers = { new Roller(), new Roller(), new Roller() };
  public int textOffset = 0;
  public boolean textOverflow = false;
  public String infoText = "Presents ride the three belts toward Santa. Press up and down to move"
      + " Santa to the end of a belt and catch each present before it falls. He can hold five at a"
      + " time. At the top belt he puts what he holds on the pile, and each present scores. A"
      + " full pile ends the level. A present that falls costs a life, and with no lives left the"
      + " game is over. Press fire to start!";

  private ScreenRenderer renderer;
  private Random random = new Random();
  private int spawnTimer = 0;

  /**
   * @param l_renderer The renderer whose wipe a finished level starts
   */
  public GameState(ScreenRenderer l_renderer) {
    renderer = l_renderer;
  }

  /**
   * Makes an array of l_count free presents.
   */
  private static Present[] newPresents(int l_count) {
    Present[] l_presents = new Present[l_count];
    for (int i = 0; i < l_count; i++) {
      l_presents[i] = new Present();
    }
    return l_presents;
  }

  /**
   * Starts a new game at difficulty l_difficulty: three lives, no score, the first level waiting.
   */
  public void newGame(int l_difficulty) {
    difficulty = l_difficulty;
    levelCounts[difficulty] = levelSize;
    livesLeft = 3;
    score = 0;
    textOffset = 0;
    exitAsked = false;
    playerLane = 0;
    moveLane(0);
    clearBoard();
  }

  /**
   * Called by the renderer when the level-end wipe has closed: clears the board and counts the
   * level done.
   */
  public void nextLevel() {
    clearBoard();
    levelCounts[difficulty]--;
  }

  /**
   * Ends the wipe and empties the belts, the hands and the pile; the level waits for a key.
   */
  private void clearBoard() {
    wipeActive = false;
    for (int i = 0; i < sprites.length; i++) {
      sprites[i].active = 0;
    }
    heldCount = 0;
    presentCount = 0;
    spawnTimer = 0;
    messageTimer = MESSAGE_TICKS;
    waiting = true;
  }

  /**
   * Moves the player l_step lanes up (or down, when negative), staying within lanes 0..2.
   */
  public void moveLane(int l_step) {
    playerLane = Math.max(0, Math.min(2, playerLane + l_step));
    playerX = BELT_X[playerLane];
    playerY = BELT_Y[playerLane] + 32;
  }

  /**
   * Plays one tick: turns the rollers, sends and moves the presents, catches or drops those at
   * the near end of their belt, and unloads onto the pile in the top lane.
   */
  public void update() {
    if (wipeActive) {
      return;
    }
    for (int i = 0; i < rollers.length; i++) {
      rollers[i].frame = (rollers[i].frame + 1) % 4;
    }

    // levels played so far in this game; later levels and harder games are faster and busier
    int l_level = levelSize - levelCounts[difficulty];
    int l_speed = 2 + difficulty + l_level / 2;
    if (--spawnTimer <= 0) {
      spawnTimer = Math.max(8, 40 - 10 * difficulty - 3 * l_level);
      spawn();
    }

    for (int i = 0; i < sprites.length; i++) {
      Present l_present = sprites[i];
      if (l_present.active == 0) {
        continue;
      }
      int l_belt = l_present.active - 1;
      l_present.y += l_speed;
      if (l_present.y >= BELT_Y[l_belt] + 16) {
        l_present.active = 0;
        if (playerLane == l_belt && heldCount < heldPresents.length) {
          heldPresents[heldCount++].image = l_present.image;
        } else if (--livesLeft == 0) {
          return;
        }
      }
    }

    if (playerLane == UNLOAD_LANE && heldCount > 0) {
      presents[presentCount++].image = heldPresents[--heldCount].image;
      score += SCORE_PER_PRESENT;
      if (presentCount == presents.length) {
        wipeActive = true;
        renderer.resetWipe();
        wipeX = playerX;
        wipeY = playerY;
      }
    }
  }

  /**
   * Puts a random present at the far end of a random belt, in the first free slot.
   */
  private void spawn() {
    for (int i = 0; i < sprites.length; i++) {
      if (sprites[i].active == 0) {
        int l_belt = random.nextInt(3);
        sprites[i].active = l_belt + 1;
        sprites[i].image = random.nextInt(5);
        sprites[i].x = BELT_X[l_belt] + 8;
        sprites[i].y = BELT_Y[l_belt] - (BELT_ROLLERS[l_belt] - 1) * 32;
        return;
      }
    }
  }
}
