package unnamed

/** A yes/no analytics value (the subscription status, the ToF sensor). */
class AnalyticsFlagValue(private val analytics: AppAnalytics, private val flag: Boolean, private val kind: Byte) : () -> String {
    override fun invoke(): String = flag.toString()
}
