// Stand-in for the Facebook Audience Network SDK's AdSettings (the SDK is not served here): keeps the settings it is given.
package com.facebook.ads;

public class AdSettings {
    private static String mediationService;
    private static String[] dataProcessingOptions = new String[0];
    private static int country, state;

    public static void setMediationService(String service) { mediationService = service; }

    public static String getMediationService() { return mediationService; }

    public static void setDataProcessingOptions(String[] options, int countryCode, int stateCode) {
        dataProcessingOptions = options.clone();
        country = countryCode;
        state = stateCode;
    }

    public static String[] getDataProcessingOptions() { return dataProcessingOptions.clone(); }
}
