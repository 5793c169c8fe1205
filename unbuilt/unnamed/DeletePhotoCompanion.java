/*
 * Returns the shared DeletePhotoSerializer instance as the serializer.
 */
package unnamed;

public final class DeletePhotoCompanion {
    public final jm4 serializer() {
        return DeletePhotoSerializer.INSTANCE;
    }
}
