/*
 * Base type extending ByteUtils whose subclasses each supply a ProvidedResult on request.
 */
package unnamed;

public abstract class AbstractResultProvider extends ByteUtils {

    public abstract ProvidedResult getResult();

}
