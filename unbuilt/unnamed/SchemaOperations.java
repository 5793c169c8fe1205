/*
 * Contract for handling one message type: creating instances, checking initialisation, merging
 * from bytes, from a MessageIo or from another message, making a message immutable, and computing
 * hash, equality and serialized size.
 */
package unnamed;

public interface SchemaOperations {
    LiteMessage newInstance();

    boolean isInitialized(Object message);

    void mergeFromBytes(Object message, byte[] data, int offset, int limit, DecodeRegisters registers) throws InvalidMessageException;

    void parseInto(Object message, MessageIo io) throws MessageIoException;

    void mergeInto(Object target, Object source);

    void makeImmutable(Object message);

    int computeHash(LiteMessage message);

    boolean isEqual(LiteMessage first, LiteMessage second);

    int getSerializedSize(MessageBase message);
}
