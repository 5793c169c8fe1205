/*
 * One object serves many jobs: which job depends on what its two public slots hold, and each
 * method casts them to the types it needs, so a method only works on an instance built for it.
 * With a context and an AsyncLock, it keeps a string cache under the cache directory, and every
 * read, write and delete holds the lock. With a codec set, it keeps media codecs registered with a
 * loudness controller. Other layouts evaluate two ordered rule maps, look up primitive factories,
 * forward remote calls, wrap app set id tasks, or hold a projective point filled by add.
 */
package unnamed

import android.content.Context
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.os.IBinder
import android.os.Messenger
import android.util.Log
import com.google.android.gms.appset.AppSetIdClient
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Task
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.TreeMap

class ServiceClient : AbstractJobGate, RemoteInvocation, PrimitiveFactory, AppSetIdClient, ClientConsumer {

    @JvmField
    var _microPrimary: Any? = null

    @JvmField
    var _microSecondary: Any? = null

    /**
     * Byte 10 gives an empty codec set, used by the loudness methods. Byte 13 gives two empty
     * ordered rule maps, used by applyRules. Any other byte gives a projective point and a
     * ten-element LongArray, the layout that add writes into.
     */
    constructor(loop: Byte) {
        when (loop) {
            10.toByte() -> {
                _microPrimary = HashSet<MediaCodec>()
            }
            13.toByte() -> {
                _microPrimary = TreeMap<Int, Rule>()
                _microSecondary = TreeMap<Int, Rule>()
            }
            else -> {
                _microPrimary = ProjectivePoint(9.toByte())
                _microSecondary = LongArray(10)
            }
        }
    }

    /**
     * Byte 5 pairs a local app set client with the process-wide ProductHolder, and byte 8 keeps
     * only the application context. Any other byte keeps the raw context plus an AsyncLock, which
     * is the layout the cache methods require.
     */
    constructor(context: Context?, loop: Byte) {
        when (loop) {
            5.toByte() -> {
                _microPrimary = LocalAppSetClient(context, ApiAvailability.instance)
                // Shared holder, created once per process
                _microSecondary = synchronized(ProductHolder::class.java) {
                    var holder = ProductHolder.instance
                    if (holder == null) {
                        holder = ProductHolder(context!!.applicationContext)
                        ProductHolder.instance = holder
                    }
                    holder
                }
            }
            8.toByte() -> {
                _microPrimary = context?.applicationContext
            }
            else -> {
                _microPrimary = context
                _microSecondary = AsyncLock()
            }
        }
    }

    /**
     * Only two descriptors are accepted, and each fills exactly one slot: a Messenger in primary
     * or a compat proxy in secondary. Any other descriptor is logged, ErrorHelper.fail is called,
     * and a NullPointerException is thrown if that call returns.
     */
    constructor(iBinder: IBinder) {
        val interfaceDescriptor = iBinder.interfaceDescriptor
        if (interfaceDescriptor == "android.os.IMessenger") {
            _microPrimary = Messenger(iBinder)
            _microSecondary = null
        } else {
            if (interfaceDescriptor != "com.google.android.gms.iid.IMessengerCompat") {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: " + interfaceDescriptor)
                ErrorHelper.fail()
                throw NullPointerException()
            }
            _microSecondary = MessengerCompatProxy(iBinder)
            _microPrimary = null
        }
    }

    /**
     * Byte 9 falls to the default branch, giving the point and array layout that add needs before
     * the partial point is folded in.
     */
    constructor(point: PartialPoint) : this(9.toByte()) {
        add(this, point)
    }

    constructor(primary: Any?, secondary: Any?) {
        _microPrimary = primary
        _microSecondary = secondary
    }

    /**
     * Both slots stay null, so any method that casts a slot to a non-null type throws until the
     * public fields are assigned.
     */
    constructor()

    /**
     * The request goes out through the given client, with a callback that ties the task source to
     * the registry's pending requests.
     */
    override fun writeWith(o: Any?, source: TaskSource) {
        val registry = _microPrimary as RequestRegistry
        val params = _microSecondary as RequestParams
        val client = o as RemoteClient
        val pending = registry.pending
        client.send(params, ResultCallback(source, pending))
    }

    @Throws(IOException::class)
    override suspend fun readCachedValue(str: String): String? {
        val lock = _microSecondary as AsyncLock
        lock.acquire()
        return try {
            val cacheDir = (_microPrimary as Context).cacheDir
            val fileName = "rce_$str"
            val file = File(cacheDir, fileName)
            if (file.exists()) {
                String(file.readBytes(), StandardCharsets.UTF_8)
            } else {
                null
            }
        } finally {
            lock.release(null)
        }
    }

    override suspend fun storeCachedValue(urlId: String, value: String) {
        val lock = _microSecondary as AsyncLock
        lock.acquire()
        try {
            // 8 distinct characters from the range 'A'..'z'
            val allowedChars = ('A'..'z').map { it }.toMutableList()
            Collections.shuffle(allowedChars)
            val random8 = allowedChars.subList(0, 8).joinToString("")

            // For urlId "abc", the bytes go first to a file such as "rce_abcQxR[kLmZ" and are then
            // moved to "rce_abc", the name readCachedValue looks up.
            val newUrlId = urlId + random8

            // Writes to a randomly suffixed file first, then renames it over the target
            val context = _microPrimary as Context
            val cacheDir = context.cacheDir
            val fileName = "rce_$newUrlId"
            val tempFile = File(cacheDir, fileName)

            val valueBytes = value.toByteArray(StandardCharsets.UTF_8)

            // A leftover file with the same temporary name is removed first. If it cannot be
            // deleted, the write is aborted with an IOException, and the finally block still
            // releases the lock.
            if (tempFile.exists() && !tempFile.delete()) {
                throw IOException("Unable to delete existing encrypted file")
            }

            FileOutputStream(tempFile).use { output ->
                output.write(valueBytes)
            }
            tempFile.renameTo(File(
                context.cacheDir,
                "rce_$urlId"
            ))
        } finally {
            lock.release(null)
        }
    }

    /**
     * Returns false when the file is missing, when deletion fails, or when any exception is thrown
     * while resolving or deleting it. Otherwise it returns true.
     */
    suspend fun deleteCachedValue(str: String): Boolean {
        val lock = _microSecondary as AsyncLock
        lock.acquire()
        return try {
            var deleted = true
            try {
                val cacheDir = (_microPrimary as Context).cacheDir
                val fileName = "rce_$str"
                val cachedFile = File(cacheDir, fileName)
                if (!cachedFile.exists() || !cachedFile.delete()) {
                    deleted = false
                }
            } catch (e: Exception) {
                deleted = false
            }
            deleted
        } finally {
            lock.release(null)
        }
    }

    @Throws(GeneralSecurityException::class)
    fun getPrimitiveFor(request: KeyHolder): Any? {
        val registry = _microPrimary as PrimitiveRegistry
        val primitiveKey = _microSecondary as PrimitiveKey
        val value = request.key
        val primitiveClass = primitiveKey.primitiveClass
        val index = ConstructorIndex(value.javaClass, primitiveClass)
        val entry = registry.constructors[index] as ConstructorEntry?
        if (entry != null) {
            return entry.factory.construct(value)
        }
        throw GeneralSecurityException(
            "No PrimitiveConstructor registered for key class ${value.javaClass.name} and primitive ${primitiveClass.name}"
        )
    }

    /**
     * Any existing controller is closed and its slot cleared before a new one is created for the
     * player id. Every known codec is then offered to the new controller, and the set drops those
     * it rejects. Removing through the iterator avoids a ConcurrentModificationException.
     */
    fun recreateLoudnessController(playerId: Int) {
        val current = _microSecondary as LoudnessCodecController?
        if (current != null) {
            current.close()
            _microSecondary = null
        }
        val controller = LoudnessControllers.create(playerId, LoudnessListener())
        _microSecondary = controller
        @Suppress("UNCHECKED_CAST")
        val iterator = (_microPrimary as HashSet<MediaCodec>).iterator()
        while (iterator.hasNext()) {
            if (!controller.addMediaCodec(iterator.next())) {
                iterator.remove()
            }
        }
    }

    /**
     * Both maps are TreeMaps, so rules run in ascending key order, and every rule sees the same
     * single-element argument list wrapping the holder.
     */
    fun applyRules(
        scope: EvaluationScope,
        holder: ProductHolder,
    ) {
        val wrapper = ProductValue(holder)
        val primaryRules = _microPrimary as TreeMap<Int, *>
        for (key in primaryRules.keys) {
            // A fresh clone is taken before each rule, so a rollback undoes only that rule's
            // changes and keeps the earlier ones.
            val clone = (holder.manager as ProductState).clone()
            val evaluate = (primaryRules[key] as Rule).evaluate(scope, Collections.singletonList(wrapper))
            // A result that is not numeric leaves the code at -1, so it is rolled back as well.
            var resultCode: Int = -1
            if (evaluate is NumericResult) {
                resultCode = ResultCodes.codeOf(evaluate.value)
            }
            // Roll the state back unless the rule gave a code other than 2 or -1
            if (resultCode == 2 || resultCode == -1) {
                holder.manager = clone
            }
        }
        val secondaryRules = _microSecondary as TreeMap<Int, *>
        for (key in secondaryRules.keys) {
            // The secondary rules never trigger a rollback, and the code computed from each result
            // is not stored.
            val evaluate2 = (secondaryRules[key] as Rule).evaluate(scope, Collections.singletonList(wrapper))
            if (evaluate2 is NumericResult) {
                ResultCodes.codeOf(evaluate2.value)
            }
        }
    }

    /**
     * The local client's task is chained with a continuation adapter that refers back to this
     * instance.
     */
    override fun getAppSetIdInfo(): Task<AppSetIdInfo> {
        return (_microPrimary as LocalAppSetClient).getAppSetIdInfo()
            .continueWithTask(TaskContinuationAdapter(this, 28.toByte()))
    }

    /**
     * The controller is only told about a codec that was actually in the set, and a null
     * controller is skipped.
     */
    fun removeMediaCodec(mediacodec: MediaCodec) {
        if ((_microPrimary as HashSet<*>).remove(mediacodec)) {
            val controller = _microSecondary as LoudnessCodecController?
            if (controller != null) {
                controller.removeMediaCodec(mediacodec)
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun createPrimitive(request: KeyRequest): Any? {
        val catalog = _microPrimary as PrimitiveCatalog
        val selector = _microSecondary as PrimitiveSelector
        val value = request.key
        // Selector codes 0 to 4 pick a specific primitive class. Any other code, negative ones
        // included, picks the streaming class.
        val cls: Class<*> = when (selector.code) {
            0 -> AeadPrimitive::class.java
            1 -> MacPrimitive::class.java
            2 -> SignerPrimitive::class.java
            3 -> VerifierPrimitive::class.java
            4 -> HybridPrimitive::class.java
            else -> StreamingPrimitive::class.java
        }
        val index = PrimitiveIndex(value.javaClass, cls)
        val constructors = catalog.constructors
        // A missing entry raises a GeneralSecurityException rather than returning null.
        if (!constructors.containsKey(index)) {
            throw GeneralSecurityException(
                "No PrimitiveConstructor for $index available, see https://developers.google.com/tink/faq/registration_errors"
            )
        }
        return (constructors[index] as PrimitiveEntry).factory.create(value)
    }

    override fun accept(o: Any?) {
        // The secondary slot must hold the CallPayload, and it goes to the handle together with
        // the config's settings.
        val settings = (_microPrimary as ClientConfig).settings
        (o as ServiceHandle).call(0, settings, _microSecondary as CallPayload)
    }

    companion object {

        // Multiplies the partial point's coordinates field-wise into the target's point
        @JvmStatic
        fun add(target: ServiceClient, point: PartialPoint) {
            val source = point.primary as ProjectivePoint
            val dest = target._microPrimary as ProjectivePoint
            val destSecondary = dest.secondary as LongArray
            val sourceSecondary = source.secondary as LongArray
            val pointSecondary = point.secondary as LongArray
            MathOps.multiply(destSecondary, sourceSecondary, pointSecondary)
            val destTertiary = dest.tertiary as LongArray
            val sourceTertiary = source.tertiary as LongArray
            val sourcePrimary = source.primary as LongArray
            MathOps.multiply(destTertiary, sourceTertiary, sourcePrimary)
            MathOps.multiply(dest.primary as LongArray, sourcePrimary, pointSecondary)
            MathOps.multiply(target._microSecondary as LongArray, sourceSecondary, sourceTertiary)
        }
    }
}
