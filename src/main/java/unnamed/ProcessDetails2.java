/*
 * Immutable value record describing one process: its name, pid, importance and whether it is the
 * default process. Two instances are equal only when all four fields match, and hashCode mixes the
 * same four fields, so equal records always hash alike and can serve as map keys.
 */
package unnamed;

public final class ProcessDetails2 {
    public final String processName;
    public final int pid;
    public final int importance;
    public final boolean isDefaultProcess;

    public ProcessDetails2(String processName, int pid, int importance, boolean isDefaultProcess) {
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.isDefaultProcess = isDefaultProcess;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProcessDetails2)) return false;
        ProcessDetails2 details = (ProcessDetails2) other;
        // processName is dereferenced here and in hashCode, so a null name throws
        // NullPointerException.
        return this.processName.equals(details.processName)
                && this.pid == details.pid
                && this.importance == details.importance
                && this.isDefaultProcess == details.isDefaultProcess;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31: ((name*31 + pid)*31 +
        // importance)*31 + flag, with int overflow wrapping silently.
        int hash = this.processName.hashCode() * 31;
        int cHash = (Integer.hashCode(this.pid) + hash) * 31;
        int cHash2 = (Integer.hashCode(this.importance) + cHash) * 31;
        return Boolean.hashCode(this.isDefaultProcess) + cHash2;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ProcessDetails(processName=");
        sb.append(this.processName);
        sb.append(", pid=");
        sb.append(this.pid);
        sb.append(", importance=");
        sb.append(this.importance);
        sb.append(", isDefaultProcess=");
        return sb.append(this.isDefaultProcess).append(')').toString();
    }
}
