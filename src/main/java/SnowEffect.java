import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * SnowEffect moves a fixed number of snow flakes across the screen and draws them.
 */
public class SnowEffect {

  private static final int FLAKE_COUNT = 30;

  private Image flake;
  private int width;
  private int height;
  private int stepX;
  private int stepY;
  private int drift;
  private int[] flakeX = new int[FLAKE_COUNT];
  private int[] flakeY = new int[FLAKE_COUNT];
  private Random random = new Random();

  /**
   * Scatters the flakes at random spots of a l_width x l_height screen; each update moves them
   * by (l_dx, l_dy) and a random sideways drift of up to l_drift pixels.
   */
  public SnowEffect(Image l_flake, int l_width, int l_height, int l_dx, int l_dy, int l_drift) {
    flake = l_flake;
    width = l_width;
    height = l_height;
    stepX = l_dx;
    stepY = l_dy;
    drift = l_drift;
    for (int i = 0; i < FLAKE_COUNT; i++) {
      flakeX[i] = random.nextInt(width);
      flakeY[i] = random.nextInt(height);
    }
  }

  /**
   * Moves every flake one step; a flake that leaves the screen comes back at the opposite edge.
   */
  public void update() {
    for (int i = 0; i < FLAKE_COUNT; i++) {
      flakeX[i] = wrap(flakeX[i] + stepX, width);
      flakeY[i] = wrap(flakeY[i] + stepY + random.nextInt(2 * drift + 1) - drift, height);
    }
  }

  /**
   * Brings a coordinate that left the range 0..l_size - 1 back in at the other side.
   */
  private static int wrap(int l_value, int l_size) {
    return (l_value % l_size + l_size) % l_size;
  }

  /**
   * Draws the flake image at each flake.
   * @param g The Graphics object used for drawing
   */
  public void draw(Graphics g) {
    for (int i = 0; i < FLAKE_COUNT; i++) {
      g.drawImage(flake, flakeX[i], flakeY[i], Graphics.LEFT | Graphics.TOP);
    }
  }
}
