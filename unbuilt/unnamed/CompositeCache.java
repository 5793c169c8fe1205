/*
 * Pairs a map-backed store, built from the given values and parent, with a scoped delegate. open,
 * lookup, contains and entries go to the map store, while discard and bindContent go to the
 * delegate. Before entries returns the map store's entries, it passes each key held in its scatter
 * set to delegate.discard.
 */
package unnamed;

import java.util.Map;

public final class CompositeCache implements ObjectStore, ScopedStore {
    public final MapStore mapStore;
    public final ScopedStore delegate;
    public final ObjectScatterSet entries;

    public CompositeCache(ObjectStore parent, Map values, ScopedStore registry) {
        StoreAdapter adapter = new StoreAdapter(parent, (byte) 6);
        Factory superFactory = ScopeDefaults.DEFAULT_FACTORY;
        MapStore mapStore2 = new MapStore(values, adapter);
        mapStore = mapStore2;
        delegate = registry;
        ObjectScatterSet emptySet = EmptyHolder.EMPTY;
        entries = new ObjectScatterSet();
    }

    @Override
    public final StoreHandle open(String key, Function0 initial) {
        return mapStore.open(key, initial);
    }

    @Override
    public final Object lookup(String key) {
        return mapStore.lookup(key);
    }

    @Override
    public final boolean contains(Object key) {
        return mapStore.contains(key);
    }

    @Override
    public final void bindContent(Object provided, ComposableLambda2 composable, Composer composer, int i) {
        int i2;
        composer.startRestartGroup(-858296452);
        // Each two-bit field records whether one argument changed: 4 or 2 for provided, 32 or 16
        // for composable, 256 or 128 for this. A field the caller already set is kept as it is.
        if ((i & 6) == 0) {
            i2 = i | (composer.changed(provided) ? 4 : 2);
        } else {
            i2 = i;
        }
        if ((i & 48) == 0) {
            i2 |= composer.changed(composable) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i2 |= composer.changed(this) ? 256 : 128;
        }
        // The body runs unless the caller allows skipping and all three fields report no change,
        // which is the value 146 under mask 147.
        if (composer.shouldExecute(i2 & 1, (i2 & 147) != 146)) {
            delegate.bindContent(provided, composable, composer, i2 & 126);
            boolean changed = composer.changed(this) | composer.changed(provided);
            Object rememberedValue = composer.rememberedValue();
            // The callback is rebuilt only when this or provided changed, or when nothing was
            // remembered yet; otherwise the same instance is reused.
            if (changed || rememberedValue == EmptyValue.MARKER) {
                rememberedValue = new KeyedCallback(this, provided, (byte) 8);
                composer.updateRememberedValue(rememberedValue);
            }
            Effects.bindEffect(provided, (Callback1) rememberedValue, composer);
        } else {
            composer.skipToGroupEnd();
        }
        RecomposeScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart block gets the caller's original flags i rather than the computed i2.
            endRestartGroup.updateBlock = new ScopeUpdater((byte) 13, i, this, provided, composable);
        }
    }

    @Override
    public final void discard(Object value) {
        delegate.discard(value);
    }

    @Override
    public final Map entries() {
        ObjectScatterSet objectScatterSet = entries;
        Object[] objArr = objectScatterSet.keys;
        long[] jArr = objectScatterSet.metadata;
        // Every metadata long except the last covers 8 slots; on the last one (i == length) i2
        // becomes 7 and the loop stops afterwards. A slot byte below 128 is treated as holding a
        // key at index i * 8 + i3.
        int length = jArr.length - 2;
        if (length >= 0) {
            int i = 0;
            while (true) {
                long j = jArr[i];
                if ((((~j) << 7) & j & (-9187201950435737472L)) != -9187201950435737472L) {
                    int i2 = 8 - ((~(i - length)) >>> 31);
                    for (int i3 = 0; i3 < i2; i3++) {
                        if ((255 & j) < 128) {
                            delegate.discard(objArr[(i << 3) + i3]);
                        }
                        j >>= 8;
                    }
                    if (i2 != 8) {
                        break;
                    }
                }
                if (i == length) {
                    break;
                }
                i++;
            }
        }
        return mapStore.entries();
    }
}
