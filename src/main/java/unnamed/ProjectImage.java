/*
 * Immutable value that pairs an id with an image URI string; equality, hashing and the text form
 * are built from both fields.
 */
package unnamed;

public final class ProjectImage {
    public final String id;
    public final String imageUri;

    public ProjectImage(String id, String imageUri) {
        // A null id throws NullPointerException here; imageUri is stored without a check.
        id.getClass();
        this.id = id;
        this.imageUri = imageUri;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProjectImage) {
                ProjectImage projectImage = (ProjectImage) obj;
                // equals is called on this instance's imageUri, while the id goes through
                // Objects.equals.
                if (java.util.Objects.equals(this.id, projectImage.id) && this.imageUri.equals(projectImage.imageUri)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.imageUri.hashCode() + (this.id.hashCode() * 31);
    }

    public final String toString() {
        // The URI is wrapped as "ImageUri(value=...)" inside the outer text.
        String s = "ImageUri(value=" + this.imageUri + ")";
        return "ProjectImage(id=" + this.id + ", imageUri=" + s + ")";
    }
}
