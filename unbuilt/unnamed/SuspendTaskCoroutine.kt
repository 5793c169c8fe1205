/*
 * Packs several unrelated suspend tasks into one function object. arg chooses the branch, and each
 * branch casts first, second, third and the invocation input to the types it needs, so a mismatch
 * fails with ClassCastException. Branch 1 fans out into branch-0 instances, one per distinct name,
 * and branch 5 is what the (client, name) constructor builds.
 */
package unnamed

import java.util.Optional
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * A group of small suspend tasks; [arg] selects which task runs and how
 * [first], [second] and [third] are interpreted.
 */
class SuspendTaskCoroutine(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val arg: Byte
) : suspend (Any?) -> Any? {

    constructor(second: Any?, third: Any?, arg: Byte) : this(null, second, third, arg)

    /**
     * Places name in first and client in third, the slots branch 5 reads.
     */
    constructor(client: RemoteClient, name: String) : this(name, null, client, 5)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?): Any? {
        return when (arg.toInt()) {
            0 -> {
                val name = second as String
                val loader = third as DataLoader
                KeyedResult(name, loader.fetch(name))
            }
            1 -> {
                val scope = input as CoroutineScope
                // distinct keeps the first occurrence of each name, so a list like a, b, a starts
                // two fetches, not three.
                val names = (second as ArrayList<String>).distinct()
                val loader = third as DataLoader
                // Loads every distinct name concurrently
                val jobs = names.map { name ->
                    scope.async(block = SuspendTaskCoroutine(name, loader, 0))
                }
                // awaitAll returns the KeyedResult values in the order of the distinct names and
                // throws if any fetch fails.
                jobs.awaitAll()
            }
            2 -> {
                val request = input as RequestContext
                val gateway = second as SyncGateway
                val dispatcher = ((gateway.dispatchers as LazyValue).get() as AppDispatchers).io
                val payload = third as SyncPayload
                withContext(dispatcher, ActionTask(gateway, request, payload, 26))
            }
            3 -> {
                val scope = input as TaskScope
                runInScope(ScopeTask(second as DraftState, third as DraftHandler, scope))
            }
            4 -> {
                val scope = input as TaskScope
                runInScope(WorkTask(second as TaskInput, scope, third as TaskHandler, 16))
            }
            5 -> {
                val name = first as String
                val client = third as RemoteClient
                val context = input as RequestContext
                try {
                    client.fields.put(212, name)
                    // The name is stored under field 212 before the request is built, and the
                    // request id comes from index 1 of client.ids.
                    val id = (client.ids[1] as Number).toLong()
                    val bytes = client.request(id, Optional.empty()).send().getOrThrow() as ByteArray
                    val message = ResponseMessage.parse(ByteChunk.of(0, bytes.size, bytes))
                    client.setToken(context.token)
                    Result.success(RemoteClient.parseResult(name, message))
                } catch (e: Exception) {
                    // Exceptions already of type ServiceException pass through unchanged; any
                    // other is wrapped as a remote request failure carrying its message.
                    throw (e as? ServiceException)
                        ?: ServiceException(ErrorCategory.REMOTE, ErrorCode.REQUEST_FAILED, e.message, null)
                }
            }
            6 -> {
                val scope = input as TaskScope
                val client = second as RemoteClient
                val dispatcher = (client.dispatchers.get() as AppDispatchers).io
                withContext(dispatcher, WorkTask(scope, client, third as ChangeBatch, 21))
                // Returns Unit rather than whatever withContext produced.
                Unit
            }
            7 -> {
                val scope = first as TaskScope
                try {
                    scope.execute(76, null, ScopeTask(second as RemoteClient, third as DraftState, scope, 9))
                } catch (e: Exception) {
                    // Failures of scope.execute are returned as a Result instead of being thrown.
                    Result.failure(e)
                }
            }
            else -> {
                // Runs the block stored in the TaskSpec. A DeadlineCancellationException or any
                // non-cancellation exception goes to the handler in third and is not rethrown, so
                // the branch still returns Unit.
                try {
                    ((first as TaskSpec).block as suspend () -> Unit).invoke()
                } catch (e: Exception) {
                    // Real cancellations are reported to the optional listener and rethrown
                    if (e is CancellationException && e !is DeadlineCancellationException) {
                        (second as ((Throwable) -> Unit)?)?.invoke(e)
                        throw e
                    }
                    (third as (Throwable) -> Unit).invoke(e)
                }
                Unit
            }
        }
    }
}
