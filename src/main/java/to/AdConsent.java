package to;

/** The user's ad consent: GDPR consent and consent to personalised ads. */
public class AdConsent {
    private final boolean gdprConsent;
    private final boolean personalizedAdsConsent;

    public AdConsent(boolean gdprConsent, boolean personalizedAdsConsent) {
        this.gdprConsent = gdprConsent;
        this.personalizedAdsConsent = personalizedAdsConsent;
    }

    public boolean getGdprConsent() { return gdprConsent; }

    public boolean getPersonalizedAdsConsent() { return personalizedAdsConsent; }
}
