/*
 * Holds a document's notes, location and postal address, plus a numeric code whose divisibility
 * picks a type that get_ads_count_by_code turns into a count. Codes are made by multiplying a
 * clock-derived number by one of three divisors. encode reads the type back by testing those
 * divisors in a fixed order. generate_based_on_gps builds a record from the device's last known
 * location and a reverse address lookup. It falls back to an empty default record with code 0 when
 * either is unavailable.
 */
package com.alreno.arplan.document.info_section;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.alreno.arplan.utils.Log;

public class AdditionalDocumentInfo {
    public String notes_text;
    public LatLng geo_coords;
    public String address1;
    public String city;
    public String state;
    public String postal_code;
    public String country;

    public long internal_code;

    public static final String json_filename = "additional_info.txt";

    /**
     * Copies field by field; geo_coords is shared rather than duplicated, which is harmless since
     * LatLng is immutable.
     */
    public AdditionalDocumentInfo(AdditionalDocumentInfo other){
        notes_text = other.notes_text;
        geo_coords = other.geo_coords;
        address1 = other.address1;
        city = other.city;
        state = other.state;
        postal_code = other.postal_code;
        country = other.country;
        internal_code = other.internal_code;
    }

    public AdditionalDocumentInfo(String notes_text_, LatLng geo_coords_,
                           String address1_, String city_, String state_, String postal_code_, String country_,
                           long internal_code_){
        notes_text = notes_text_;
        geo_coords = geo_coords_;
        address1 = address1_;
        city = city_;
        state = state_;
        postal_code = postal_code_;
        country = country_;
        internal_code = internal_code_;
    }

    public enum CODE_TYPE{UNLOCKED, ADS_2_CODE, ADS_1_CODE, DEFAULT}
    /**
     * Checks run in order, so a code divisible by several divisors takes the first match: 7373
     * (73*101) is UNLOCKED, 202 is ADS_2_CODE, 778 is ADS_1_CODE, and 0 or 100 are DEFAULT.
     */
    public static CODE_TYPE encode(long code){
        if(code == 0)
            return CODE_TYPE.DEFAULT;

        if(code%73==0)
            return CODE_TYPE.UNLOCKED;

        if(code%101==0)
            return CODE_TYPE.ADS_2_CODE;

        if(code%389==0)
            return CODE_TYPE.ADS_1_CODE;

        return CODE_TYPE.DEFAULT;
    }

    public static long generate_internal_code_ads1(){
        float rand = get_random_number();
        // The cast binds before the multiply, so the fraction is dropped first: a value of 1000.7
        // gives 1000*389 = 389000, and any value below 1 yields 0, which encode treats as DEFAULT.
        return (long)rand*389;
    }

    public static long generate_internal_code_ads2(){
        float rand = get_random_number();
        return (long)rand*101;
    }

    public static long generate_special_internal_code(){
        float rand = get_random_number();
        long random_number_long = (long) rand;
        // A nonzero multiple of 73 always encodes as UNLOCKED, whatever else divides it.
        long out_long = 73*random_number_long;
        Log.log("TEST", "random_number_long = " + String.valueOf(random_number_long));
        Log.log("TEST", "out_long = " + String.valueOf(out_long));
        return out_long;
    }

    /**
     * Maps UNLOCKED to 0, ADS_1_CODE to 1, ADS_2_CODE to 2 and DEFAULT, including code 0, to 3;
     * the default label shares the UNLOCKED branch.
     */
    public static int get_ads_count_by_code(long code){
        CODE_TYPE code_type = AdditionalDocumentInfo.encode(code);
        switch (code_type){
            default:
            case UNLOCKED:
                return 0;
            case ADS_2_CODE:
                return 2;
            case ADS_1_CODE:
                return 1;
            case DEFAULT:
                return 3;
        }
    }

    /**
     * Derives the value from the clock, not a random source: milliseconds modulo one million lie
     * in 0..999999, and dividing by 893 maps them to about 0..1119.8, e.g. rest 893000 gives
     * 1000.0.
     */
    private static float get_random_number(){
        long curr_millis_long = System.currentTimeMillis();
        float rest = curr_millis_long%1000000;
        float random_number_float = rest/893.0f;
        Log.log("TEST", "curr_millis_long = " + String.valueOf(curr_millis_long));
        Log.log("TEST", "curr_millis_float = " + String.valueOf(curr_millis_long));
        Log.log("TEST", "rest = " + String.valueOf(rest));
        Log.log("TEST", "random_number_float = " + String.valueOf(random_number_float));
        return random_number_float;
    }

    public String[] get_lat_lon_cut_strings(){
        String lat_str = String.valueOf(geo_coords.latitude);
        String lon_str = String.valueOf(geo_coords.longitude);
        // Both strings are cut to the shorter one's length, capped at 10: "40.661994" and
        // "-74.050412" both become 9 characters, so the longitude turns into "-74.05041". Throws
        // if geo_coords is null.
        int max_length = Math.min(Math.min(lat_str.length(), lon_str.length()), 10);
        return new String[]{lat_str.subSequence(0, max_length).toString(), lon_str.subSequence(0, max_length).toString()};
    }

    public static AdditionalDocumentInfo generate_default(){
        return generate_default(true);
    }

    /**
     * The no-argument form passes true, so its records get code 0 and count as DEFAULT; passing
     * false stamps a multiple of 73 instead.
     */
    public static AdditionalDocumentInfo generate_default(boolean is_allowed_to_zero_code){
        AdditionalDocumentInfo additionalDocInf =
                new AdditionalDocumentInfo(null, null, null, null,
                null, null, null, is_allowed_to_zero_code? 0 : generate_special_internal_code());

        return additionalDocInf;
    }

    public static LatLng generate_default_location(){
        return new LatLng(40.661994, -74.050412);// NEW-YORK CITY
    }

    public interface onGotAdditionalInfoListener{
        void gotIt(AdditionalDocumentInfo additionalDocumentInfo);
    }
    /**
     * The result arrives asynchronously through the listener, which is called once whether the
     * location task succeeds or fails.
     */
    public static void generate_based_on_gps(Activity activity, onGotAdditionalInfoListener additionalInfoListener){
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        Log.log("TEST", "getLastLocation " + (location == null? "location is null":""));
                        if (location != null) {
                            AddressLookup.GeoAddress geoAddress = AddressLookup.lookup(activity, new LatLng(location.getLatitude(), location.getLongitude()));
                            // A null lookup result falls through to the default record, as a null
                            // location does; a filled record always carries code 0 and no notes.
                            if(geoAddress!=null) {
                                AdditionalDocumentInfo additionalDocumentInfo = new AdditionalDocumentInfo(null,
                                        new LatLng(location.getLatitude(), location.getLongitude()),
                                        geoAddress.address1,
                                        geoAddress.city,
                                        geoAddress.state,
                                        geoAddress.postal_code,
                                        geoAddress.country,
                                        0);
                                additionalInfoListener.gotIt(additionalDocumentInfo);
                                return;
                            }
                        }
                        additionalInfoListener.gotIt(generate_default());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failure to read the location also yields the default record instead of
                        // reporting the exception.
                        additionalInfoListener.gotIt(generate_default());
                    }
                });

    }
}
