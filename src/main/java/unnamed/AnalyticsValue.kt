package unnamed

/** An analytics value given as is (the ARCore availability). */
class AnalyticsValue(private val value: Any?, private val kind: Byte) : () -> String {
    override fun invoke(): String = value.toString()
}
