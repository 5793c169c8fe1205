/*
 * A placement callback that takes a SizeResolver and places the stored PlaceableItem according to
 * the type byte fixed at construction. Most types put it at the origin with placeRelative, types
 * 3, 8, 11, 12, 14 and 15 use place instead, and types 4, 7 and 9 first compute an offset. Any
 * unlisted type falls to the default, which behaves like type 0, and every branch returns
 * Unit.INSTANCE.
 */
package unnamed;

public final class DrawActionFunction implements Callback1 {
    public final byte type;
    public final PlaceableItem painter;

    public DrawActionFunction(PlaceableItem placeableItem, byte b) {
        this.type = b;
        this.painter = placeableItem;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.type) {
            case 0:
                SizeResolver.placeRelative((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 1:
                SizeResolver.placeRelative((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 2:
                SizeResolver.placeRelative((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 3:
                SizeResolver.place((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 4:
                // Type 4 sets y to roundToPx(10f) minus the item's height, so the item's bottom
                // edge sits at that rounded distance; if roundToPx gives 30 and the height is 20,
                // y is 10, and a taller item gets a negative y.
                SizeResolver sizeResolver = (SizeResolver) obj;
                sizeResolver.placeWithZ(this.painter, 0, sizeResolver.roundToPx(10.0f) - this.painter.height, 0.0f);
                return Unit.INSTANCE;
            case 5:
                SizeResolver.placeRelative((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 6:
                SizeResolver.placeRelative((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 7:
                SizeResolver sizeResolver2 = (SizeResolver) obj;
                // The mirrored branch runs only for a non-Ltr direction with a nonzero parent
                // width; otherwise the item goes at x 0. Both branches call notePlacement before
                // placeAt and add the item's own offset to the computed one.
                if (sizeResolver2.direction() != WritingDirection.Ltr && sizeResolver2.parentWidth() != 0) {
                    // mirror the x position for right-to-left layouts
                    long offset = (long) (sizeResolver2.parentWidth() - this.painter.width) << 32;
                    // offset carries the new x in its high 32 bits with y 0: a parent 400 wide and
                    // an item 100 wide give x 300, flush with the right edge.
                    sizeResolver2.notePlacement(this.painter);
                    this.painter.placeAt(PackedOffset.plus(offset, this.painter.offset), 0.0f, null);
                } else {
                    sizeResolver2.notePlacement(this.painter);
                    this.painter.placeAt(PackedOffset.plus(0L, this.painter.offset), 0.0f, null);
                }
                return Unit.INSTANCE;
            case 8:
                SizeResolver.place((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 9:
                SizeResolver sizeResolver3 = (SizeResolver) obj;
                // Type 9 passes x as -(density * 0), which is 0, and y as -(density * 8) truncated
                // toward zero, so density 2.5 gives y -20 and lifts the item.
                SizeResolver.placeRelative(sizeResolver3, this.painter, -(int) (sizeResolver3.density() * 0.0f), -(int) (sizeResolver3.density() * 8.0f));
                return Unit.INSTANCE;
            case 10:
                SizeResolver.placeRelative((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 11:
                SizeResolver.place((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 12:
                SizeResolver.place((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 13:
                SizeResolver.placeRelative((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 14:
                SizeResolver.place((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            case 15:
                SizeResolver.place((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
            default:
                SizeResolver.placeRelative((SizeResolver) obj, this.painter, 0, 0);
                return Unit.INSTANCE;
        }
    }
}
