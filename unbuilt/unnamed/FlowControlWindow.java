package unnamed;

import java.io.IOException;

/**
 * Controla el flujo de datos con la ventana de un stream y otra de la
 * conexión.
 *
 * Tiene una cola donde se van almacenando datos si no hemos podido
 * mandarlos.
 */
public final class FlowControlWindow {

    public int window; // ventana actual
    public final DataBuffer buffer; // buffer de datos sobrantes
    public final int streamId;
    public final MessengerIpcClient parent;
    public int pendingBytes;
    public boolean endStream;
    public final TransportState streamState;

    public FlowControlWindow(final MessengerIpcClient parent, int streamId, int
    initialWindow, TransportState streamState) {
        this.parent = parent;
        this.buffer = new DataBuffer();
        this.endStream = false;
        this.streamId = streamId;
        this.window = initialWindow;
        this.streamState = streamState;
    }

    /**
     * Actualiza la ventana actual si se mantienen los rangos permitidos.
     *
     * @param byteIncrement Número de bytes a aumentar en la ventana
     * @return El nuevo valor de la ventana, o 0 si se desborda
     */
    public final int increaseWindow(int byteIncrement) {
        // Zero and negative increments are always applied. A positive one is applied only if the
        // sum fits in an int. Example: with window MAX_VALUE-10 and increment 20, the overflow is
        // reported, 0 is returned and the window is unchanged.
        if (byteIncrement <= 0 || Integer.MAX_VALUE - byteIncrement >=
                window)
            return this.window += byteIncrement;
        else {
            // The return value 0 cannot be told apart from a window that really reached 0.
            ContextLogger.reportError(streamId, "Window size overflow for stream: ");
            return 0;
        }
    }

    /**
     * Envía los datos en tramas del tamaño máximo permitido, reduciendo
     * ambas ventanas.
     *
     * @param length  Cantidad de datos
     * @param content Datos a enviar
     * @param noMoreData Indica si no se va a enviar más información después
     */
    public final void sendData(int length, final DataBuffer content, boolean noMoreData) {
        while (true) {
            // Each frame is capped by the peer's maxFrameSize. Example: length 40000 with max
            // 16384 gives frames of 16384, 16384 and 7232.
            int int32 = Math.min(length, ((PeerSettings) ((FrameSink) parent.source)
                    .state.settings).maxFrameSize);
            // reducir ambas ventanas en lo que se envía
            ((FlowControlWindow) parent.sink).increaseWindow(-int32);

            // Both the connection window (parent.sink) and this stream's window shrink before the
            // write. Nothing here keeps them from going negative; flushPending bounds length by
            // both.
            increaseWindow(-int32);
            // End of stream is flagged only on the frame that empties the buffer, and only when
            // noMoreData is set.
            try {
                ((FrameSink) parent.source).writeData(content.size ==
                        int32 && noMoreData, streamId, content,
                        int32);
            } catch (IOException e) {
                // On a write failure, the windows have already been reduced and the rest of length
                // is not sent.
                ContextLogger.propagate(e);
                return;
            }

            // avisar si los datos en cola bajan del umbral

            boolean write;

            TransportState streamState = this.streamState;
            synchronized (streamState.lock) {
                UiHelpers2.warnMessage("onStreamAllocated was not called, but it seems the stream is active",
                        streamState.allocated);

                int i = streamState.queuedBytes;
                // Readiness is signalled only when queued bytes cross from 32768 or more to below
                // it. Example: 40000 minus 16384 gives 23616, which notifies; a later drop from
                // 20000 to 10000 does not.
                boolean z = i < 32768;
                i -= int32;
                streamState.queuedBytes = i;
                boolean z2 = i < 32768;
                write = (!z && z2);
            }
            if (write) {
                boolean awaitingGraphPaths = false;
                // isReady is read under the lock, but onReady is called outside it.
                synchronized (streamState.lock) {
                                        awaitingGraphPaths = streamState.isReady();
                }
                if (awaitingGraphPaths) {
                    streamState.listener.onReady();
                }
            }
            length -= int32;

            // A length of 0 still sends one empty frame before this exit.
            if (length <= 0)
                return;
        }
    }

    /**
     * Envía los datos pendientes que caben en las ventanas.
     *
     * @param length Cantidad de datos a mandar
     * @param taskGroup Contador de escrituras
     */
    public final void flushPending(int length, WriteStatus taskGroup) {
        // The amount sent is bounded by the request and by both windows.
        int size = Math.min(length, Math.min(this.window, ((
                FlowControlWindow) parent.sink).window));
        int written = 0;

        while (buffer.size > 0 && size > 0) {
            // A partial send never sets end of stream.
            if (size < buffer.size) {
                // si no caben todos los datos en la ventana se manda los
                // datos que quepan

                // region envíar datos apropiados al tamaño de la ventana
                written += size;
                sendData(size, buffer, false);
                // endregion

            } else {
                // region envíar todos los datos bufferizados

                written += (int) buffer.size;
                // endStream goes out only when the whole buffer fits in the current allowance.
                sendData((int) buffer.size, buffer,endStream);
                // endregion
            }
            taskGroup.numWrites++; // una escritura más

            // si aún queda margen para seguir mandando datos, se modifica la variable
            // será la que se compruebe en la condición

            size = Math.min(length - written, Math.min(this.window,
                    ((FlowControlWindow) parent.sink).window));
        }
    }
}
