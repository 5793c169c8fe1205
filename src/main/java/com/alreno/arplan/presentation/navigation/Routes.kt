/*
 * Declares each navigation destination as a Kotlin type with a hand-written kotlinx serializer, so
 * that navigation can encode a route and decode it back. RouteSerializer builds a class descriptor
 * whose elements are the route's fields in a fixed order. It writes them from the values lambda
 * and rebuilds the route with the create lambda, and both lambdas use that same index order.
 * Object routes have no fields and decode back to their single instance. Data-class routes list
 * each field with its serializer in their companion objects, and Optional marks the fields that
 * may be null.
 */
package com.alreno.arplan.presentation.navigation

import com.alreno.arplan.domain.logging.PaywallInvocationSource
import com.alreno.arplan.presentation.ui.manual.model.ManualType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer

/*
 * The navigation routes that unnamed/NavigationAction registers and opens (type-safe routes of
 * navigation-compose). The serial names follow the descriptors the tree writes
 * ("com.alreno.arplan.presentation.navigation.<Name>"). The serializers are written here by hand
 * because the build has no kotlinx-serialization compiler plugin.
 */

/** Serializer of a route: its fields in order, each with the serializer of its type. */
internal class RouteSerializer<T : Any>(
    name: String,
    private val fields: List<Pair<String, KSerializer<*>>>,
    private val create: (List<Any?>) -> T,
    private val values: (T) -> List<Any?>,
) : KSerializer<T> {
    /**
     * The serial name is the package prefix plus the route's name, and element i is fields[i];
     * values and create must follow this index order.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.alreno.arplan.presentation.navigation.$name") {
            // For an Optional field the descriptor comes from the nullable serializer it delegates
            // to, so the element is marked nullable.
            fields.forEach { (field, serializer) -> element(field, serializer.descriptor) }
        }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: T) {
        // values must return one entry per field, in field order; FolderRoute, for example, gives
        // isSelectionMode, limit, id and isRoot at indices 0 to 3.
        val all = values(value)
        val out = encoder.beginStructure(descriptor)
        fields.forEachIndexed { i, (_, serializer) ->
            if (serializer is Optional) {
                out.encodeNullableSerializableElement(descriptor, i, serializer.value as KSerializer<Any>, all[i])
            } else {
                // Other fields are passed to their own serializer unchanged, so the value at that
                // index must match its type.
                out.encodeSerializableElement(descriptor, i, serializer as KSerializer<Any?>, all[i])
            }
        }
        out.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): T {
        // A slot stays null when the input never names its element; only the casts for Optional
        // fields in create accept that.
        val read = arrayOfNulls<Any?>(fields.size)
        val input = decoder.beginStructure(descriptor)
        while (true) {
            // The decoder chooses which element comes next, and each value is stored at its own
            // index, so the order in the input does not matter.
            val i = input.decodeElementIndex(descriptor)
            if (i == CompositeDecoder.DECODE_DONE) break
            val serializer = fields[i].second
            read[i] = if (serializer is Optional) {
                // read[i] is passed as the previous value; it is null unless the same index has
                // already been read.
                input.decodeNullableSerializableElement(descriptor, i, serializer.value, read[i])
            } else {
                input.decodeSerializableElement(descriptor, i, serializer, read[i])
            }
        }
        input.endStructure(descriptor)
        // create receives the values in field order, e.g. index 2 of a FolderRoute is its id.
        return create(read.toList())
    }
}

/**
 * A field that may be absent (null). Its value is read and written through the decoder's and
 * encoder's nullable calls, which navigation's route decoder needs to give null.
 */
internal class Optional<V : Any>(val value: KSerializer<V>) : KSerializer<V?> by value.nullable

/**
 * An object route writes an empty structure and decodes to the instance it was given, so decoding
 * never creates a second object.
 */
private fun <T : Any> objectRoute(name: String, instance: T): KSerializer<T> =
    RouteSerializer(name, emptyList(), { instance }, { emptyList() })

/**
 * Serializers shared by the String and Boolean fields below.
 */
private val text = String.serializer()
private val flag = Boolean.serializer()

/**
 * Each object route has serializer() as a static of its own class, and every call builds a new
 * RouteSerializer named after the object.
 */
object StartRoute { @JvmStatic fun serializer(): KSerializer<StartRoute> = objectRoute("StartRoute", this) }
object MainRoute { @JvmStatic fun serializer(): KSerializer<MainRoute> = objectRoute("MainRoute", this) }
object OverviewRoute { @JvmStatic fun serializer(): KSerializer<OverviewRoute> = objectRoute("OverviewRoute", this) }
object ExportRoute { @JvmStatic fun serializer(): KSerializer<ExportRoute> = objectRoute("ExportRoute", this) }
object PreviewRoute { @JvmStatic fun serializer(): KSerializer<PreviewRoute> = objectRoute("PreviewRoute", this) }
object OptionsRoute { @JvmStatic fun serializer(): KSerializer<OptionsRoute> = objectRoute("OptionsRoute", this) }
object HistoryRoute { @JvmStatic fun serializer(): KSerializer<HistoryRoute> = objectRoute("HistoryRoute", this) }
object HelpRoute { @JvmStatic fun serializer(): KSerializer<HelpRoute> = objectRoute("HelpRoute", this) }
object GalleryRoute { @JvmStatic fun serializer(): KSerializer<GalleryRoute> = objectRoute("GalleryRoute", this) }
object LibraryRoute { @JvmStatic fun serializer(): KSerializer<LibraryRoute> = objectRoute("LibraryRoute", this) }
object GuideRoute { @JvmStatic fun serializer(): KSerializer<GuideRoute> = objectRoute("GuideRoute", this) }
object SupportRoute { @JvmStatic fun serializer(): KSerializer<SupportRoute> = objectRoute("SupportRoute", this) }
object ProfileRoute { @JvmStatic fun serializer(): KSerializer<ProfileRoute> = objectRoute("ProfileRoute", this) }
object AccountRoute { @JvmStatic fun serializer(): KSerializer<AccountRoute> = objectRoute("AccountRoute", this) }
object LanguageRoute { @JvmStatic fun serializer(): KSerializer<LanguageRoute> = objectRoute("LanguageRoute", this) }
object MeasureRoute { @JvmStatic fun serializer(): KSerializer<MeasureRoute> = objectRoute("MeasureRoute", this) }
object CameraRoute { @JvmStatic fun serializer(): KSerializer<CameraRoute> = objectRoute("CameraRoute", this) }
object ReportRoute { @JvmStatic fun serializer(): KSerializer<ReportRoute> = objectRoute("ReportRoute", this) }
object ShareRoute { @JvmStatic fun serializer(): KSerializer<ShareRoute> = objectRoute("ShareRoute", this) }
object PlanRoute { @JvmStatic fun serializer(): KSerializer<PlanRoute> = objectRoute("PlanRoute", this) }
object SettingsRoute { @JvmStatic fun serializer(): KSerializer<SettingsRoute> = objectRoute("SettingsRoute", this) }
object ForgotPasswordScreenRoute {
    @JvmStatic fun serializer(): KSerializer<ForgotPasswordScreenRoute> = objectRoute("ForgotPasswordScreenRoute", this)
}

/** Onboarding; [showPaywall] is what the startup decision hands on (not premium). */
data class OnboardingRoute(val showPaywall: Boolean = false) {
    companion object {
        /**
         * The constructor default is not used when decoding: create reads index 0 and needs a
         * Boolean there.
         */
        @JvmStatic fun serializer(): KSerializer<OnboardingRoute> =
            RouteSerializer("OnboardingRoute", listOf("showPaywall" to flag), { OnboardingRoute(it[0] as Boolean) }, { listOf(it.showPaywall) })
    }
}

data class PaywallRoute(val invocationSource: PaywallInvocationSource) {
    companion object {
        /**
         * The field's serializer is looked up by its type at runtime through kotlinx
         * serializer<T>() each time serializer() is called.
         */
        @JvmStatic fun serializer(): KSerializer<PaywallRoute> =
            RouteSerializer("PaywallRoute", listOf("invocationSource" to serializer<PaywallInvocationSource>()),
                { PaywallRoute(it[0] as PaywallInvocationSource) }, { listOf(it.invocationSource) })
    }
}

data class ManualRoute(val type: ManualType) {
    companion object {
        /**
         * Like PaywallRoute, this route has a single element whose serializer is found by its
         * type.
         */
        @JvmStatic fun serializer(): KSerializer<ManualRoute> =
            RouteSerializer("ManualRoute", listOf("type" to serializer<ManualType>()), { ManualRoute(it[0] as ManualType) }, { listOf(it.type) })
    }
}

/** A folder of the projects list: NavigationAction opens it as FolderRoute(false, 10, id, false). */
data class FolderRoute(val isSelectionMode: Boolean, val limit: Int, val id: String, val isRoot: Boolean) {
    companion object {
        /**
         * Four elements at indices 0 to 3. The field list, create and values all use this order.
         * Reordering only one of them would swap fields of the same type, such as the two
         * Booleans, with no error.
         */
        @JvmStatic fun serializer(): KSerializer<FolderRoute> =
            RouteSerializer("FolderRoute", listOf("isSelectionMode" to flag, "limit" to Int.serializer(), "id" to text, "isRoot" to flag),
                { FolderRoute(it[0] as Boolean, it[1] as Int, it[2] as String, it[3] as Boolean) },
                { listOf(it.isSelectionMode, it.limit, it.id, it.isRoot) })
    }
}

data class DetailsRoute(val projectId: String) {
    companion object {
        /**
         * The same single String element as the editor, viewer and info routes; only the serial
         * name tells these routes apart.
         */
        @JvmStatic fun serializer(): KSerializer<DetailsRoute> =
            RouteSerializer("DetailsRoute", listOf("projectId" to text), { DetailsRoute(it[0] as String) }, { listOf(it.projectId) })
    }
}

data class EditorRoute(val projectId: String) {
    companion object {
        @JvmStatic fun serializer(): KSerializer<EditorRoute> =
            RouteSerializer("EditorRoute", listOf("projectId" to text), { EditorRoute(it[0] as String) }, { listOf(it.projectId) })
    }
}

data class ViewerRoute(val projectId: String) {
    companion object {
        @JvmStatic fun serializer(): KSerializer<ViewerRoute> =
            RouteSerializer("ViewerRoute", listOf("projectId" to text), { ViewerRoute(it[0] as String) }, { listOf(it.projectId) })
    }
}

data class InfoRoute(val projectId: String) {
    companion object {
        @JvmStatic fun serializer(): KSerializer<InfoRoute> =
            RouteSerializer("InfoRoute", listOf("projectId" to text), { InfoRoute(it[0] as String) }, { listOf(it.projectId) })
    }
}

data class ToggleScreenRoute(val enabled: Boolean) {
    companion object {
        @JvmStatic fun serializer(): KSerializer<ToggleScreenRoute> =
            RouteSerializer("ToggleScreenRoute", listOf("enabled" to flag), { ToggleScreenRoute(it[0] as Boolean) }, { listOf(it.enabled) })
    }
}

data class DoorTypeSelectorRoute(val projectId: String, val roomId: String, val wallId: String, val resultTarget: DoorSelectionResultTarget) {
    companion object {
        /**
         * The three ids are Strings at indices 0 to 2, and the fourth element uses the serializer
         * that DoorSelectionResultTarget's companion provides.
         */
        @JvmStatic fun serializer(): KSerializer<DoorTypeSelectorRoute> =
            RouteSerializer("DoorTypeSelectorRoute",
                listOf("projectId" to text, "roomId" to text, "wallId" to text, "resultTarget" to DoorSelectionResultTarget.Companion.serializer()),
                { DoorTypeSelectorRoute(it[0] as String, it[1] as String, it[2] as String, it[3] as DoorSelectionResultTarget) },
                { listOf(it.projectId, it.roomId, it.wallId, it.resultTarget) })
    }
}

/** Address of a project; every field may be absent (the 7 nullable fields of its serializer). */
data class AddressSelectScreenRoute @JvmOverloads constructor(
    val addressLine: String? = null,
    val country: String? = null,
    val state: String? = null,
    val city: String? = null,
    val postalCode: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
) {
    companion object {
        /**
         * One Optional per field type, shared by all the fields of that type; every element is
         * nullable, so any of them may be missing and decode as null.
         */
        private val maybeText = Optional(String.serializer())
        private val maybeNumber = Optional(Double.serializer())

        /**
         * Seven elements: indices 0 to 4 are the address texts and 5 and 6 the latitude and
         * longitude, in the order of the constructor's parameters.
         */
        @JvmStatic fun serializer(): KSerializer<AddressSelectScreenRoute> =
            RouteSerializer("AddressSelectScreenRoute",
                listOf("addressLine" to maybeText, "country" to maybeText, "state" to maybeText, "city" to maybeText,
                    "postalCode" to maybeText, "latitude" to maybeNumber, "longitude" to maybeNumber),
                { AddressSelectScreenRoute(it[0] as String?, it[1] as String?, it[2] as String?, it[3] as String?, it[4] as String?, it[5] as Double?, it[6] as Double?) },
                { listOf(it.addressLine, it.country, it.state, it.city, it.postalCode, it.latitude, it.longitude) })
    }
}
