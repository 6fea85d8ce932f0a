/**
 * A present: one riding a belt (sprites), held by the player (heldPresents) or lying on the pile
 * (presents).
 */
public class Present {
  /**
   * 0 for a free slot; on a belt, the number of the belt it rides plus one.
   */
  public int active = 0;
  /**
   * Index of the present's image, 0..4.
   */
  public int image = 0;
  /**
   * Screen position of a present riding a belt.
   */
  public int x = 0;
  public int y = 0;
}
