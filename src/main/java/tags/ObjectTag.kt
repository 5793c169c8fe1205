package tags

import com.alreno.arplan.measure_ar.ar_objects.MeasureObject
import unnamed.ScreenPoint

/**
 * A tag on a finished door or window: tapping it opens the door's dialog. It stands at the middle
 * of the object's nodes on the screen; texture is the picture it shows (the door type's).
 */
class ObjectTag(@JvmField val arObject: MeasureObject, @JvmField var texture: Int) {
    /** The tag's place on the screen now, or null when the object is not in view. */
    fun screenPosition(): FloatArray? {
        @Suppress("UNCHECKED_CAST")
        val nodes = arObject.screenNodes as List<ScreenPoint>? ?: return null
        var x = 0f
        var y = 0f
        var count = 0
        for (node in nodes) {
            if (!node.visible) continue
            x += node.point.x
            y += node.point.y
            count++
        }
        return if (count == 0) null else floatArrayOf(x / count, y / count)
    }
}

/** The tags of the measured doors and windows, and which one a tap lands on. */
class TagsOverlay {
    @JvmField
    val tags = ArrayList<ObjectTag>()

    fun addTag(tag: ObjectTag) {
        synchronized(tags) { tags.add(tag) }
    }

    /** The tag nearest the tap within TAP_RADIUS pixels, or null. */
    fun findTagAt(x: Float, y: Float): ObjectTag? {
        var best: ObjectTag? = null
        var bestDistance = TAP_RADIUS
        synchronized(tags) {
            for (tag in tags) {
                val p = tag.screenPosition() ?: continue
                val d = Math.hypot((p[0] - x).toDouble(), (p[1] - y).toDouble()).toFloat()
                if (d < bestDistance) {
                    bestDistance = d
                    best = tag
                }
            }
        }
        return best
    }

    /** The door's tag shows the new picture; a door without a tag gets one. */
    fun setTexture(arObject: MeasureObject, texture: Int) {
        synchronized(tags) {
            val tag = tags.firstOrNull { it.arObject === arObject }
            if (tag != null) tag.texture = texture else tags.add(ObjectTag(arObject, texture))
        }
    }

    companion object {
        const val TAP_RADIUS = 80f
    }
}
