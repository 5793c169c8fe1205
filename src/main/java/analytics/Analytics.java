package analytics;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The editors' analytics events. Events are kept in order (and logged); with no analytics service
 * on this machine that is where they end.
 */
public final class Analytics {

    /** One event: its name and parameters. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** The event sink the editors call as Analytics.firebase.logEvent(params, name). */
    public static final class Sink {
        private final List<Event> events = new ArrayList<>();

        public synchronized void logEvent(Bundle params, String name) {
            events.add(new Event(name, params == null ? new Bundle() : new Bundle(params)));
            Log.d("Analytics", name + " " + params);
        }

        public synchronized List<Event> events() {
            return new ArrayList<>(events);
        }
    }

    public static final Sink firebase = new Sink();

    private Analytics() {
    }
}
