/*
 * Wires twelve callbacks into a ResumableContinuation and collects the host view model's
 * effectFlow with it as the handler, so each effect goes to that continuation.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ResumableCollector(val host: ProjectsViewModel, val pageSource: ValueCallback, val sizeSource: ValueCallback, val stateSource: ValueCallback, val layoutSource: ValueCallback, val policy: ScreenContentFunction, val cacheSource: ValueCallback, val firstSink: ActionCallback, val secondSink: ActionCallback, val thirdSink: ActionCallback, val fourthSource: ValueCallback, val fifthSource: ValueCallback, val sixthSource: ValueCallback) :
    suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Arguments keep constructor order, except host, which is not passed; only its effectFlow is
    // used.
    val handler = ResumableContinuation(this.pageSource, this.sizeSource, this.stateSource, this.layoutSource, this.policy, this.cacheSource, this.firstSink, this.secondSink, this.thirdSink, this.fourthSource, this.fifthSource, this.sixthSource)
    collectEvents(this.host.effectFlow, handler)
  }
}
