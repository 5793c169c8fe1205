package no;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Names of the events sent only once per install, kept in their preferences file. */
public final class UniqueEvents {
    public static SharedPreferences preferences;
    public static final Set<String> sentEvents = Collections.synchronizedSet(new HashSet<>());

    private UniqueEvents() {}
}
