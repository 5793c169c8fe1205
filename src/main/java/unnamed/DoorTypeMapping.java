/*
 * Builds a lookup table from each DoorType constant's ordinal to a fixed case number, 1 through 8,
 * so a switch over DoorType can be written against these stable numbers instead of the ordinals.
 * The table is filled once, when the class is initialised, and is shared through the public static
 * array.
 */
package unnamed;

import com.alreno.arplan.domain.model.DoorType;

public abstract class DoorTypeMapping {
   public static final int[] $SwitchMap$com$alreno$arplan$domain$model$DoorType;

   static {
      // Sized by the current constant count of the enum; any constant not assigned below keeps the
      // default 0.
      int[] ordinals = new int[DoorType.values().length];
      try {
         // Each assignment sits in its own try, so if a named constant is absent from the DoorType
         // loaded at runtime, the NoSuchFieldError is swallowed and the rest still get filled. For
         // example, without SLIDING_LEFT, the other seven still map to their numbers.
         ordinals[DoorType.HINGED_LEFT_INSIDE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[DoorType.HINGED_RIGHT_INSIDE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[DoorType.HINGED_LEFT_OUTSIDE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[DoorType.HINGED_RIGHT_OUTSIDE.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[DoorType.HINGED_ROTATION_LEFT.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[DoorType.HINGED_ROTATION_RIGHT.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[DoorType.SLIDING_LEFT.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[DoorType.SLIDING_RIGHT.ordinal()] = 8;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$alreno$arplan$domain$model$DoorType = ordinals;
   }
}
