/*
 * A message holding two repeated fields, entries and inputs, plus a metadata field. A static
 * default instance is registered with BaseMessage when the class loads. That instance then serves
 * as the prototype for newBuilder and for the objects dynamicMethod returns. The add methods write
 * into a list only when its mutable flag is set, and swap in a larger copy first otherwise.
 */
package unnamed;

import java.util.Objects;

public final class ListMessage extends BaseMessage {
    private static final ListMessage DEFAULT_INSTANCE;
    private int bitField0;
    private RepeatedList entries;
    private RepeatedList inputs;
    private Metadata metadata;

    static {
        ListMessage defaultInstance = new ListMessage();
        DEFAULT_INSTANCE = defaultInstance;
        BaseMessage.registerDefaultInstance(ListMessage.class, defaultInstance);
    }

    public ListMessage() {
        // Both lists start as the same shared instance. The add methods copy it before the first
        // write whenever its mutable flag is unset.
        RepeatedList empty = EmptyList.INSTANCE;
        this.entries = empty;
        this.inputs = empty;
    }

    public static ListBuilder newBuilder() {
        return (ListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void addEntry(Entry entry) {
        // A null entry throws NullPointerException here, before the list is touched.
        Objects.requireNonNull(entry);
        RepeatedList repeatedList = this.entries;
        // Replace the list with a larger mutable copy when it can't be modified.
        if (!((ListFlags) repeatedList).mutable) {
            int size = repeatedList.size();
            // Asks for a copy with double the size as capacity; for example, a 4-element list is
            // copied with room for 8.
            this.entries = repeatedList.withCapacity(size + size);
        }
        this.entries.add(entry);
    }

    public final void addInput(Input input) {
        Objects.requireNonNull(input);
        RepeatedList repeatedList = this.inputs;
        // Replace the list with a larger mutable copy when it can't be modified.
        if (!((ListFlags) repeatedList).mutable) {
            int size = repeatedList.size();
            this.inputs = repeatedList.withCapacity(size + size);
        }
        this.inputs.add(input);
    }

    public final int getEntryCount() {
        return this.entries.size();
    }

    public final int getInputCount() {
        return this.inputs.size();
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Dispatch is offset by one. Method 3 returns the field layout info, 4 a new empty
        // message, 5 a builder, 6 the default instance and 7 a parser. Any other value returns
        // null.
        switch (method - 1) {
            case 2:
                return new RawMessage(DEFAULT_INSTANCE, "", new Object[]{"", "", Entry.class, "", Input.class, ""});
            case 3:
                return new ListMessage();
            case 4:
                return new ListBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return BaseMessage.createParser(ListMessage.class);
            default:
                return null;
        }
    }
}
