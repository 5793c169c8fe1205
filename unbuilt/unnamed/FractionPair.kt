package unnamed

class FractionPair(val first: FractionSource, val second: FractionSource) {
  /**
   * NaN and values outside [0, 1] are skipped, so the result always lies in [0, 1].
   */
  fun fraction(): Double {
    // check first value (and use fallback if missing)
    val firstFraction = first.value()?.toDouble()
    if (firstFraction != null && firstFraction in 0.0..1.0) {
      return firstFraction
    }
    // check second value (and use fallback if missing)
    val secondFraction = second.value()?.toDouble()
    if (secondFraction != null && secondFraction in 0.0..1.0) {
      return secondFraction
    }
    // use 1.0
    return 1.0
  }

  suspend fun runSequentially() {
    // second starts only after first completes. If first throws, second never runs.
    first.runSuspend()
    second.runSuspend()
  }
}
