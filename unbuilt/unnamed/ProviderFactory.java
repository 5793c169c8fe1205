/*
 * Single Invokable type whose invoke result is chosen by the kind byte fixed at construction.
 * Kinds return shared singletons, fresh objects or assembled lists, and several kinds share a
 * result. Any kind outside 0 to 28 yields null. Kinds 24 and 25 sort a list held in
 * ProviderHolders and build from it, and kind 24 nests new ProviderFactory instances of kind 10.
 */
package unnamed;

import com.alreno.arplan.data.db.entity.OpeningEntity$OpeningType;
import com.alreno.arplan.domain.logging.PaywallInvocationSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public final class ProviderFactory implements Invokable {
    public final byte kind;

    public ProviderFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Boolean.FALSE;
            case 2:
                return NullValue.INSTANCE;
            case 3:
                // Each call yields a new random UUID.
                return UUID.randomUUID();
            case 4:
                // Kinds 4, 5 and 14 build the same kind of new ObjectProvider on every call.
                return new ObjectProvider(Defaults.INSTANCE, (byte) 0);
            case 5:
                return new ObjectProvider(Defaults.INSTANCE, (byte) 0);
            case 6:
                return new SimpleProvider();
            case 7: {
                ServiceRegistry serviceRegistry = new ServiceRegistry((byte) 12);
                FactoryEntry factoryEntry = new FactoryEntry((byte) 13);
                // Registers one factory entry for AppState before building, so the registry is
                // assembled anew on each call.
                serviceRegistry.register(Reflection.getOrCreateKotlinClass(AppState.class), factoryEntry);
                return serviceRegistry.build();
            }
            case 8:
                return NoOp.INSTANCE;
            case 9:
                return Empty.INSTANCE;
            case 10:
                return new ConfigProvider(new Config());
            case 11:
                return OpeningEntity$OpeningType.defaultValue();
            case 12:
                return new LazyProvider();
            case 13: {
                PaywallInvocationSource[] sources = PaywallInvocationSource.values();
                sources.getClass();
                // The descriptor is named by the enum's fully qualified class name and carries all
                // of its constants.
                return new ClassSerialDescriptor("com.alreno.arplan.domain.logging.PaywallInvocationSource", sources);
            }
            case 14:
                return new ObjectProvider(Defaults.INSTANCE, (byte) 0);
            case 15: {
                TaskDispatcher dispatcher = TaskDispatchers.DEFAULT;
                return BackgroundExecutors.SHARED;
            }
            // Kinds 16 through 23, like kind 0, all return the shared Unit instance.
            case 16:
                return Unit.INSTANCE;
            case 17:
                return Unit.INSTANCE;
            case 18:
                return Unit.INSTANCE;
            case 19:
                return Unit.INSTANCE;
            case 20:
                return Unit.INSTANCE;
            case 21:
                return Unit.INSTANCE;
            case 22:
                return Unit.INSTANCE;
            case 23:
                return Unit.INSTANCE;
            case 24: {
                // Entries are sorted by PriorityComparator, but each entry is only null-checked.
                // Every entry adds one identical pair of a ProviderHolder over a kind 10 factory
                // and the Model class, so 3 entries give 3 such pairs.
                List sortedCopy = CollectionsKtUtil.sortedCopy((List) ProviderHolders.primary.getValue(), new PriorityComparator((byte) 9));
                ArrayList arrayList = new ArrayList();
                int size = sortedCopy.size();
                for (int i = 0; i < size; i++) {
                    ((Entry) sortedCopy.get(i)).getClass();
                    ProviderHolder providerHolder = new ProviderHolder(new ProviderFactory((byte) 10));
                    ClassReference modelClass = Reflection.getOrCreateKotlinClass(Model.class);
                    arrayList.add(new SuccessResult(providerHolder, modelClass));
                }
                return arrayList;
            }
            case 25: {
                List sortedCopy2 = CollectionsKtUtil.sortedCopy((List) ProviderHolders.secondary.getValue(), new PriorityComparator((byte) 10));
                ArrayList arrayList2 = new ArrayList();
                ArrayList list = null;
                // An empty sorted list yields a new empty ArrayList. A non-empty one reaches
                // ProviderErrors.unsupported, and if that returns normally the result is null.
                if (sortedCopy2.size() <= 0) {
                    list = arrayList2;
                } else {
                    sortedCopy2.get(0).getClass();
                    ProviderErrors.unsupported();
                }
                return list;
            }
            case 26:
                return null;
            case 27:
                return new EmptyModel();
            case 28:
                return new MapProvider(new LinkedHashMap());
            default:
                return null;
        }
    }
}
