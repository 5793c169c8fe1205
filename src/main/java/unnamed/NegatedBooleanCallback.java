/*
 * Defers a call to a one-argument callback. When invoked with no arguments, it passes the negation
 * of the captured boolean and then returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NegatedBooleanCallback implements Function0 {

  public final byte kind;
  public final Function1 callback;
  public final boolean value;

  public NegatedBooleanCallback(Function1 callback, boolean value, byte kind) {
    this.kind = kind;
    this.callback = callback;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    byte kind = this.kind;
    Unit unit = Unit.INSTANCE;
    boolean value = this.value;
    Function1 callback = this.callback;
    // Every kind, including values other than 0 and 1, runs the same call, so kind never changes
    // the outcome: value true delivers false.
    switch (kind) {
      case 0:
        callback.invoke(Boolean.valueOf(!value));
        return unit;
      case 1:
        callback.invoke(Boolean.valueOf(!value));
        return unit;
      default:
        callback.invoke(Boolean.valueOf(!value));
        return unit;
    }
  }
}
