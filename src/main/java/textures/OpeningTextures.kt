package textures

import com.alreno.arplan.R
import com.alreno.arplan.room.door_type.DoorType

/** The pictures of the openings' tags: a door shows its type and opening side, a window its own. */
object OpeningTextures {
    @JvmField
    val windowTexture: Int = R.drawable.opening_window

    @JvmStatic
    fun forDoorType(type: DoorType): Int = type.doorOrientation?.drawableId ?: R.drawable.door_opening
}
