/*
 * View over a SourceList: the source's size at construction and i go to ListWindowBase, and get
 * forwards indices unchanged.
 */
package unnamed;

public final class ListSlice extends ListWindowBase {
    public final SourceList source;

    public ListSlice(SourceList sourceList, int i) {
        super(sourceList.size(), i);
        this.source = sourceList;
    }

    @Override
    public final Object get(int i) {
        return this.source.get(i);
    }
}
