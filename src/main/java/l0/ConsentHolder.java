package l0;

import to.AdConsent;

/** Holds the user's ad consent; none given means no consent. */
public class ConsentHolder {
    private static volatile AdConsent consent = new AdConsent(false, false);

    public Object getValue() { return consent; }

    public static void set(AdConsent value) { consent = value; }
}
