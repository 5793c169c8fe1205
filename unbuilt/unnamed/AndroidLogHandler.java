/*
 * java.util.logging handler that writes each record to Android's Log. It picks a priority from the
 * record level and takes its tag from LogRegistry.tags or a shortened logger name. Long messages
 * are split into separate log calls. close and flush do nothing, since publish writes at once.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public final class AndroidLogHandler extends Handler {
    public static final AndroidLogHandler INSTANCE = new AndroidLogHandler();


    @Override
    public final void close() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void publish(LogRecord logRecord) {
        // These getClass calls throw NullPointerException for a null record, logger name or
        // message.
        logRecord.getClass();
        CopyOnWriteArraySet copyOnWriteArraySet = LogRegistry.loggers;
        String loggerName = logRecord.getLoggerName();
        loggerName.getClass();
        // Levels above INFO map to 5 (WARN), INFO maps to 4, and anything lower maps to 3 (DEBUG),
        // so FINE gives 3.
        int i = logRecord.getLevel().intValue() > Level.INFO.intValue() ? 5 : logRecord.getLevel().intValue() == Level.INFO.intValue() ? 4 : 3;
        String message = logRecord.getMessage();
        message.getClass();
        Throwable thrown = logRecord.getThrown();
        String str = (String) LogRegistry.tags.get(loggerName);
        if (str == null) {
            str = TextUtils.truncate(23, loggerName);
        }
        if (Log.isLoggable(str, i)) {
            if (thrown != null) {
                message = message + '\n' + Log.getStackTraceString(thrown);
            }
            int length = message.length();
            int i2 = 0;
            while (i2 < length) {
                int indexOfChar = TextUtils.indexOfChar(message, '\n', i2, 4);
                if (indexOfChar == -1) {
                    indexOfChar = length;
                }
                while (true) {
                    // Each line is cut into pieces of at most 4000 characters, so a 9000-character
                    // line prints as 0–4000, 4000–8000 and 8000–9000. The +1 then skips the
                    // newline.
                    int min = Math.min(indexOfChar, i2 + 4000);
                    Log.println(i, str, message.substring(i2, min));
                    if (min >= indexOfChar) {
                        i2 = min + 1;
                        break;
                    } else {
                        i2 = min;
                    }
                }
            }
        }
    }
}
