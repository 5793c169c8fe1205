package com.alreno.arplan.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alreno.arplan.R
import `in`.DoorTypeBinding
import os.DoubleSliding
import os.EdgeMeasure
import os.Hinged
import os.OnboardingContextListener
import os.Opening
import os.Sliding

class DoorTypeView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val binding = DoorTypeBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Sets the image and caption for the given door type. For null or any other type, both keep
     * whatever they showed before.
     */
    fun setDoorType(doorType: EdgeMeasure?) {
        when (doorType) {
            is Sliding -> {
                // Sliding doors with no side fall back to the left-sliding image.
                when (doorType.side) {
                    is Sliding.Side.Left ->
                        binding.image.setImageResource(R.drawable.door_sliding_left)
                    is Sliding.Side.Right ->
                        binding.image.setImageResource(R.drawable.door_sliding_right)
                    // A null side is handled explicitly, so this when stays exhaustive over the
                    // nullable side.
                    null -> binding.image.setImageResource(R.drawable.door_sliding_left)
                }
                binding.caption.text = context.getString(R.string.door_type_sliding)
            }
            is DoubleSliding -> {
                binding.image.setImageResource(R.drawable.door_double_sliding)
                binding.caption.text = context.getString(R.string.door_type_double_sliding)
            }
            is Hinged -> {
                // Hinged doors with no direction fall back to the left-inward image.
                when (doorType.direction) {
                    is Hinged.Direction.LeftAllDirections ->
                        binding.image.setImageResource(R.drawable.door_hinged_left_all_directions)
                    is Hinged.Direction.LeftInward ->
                        binding.image.setImageResource(R.drawable.door_hinged_left_inward)
                    is Hinged.Direction.LeftOutward ->
                        binding.image.setImageResource(R.drawable.door_hinged_left_outward)
                    is Hinged.Direction.RightAllDirections ->
                        binding.image.setImageResource(R.drawable.door_hinged_right_all_directions)
                    is Hinged.Direction.RightInward ->
                        binding.image.setImageResource(R.drawable.door_hinged_right_inward)
                    is Hinged.Direction.RightOutward ->
                        binding.image.setImageResource(R.drawable.door_hinged_right_outward)
                    // Same image as LeftInward.
                    null -> binding.image.setImageResource(R.drawable.door_hinged_left_inward)
                }
                binding.caption.text = context.getString(R.string.door_type_hinged)
            }
            is OnboardingContextListener -> {
                // Double-hinged doors with no mode fall back to the inward image.
                when (doorType.mode) {
                    is OnboardingContextListener.Mode.AllDirections ->
                        binding.image.setImageResource(R.drawable.door_double_hinged_all_directions)
                    is OnboardingContextListener.Mode.Inward ->
                        binding.image.setImageResource(R.drawable.door_double_hinged_inward)
                    is OnboardingContextListener.Mode.Outward ->
                        binding.image.setImageResource(R.drawable.door_double_hinged_outward)
                    // Same image as Inward.
                    null -> binding.image.setImageResource(R.drawable.door_double_hinged_inward)
                }
                binding.caption.text = context.getString(R.string.door_type_double_hinged)
            }
            is Opening -> {
                binding.image.setImageResource(R.drawable.door_opening)
                binding.caption.text = context.getString(R.string.door_type_opening)
            }
            else -> Unit
        }
    }
}
