/*
 * Message holding a repeated list of ValueItem entries: it starts on the shared empty list,
 * addAllValues swaps in a mutable copy before appending, and dynamicMethod serves schema,
 * instances, builders and a parser built once on demand.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ValueListMessage extends GeneratedMessageLite2 {
    private static volatile MessageParser PARSER;
    private static final ValueListMessage DEFAULT_INSTANCE = new ValueListMessage();
    /**
     * Starts as the shared EMPTY list, which addAllValues replaces with a mutable copy before
     * writing.
     */
    private MessageList values = MessageArrayList.EMPTY;

    static {
        GeneratedMessageLite2.registerDefaultInstance(ValueListMessage.class, DEFAULT_INSTANCE);
    }

    public static ValueListBuilder newBuilder() {
        return (ValueListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ValueListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int i) {
        // Code 1 returns the init flag, 3 schema info, 4 a new instance, 5 a builder, 6 the
        // default, 7 the parser; 2 and any other code throw.
        int index = i - 1;
        if (index == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (index == 2) {
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", ValueItem.class});
        }
        if (index == 3) {
            return new ValueListMessage();
        }
        if (index == 4) {
            return new ValueListBuilder(DEFAULT_INSTANCE);
        }
        if (index == 5) {
            return DEFAULT_INSTANCE;
        }
        if (index != 6) {
            throw null;
        }
        // Double-checked locking on the volatile field, so concurrent callers end up sharing a
        // single parser instance.
        MessageParser messageParser = PARSER;
        if (messageParser == null) {
            synchronized (ValueListMessage.class) {
                messageParser = PARSER;
                if (messageParser == null) {
                    messageParser = new MessageParserLazy(DEFAULT_INSTANCE);
                    PARSER = messageParser;
                }
            }
        }
        return messageParser;
    }

    public final List getValuesList() {
        // Returns the backing list itself, so later adds show through the returned reference.
        return this.values;
    }

    public final void addAllValues(ArrayList arrayList) {
        MessageList currentValues = this.values;
        // An immutable list, such as the initial shared empty one, is copied first so the append
        // never touches shared state.
        if (!((AbstractMessageList) currentValues).isMutable) {
            this.values = MessageLists.mutableCopy(currentValues);
        }
        WrapperBase.addAll(arrayList, this.values);
    }
}
