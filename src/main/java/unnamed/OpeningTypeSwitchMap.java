/*
 * Fills, when the class loads, an array indexed by OpeningType ordinal that maps DOOR to 1, WINDOW
 * to 2 and any other constant to 0; a constant missing at run time is skipped and keeps 0.
 */
package unnamed;

import com.alreno.arplan.data.db.entity.OpeningEntity;

public abstract class OpeningTypeSwitchMap {
  public static final int[] $SwitchMap$com$alreno$arplan$data$db$entity$OpeningEntity$OpeningType;

  static {
    int[] ordinals = new int[OpeningEntity.OpeningType.values().length];
    try {
      ordinals[OpeningEntity.OpeningType.DOOR.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      ordinals[OpeningEntity.OpeningType.WINDOW.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$alreno$arplan$data$db$entity$OpeningEntity$OpeningType = ordinals;
  }
}
