/*
 * Protobuf-lite builder for ItemList messages that appends a single Item or a whole list of items
 * to the message under construction.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.ArrayList;

public final class ItemListBuilder extends
        GeneratedMessageLite.Builder
        implements MessageLiteOrBuilder {

    public void addItems(ArrayList values) {
        // copyOnWrite gives the builder its own mutable instance before the change, so messages
        // already built from it are not altered.
        this.copyOnWrite();
        ItemList message = (ItemList)this.instance;
        message.addAllItems(values);
    }

    public void addItem(Item value) {
        this.copyOnWrite();
        ItemList message = (ItemList)this.instance;
        message.addItem(value);
    }

    public ItemListBuilder(GeneratedMessageLite defaultInstance) {
        super(defaultInstance);
    }
}
