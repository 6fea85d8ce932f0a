/**
 * One belt's rollers, which turn through four frames.
 */
public class Roller {
  /**
   * The roller image shown, 0..3.
   */
  public int frame = 0;
}
