/*
 * Immutable triple tying a request source and target together with an integer index, all fixed at
 * construction.
 */
package unnamed;

public final class ScopedRequest {
        public final RequestSource source;
        public final int index;
        public final RequestTarget target;

        public ScopedRequest(RequestSource requestSource, int i, RequestTarget requestTarget) {
            this.source = requestSource;
            this.index = i;
            this.target = requestTarget;
        }
}
