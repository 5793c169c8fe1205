/*
 * Shows the possible orientations of one door kind and lets the user pick one, inside a parent
 * ContainerDialogFragment. newInstance stores a float for the door in the arguments, onCreate
 * turns it back into a DoorType, and onViewCreated builds one door per orientation of that type
 * and binds each to a numbered slot view in order. For double-hinged and sliding doors, a fixed
 * set of trailing slots is then hidden. Tapping a slot sends the chosen door to the host
 * activity's listener, captured in onAttach, and dismisses the parent dialog; the close button
 * asks the parent to pop back instead. onDetach clears the listener, so later taps report nothing.
 */
package com.alreno.arplan.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.alreno.arplan.ARMainActivity
import com.alreno.arplan.R
import com.alreno.arplan.flat.editor.FlatEditorActivity
import com.alreno.arplan.room.ShareRoomActivity
import com.alreno.arplan.room.door_type.DoorDeserializer
import com.alreno.arplan.room.door_type.DoorType
import com.alreno.arplan.room.door_type.DoubleHingedDoor
import com.alreno.arplan.room.door_type.HingedDoor
import com.alreno.arplan.room.door_type.OnDoorTypeClickListener
import com.alreno.arplan.room.door_type.SlidingDoor
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity
import com.alreno.arplan.ui.DoorOrientationView
import com.alreno.arplan.utils.DelayedClickListener

class DoorOrientationFragment : Fragment(){

    /**
     * Stays null when the fragment has no arguments, and then onViewCreated binds and hides no
     * slots.
     */
    private var doorType: DoorType? = null

    // Activity Listeners
    private var mOnDoorTypeClickListener: OnDoorTypeClickListener? = null


    // Management methods

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Only these four host activities are taken as the listener. With any other host,
        // mOnDoorTypeClickListener stays null, so a slot tap only dismisses the parent.
        when (context) {
            is ARMainActivity -> {
                mOnDoorTypeClickListener = context
            }
            is PlanEditorActivity -> {
                mOnDoorTypeClickListener = context
            }
            is FlatEditorActivity -> {
                mOnDoorTypeClickListener = context
            }
            is ShareRoomActivity -> {
                mOnDoorTypeClickListener = context
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the float written by newInstance under the same key and lets DoorDeserializer
        // rebuild the matching DoorType subclass.
        arguments?.let { bundle ->
            doorType = DoorDeserializer.deserialize(bundle.getFloat(EXTRA_DOOR_TYPE))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_door_orientation, container, false)
    }

    override fun onDetach() {
        super.onDetach()

        mOnDoorTypeClickListener = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The close control does not dismiss the dialog. It routes through showDoorTypeFragment,
        // which asks the parent to pop back to its previous page.
        requireView().findViewById<RelativeLayout>(R.id.fragmentDoorOrientationRvClose)
            .setOnClickListener(
                DelayedClickListener{
                    showDoorTypeFragment()
                }
            )

        // Slot counter shared by the three branches below. Each orientation takes the next slot,
        // so a type with three orientations fills positions 0, 1 and 2 (views 1 to 3).
        var j = 0

        doorType?.let{ type ->
            when(type){
                is HingedDoor -> {
                    // Each orientation gets a fresh door of the same subclass. The cast expects
                    // allOrientationsForType on a HingedDoor to hold HingedDoorOrientation values;
                    // any other element would throw ClassCastException.
                    type.allOrientationsForType.forEach { hingedDoorOrientation ->
                        val door = HingedDoor().apply {
                            (hingedDoorOrientation as HingedDoor.HingedDoorOrientation).apply {
                                // Inside the inner apply, this is the orientation, and
                                // setDoorOrientation resolves to the new door's method, which
                                // receives it.
                                setDoorOrientation(this)
                            }
                        }
                        // Post-increment passes the current position and then advances it for the
                        // next orientation.
                        createView(j++, door)
                    }
                }
                is DoubleHingedDoor -> {
                    type.allOrientationsForType.forEach { doubleHingedDoorOrientation ->
                        val door = DoubleHingedDoor().apply {
                            (doubleHingedDoorOrientation as DoubleHingedDoor.DoubleHingedDoorOrientation).apply {
                                setDoorOrientation(this)
                            }
                        }
                        createView(j++, door)
                    }
                }
                is SlidingDoor -> {
                    type.allOrientationsForType.forEach { slidingDoorOrientation ->
                        val door = SlidingDoor().apply {
                            (slidingDoorOrientation as SlidingDoor.SlidingDoorOrientation).apply {
                                setDoorOrientation(this)
                            }
                        }
                        createView(j++, door)
                    }
                }
            }
        }

        // Runs after binding, so hiding only changes visibility and leaves the click listeners
        // already set on those slots. Hinged doors keep all six slots visible.
        doorType?.let { hideUnnecessaryViews(it) }

    }


    //_________________________________________ UI, UX methods _________________________________________


    private fun createView(viewPos : Int, doorType: DoorType){
        // Maps positions 0 to 5 onto the six layout views. Any position above 5 matches no branch,
        // so a seventh orientation would not be shown.
        when(viewPos){
            0 -> {
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView1).apply {
                    setDoorOrientation(doorType)
                    setOnClickListener(
                        DelayedClickListener{
                            // The listener hears about the door before the parent is dismissed. If
                            // no listener was captured, the safe call skips it and only the
                            // dismissal happens.
                            mOnDoorTypeClickListener?.onDoorTypeClicked(doorType)
                            dismissParent()
                        }
                    )
                }
            }
            1 -> {
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView2).apply {
                    setDoorOrientation(doorType)
                    setOnClickListener(
                        DelayedClickListener{
                            mOnDoorTypeClickListener?.onDoorTypeClicked(doorType)
                            dismissParent()
                        }
                    )
                }
            }
            2 -> {
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView3).apply {
                    setDoorOrientation(doorType)
                    setOnClickListener(
                        DelayedClickListener{
                            mOnDoorTypeClickListener?.onDoorTypeClicked(doorType)
                            dismissParent()
                        }
                    )
                }
            }
            3 -> {
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView4).apply {
                    setDoorOrientation(doorType)
                    setOnClickListener(
                        DelayedClickListener{
                            mOnDoorTypeClickListener?.onDoorTypeClicked(doorType)
                            dismissParent()
                        }
                    )
                }
            }
            4 -> {
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView5).apply {
                    setDoorOrientation(doorType)
                    setOnClickListener(
                        DelayedClickListener{
                            mOnDoorTypeClickListener?.onDoorTypeClicked(doorType)
                            dismissParent()
                        }
                    )
                }
            }
            5 -> {
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView6).apply {
                    setDoorOrientation(doorType)
                    setOnClickListener(
                        DelayedClickListener{
                            mOnDoorTypeClickListener?.onDoorTypeClicked(doorType)
                            dismissParent()
                        }
                    )
                }
            }
        }
    }

    /**
     * Closes the whole dialog only when the parent is a ContainerDialogFragment. Under any other
     * parent, or with no parent, nothing happens.
     */
    private fun dismissParent(){
        val fragment = parentFragment
        if(fragment is ContainerDialogFragment){
            fragment.dismiss()
        }
    }

    private fun hideUnnecessaryViews(doorType: DoorType){
        when(doorType){
            is DoubleHingedDoor -> {
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView4).apply {
                    // INVISIBLE, unlike GONE, keeps the slot's space in the layout, so the visible
                    // slots stay where they are.
                    visibility = View.INVISIBLE
                }
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView5).apply {
                    visibility = View.INVISIBLE
                }
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView6).apply {
                    visibility = View.INVISIBLE
                }
            }
            is SlidingDoor -> {
                // Sliding doors hide slots 3 to 6, leaving only the first two visible.
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView3).apply {
                    visibility = View.INVISIBLE
                }
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView4).apply {
                    visibility = View.INVISIBLE
                }
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView5).apply {
                    visibility = View.INVISIBLE
                }
                requireView().findViewById<DoorOrientationView>(R.id.fragmentDoorTypeOrientationView6).apply {
                    visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun showDoorTypeFragment() {
        (parentFragment as? ContainerDialogFragment)?.apply {
            // Runs only when the parent is a ContainerDialogFragment; the safe cast makes it do
            // nothing otherwise.
            popBack()
        }
    }



    companion object {
        private const val EXTRA_DOOR_TYPE = "com.alreno.arplan.bundle.extra.DOOR_TYPE"

        /**
         * Builds the fragment with the door encoded as a float under EXTRA_DOOR_TYPE. onCreate
         * decodes that value again, so both sides must use the same key.
         */
        fun newInstance(doorFloatRepresentation: Float) = DoorOrientationFragment().apply {
            arguments = Bundle().apply {
                putFloat(EXTRA_DOOR_TYPE, doorFloatRepresentation)
            }
        }
    }

}
