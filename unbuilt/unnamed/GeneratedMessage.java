/*
 * A message type whose default instance is registered with FutureSource when the class loads.
 * dynamicMethod shifts its argument down by one before dispatching: 1 returns byte 1, 3 the
 * message schema with its enum verifiers and nested TimestampMessage type, 4 a new empty message,
 * 5 a builder over the default and 6 the default itself. 2 and every other value reach throw null,
 * which raises NullPointerException.
 */
package unnamed;

public final class GeneratedMessage extends FutureSource {
    private static final GeneratedMessage zzb = new GeneratedMessage();
    private int zzd;
    private Object zzf;
    private int zzg;
    private int zzh;
    private RepeatedField zzi;
    private RepeatedField zzj;
    private int zzk;
    private int zze = 0;

    static {
        FutureSource.registerDefaultInstance(GeneratedMessage.class, zzb);
    }

    @Override
    public final Object dynamicMethod(int i) {
        int i2 = i - 1;
        switch (i2) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return new RawMessageInfo3(zzb, "", new Object[]{"", "", "", "", PrimaryEnumVerifier.VERIFIER, "", SecondaryEnumVerifier.VERIFIER, "", "", "", NestedEnumVerifier.VERIFIER, TimestampMessage.class});
            case 3:
                return new GeneratedMessage();
            case 4:
                return new MessageBuilder(zzb);
            case 5:
                return zzb;
            default:
                throw null;
        }
    }
}
