/*
 * Turns a JSON view-hierarchy payload into text in doInBackground and delivers it from
 * onPostExecute. Delivery goes to each registered dhd entry whose tag is in viewTags, through
 * TaggedConstants.VARIANT_17.F with the name setNativeViewHierarchy. Mode 0 always serializes the
 * payload and marks the entries it reaches with state 3. Any other mode first compares the payload
 * with the one stored at this.b.b and sends nothing when they match; otherwise it marks entries
 * with state 2.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;

public final class HierarchyUpdateTask extends gid {
    /**
     * A private copy made in the constructor, so later changes to the caller's set do not alter
     * which entries are updated.
     */
    public final HashSet viewTags;
    public final JSONObject payload;
    /**
     * Only entries whose r.c is at most this value are updated; with minTimestamp 100, an entry at
     * 90 is sent and one at 120 is skipped.
     */
    public final long minTimestamp;
    /**
     * 0 selects the always-send path; any other byte selects the change-detecting path.
     */
    public final byte mode;

    public HierarchyUpdateTask(CryptoInfoWrapper client, HashSet viewTags, JSONObject payload, long hierarchy, byte mode) {
        super(client);
        this.mode = mode;
        this.viewTags = new HashSet(viewTags);
        this.payload = payload;
        this.minTimestamp = hierarchy;
    }

    @Override
    public final void a(String data) {
        switch (mode) {
            case 0 -> {
                updateNativeHierarchy(data);
                super.a(data);
            }
            default -> {
                // TextUtils.isEmpty is also true for null, so the null that doInBackground returns
                // for an unchanged payload sends nothing here, while super.a still runs.
                if (!TextUtils.isEmpty(data)) {
                    phd p = phd.c;
                    if (p != null) {
                        for (Object item : Collections.unmodifiableCollection(p.a)) {
                            dhd d = (dhd) item;
                            if (viewTags.contains(d.g)) {
                                aid r = d.d;
                                if (minTimestamp >= r.c) {
                                    // State 2 is written whatever the previous state was, unlike
                                    // updateNativeHierarchy, which skips entries already at 3.
                                    r.d = 2;
                                    TaggedConstants.VARIANT_17.F(r.c(), "setNativeViewHierarchy", data, r.a);
                                }
                            }
                        }
                    }
                }
                super.a(data);
            }
        }
    }

    public void updateNativeHierarchy(String data) {
        phd p = phd.c;
        if (p != null) {
            for (Object item : Collections.unmodifiableCollection(p.a)) {
                dhd d = (dhd) item;
                if (viewTags.contains(d.g)) {
                    aid r = d.d;
                    // Entries already at state 3 are skipped, so a repeat call with the same tags
                    // sends nothing to entries it has already reached.
                    if (minTimestamp >= r.c && r.d != 3) {
                        r.d = 3;
                        TaggedConstants.VARIANT_17.F(r.c(), "setNativeViewHierarchy", data, r.a);
                    }
                }
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        switch (mode) {
            case 0 -> {
                return this.payload.toString();
            }
            default -> {
                Object object = this.b.b;
                // Skip when the hierarchy has not changed since the last update
                if (did.e(this.payload, (JSONObject) object)) {
                    return null;
                } else {
                    // Stores this payload as the new baseline before returning, so the next
                    // comparison is made against it.
                    this.b.b = this.payload;
                    return this.payload.toString();
                }
            }
        }
    }

    @Override
    public final void onPostExecute(Object object) {
        switch (mode) {
            case 0 -> {
                String data = (String) object;
                updateNativeHierarchy(data);
                super.a(data);
            }
            // Routes through a, whose isEmpty check filters the null returned for an unchanged
            // payload.
            default -> this.a((String) object);
        }
    }
}
