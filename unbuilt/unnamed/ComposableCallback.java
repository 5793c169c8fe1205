/*
 * Two-argument callback that stores every parameter ComposableContent.render needs except the
 * composer and change flags. Each invoke supplies the composer from its first argument, recomputes
 * the flags, and replays the stored values. The constructor keeps its arguments unchanged except
 * buffer, which is narrowed to a short.
 */
package unnamed;

public final class ComposableCallback implements SuspendFunction2 {
  public final wk3 first;
  public final wk3 second;
  public final long delayMillis;
  public final ClockSource clock;
  public final boolean enabled;
  public final OverflowPolicy policy;
  public final ComposeFunction3 handler;
  public final ComposableLambda2 launcher;
  public final int flags;
  public final short priority;

  public ComposableCallback(
          wk3 first,
          wk3 second,
          long delayMS,
          ClockSource timeSource,
          boolean isThrottle,
          OverflowPolicy overflowPolicy,
          ComposeFunction3 handler,
          ComposableLambda2 effectHandler,
          int deliveryMode,
          int buffer
  ) {
    this.first = first;
    this.second = second;
    this.delayMillis = delayMS;
    this.clock = timeSource;
    this.enabled = isThrottle;
    this.policy = overflowPolicy;
    this.handler = handler;
    this.launcher = effectHandler;
    this.flags = deliveryMode;
    // The cast keeps only the low 16 bits, so a buffer above 32767 wraps; for example 40000 is
    // stored as -25536.
    this.priority = (short) buffer;
  }

  @Override
  public Object invoke(Object o, Object o2) {
    var composer = (pm3) o;
    ((Integer) o2).getClass();
    // Bit 0 is forced on before spreading. The second argument is only cast and checked for null,
    // and its value is not used.
    var changedFlags = ComposeUtils.spreadBits(flags | 1);
    ComposableContent.render(this.first, this.second, this.delayMillis, this.clock, this.enabled, this.policy, this.handler, this.launcher, composer, changedFlags, this.priority);
    return nr9.INSTANCE;
  }
}
