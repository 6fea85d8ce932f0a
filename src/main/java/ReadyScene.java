import javax.microedition.lcdui.Graphics;

/**
 * ReadyScene shows "Ready!!" and "Press a key" over the board while a level waits for its first
 * key.
 */
public class ReadyScene {

  private GameCanvas canvas;

  /**
   * @param l_canvas The canvas whose state and settings the scene reads
   */
  public ReadyScene(GameCanvas l_canvas) {
    canvas = l_canvas;
  }

  /**
   * Draws the ready texts in the chosen language, moved by l_x and l_y, while play waits.
   * @param g The Graphics object used for drawing
   */
  public void draw(Graphics g, ScreenRenderer l_renderer, int l_x, int l_y) {
    if (canvas.state.waiting) {
      GameSettings l_settings = canvas.settings;
      l_renderer.drawText(g, l_x + 120, l_y + 60,
          l_settings.texts[l_settings.labelReady][l_settings.languageIndex], true);
      l_renderer.drawText(g, l_x + 100, l_y + 40,
          l_settings.texts[l_settings.labelPressKey][l_settings.languageIndex], false);
    }
  }
}
