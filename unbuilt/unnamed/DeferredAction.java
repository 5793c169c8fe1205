/*
 * When invoked, inserts one node into the owning StoreTask's database by key, root flag and keys
 * to propagate.
 */
package unnamed;

import java.util.Set;

public final class DeferredAction extends FunctionBase implements Function0 {
    public final StoreTask this$0;
    public final String $nodeKey;
    public final boolean $isRoot;
    public final Set<String> $propagateKeys;
    public final ResultCallback $onSuccess;

    public DeferredAction(StoreTask storeTask, String string, boolean bl, Set<String> set, ResultCallback callback) {
        super(0);
        this.this$0 = storeTask;
        this.$nodeKey = string;
        this.$isRoot = bl;
        this.$propagateKeys = set;
        this.$onSuccess = callback;
    }

    /**
     * The database field is cast to NodeStore, so any other type throws ClassCastException; the
     * three callbacks all wrap $onSuccess and differ only in their byte tag.
     */
    @Override
    public final Object invoke() {
        ((NodeStore) this.this$0.database).insert(this.$nodeKey, this.$isRoot, this.$propagateKeys, new SwitchLambda2(this.$onSuccess, (byte) 24), new CallbackLambda(this.$onSuccess, (byte) 12), new CallbackLambda(this.$onSuccess, (byte) 13));
        return Unit.INSTANCE;
    }
}
