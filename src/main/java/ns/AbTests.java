package ns;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/** The A/B tests of the app; each keeps its group in the shared "abtest.prefs" file. */
public final class AbTests {
    /** One A/B test. */
    public static class Test {
        public SharedPreferences preferences;
    }

    /** The app defines no A/B test of its own. */
    public static final List<Test> tests = new ArrayList<>();

    private AbTests() {}
}
