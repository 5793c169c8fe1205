package com.alreno.arplan.room.info_section;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/** The postal address at a point, from the system Geocoder. */
public final class AddressLookup {
    private AddressLookup() {}

    /** Address parts of a point. */
    public static class GeoAddress {
        public String address1, city, state, postal_code, country;
    }

    /** The address at the point, or null when the Geocoder has none or fails. */
    public static GeoAddress lookup(Context context, LatLng point) {
        if (!Geocoder.isPresent()) return null;
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(point.latitude, point.longitude, 1);
            if (found == null || found.isEmpty()) return null;
            Address a = found.get(0);
            GeoAddress g = new GeoAddress();
            g.address1 = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getThoroughfare();
            g.city = a.getLocality();
            g.state = a.getAdminArea();
            g.postal_code = a.getPostalCode();
            g.country = a.getCountryName();
            return g;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
