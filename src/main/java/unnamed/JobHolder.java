/*
 * Immutable pair that keeps a coroutine Job together with an arbitrary data object.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class JobHolder {
    public final Object data;
    public final Job value;

    public JobHolder(Job job, Object object) {
        this.value = job;
        this.data = object;
    }
}
