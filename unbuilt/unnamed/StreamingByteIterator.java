/*
 * Iterates bytes across a series of pieces: each piece's bytes are read through its own iterator,
 * and a PieceReader supplies the next piece when one runs out.
 */
package unnamed;

public final class StreamingByteIterator extends ByteIteratorBase {
    public final PieceReader tokenReader;
    public ByteIteratorBase current;

    public StreamingByteIterator(PiecedBytes source) {
        super((byte) 10);
        this.tokenReader = new PieceReader(source);
        // Primes the first piece so hasNext can answer from current alone.
        this.current = nextItem();
    }

    @Override
    public final byte nextByte() {
        ByteIteratorBase iterator = this.current;
        if (iterator != null) {
            byte value = iterator.nextByte();
            // Advancing right after a piece's last byte keeps hasNext in step: with pieces [a,b]
            // and [c], reading b moves current to the iterator over [c], and reading c sets it to
            // null.
            if (!this.current.hasNext())
                this.current = nextItem();
            return value;
        }
        // Reached once the pieces are used up.
        IteratorErrors.noSuchElement();
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return this.current != null;
    }


    public final PieceByteIterator nextItem() {
        PieceReader reader = this.tokenReader;
        if (reader.hasNext()) {
            BytePiece token = reader.nextPiece();
            PieceByteIterator iterator = new PieceByteIterator(token);
            return iterator;
        }
        // Null marks the end of input for hasNext.
        return null;
    }
}
