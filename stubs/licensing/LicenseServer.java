/*
 * Stand-in for the licence server, a service these machines can't reach. It always refuses:
 * no install is licensed here.
 */
package licensing;

public final class LicenseServer {
    public static final int LICENSED = 0;
    public static final int NOT_LICENSED = 1;

    public static int check(String packageName) {
        return NOT_LICENSED;
    }
}
