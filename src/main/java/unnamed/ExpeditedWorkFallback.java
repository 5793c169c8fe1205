/*
 * Enumerates two fallbacks for a work request: run it as non-expedited work, or drop it.
 */
package unnamed;

public enum ExpeditedWorkFallback {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST,
    DROP_WORK_REQUEST
}
