/*
 * Logging callback that fills an event parameter builder with the manual variant's value and a
 * fixed source of "settings", then returns the unit result. The kind byte picks a switch branch,
 * but both branches write the same two entries.
 */
package unnamed;

import com.alreno.arplan.domain.logging.ManualsLogger$ManualVariant;

public final class ManualVariantLogAction implements UnaryBlock {
    public final ManualsLogger$ManualVariant variant;
    public final byte kind;

    /**
     * Any kind other than 0 goes to the default branch, which does the same as case 0.
     */
    public ManualVariantLogAction(ManualsLogger$ManualVariant variant, byte b) {
        this.kind = b;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.kind;
        UnitResult unit = UnitResult.INSTANCE;
        ManualsLogger$ManualVariant variant = this.variant;
        switch (b) {
            case 0: {
                EventParamsBuilder params = (EventParamsBuilder) obj;
                // A null builder throws NullPointerException here, before either parameter is
                // written.
                params.getClass();
                params.put("variant", variant.getValue());
                params.put("source", "settings");
                return unit;
            }
            default: {
                EventParamsBuilder params = (EventParamsBuilder) obj;
                params.getClass();
                params.put("variant", variant.getValue());
                params.put("source", "settings");
                return unit;
            }
        }
    }
}
