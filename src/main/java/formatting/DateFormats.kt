package formatting

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormats {
    /** How the first launch time is stored. */
    val launchTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
}
