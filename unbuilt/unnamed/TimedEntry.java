package unnamed;

import java.time.LocalDateTime;

/**
 * Abstract base that passes two strings and a date-time straight to TimedRecord.
 */
public abstract class TimedEntry extends TimedRecord {
    public TimedEntry(String str, String str2, LocalDateTime localDateTime) {
        super(str, str2, localDateTime);
    }
}
