package unnamed;

import com.alreno.arplan.domain.model.DoorType;

import kotlin.jvm.functions.Function0;

/** Small lambdas grouped in one class, told apart by their id. */
public final class LambdaGroup implements Function0<Object> {
    private final byte id;

    public LambdaGroup(byte id) {
        this.id = id;
    }

    @Override
    public Object invoke() {
        switch (id) {
            case 27: // DoorType's serializer
                return DoorType.createSerializer();
            default:
                throw new IllegalStateException("No lambda " + id);
        }
    }
}
