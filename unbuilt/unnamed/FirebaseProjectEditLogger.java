/*
 * Sends project-editing events to Firebase Analytics. Each method builds a Bundle holding the
 * source and variant string values and logs it under a fixed event name.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alreno.arplan.domain.logging.ProjectEditLogger$DoorTypeVariant;
import com.alreno.arplan.domain.logging.ProjectEditLogger$InsertVariant;
import com.alreno.arplan.domain.logging.ProjectEditLogger$Source;

public final class FirebaseProjectEditLogger extends AnalyticsLoggerBase {
    public FirebaseProjectEditLogger(FirebaseAnalytics firebaseAnalytics) {
        super(firebaseAnalytics);
    }

    public final void logDoorTypeChoose(ProjectEditLogger$Source source, ProjectEditLogger$DoorTypeVariant variant) {
        FirebaseAnalytics analytics = (FirebaseAnalytics) this.client;
        Bundle bundle = new Bundle();
        // Both arguments must be non-null, because getValue is called on each of them.
        bundle.putString("source", source.getValue());
        bundle.putString("variant", variant.getValue());
        analytics.logEvent("door_type_choose", bundle);
    }

    public final void logInsertClick(ProjectEditLogger$Source source, ProjectEditLogger$InsertVariant variant) {
        FirebaseAnalytics analytics = (FirebaseAnalytics) this.client;
        Bundle bundle = new Bundle();
        bundle.putString("source", source.getValue());
        bundle.putString("variant", variant.getValue());
        // Uses the same parameter keys as door_type_choose; only the event name differs.
        analytics.logEvent("insert_click", bundle);
    }
}
