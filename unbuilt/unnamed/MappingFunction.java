/*
 * A single Mapper class whose byte kind, fixed by the constructor, selects one of six mappings in
 * apply. The static instances cover kinds 0 to 5, and any other kind value also falls into the
 * last branch. Kind 4 reuses ERROR_MESSAGE for each entry.
 */
package unnamed;

public final class MappingFunction implements Mapper {
    public final static MappingFunction ERROR_TO_NULL = new MappingFunction((byte) 0);
    public final static MappingFunction PAYLOAD_ALT = new MappingFunction((byte) 1);
    public final static MappingFunction FORMAT_PAIR = new MappingFunction((byte) 2);
    public final static MappingFunction CLASS_NAME = new MappingFunction((byte) 3);
    public final static MappingFunction PAYLOAD_ENCODE = new MappingFunction((byte) 4);
    public final static MappingFunction ERROR_MESSAGE = new MappingFunction((byte) 5);

    public final byte kind;

    public MappingFunction(byte maybeKind) {
        kind = maybeKind;
    }

    @Override
    public final Object apply(Object arg) {
        switch (this.kind) {
            case 0: {
                Throwable e = (Throwable) arg;
                // Kind 0 ignores the Throwable and maps every error to null.
                return null;
            }
            case 1: {
                ResultEvent event = (ResultEvent) arg;
                return ResultCodes.of(5);
            }
            case 2: {
                Chapter key = (Chapter) arg;
                int counter = StaticCounter.value;
                String str = key.title;
                String other = key.text;
                // String.valueOf turns a null title or text into "null", which counts as 4
                // characters. For example, title "Intro" and text "Hi" give a capacity of 5 + 2 +
                // 2 = 9, where the 2 is the ": " separator.
                int length = String.valueOf(str).length();
                int otherLength = String.valueOf(other).length();
                return Attributes.joinTo(new StringBuilder(length + 2 + otherLength), str, ": ", other);
            }
            case 3: {
                NamedComponent component = (NamedComponent) arg;
                component.getClass();

                return component.getClass().getSimpleName();
            }
            case 4:
                // Maps each of details().entries through ERROR_MESSAGE, which returns the entry's
                // value, and passes the result to ImmutableLists.copyOf.
                return ImmutableLists.copyOf(LazyLists.transform(((DetailsSource) arg).details().entries, MappingFunction.ERROR_MESSAGE));
            default: {
                NamedEntry entry = (NamedEntry) arg;
                EntryRegistry registry = EntryRegistry.DEFAULT;
                return entry.value;
            }
        }
    }
}
