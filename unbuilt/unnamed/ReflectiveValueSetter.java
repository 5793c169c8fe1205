/*
 * Calls a reflected method and writes its results into a span holder's builder, holding the
 * holder's monitor for each write group. With a non-zero code byte, placeholders are written
 * first, then the String, Long and String the method returns. With code 0, one Long result is
 * cached in a static field and written as a value.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Objects;

public final class ReflectiveValueSetter extends ReflectiveSetter {
    public final byte field$legacy;
    public static volatile Long sCachedEnabled;
    public static final Object sLogLock = new Object();

    public ReflectiveValueSetter(String resultProtoCode, String namespace, SpanHolder spanHolder,
            ValueSource className, ValueSink source, byte out) {
        super(resultProtoCode, namespace, spanHolder, className, source);
        this.field$legacy = out;
    }

    @Override // unnamed.ReflectiveSetter
    public final void set(Method method, final SpanHolder spanHolder) {
        byte out$legacy = this.field$legacy;
        if (out$legacy != 0) {
            synchronized (spanHolder) {
                spanHolder.prepare();
                ((ProtoWriter) spanHolder.builder).writeName("");
                spanHolder.prepare();
                ((ProtoWriter) spanHolder.builder).writeCount(0L);
                spanHolder.prepare();
                ((ProtoWriter) spanHolder.builder).writeVersion("");
            }
            try {
                // The result must be an Object[] of String, Long and String; a null or a different
                // shape throws, and the catch rethrows it.
                Object invoke = method.invoke("", null);
                Objects.requireNonNull(invoke);
                Object[] objArr = (Object[]) invoke;
                final String str = (String) objArr[0];
                final long longValue = ((Long) objArr[1]).longValue();
                final String str2 = (String) objArr[2];
                synchronized (spanHolder) {
                    spanHolder.prepare();
                    ((ProtoWriter) spanHolder.builder).writeName(str);
                    spanHolder.prepare();
                    ((ProtoWriter) spanHolder.builder).writeCount(longValue);
                    spanHolder.prepare();
                    ((ProtoWriter) spanHolder.builder).writeVersion(str2);
                }
                return;
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }
        try {
            // The unlocked check skips the lock once the value is cached, and the locked re-check
            // stops two threads from both invoking. A null result throws and leaves the cache
            // empty, so a later call tries again.
            if (sCachedEnabled == null) {
                Object obj = sLogLock;
                synchronized (obj) {
                    if (sCachedEnabled == null) {
                        Object invoke2 = method.invoke("", null);
                        if (invoke2 != null) {
                            sCachedEnabled = (Long) invoke2;
                        } else {
                            throw null;
                        }
                    }
                }
            }
            synchronized (spanHolder) {
                if (sCachedEnabled != null) {
                    final long longValue2 = sCachedEnabled.longValue();
                    spanHolder.prepare();
                    ((ProtoWriter) spanHolder.builder).writeValue(longValue2);
                }
            }
        } catch (Throwable th2) {
            throw rethrow(th2);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable escape unwrapped; the return type only permits
     * writing throw rethrow(th), and no value ever returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
