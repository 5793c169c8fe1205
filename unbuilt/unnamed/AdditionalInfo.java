/*
 * Holds free-text notes, a map coordinate, postal address fields, an internal code and a geo-mode
 * flag, each tagged with a JSON key name; json_filename gives a text file name.
 */
package unnamed;

import com.google.android.gms.maps.model.LatLng;

public class AdditionalInfo {
    public static final String json_filename = "additional_info.txt";

    @JsonName("notes_text")
    public String notesText;

    @JsonName("geo_coords")
    public LatLng geoCoords;

    @JsonName(alternate = "address", value = "address1")
    public String address;

    @JsonName("city")
    public String city;

    @JsonName("state")
    public String state;

    @JsonName("postal_code")
    public String postalCode;

    @JsonName("country")
    public String country;

    @JsonName("internal_code")
    public long internalCode;

    @JsonName(alternate = "is_accurate_geo_mode", value = "isAccurateGeoMode")
    public boolean isAccurateGeoMode;

    /**
     * Text fields and the coordinate start null, internalCode starts at -1, and accurate geo mode
     * starts enabled.
     */
    public AdditionalInfo()
    {
        notesText = null;
        geoCoords = null;
        address = null;
        city = null;
        state = null;
        postalCode = null;
        country = null;
        internalCode = -1;
        isAccurateGeoMode = true;
    }

    /**
     * Field-by-field copy; the LatLng and String objects are shared with the source, not
     * duplicated.
     */
    public AdditionalInfo(AdditionalInfo other) {
        isAccurateGeoMode = other.isAccurateGeoMode;
        notesText = other.notesText;
        geoCoords = other.geoCoords;
        address = other.address;
        city = other.city;
        state = other.state;
        postalCode = other.postalCode;
        country = other.country;
        internalCode = other.internalCode;
    }

    /**
     * Leaves every field at its Java default, so internalCode is 0 and isAccurateGeoMode is false,
     * unlike the no-argument constructor.
     */
    public AdditionalInfo(int ignored) {
    }
}
