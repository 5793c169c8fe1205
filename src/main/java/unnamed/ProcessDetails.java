/*
 * Immutable record of a process: its name, pid, importance and whether it is the default process.
 * equals, hashCode and toString all cover the same four fields, so two instances built from equal
 * values behave as the same key in hashed maps and sets.
 */
package unnamed;

public final class ProcessDetails {
   public final String processName;
   public final int pid;
   public final int importance;
   public final boolean isDefaultProcess;

   public ProcessDetails(String processName, int pid, int importance, boolean isDefaultProcess) {
      this.processName = processName;
      this.pid = pid;
      this.importance = importance;
      this.isDefaultProcess = isDefaultProcess;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ProcessDetails)) {
         return false;
      } else {
         ProcessDetails details = (ProcessDetails)other;
         if (!this.processName.equals(details.processName)) {
            return false;
         } else if (this.pid != details.pid) {
            return false;
         } else if (this.importance != details.importance) {
            return false;
         } else {
            return this.isDefaultProcess == details.isDefaultProcess;
         }
      }
   }

   @Override
   public final int hashCode() {
      int nameHash = this.processName.hashCode();
      // Builds the usual 31-multiplier chain in field order: name hash times 31 plus pid, times
      // 31, plus importance, times 31, plus the flag's hash, which Boolean.hashCode makes 1231 for
      // true and 1237 for false.
      int result = (Integer.hashCode(this.pid) + nameHash * 31) * 31;
      result = (Integer.hashCode(this.importance) + result) * 31;
      return Boolean.hashCode(this.isDefaultProcess) + result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ProcessDetails(processName=");
      builder.append(this.processName);
      builder.append(", pid=");
      builder.append(this.pid);
      builder.append(", importance=");
      builder.append(this.importance);
      builder.append(", isDefaultProcess=");
      // Output reads like ProcessDetails(processName=main, pid=42, importance=100,
      // isDefaultProcess=true).
      return builder.append(this.isDefaultProcess).append(')').toString();
   }
}
