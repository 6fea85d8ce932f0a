/**
 * Simple utility class to hold an integer counter value.
 */
public class Counter {
  /**
   * A mutable int, starting at 0, that callers can share and update in place.
   */
  public int value = 0;
}
