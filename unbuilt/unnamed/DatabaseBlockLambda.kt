/*
 * Runs one of three suspendable database jobs, chosen by the constructor that built the lambda and
 * stored in variant. Variants 0 and 1 take the same JobScope and DatabaseMigrator in swapped
 * parameter order, and that order alone picks between collecting migration steps through
 * collectWith and calling migrate directly. Variant 2 passes an OpenBlock built from a
 * RoomDatabase and an array of names to the database's connectionManager. create copies the
 * captured values into a fresh instance for each start, invoke runs that copy's first step with
 * Unit, and invokeSuspend uses started to tell the first entry from the resume after a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Корутина-лямбда с тремя вариантами тела; вариант задаётся конструктором.
 */
class DatabaseBlockLambda : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Set just before the suspending call, so a resumed invokeSuspend only rethrows a failed
     * result and returns Unit instead of starting the job a second time.
     */
    var started: Boolean = false
    val variant: Byte
    val subject: Any
    val argument: Any
    val flag: Boolean

    constructor(scope: JobScope, migrator: DatabaseMigrator, flag: Boolean, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 0
        subject = scope
        argument = migrator
        this.flag = flag
    }

    constructor(migrator: DatabaseMigrator, scope: JobScope, flag: Boolean, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 1
        argument = migrator
        subject = scope
        this.flag = flag
    }

    constructor(database: RoomDatabase, flag: Boolean, names: Array<String>, completion: Continuation<Any?>?) : super(2, completion) {
        variant = 2
        subject = database
        this.flag = flag
        argument = names
    }

    /**
     * Any variant other than 0 or 1 falls to the else branch and is rebuilt through the
     * RoomDatabase constructor, so these casts hold only because each variant's fields were filled
     * by its matching constructor.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        return when (variant.toInt()) {
            0 -> DatabaseBlockLambda(subject as JobScope, argument as DatabaseMigrator, flag, next)
            1 -> DatabaseBlockLambda(argument as DatabaseMigrator, subject as JobScope, flag, next)
            else -> DatabaseBlockLambda(subject as RoomDatabase, flag, argument as Array<String>, next)
        }
    }

    /**
     * The work runs on the copy returned by create, so this instance's started flag is left as it
     * was.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as DatabaseBlockLambda).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (variant.toInt()) {
            0 -> {
                if (started) {
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                val job = subject as JobScope
                val migrator = argument as DatabaseMigrator
                val step = DatabaseMigrator.Step(migrator, flag, 12)
                val helper = DatabaseHelper(migrator, 6)
                started = true
                val outcome = collectWith(job, StepCollector(step, helper, null), this)
                return if (outcome === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            1 -> {
                if (started) {
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                val migrator = argument as DatabaseMigrator
                val job = subject as JobScope
                started = true
                return if (migrator.migrate(job, flag, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            else -> {
                val database = subject as RoomDatabase
                if (started) {
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                val connection = database.connectionManager
                val block = OpenBlock(database, flag, argument as Array<String>, null)
                started = true
                return if (connection.f.a0(false, block, this) === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
        }
    }
}
