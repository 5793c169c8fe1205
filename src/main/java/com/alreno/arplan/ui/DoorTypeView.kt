/*
 * Frame layout that shows a picture and a caption for a door type. setDoorType matches the
 * concrete door class, picks a drawable from its orientation where that class has one, and sets
 * the caption to that door type's name string. The view keeps no state beyond its binding.
 */
package com.alreno.arplan.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alreno.arplan.R
import com.alreno.arplan.room.door_type.DoorType
import com.alreno.arplan.room.door_type.DoubleHingedDoor
import com.alreno.arplan.room.door_type.DoubleSlidingDoor
import com.alreno.arplan.room.door_type.HingedDoor
import com.alreno.arplan.room.door_type.OpeningDoor
import com.alreno.arplan.room.door_type.SlidingDoor
import databinding.DoorTypeBinding

class DoorTypeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val binding = DoorTypeBinding.inflate(LayoutInflater.from(context), this)

    fun setDoorType(doorType: DoorType?) {
        // A null or unmatched door type leaves the image and caption as they were, so a view
        // reused for such a value keeps the previous door's look.
        when (doorType) {
            is SlidingDoor -> {
                // Each orientation subtype maps to its own drawable, and null is handled too, so
                // an unset orientation still shows a picture.
                when (doorType.orientation) {
                    is SlidingDoor.Left ->
                        binding.image.setImageResource(R.drawable.door_sliding_left)
                    is SlidingDoor.Right ->
                        binding.image.setImageResource(R.drawable.door_sliding_right)
                    // An unset orientation is drawn as a left sliding door.
                    null -> binding.image.setImageResource(R.drawable.door_sliding_left)
                }
                binding.caption.text = context.getString(R.string.door_type_sliding)
            }
            is DoubleSlidingDoor -> {
                // Double sliding and opening doors use one fixed image, with no orientation
                // lookup.
                binding.image.setImageResource(R.drawable.door_double_sliding)
                binding.caption.text = context.getString(R.string.door_type_double_sliding)
            }
            is HingedDoor -> {
                // Six hinged orientations, left or right side combined with inward, outward or all
                // directions, each map to a drawable.
                when (doorType.orientation) {
                    is HingedDoor.LeftAllDirections ->
                        binding.image.setImageResource(R.drawable.door_hinged_left_all_directions)
                    is HingedDoor.LeftInward ->
                        binding.image.setImageResource(R.drawable.door_hinged_left_inward)
                    is HingedDoor.LeftOutward ->
                        binding.image.setImageResource(R.drawable.door_hinged_left_outward)
                    is HingedDoor.RightAllDirections ->
                        binding.image.setImageResource(R.drawable.door_hinged_right_all_directions)
                    is HingedDoor.RightInward ->
                        binding.image.setImageResource(R.drawable.door_hinged_right_inward)
                    is HingedDoor.RightOutward ->
                        binding.image.setImageResource(R.drawable.door_hinged_right_outward)
                    // Unset orientation falls back to the left inward picture.
                    null -> binding.image.setImageResource(R.drawable.door_hinged_left_inward)
                }
                binding.caption.text = context.getString(R.string.door_type_hinged)
            }
            is DoubleHingedDoor -> {
                // Double hinged doors vary only by swing direction, not by side.
                when (doorType.orientation) {
                    is DoubleHingedDoor.AllDirections ->
                        binding.image.setImageResource(R.drawable.door_double_hinged_all_directions)
                    is DoubleHingedDoor.Inward ->
                        binding.image.setImageResource(R.drawable.door_double_hinged_inward)
                    is DoubleHingedDoor.Outward ->
                        binding.image.setImageResource(R.drawable.door_double_hinged_outward)
                    // Unset orientation falls back to the inward picture.
                    null -> binding.image.setImageResource(R.drawable.door_double_hinged_inward)
                }
                binding.caption.text = context.getString(R.string.door_type_double_hinged)
            }
            is OpeningDoor -> {
                binding.image.setImageResource(R.drawable.door_opening)
                binding.caption.text = context.getString(R.string.door_type_opening)
            }
            else -> Unit
        }
    }
}
