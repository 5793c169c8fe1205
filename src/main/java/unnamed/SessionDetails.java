/*
 * Immutable value holding one non-null session id; equality, hashing and text form all depend only
 * on that id.
 */
package unnamed;

public final class SessionDetails {
   public final String sessionId;

   public SessionDetails(String sessionId) {
      // getClass throws NullPointerException on a null id, so every instance holds a non-null
      // sessionId and hashCode cannot fail.
      sessionId.getClass();
      this.sessionId = sessionId;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SessionDetails)) {
         return false;
      } else {
         return java.util.Objects.equals(this.sessionId, ((SessionDetails) other).sessionId);
      }
   }

   @Override
   public final int hashCode() {
      return this.sessionId.hashCode();
   }

   @Override
   public final String toString() {
      // Produces, for example, SessionDetails(sessionId=abc) for the id abc.
      return new StringBuilder("SessionDetails(sessionId=").append(this.sessionId).append(')').toString();
   }
}
