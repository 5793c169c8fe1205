/*
 * Message schema that works through a default instance and a message-info factory. It creates
 * instances through the default instance's dispatch method and compares and hashes unknown-field
 * state through memoizedState. Merging is delegated to MessageMerger. Writing, initialization
 * checks and resetInitialized end by throwing an unsupported error.
 */
package unnamed;

public final class ProtoMessageSchema implements MessageSchema {
    public final MessageInfoFactory messageInfoFactory;

    public final ProtoMessage defaultInstance;

    public ProtoMessageSchema(MessageInfoFactory messageInfoFactory, ProtoMessage defaultInstance) {
        ProtoLogger logger = ProtoRuntime.logger;
        this.messageInfoFactory = messageInfoFactory;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final FutureSource getMessageInstance() {
        // When the default instance is itself a FutureSource, the new instance comes straight from
        // dispatch(4).
        if (defaultInstance instanceof FutureSource) {
            return (FutureSource) ((FutureSource) defaultInstance).dispatch(4);
        }
        ForwardingFuture futureInstance = (ForwardingFuture)
                ((FutureSource) defaultInstance).dispatch(5);
        // An immutable delegate is returned directly; only a mutable one is reset through its
        // schema and frozen.
        if (!futureInstance.delegate.isMutable()) {
            return futureInstance.delegate;
        }
        // Run the message through its schema before freezing it.
        MessageSchema futureSchema =
                SchemaRegistry.registry.schemaFor(futureInstance.delegate.getClass());
        futureSchema.resetInitialized(futureInstance.delegate);
        futureInstance.delegate.makeImmutable();
        return futureInstance.delegate;
    }

    @Override
    public final void resetInitialized(Object msg) {
        // getClass here serves only as a null check on the factory; the initialized flag is
        // cleared before the unsupported error is thrown.
        messageInfoFactory.getClass();
        MemoizedState memoizedState = ((FutureSource) msg).memoizedState;
        if (memoizedState.initialized) {
            memoizedState.initialized = false;
        }
        ProtoLogger logger = ProtoRuntime.logger;
        throw ErrorUtils.unsupported(msg);
    }

    @Override
    public final boolean hasSameUnknownFields(FutureSource message, FutureSource other) {
        if (!message.memoizedState.equals(other.memoizedState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int getUnknownHashCode(FutureSource message) {
        // Gives the same fixed value for every message; getClass only rejects a null
        // memoizedState.
        message.memoizedState.getClass();
        int h = 506991;
        return h;
    }

    @Override
    public final int getMemoizedHashCode(ProtoMessage message) {
        MemoizedState memoizedState = ((FutureSource) message).memoizedState;
        // -1 marks a hash not yet computed; the first call stores 0, so later calls return the
        // stored 0 directly.
        if (memoizedState.memoizedHashCode == -1) {
            int h = 0;
            memoizedState.memoizedHashCode = h;
            return h;
        }
        return memoizedState.memoizedHashCode;
    }

    @Override
    public final void mergeFrom(Object msg, Object other) {
        MessageMerger.merge(msg, other);
    }

    @Override
    public final void writeTo(Object msg, CodedWriter writer) {
        throw ErrorUtils.unsupported(msg);
    }

    @Override
    public final boolean isInitialized(Object msg) {
        throw ErrorUtils.unsupported(msg);
    }
}
