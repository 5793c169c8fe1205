/*
 * Base class holding one mutable ContourItem, set by constructor or setter; the no-argument
 * constructor leaves it null until setPlanData.
 */
package unnamed;

public abstract class PlanDataHolder {
    public static final String saved_data_filename = "saveddata.txt";
    ContourItem planData;

    public PlanDataHolder(ContourItem planData) {
        this.planData = planData;
    }

    public PlanDataHolder() {

    }

    public final ContourItem getPlanData() {
        return planData;
    }

    public final void setPlanData(ContourItem contourItem) {
        this.planData = contourItem;
    }
}
