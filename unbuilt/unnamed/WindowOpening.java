/*
 * Value object for a window opening, holding an identifier, width, height, position and an
 * extrusion that defaults to 0.0F. It exposes size and position through OpeningShape, and
 * copy$default rebuilds it with an optionally replaced identifier or position. Equality compares
 * floats with Float.compare, and hashing folds every field with a multiplier of 31.
 */
package unnamed;

public final class WindowOpening implements OpeningShape {
    public final String identifier;
    public final float width;
    public final float height;
    public final Position position;
    public final float extrusion;

    public WindowOpening(String identifier, float width, float height, Position position, float extrusion) {
        // A null identifier throws NullPointerException; position is not checked here.
        identifier.getClass();
        this.identifier = identifier;
        this.width = width;
        this.height = height;
        this.position = position;
        this.extrusion = extrusion;
    }

    /**
     * Set bits in mask keep old values: bit 1 keeps the identifier and bit 8 keeps the position.
     * Width, height and extrusion are always copied. For example, mask 9 returns an equal copy,
     * while mask 8 takes the given identifier and keeps the old position.
     */
    public static WindowOpening copy$default(WindowOpening windowOpening, String identifier, Position position, int mask) {
        if ((mask & 1) != 0) {
            identifier = windowOpening.identifier;
        }
        String newIdentifier = identifier;
        float width = windowOpening.width;
        float height = windowOpening.height;
        if ((mask & 8) != 0) {
            position = windowOpening.position;
        }
        Position newPosition = position;
        float extrusion = windowOpening.extrusion;
        // The copy requires a non-null source, identifier and position, and throws
        // NullPointerException otherwise.
        windowOpening.getClass();
        newIdentifier.getClass();
        newPosition.getClass();
        return new WindowOpening(newIdentifier, width, height, newPosition, extrusion);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowOpening)) {
            return false;
        }
        WindowOpening windowOpening = (WindowOpening) obj;
        if (!EqualityHelper.areEqual(this.identifier, windowOpening.identifier)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0F as unequal to -0.0F, which matches
        // Float.hashCode.
        if (Float.compare(this.width, windowOpening.width) != 0) {
            return false;
        }
        if (Float.compare(this.height, windowOpening.height) != 0) {
            return false;
        }
        if (!EqualityHelper.areEqual(this.position, windowOpening.position)) {
            return false;
        }
        return Float.compare(this.extrusion, windowOpening.extrusion) == 0;
    }

    @Override
    public final float getHeight() {
        return this.height;
    }

    @Override
    public final Position getPosition() {
        return this.position;
    }

    @Override
    public final float getWidth() {
        return this.width;
    }

    @Override
    public final int hashCode() {
        // The running value starts at identifier hash * 31, width and height are mixed in through
        // mixFloatHash with 31, and position is added; the total is multiplied by 31 before
        // extrusion's hash is added.
        return Float.hashCode(this.extrusion) + ((this.position.hashCode() + MessageFormatter.mixFloatHash(this.height, MessageFormatter.mixFloatHash(this.width, this.identifier.hashCode() * 31, 31), 31)) * 31);
    }

    @Override
    public final String toString() {
        return MessageFormatter.appendFloatAndBuild(new StringBuilder("WindowOpening(id=").append(this.identifier).append(", width=").append(this.width).append(", height=").append(this.height).append(", position=").append(this.position).append(", extrusion="), this.extrusion, ")");
    }

    /**
     * Four-argument form with extrusion set to 0.0F.
     */
    public WindowOpening(String identifier, float width, float height, Position position) {
        this(identifier, width, height, position, 0.0F);
    }
}
