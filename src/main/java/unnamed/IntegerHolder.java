/*
 * Abstract Integer holder whose factory returns a SimpleIntegerHolder for the given value.
 */
package unnamed;

public abstract class IntegerHolder {
  public abstract Integer getValue();

  public static IntegerHolder of(Integer value) {
    return new SimpleIntegerHolder(value);
  }
}
