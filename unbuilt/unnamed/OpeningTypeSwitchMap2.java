/*
 * Builds a table indexed by OpeningType ordinal for switching on the type: WINDOW maps to 1, DOOR
 * to 2, and any other constant stays 0.
 */
package unnamed;

import com.alreno.arplan.data.db.entity.OpeningEntity$OpeningType;

public abstract class OpeningTypeSwitchMap2 {
    public static final int[] $SwitchMap$com$alreno$arplan$data$db$entity$OpeningEntity$OpeningType;

    static {
        int[] ordinals = new int[OpeningEntity$OpeningType.values().length];
        // If a constant is absent at run time, its entry stays 0 instead of failing
        // initialization.
        try { ordinals[OpeningEntity$OpeningType.WINDOW.ordinal()] = 1; } catch (NoSuchFieldError ignored) {}
        try { ordinals[OpeningEntity$OpeningType.DOOR.ordinal()] = 2; } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$alreno$arplan$data$db$entity$OpeningEntity$OpeningType = ordinals;
    }
}
