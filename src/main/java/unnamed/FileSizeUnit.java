/*
 * Size units from bytes up to TB, plus an AUTO choice.
 */
package unnamed;

public enum FileSizeUnit {
    AUTO,
    BYTES,
    KB,
    MB,
    GB,
    TB
}
