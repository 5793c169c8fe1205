/*
 * Holds the eight settings of a GraphicsModifierNode: create builds a node from them and update
 * writes all eight into an existing node, with the shape going into its sourceShape field. equals
 * and hashCode cover the same fields, so elements built from equal settings compare equal and hash
 * alike.
 */
package unnamed;

final class GraphicsNodeElement extends ModifierNodeElement {
    public final Shape shape;
    public final Offset leftTop;
    public final Offset rightTop;
    public final Offset size;
    public final LineCap lineCap;
    public final StrokeWidth width;
    public final Function0 clipMode;
    public final EffectFilter effectFilter;

    public GraphicsNodeElement(Shape shape, Offset leftTop, Offset rightTop, Offset size, LineCap lineCap, StrokeWidth width, Function0 clipMode, EffectFilter effectFilter) {
        this.shape = shape;
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.size = size;
        this.lineCap = lineCap;
        this.width = width;
        this.clipMode = clipMode;
        this.effectFilter = effectFilter;
    }

    @Override 
    public final ModifierNode create() {
        Function0 clipMode = this.clipMode;
        EffectFilter effectFilter = this.effectFilter;
        return new GraphicsModifierNode(this.shape, this.leftTop, this.rightTop, this.size, this.lineCap, this.width, clipMode, effectFilter);
    }

    /**
     * Shape and clipMode must be the same instances; lineCap is compared with equals and the
     * remaining fields, including the offsets that hashCode treats as nullable, with
     * EqualityUtilsKt.equal.
     */
    @Override 
    public final boolean equals(Object obj) {
        if (!(obj instanceof GraphicsNodeElement)) {
            return false;
        }
        GraphicsNodeElement graphicsNodeElement = (GraphicsNodeElement) obj;
        return graphicsNodeElement.shape == this.shape && EqualityUtilsKt.equal(graphicsNodeElement.leftTop, this.leftTop) && EqualityUtilsKt.equal(graphicsNodeElement.rightTop, this.rightTop) && EqualityUtilsKt.equal(graphicsNodeElement.size, this.size) && graphicsNodeElement.lineCap.equals(this.lineCap) && EqualityUtilsKt.equal(graphicsNodeElement.width, this.width) && graphicsNodeElement.clipMode == this.clipMode && EqualityUtilsKt.equal(graphicsNodeElement.effectFilter, this.effectFilter);
    }

    /**
     * Combines the fields in a fixed order with the multiplier 31; a null leftTop, rightTop or
     * size adds 0, and lineCap and width contribute the hash of their value field.
     */
    @Override 
    public final int hashCode() {
        int shapeHash = this.shape.hashCode() * 31;
        Offset leftTop = this.leftTop;
        int leftTopHash = (shapeHash + (leftTop != null ? leftTop.hashCode() : 0)) * 31;
        Offset rightTop = this.rightTop;
        int rightTopHash = (leftTopHash + (rightTop != null ? rightTop.hashCode() : 0)) * 31;
        Offset size = this.size;
        return this.effectFilter.hashCode() + ((this.clipMode.hashCode() + ((this.width.value.hashCode() + ((this.lineCap.value.hashCode() + ((rightTopHash + (size != null ? size.hashCode() : 0)) * 31)) * 31)) * 31)) * 31);
    }

    /**
     * Every field is overwritten, so a reused node takes all its settings from this element and
     * keeps none from before.
     */
    @Override 
    public final void update(ModifierNode modifierNode) {
        GraphicsModifierNode graphicsModifierNode = (GraphicsModifierNode) modifierNode;
        graphicsModifierNode.sourceShape = this.shape;
        graphicsModifierNode.leftTop = this.leftTop;
        graphicsModifierNode.rightTop = this.rightTop;
        graphicsModifierNode.size = this.size;
        graphicsModifierNode.lineCap = this.lineCap;
        graphicsModifierNode.width = this.width;
        graphicsModifierNode.clipMode = this.clipMode;
        graphicsModifierNode.effectFilter = this.effectFilter;
    }
}
