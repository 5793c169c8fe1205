/*
 * Interface exposing a single getter for a TransferListener.
 */
package unnamed;

public interface ServiceProvider {

    TransferListener getTransferListener();
}
