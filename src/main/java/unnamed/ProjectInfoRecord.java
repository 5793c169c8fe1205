package unnamed;

/**
 * A project's address as the measure flow records it (LazyUtils.toUserInfo copies a..g in this
 * order into AddressSelectScreenRoute): address line, country, state, city, postal code,
 * latitude, longitude.
 */
public final class ProjectInfoRecord {
    public final String a;
    public final String b;
    public final String c;
    public final String d;
    public final String e;
    public final Double f;
    public final Double g;

    public ProjectInfoRecord(String a, String b, String c, String d, String e, Double f, Double g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
