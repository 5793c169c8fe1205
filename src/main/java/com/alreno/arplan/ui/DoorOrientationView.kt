/*
 * Frame layout that reuses the door type layout to show only an orientation picture: the caption
 * is hidden once at construction, and each call swaps the image.
 */
package com.alreno.arplan.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.alreno.arplan.room.door_type.DoorType
import databinding.DoorTypeBinding

class DoorOrientationView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    private val binding = DoorTypeBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.caption.visibility = View.GONE
    }

    private fun setUpImageForOrientation(doorType: DoorType) {
        // With no orientation or no drawable id, the old image stays.
        doorType.doorOrientation?.drawableId?.let {
            binding.image.setImageResource(it)
        }
    }

    fun setDoorOrientation(doorType: DoorType) = setUpImageForOrientation(doorType)
}
