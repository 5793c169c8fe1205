package unnamed;

/**
 * A door or window model for the AR view (ArScanController picks one per door type). The measuring
 * objects only hand it on to the ObjectRenderer they create.
 */
public final class ObjMeshLoader {
}
