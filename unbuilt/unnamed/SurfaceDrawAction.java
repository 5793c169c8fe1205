/*
 * Stores the arguments of one surface draw and replays them into Coroutines.drawSurface each time
 * it is invoked with a DrawScope and an Integer, returning Unit.
 */
package unnamed;

public final class SurfaceDrawAction implements BiInvokable {
    public final float alpha;
    public final Function colorValue;
    public final String description;
    public final short flags;
    public final Invokable icon;
    public final String name;
    public final Offset offset;
    public final Float weight;
    public final SurfaceMode mode;

    public SurfaceDrawAction(String str, String str2, Invokable invokable, Function function, float f, Offset offset, Float f2, SurfaceMode SurfaceMode, int i, int i2) {
        this.name = str;
        this.description = str2;
        this.icon = invokable;
        this.colorValue = function;
        this.alpha = f;
        this.offset = offset;
        this.weight = f2;
        this.mode = SurfaceMode;
        // Narrowed to short, so flag values above 32767 wrap around.
        this.flags = (short) i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DrawScope drawScope = (DrawScope) obj;
        ((Integer) obj2).getClass();
        Coroutines.drawSurface(this.name, this.description, this.icon, this.colorValue, this.alpha, this.offset, this.weight, this.mode, drawScope, FlagUtil.flag(1), this.flags);
        return Unit.INSTANCE;
    }
}
