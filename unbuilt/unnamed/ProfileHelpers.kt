/*
 * Groups unrelated helper implementations in one class. The class implements several interfaces,
 * and the `kind` byte changes only `toString`. Its members cover committing input content, logging
 * profile-install results, creating SHA-512 digests, locking a file with backoff, trimming
 * repeated stack-frame cycles, and parsing settings JSON into a `HomeUiState`. They also parse
 * three-digit status codes and divide floats packed in longs. The companion object builds byte
 * blobs from hex or UTF-8 text, maps capture pages to preview list items, and holds a volatile
 * shared `instance` field.
 */
package unnamed

import android.content.ClipData
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputContentInfo
import com.alreno.arplan.R
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import java.security.MessageDigest
import java.security.Provider
import kotlinx.coroutines.delay
import org.json.JSONObject

open class ProfileHelpers(val kind: Byte) : Result1, CipherFactory, SerializerFn, Listener, CodeParser, ValueEcho, SettingsParser, StatusCodeSource {

    /**
     * The `owner` argument is not stored; only `kind` is kept.
     */
    constructor(owner: Any?, kind: Byte) : this(kind)

    override fun commitContent(
        contentInfo: CryptoStream,
        flags: Int,
        bundle0: Bundle?
    ): Boolean {
        var bundle = bundle0
        // Flag 1 asks for read permission on the content URI
        if ((flags and 1) != 0) {
            try {
                ((contentInfo.impl as ListHolder).inputContentInfo as InputContentInfo).requestPermission()
            } catch (e: Exception) {
                e.toString()
                // A permission request that throws ends the method with false before any bundle is
                // built.
                return false
            }
            val b = (contentInfo.impl as ListHolder).inputContentInfo as InputContentInfo
            // Copies the caller's bundle, or starts an empty one, so the caller's bundle is not
            // modified when the extra is added.
            bundle = if (bundle == null) Bundle() else Bundle(bundle)
            bundle.putParcelable("EXTRA_INPUT_CONTENT_INFO", b)
        }
        ClipData(
            ((contentInfo.impl as ListHolder).inputContentInfo as InputContentInfo).description,
            ClipData.Item(((contentInfo.impl as ListHolder).inputContentInfo as InputContentInfo).contentUri)
        )
        ((contentInfo.impl as ListHolder).inputContentInfo as InputContentInfo).description
        ((contentInfo.impl as ListHolder).inputContentInfo as InputContentInfo).linkUri
        bundle ?: Bundle.EMPTY
        return false
    }

    override fun serialize(value: Any?): ByteArray {
        // Every call throws; this implementation supports no serialization.
        throw UnsupportedOperationException()
    }

    override fun logDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun logResult(
        code: Int,
        extra: Any?
    ) {
        val message: String = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with `extra` as the throwable, so `extra` must
        // then be a `Throwable` or null or the cast throws. An unlisted code such as 9 logs an
        // empty message at debug level.
        if (code == 6 ||
            code == 7 ||
            code == 8
        ) {
            Log.e("ProfileInstaller", message, extra as Throwable?)
        } else {
            Log.d("ProfileInstaller", message)
        }
    }

    override fun echo(value: Int): Int {
        return value
    }

    override fun createCipher(provider: Provider?): Any {
        // A null provider uses the default provider lookup; otherwise the digest must come from
        // the given provider.
        return if (provider == null) {
            MessageDigest.getInstance("SHA-512")
        } else {
            MessageDigest.getInstance("SHA-512", provider)
        }
    }

    // Retries the lock with a doubling delay while the system reports a deadlock
    suspend fun lockWithRetry(stream: FileOutputStream): FileLock {
        // Each failed attempt waits 10, 20, 40, … up to 40960 ms. Doubling to 81920 exits the loop
        // after 13 attempts and about 82 s of waiting. One last attempt then runs outside the
        // `try`, so its exception propagates. Any other `IOException` is rethrown at once.
        var waitMillis = 10L
        while (waitMillis <= 60000L) {
            try {
                // The lock is exclusive and covers the whole file range.
                return stream.channel.lock(0, Long.MAX_VALUE, false)
            } catch (e: IOException) {
                val msg = e.message
                if (msg != null && msg.contains("Resource deadlock would occur")) {
                    delay(waitMillis)
                    waitMillis *= 2
                } else {
                    throw e
                }
            }
        }
        return stream.channel.lock(0, Long.MAX_VALUE, false)
    }

    // Collapses repeated cycles of frames, keeping at most ten copies of each cycle
    override fun collapseRepeatedFrames(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        // Maps each frame to the index where it was last seen at a loop step. A later sighting
        // proposes a cycle whose length is the distance between the two sightings.
        val start = HashMap<StackTraceElement, Int>()
        val snapshot = arrayOfNulls<StackTraceElement>(elements.size)
        var count = 0
        var repeats = 1
        var i2 = 0
        while (i2 < elements.size) {
            val frame = elements[i2]
            val startIndex = start[frame]
            var last = i2
            var collapsed = false
            if (startIndex != null) {
                val distance = i2 - startIndex
                // The candidate cycle must fit in the remaining frames, and all `distance` frames
                // must match the earlier run.
                if (i2 + distance <= elements.size) {
                    var j = 0
                    while (j < distance && elements[startIndex + j] == elements[i2 + j]) {
                        j++
                    }
                    if (j >= distance) {
                        // For example, A B A B A B keeps A B, then collapses two matching runs
                        // (repeats 2 and 3) and copies both, so nothing is dropped. Once `repeats`
                        // reaches 10, further matching runs are skipped but still consumed. Any
                        // frame that does not start a cycle resets the count to 1.
                        if (repeats < 10) {
                            System.arraycopy(elements, i2, snapshot, count, distance)
                            count += distance
                            repeats++
                        }
                        last = distance - 1 + i2
                        collapsed = true
                    }
                }
            }
            if (!collapsed) {
                snapshot[count] = elements[i2]
                count++
                repeats = 1
            }
            start[frame] = i2
            i2 = last + 1
        }
        val trimmed = arrayOfNulls<StackTraceElement>(count)
        System.arraycopy(snapshot, 0, trimmed, 0, count)
        @Suppress("UNCHECKED_CAST")
        return if (count < elements.size) {
            trimmed as Array<StackTraceElement>
        } else {
            elements
        }
    }

    override fun parseSettings(renderHelper: RenderHelper, jsonObject: JSONObject): HomeUiState {
        // The version is read but not used. The other keys fall back to the defaults shown when
        // absent.
        jsonObject.optInt("settings_version", 0)
        val cacheDurationSeconds = jsonObject.optInt("cache_duration", 3600)
        val onDemandUploadRatePerMinute = jsonObject.optDouble("on_demand_upload_rate_per_minute", 10.0)
        val onDemandBackoffBase = jsonObject.optDouble("on_demand_backoff_base", 1.2)
        val onDemandBackoffStepDurationSeconds = jsonObject.optInt("on_demand_backoff_step_duration_seconds", 60)

        val sessionData = if (jsonObject.has("session")) {
            val sessionJson = jsonObject.getJSONObject("session")
            SessionData(5, sessionJson.optInt("max_custom_exception_events", 8))
        } else {
            SessionData(5, JSONObject().optInt("max_custom_exception_events", 8))
        }

        // Unlike `session`, the `features` object is required, and `getJSONObject` throws
        // `JSONException` when it is missing.
        val featuresJson = jsonObject.getJSONObject("features")
        val featureFlags = FeatureFlags(
            featuresJson.optBoolean("collect_reports", true),
            featuresJson.optBoolean("collect_anrs", false),
            featuresJson.optBoolean("collect_build_ids", false)
        )

        // Without `expires_at`, expiry is now plus the cache duration. The default 3600 s gives
        // one hour from now.
        val expiresAt = if (jsonObject.has("expires_at")) {
            jsonObject.optLong("expires_at")
        } else {
            (cacheDurationSeconds * 1000L) + System.currentTimeMillis()
        }

        return HomeUiState(
            expiresAt,
            sessionData,
            featureFlags,
            onDemandUploadRatePerMinute,
            onDemandBackoffBase,
            onDemandBackoffStepDurationSeconds
        )
    }

    override fun toString(): String {
        // Only kind 2 returns the constant; every other kind uses the inherited `toString`.
        return if (kind == 2.toByte()) RING else super.toString()
    }

    override fun echoValue(value: Int): Int {
        return value
    }

    fun getSignatures(packageManager: PackageManager, packageName: String): Array<Signature>? {
        // `getPackageInfo` throws `NameNotFoundException` when the package is not installed.
        return packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    override fun parseStatusCode(bytes: ByteArray): Any {
        if (bytes.size < 3) {
            throw NumberFormatException("Malformed status code " + String(bytes, StatusCharsets.charset))
        }
        // Reads the first three bytes as ASCII digits: "404" gives 4*100 + 0*10 + 4 = 404. Only
        // the length is checked, and bytes after the third are ignored.
        return (bytes[0] - '0'.code.toByte()) * 100 + (bytes[1] - '0'.code.toByte()) * 10 + (bytes[2] - '0'.code.toByte())
    }

    // Both halves of the result carry dst / src of the high 32-bit float
    override fun divideFloatBits(src: Long, dst: Long): Long {
        // The low 32 bits of both inputs are ignored. For example, 6.0f over 2.0f gives 3.0f in
        // both halves, and a zero divisor follows IEEE float rules.
        val q = java.lang.Float.intBitsToFloat((dst shr 32).toInt()) / java.lang.Float.intBitsToFloat((src shr 32).toInt())
        val r = java.lang.Float.floatToRawIntBits(q).toLong()
        return (r shl 32) or (r and 0xFFFFFFFFL)
    }

    /**
     * Returns `second` unchanged; `first` and `bytes` are not read.
     */
    fun pickSecond(first: Int, second: Int, bytes: ByteArray) = second

    companion object {

        /**
         * Volatile, so a value written by one thread is visible to readers on other threads.
         */
        @Volatile
        @JvmField
        var instance: ProfileHelpers? = null

        private const val RING = "Empty"

        @JvmStatic
        fun fromHex(hex: String?): ByteBlob? {
            // `hex` must be non-null, or `!!` throws, and of even length. Each output byte is the
            // high digit times 16 plus the low digit, so "1f" gives 31. An odd length reports an
            // invalid argument and returns null.
            if (hex!!.length % 2 == 0) {
                val buf = ByteArray(hex.length / 2)
                for (i in buf.indices) {
                    buf[i] = ((HexUtils.decodeHexDigit(hex[i * 2]) shl 4) + HexUtils.decodeHexDigit(hex[i * 2 + 1])).toByte()
                }
                return ByteBlob(buf)
            }
            Errors.invalidArgument("Unexpected hex string: $hex")
            return null
        }

        @JvmStatic
        fun encodeUtf8(value: String?): ByteBlob {
            // Keeps the original string in `text` next to its UTF-8 bytes.
            return ByteBlob(value!!.toByteArray(TextCharsets.UTF_8)).apply {
                text = value
            }
        }

        @JvmStatic
        fun toPreviewCards(
            list: List<Labeled>,
            project: FlatProject,
            callback: PageCallback,
        ): java.util.ArrayList<Any>? {
            val destination = ArrayList<Any>(CollectionUtils.sizeOrDefault(list, 10))
            // Each page type gets its own preview layout and a holder built from the page, with
            // most holders also given the project and callback. Text and empty pages become plain
            // items with no layout. An unrecognized page reports an unexpected branch and returns
            // null for the whole list, discarding the items built so far.
            for (page in list) {
                destination.add(
                    when (page) {
                        is CoverPage -> PreviewItem(
                            page,
                            R.layout.capture_cover_page_preview_card,
                            CoverPageHolder(page)
                        )

                        is ContentPage -> PreviewItem(
                            page,
                            R.layout.capture_content_page_preview_card,
                            Callback1Holder(page, 22.toByte())
                        )

                        is ProjectFloorPage -> PreviewItem(
                            page,
                            R.layout.capture_project_floor_page_preview_card,
                            TypedHolder(page, project, callback, 16.toByte())
                        )

                        is RoomFloorPage -> PreviewItem(
                            page,
                            R.layout.capture_room_floor_page_preview,
                            ItemMatcher(page, project, callback, 16.toByte())
                        )

                        is RoomWallsPage -> PreviewItem(
                            page,
                            R.layout.capture_room_walls_page_preview,
                            WallsHolder(page, project, callback, 16.toByte())
                        )

                        is SharePhotosPage -> PreviewItem(
                            page,
                            R.layout.capture_share_attached_photos_preview_card,
                            ConnectionHolder(page, callback)
                        )

                        is TextPage -> PlainItem(page)
                        is EmptyPage -> PlainItem(page)
                        else -> run {
                            Errors.unexpectedBranch()
                            return null
                        }
                    }
                )
            }
            return destination
        }
    }
}
