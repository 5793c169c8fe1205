package unnamed

/** An analytics value given as is (the ARCore availability). */
class ValueLambda(private val value: Any?, private val kind: Byte) : () -> String {
    override fun invoke(): String = value.toString()
}
