/*
 * Holds the text and icon of an offline ad as an immutable value whose equality covers all three
 * fields. The image URL is the only field that must be present.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class OfflineAdAssets {
    public final Drawable icon;
    public final String advertiserName;
    public final String imageUrl;

    /**
     * A null imageUrl throws NullPointerException("Null imageUrl"), while advertiserName and icon
     * may be null. This is why equals and hashCode can call imageUrl directly but must check the
     * other two fields for null.
     */
    public OfflineAdAssets(String advertiserName, String imageUrl, Drawable icon) {
        if (imageUrl != null) {
            this.advertiserName = advertiserName;
            this.imageUrl = imageUrl;
            this.icon = icon;
            return;
        }
        throw new NullPointerException("Null imageUrl");
    }

    /**
     * Two assets are equal only when the name, URL and icon all match, and two null names or two
     * null icons count as matching.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof OfflineAdAssets) {
            OfflineAdAssets assets = (OfflineAdAssets) other;
            String name = this.advertiserName;
            if ((name == null ? assets.advertiserName == null : name.equals(assets.advertiserName)) && this.imageUrl.equals(assets.imageUrl)) {
                Drawable drawable = this.icon;
                Drawable otherDrawable = assets.icon;
                if (drawable == null ? otherDrawable == null : drawable.equals(otherDrawable)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String name = this.advertiserName;
        int iconHash = 0;
        // Computes ((nameHash ^ 1000003) * 1000003 ^ urlHash) * 1000003 and then XORs in the icon
        // hash. A null name or null icon adds 0, so objects equal under equals hash alike.
        int hashCode = ((((name == null ? 0 : name.hashCode()) ^ 1000003) * 1000003) ^ this.imageUrl.hashCode()) * 1000003;
        Drawable drawable = this.icon;
        if (drawable != null) {
            iconHash = drawable.hashCode();
        }
        return hashCode ^ iconHash;
    }

    @Override
    public final String toString() {
        // String.valueOf prints a missing icon as "null".
        return "OfflineAdAssets{advertiserName=" + this.advertiserName + ", imageUrl=" + this.imageUrl + ", icon=" + String.valueOf(this.icon) + "}";
    }
}
