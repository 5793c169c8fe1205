/*
 * Records response metrics before the wrapped handler sees the response. It stores the clock's
 * elapsed time and the status code, plus the content length and type when they are present, then
 * builds the metrics. Finally it returns whatever the delegate returns.
 */
package unnamed;

import java.io.IOException;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public final class LoggingResponseHandler implements ResponseHandler {
   public final ResponseHandler delegate;
   public final Clock2 clock;
   public final MetricsRecorder metrics;

   public LoggingResponseHandler(ResponseHandler delegate, Clock2 clock, MetricsRecorder metrics) {
      super();
      this.delegate = delegate;
      this.clock = clock;
      this.metrics = metrics;
   }

   @Override
   public final Object handleResponse(HttpResponse response) throws IOException {
      this.metrics.setResponseCompletedTime(this.clock.elapsed());
      this.metrics.setStatusCode(response.getStatusLine().getStatusCode());
      Long contentLength = ResponseInfo.contentLength(response);
      if (contentLength != null) {
         this.metrics.setContentLength(contentLength);
      }

      String contentType = ResponseInfo.contentType(response);
      if (contentType != null) {
         this.metrics.setContentType(contentType);
      }

      // Metrics are built before delegating, so they are recorded even if the delegate throws.
      this.metrics.build();
      return this.delegate.handleResponse(response);
   }
}
