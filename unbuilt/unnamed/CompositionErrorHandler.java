/*
 * Handles a failed Lottie composition load by logging the received throwable at a level chosen by
 * its type. Socket, closed-channel, interrupted-I/O, protocol, SSL, unknown-host and
 * unknown-service exceptions count as load problems and go to Logger.warning. Any other throwable
 * is reported through ContextLogger.error as a parse failure.
 */
package unnamed;

import android.graphics.Matrix;

import com.airbnb.lottie.LottieAnimationView;

import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedChannelException;

import javax.net.ssl.SSLException;

public final class CompositionErrorHandler implements ResultCallback {
    @Override
    public final void onResult(Object obj) {
        // A null result passes this cast, matches no instanceof test and is logged as a parse
        // error; a result that is not a Throwable makes the cast throw ClassCastException.
        Throwable th = (Throwable) obj;
        CompositionErrorHandler defaultListener = LottieAnimationView.q;
        Matrix matrix = MatrixConstants.matrix;
        if ((th instanceof SocketException) || (th instanceof ClosedChannelException)
                || (th instanceof InterruptedIOException) || (th instanceof ProtocolException)
                || (th instanceof SSLException) || (th instanceof UnknownHostException)
                || (th instanceof UnknownServiceException)) {
            Logger.warning("Unable to load composition.", th);
            return;
        }
        String str = "Unable to parse composition";
        ContextLogger.error(str, th);
    }
}
