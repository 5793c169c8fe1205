/*
 * Holds an ID3 attached-picture frame with its MIME type, description, picture type and raw image
 * bytes. a passes only the picture type and bytes to the Id3Writer, while equals, hashCode and
 * toString use the other fields.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class ApicFrame extends Id3Frame {

    public final String mimeType;
    public final String description;
    public final int pictureType;
    public final byte[] pictureData;

    public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
        super("APIC");
        this.mimeType = mimeType;
        this.description = description;
        this.pictureType = pictureType;
        this.pictureData = pictureData;
    }

    @Override
    public void a(Id3Writer writer) {
        writer.setPicture(pictureType, pictureData);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Picture bytes are compared by content. description may be null, but mimeType must not
        // be, since equals and hashCode both call methods on it.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ApicFrame other = (ApicFrame) o;
        return pictureType == other.pictureType
                && mimeType.equals(other.mimeType)
                && Objects.equals(description, other.description)
                && Arrays.equals(pictureData, other.pictureData);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal frames hash alike.
        int result = 17;
        result = 31 * result + pictureType;
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(pictureData);
        return result;
    }

    @Override
    public String toString() {
        return id + ": mimeType=" + mimeType + ", description=" + description;
    }
}
