/*
 * Message holding one repeated list of items, with its default instance registered with
 * GeneratedMessageBase at class load. addAllItems appends a batch to a message's list, first
 * swapping in a modifiable copy when needed and reserving room, and backs the whole batch out if
 * any element is null; dispatch answers numbered requests from the default instance.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public final class RepeatedListMessage extends GeneratedMessageBase {
    private static final RepeatedListMessage DEFAULT_INSTANCE = new RepeatedListMessage();
    private ProtoList items_ = ProtoArrayList.EMPTY;

    static {
        GeneratedMessageBase.register(RepeatedListMessage.class, DEFAULT_INSTANCE);
    }

    public static RepeatedListMessageBuilder newBuilder() {
        return (RepeatedListMessageBuilder) DEFAULT_INSTANCE.buildPartial();
    }

    public static void addAllItems(RepeatedListMessage message, ArrayList values) {
        ProtoList items = message.items_;
        // A list that cannot be modified is replaced by a copy sized for twice its length, e.g. 3
        // items give a copy with room for 6, and stored back on the message so later adds change
        // it.
        if (!((AbstractProtoList) items).isModifiable) {
            int size = items.size();
            items = items.copyWithCapacity(size + size);
            message.items_ = items;
        }
        // read for its class initialization
        Charset charset = ProtoInternal.CHARSET;
        int count = values.size();
        if (items instanceof ArrayList) {
            ((ArrayList) items).ensureCapacity(items.size() + count);
        } else if (items instanceof ProtoArrayList) {
            ProtoArrayList arrayList = (ProtoArrayList) items;
            // Capacity is reserved up front so the adds below fit; a non-empty array grows through
            // CapacityMath.grow until it reaches required, while an empty one jumps to
            // max(required, 10), e.g. 3 values give 10.
            int required = arrayList.size + count;
            int length = arrayList.elements.length;
            if (required > length) {
                if (length != 0) {
                    for (; length < required; length = CapacityMath.grow(length, 3, 2, 1, 10)) {}
                    arrayList.elements = Arrays.copyOf(arrayList.elements, length);
                } else {
                    arrayList.elements = new Object[Math.max(required, 10)];
                }
            }
        }
        int start = items.size();
        int valueCount = values.size();
        for (int i = 0; i < valueCount; i++) {
            Object value = values.get(i);
            if (value == null) {
                // The reported index is the position within values: with start 2 and values [a,
                // null], a lands at 2 and size becomes 3, so the message names index 1, and then
                // every slot from 2 up is removed, newest first.
                String error = StringHelpers.wrapNumber(items.size() - start, "Element at index ", " is null.");
                // undo the partial add
                int index = items.size();
                while (--index >= start) {
                    items.remove(index);
                }
                ErrorReporter.nullElement(error);
                return;
            }
            items.add(value);
        }
    }

    @Override
    public final Object dispatch(int method) {
        // Code 5 returns a RepeatedListMessageBuilder over the default instance, and unknown codes
        // throw NullPointerException through throw null.
        switch (method) {
            case 4: {
                return new RepeatedListMessage();
            }
            case 3: {
                Object[] objects = new Object[] {
                        "",
                        ItemMessage.class,
                };
                String info = "";
                return new MessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case 6: {
                return DEFAULT_INSTANCE;
            }
            case 5: {
                return new RepeatedListMessageBuilder(DEFAULT_INSTANCE);
            }
            case 1: {
                return (byte) 1;
            }
            default: {
                throw null;
            }
        }
    }
}
