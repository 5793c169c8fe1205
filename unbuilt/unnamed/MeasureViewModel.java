/*
 * View model for a measuring screen: it seeds a state cell with a default MeasureState in
 * centimetres, exposes a read-only view of an event stream, and runs MeasureTask coroutines in its
 * own scope. Variant 0 starts at construction, variant 1 on finishMeasurement and variant 2 on
 * onMeasurementEnd. Closing reports elapsed time when a start time exists, and ending logs a
 * Firebase event unless the state is processing.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alreno.arplan.domain.model.MeasurementUnit;

public final class MeasureViewModel extends BaseViewModel {
    public final ProjectSaver repository;
    public final ProjectRepository2 settingsSource;
    public final UnitsProvider unitsSource;
    public final MeasureAnalytics analytics;
    public final SettingsRepository measureSource;
    public final StateCell stateFlow;
    public final CacheStore stateWrapper;
    public final EventStream eventChannel;
    public final EventStreamView eventFlow;
    /**
     * Zero means no start was recorded, and finishMeasurement then skips the duration event;
     * nothing in this class assigns it.
     */
    public long startTime;

    public MeasureViewModel(ProjectSaver repository, ProjectRepository2 settingsSource, UnitsProvider unitsSource, MeasureAnalytics analytics, SettingsRepository measureSource) {
        this.repository = repository;
        this.settingsSource = settingsSource;
        this.unitsSource = unitsSource;
        this.analytics = analytics;
        this.measureSource = measureSource;

        this.stateFlow = StateCells.create(new MeasureState(true, 0, false, false, MeasurementUnit.CENTIMETERS));
        this.stateWrapper = new CacheStore(this.stateFlow);
        this.eventChannel = EventStreams.create(0, 0, null, 7);
        this.eventFlow = new EventStreamView(this.eventChannel);

        // Launched last, after every field the task may read through this has been assigned.
        CompositeKey.launch(ViewModelScopes.scopeOf(this), null, null, new MeasureTask(this, null, (byte) 0), 3);
    }

    public final void finishMeasurement() {
        if (this.startTime != 0L) {
            // Milliseconds since startTime, e.g. start 1000 and now 4000 gives 3000, handed to the
            // event builder.
            long elapsed = System.currentTimeMillis() - this.startTime;
            AnalyticsBase analytics = this.analytics;
            analytics.track("measure_close", new AnalyticsEventBuilder(analytics, elapsed, (byte) 0));
        }
        CompositeKey.launch(ViewModelScopes.scopeOf(this), null, null, new MeasureTask(this, null, (byte) 1), 3);
    }

    public final void onMeasurementEnd() {
        // While the current state is processing, the call does nothing: no event is logged and no
        // task is started.
        if (((MeasureState) this.stateFlow.getValue()).processing) {
            return;
        }
        // The analytics client is cast to FirebaseAnalytics, and the event carries
        // source=autoscan.
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) this.analytics.client;
        Bundle extras = new Bundle();
        extras.putString("source", "autoscan");
        firebaseAnalytics.logEvent("measure_end", extras);
        CompositeKey.launch(ViewModelScopes.scopeOf(this), null, null, new MeasureTask(this, null, (byte) 2), 3);
    }
}
