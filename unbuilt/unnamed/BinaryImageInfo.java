/*
 * Value object for a binary image: base address, size, name and an optional uuid, with
 * field-by-field equality, a matching hash and a readable toString.
 */
package unnamed;

public final class BinaryImageInfo extends BinaryImage {

    public final long baseAddress;
    public final String name;
    public final long size;

    public final String uuid;

    public BinaryImageInfo(long j, long j2, String name, String uuid) {
        this.baseAddress = j;
        this.size = j2;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public final String toString() {
        return StringUtil.concat(new StringBuilder("BinaryImage{baseAddress=").append(this.baseAddress).append(", size=").append(this.size)
                .append(", name=").append(this.name).append(", uuid="), this.uuid, "}");
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof BinaryImage) {
            BinaryImageInfo binaryImage = (BinaryImageInfo) (BinaryImage) o;
            String str = this.uuid;
            // name must be non-null here and in hashCode, while uuid may be null and then only
            // matches another null uuid.
            return this.baseAddress == binaryImage.baseAddress && this.size == binaryImage.size && this.name.equals(binaryImage.name) && (str == null ? binaryImage.uuid == null : str.equals(binaryImage.uuid));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.baseAddress;
        long j2 = this.size;
        // Each long is folded to an int by xoring its high and low halves, so base 0x100000002
        // folds to 1 ^ 2 = 3. The result is then mixed with the multiplier 1000003.
        int hashCode = (((((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003) ^ ((int) ((j2 >>> 32) ^ j2))) * 1000003) ^ this.name.hashCode()) * 1000003;
        String str = this.uuid;
        return hashCode ^ (str == null ? 0 : str.hashCode());
    }
}
