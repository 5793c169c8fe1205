/*
 * Runs as a suspend lambda that submits the request through the repository, then emits on its
 * events: DoneEvent when the user already has an id, otherwise a ValueEvent wrapping what
 * submitNew returns.
 */
package unnamed

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope

class CrashReportingEmitter(val repository: ProjectRepository, val request: RequestData) : suspend (CoroutineScope) -> Unit {

   override suspend fun invoke(scope: CoroutineScope) {
      // Any failure is reported to Crashlytics instead of being rethrown.
      runCatching {
         val id = this.repository.userInfo.id
         // A null id takes the submitNew path, and each event is emitted only after its submit
         // call returns.
         if (id != null) {
            this.repository.submit(this.request, id)
            this.repository.events.emit(DoneEvent)
         } else {
            val value = this.repository.submitNew(this.request)
            this.repository.events.emit(ValueEvent(value))
         }
      }.exceptionOrNull()?.let { FirebaseCrashlytics.getInstance().recordException(it) }
   }
}
