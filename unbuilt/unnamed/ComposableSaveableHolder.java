/*
 * Joins a saveable-state holder and a map-backed state registry in one object. Registry calls
 * (providers, save checks, restored values, saving) go to a MapStateRegistry built from the
 * restored map. State calls go to the wrapped holder. provide draws content through the holder
 * inside a restart group and attaches a disposable effect keyed on the object. performSave first
 * asks the holder to remove state for each element it finds in the entries set, then returns the
 * registry's saved map.
 */
package unnamed;

import java.util.Map;

public final class ComposableSaveableHolder implements StateRegistry, StateHolder {
    public final StateHolder delegate;
    public final HashSetBuffer entries;
    public final MapStateRegistry registry;

    /**
     * The registry starts from the given restored map, and its save check is a SaveCheck built
     * around the parent registry.
     */
    public ComposableSaveableHolder(StateRegistry compositeSaveableHolder, Map map, StateHolder saveableStateHolder) {
        SaveCheck saver = new SaveCheck(
                compositeSaveableHolder,
                (byte) 11
        );
        CompositionLocalRef canBeSaved = RegistryDefaults.LOCAL_REGISTRY;
        MapStateRegistry savedSaverRegistry = new MapStateRegistry(map, saver);
        this.registry = savedSaverRegistry;
        this.delegate = saveableStateHolder;
        HashSetBuffer emptySet = SetDefaults.EMPTY;
        this.entries = new HashSetBuffer();
    }

    @Override
    public final RegistryEntry registerProvider(String str, ValueProvider valueProvider) {
        return this.registry.registerProvider(str, valueProvider);
    }

    @Override
    public final void provide(Object obj, ComposableContent content, ComposerScope composer, int i) {
        composer.startRestartGroup(-858296452);
        int i2 = i;
        // When the caller left a two-bit slot at zero, the composer is asked. Here the obj slot is
        // set to 4 for changed or 2 for unchanged; the content slot uses 32/16 and the this slot
        // 256/128.
        if ((i & 6) == 0) {
            if (composer.changedInstance(obj)) {
                i2 |= 4;
            } else {
                i2 |= 2;
            }
        }
        if ((i & 48) == 0) {
            if (composer.changedInstance(content)) {
                i2 |= 32;
            } else {
                i2 |= 16;
            }
        }
        if ((i & 384) == 0) {
            if (composer.changedInstance(this)) {
                i2 |= 256;
            } else {
                i2 |= 128;
            }
        }
        // (i2 & 147) equals 146 only when all three slots say unchanged and bit 0 is clear. For
        // example, i = 0 with nothing changed gives i2 = 146, so the second argument is false.
        if (composer.shouldExecute(i2 & 1, (i2 & 147) != 146)) {
            // The mask 126 keeps bits 1 to 6, which are the obj and content slots, and drops bit 0
            // and this object's slot.
            this.delegate.provide(obj, content, composer, i2 & 126);
            // The remembered effect block is rebuilt when this holder or obj changed, or when no
            // value was stored yet.
            boolean changed = composer.changedInstance(this) | composer.changedInstance(obj);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == ComposerSentinels.EMPTY) {
                remembered = new DisposableEffectBlock(this, obj, (byte) 8);
                composer.updateRememberedValue(remembered);
            }
            EffectHelpers.disposableEffect(obj, (Callback) remembered, composer);
        } else {
            composer.skipToGroupEnd();
        }
        // A non-null scope gets a block that captures the original i and the same arguments, so
        // the group can later be run again as this call.
        RestartScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateBlock = new RestartLambda(
                    (byte) 13,
                    i,
                    this,
                    obj,
                    content
            );
        }
    }

    @Override
    public final void removeState(Object obj) {
        this.delegate.removeState(obj);
    }

    @Override
    public final boolean canBeSaved(Object obj) {
        return this.registry.canBeSaved(obj);
    }

    @Override
    public final Map performSave() {
        HashSetBuffer set = this.entries;
        Object[] objArr = set.elements;
        long[] jArr = set.metadata;
        // The loop visits metadata indices 0 to length, so the final long is never read. With 4
        // longs, groups 0 to 2 are scanned.
        int length = jArr.length - 2;
        if (length >= 0) {
            int i = 0;
            while (true) {
                long j2 = jArr[i];
                // Scan each 8-slot group for occupied entries.
                if ((((~j2) << 7) & j2 & -9187201950435737472L) != -9187201950435737472L) {
                    // A group is skipped whole when every control byte has its high bit set and
                    // bit 0 clear.
                    int i2 = 8;
                    // i3 is 8 for every group except the last one scanned, where i equals length
                    // and i3 becomes 7. For example, with length 3, i = 3 gives 8 - 1 = 7.
                    int i3 = 8 - ((~(i - length)) >>> 31);
                    for (int i4 = 0; i4 < i3; i4++) {
                        // A control byte below 128, meaning its high bit is clear, marks an
                        // occupied slot. Group i, slot i4 maps to element (i << 3) + i4; for
                        // example i = 2 and i4 = 5 give 21.
                        if ((255 & j2) < 128) {
                            Object obj = objArr[(i << 3) + i4];
                            this.delegate.removeState(obj);
                        }
                        j2 >>= i2;
                    }
                    // A short group can only be the last one, so the scan ends there.
                    if (i3 != i2) {
                        break;
                    }
                }
                if (i == length) {
                    break;
                }
                i++;
            }
        }
        return this.registry.performSave();
    }

    @Override
    public final Object consumeRestored(String str) {
        return this.registry.consumeRestored(str);
    }
}
