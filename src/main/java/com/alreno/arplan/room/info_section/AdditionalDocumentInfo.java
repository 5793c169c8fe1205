/*
 * Holds extra document details that Gson reads and writes under the given keys: notes,
 * coordinates, address parts, a numeric internal code and a geo-accuracy flag. The internal code
 * is classified by divisibility into a type that sets an ads count, and the generate methods
 * produce codes with the matching factor. generate_based_on_gps fills a record from the last known
 * device location and a reverse address lookup. When no location or address is found, or the
 * request fails, it passes a default record to the same listener instead.
 */
package com.alreno.arplan.room.info_section;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.annotations.SerializedName;

public class AdditionalDocumentInfo {
    public static final String json_filename = "additional_info.txt";

    /**
     * Called by generate_based_on_gps on success and on failure alike.
     */
    public interface OnGotAdditionalInfoListener{ void gotIt(AdditionalDocumentInfo model); }

    //--------------- notes ---------------//
    @SerializedName("notes_text")
    public String notesText = null;

    //--------------- location ---------------//
    @SerializedName("geo_coords")
    public LatLng geoCoords = null;

    /**
     * When reading, the key address is also accepted for this field.
     */
    @SerializedName(value = "address1", alternate = "address")
    public String address = null;
    @SerializedName("city")
    public String city = null;
    @SerializedName("state")
    public String state = null;
    @SerializedName("postal_code")
    public String postalCode = null;
    @SerializedName("country")
    public String country = null;

    /**
     * Starts at -1, which encode treats as DEFAULT, like 0, because it is divisible by none of 73,
     * 101 or 389.
     */
    @SerializedName("internal_code")
    public long internal_code = -1;

    @SerializedName(value = "isAccurateGeoMode", alternate = "is_accurate_geo_mode")
    public boolean isAccurateGeoMode = true;


    public AdditionalDocumentInfo() {}

    public AdditionalDocumentInfo(String notesText, LatLng geoCoords, String address, String city,
                                  String state, String postalCode, String country, long internal_code)
    {
        this.notesText = notesText;
        this.geoCoords = geoCoords;
        this.address = address;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.country = country;
        this.internal_code = internal_code;
    }

    /**
     * Copies every field, including isAccurateGeoMode, which the eight-argument constructor leaves
     * at true.
     */
    public AdditionalDocumentInfo(@NonNull AdditionalDocumentInfo model) {
        this.notesText = model.notesText;
        this.geoCoords = model.geoCoords;
        this.address = model.address;
        this.city = model.city;
        this.state = model.state;
        this.postalCode = model.postalCode;
        this.country = model.country;
        this.internal_code = model.internal_code;
        this.isAccurateGeoMode = model.isAccurateGeoMode;
    }

    public enum CodeType{ UNLOCKED, ADS_2_CODE, ADS_1_CODE, DEFAULT };

    /**
     * The checks run in order, so a code with two factors takes the first match; for example,
     * 73*101=7373 is UNLOCKED. 0 is tested first because it is divisible by every factor. Negative
     * multiples also match.
     */
    public static CodeType encode(long code){
        if(code==0)
            return CodeType.DEFAULT;
        else if(code % 73 == 0)
            return CodeType.UNLOCKED;
        else if(code % 101 == 0)
            return CodeType.ADS_2_CODE;
        else if(code % 389 == 0)
            return CodeType.ADS_1_CODE;
        else
            return CodeType.DEFAULT;
    }

    /**
     * DEFAULT, including 0 and -1, gives 3; ADS_2 gives 2; ADS_1 gives 1; UNLOCKED gives 0.
     */
    public static int getAdsCountByCode(long code) {
        CodeType type = encode(code);
        switch (type) {
            case ADS_2_CODE:
                return 2;
            case ADS_1_CODE:
                return 1;
            case DEFAULT:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Takes the clock in ms modulo 1,000,000 and divides by 893, giving a value from 0 up to about
     * 1119.8.
     */
    private static float getRandomNumber(){
        return ((System.currentTimeMillis()%1000000)/893f);
    }

    /**
     * The cast applies before the multiply, so the float is truncated first and the result is a
     * whole multiple of 73 from 0 to 81687. A truncated 0 gives code 0, which encode reads as
     * DEFAULT.
     */
    public static long generate_special_internal_code(){
        return (long) getRandomNumber() * 73;
    }

    public static long generateInternalCodeAds2(){
        return (long) getRandomNumber() * 101;
    }

    public static long generateInternalCodeAds1(){
        return (long) getRandomNumber() * 389;
    }

    public static AdditionalDocumentInfo generate_default(){
        return generate_default(true);
    }

    /**
     * true gives code 0 (DEFAULT); false gives a multiple-of-73 code.
     */
    public static AdditionalDocumentInfo generate_default(boolean is_default_code){
        return new AdditionalDocumentInfo(null, null, null, null, null, null, null,
        is_default_code?0:generate_special_internal_code());
    }

    public static LatLng generateDefaultLocation(){
        return new LatLng(40.661994, -74.050412);
    }

    /**
     * Cuts both coordinate strings to one common length, the shorter of the two and at most 10.
     * For example, 1.5 and -33.25 give "1.5" and "-33". geoCoords must be set.
     */
    public String[] getLatLngCutStrings(){
        String[] cut = new String[2];

        String latStr = String.valueOf(geoCoords.latitude);
        String lngStr = String.valueOf(geoCoords.longitude);
        int min_length = Math.min(Math.min(latStr.length(), lngStr.length()), 10);

        cut[0] = latStr.subSequence(0, min_length).toString();
        cut[1] = lngStr.subSequence(0, min_length).toString();

        return cut;
    }

    /**
     * Reads the last cached location instead of requesting a fresh fix. The success listener is
     * tied to the activity and is dropped if that activity stops first; the failure listener is
     * not.
     */
    public static void generate_based_on_gps(Activity activity, OnGotAdditionalInfoListener additionalInfoListener){
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        Log.d("TEST", "getLastLocation " + (location == null? "location is null":""));
                        // Falls through to the default record when the location or the address
                        // lookup is null; a found record has code 0 and no notes.
                        if (location != null) {
                            AddressLookup.GeoAddress geoAddress = AddressLookup.lookup(activity, new LatLng(location.getLatitude(), location.getLongitude()));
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
                        additionalInfoListener.gotIt(generate_default());
                    }
                });

    }
}
