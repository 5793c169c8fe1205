/*
 * Applies only to work whose constraints require NetworkType.NOT_ROAMING, and judges a
 * NetworkState value as blocking through isConstrainedState. Logger.tag is called once when the
 * class loads.
 */
package unnamed;

public final class NetworkNotRoamingController extends ConstraintController {

    static {
        Logger.tag("NetworkNotRoamingCtrlr");
    }

    public NetworkNotRoamingController(ConstraintTracker tracker) {
        super(tracker);
    }

    @Override
    public final boolean isConstrained(WorkSpec workSpec) {
        return workSpec.constraints.requiredNetworkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public final int getConstraintType() {
        return 7;
    }

    @Override
    public final boolean isConstrainedState(Object value) {
        NetworkState workInfo = (NetworkState) value;
        // Work stays blocked while the network is disconnected, not validated or roaming.
        return !workInfo.connected || !workInfo.validated || !workInfo.notRoaming;
    }
}
