/*
 * Shows a picker of five door types, each a DoorTypeView bound to its own door object, and passes
 * the user's pick to the host. onAttach stores the host activity as the click listener when it is
 * one of four editor or AR activities. onCreate may then replace the close-button setting from the
 * arguments, so the arguments win over the host-based default. onViewCreated wires the close
 * button and the door views. A pick only has an effect when the parent fragment is a
 * ContainerDialogFragment: the dialog is either dismissed after the listener is told, or asked to
 * show the orientation step.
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
import com.alreno.arplan.cloud.utils.setOnDelayedClickListener
import com.alreno.arplan.flat.editor.FlatEditorActivity
import com.alreno.arplan.room.ShareRoomActivity
import com.alreno.arplan.room.door_type.DoorType
import com.alreno.arplan.room.door_type.DoubleHingedDoor
import com.alreno.arplan.room.door_type.DoubleSlidingDoor
import com.alreno.arplan.room.door_type.HingedDoor
import com.alreno.arplan.room.door_type.OnDoorTypeClickListener
import com.alreno.arplan.room.door_type.OpeningDoor
import com.alreno.arplan.room.door_type.SlidingDoor
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity
import com.alreno.arplan.ui.DoorTypeView
import com.alreno.arplan.utils.DelayedClickListener

class DoorTypeFragment: Fragment() {

    /**
     * Null while detached, or when the host is none of the four activities handled in onAttach;
     * every call goes through ?. so a pick then reaches no listener.
     */
    private var mOnDoorTypeClickListener: OnDoorTypeClickListener? = null
    /**
     * Starts as true and ARMainActivity turns it off in onAttach. A boolean argument set through
     * newInstance overrides either value, because onCreate runs after onAttach.
     */
    private var isCloseButtonVisible = true

    /**
     * Needs the inflated view, so it is only called from onViewCreated.
     */
    private fun setUpCloseButton(){
        if(isCloseButtonVisible) {
            requireView().findViewById<RelativeLayout>(R.id.fragmentDoorTypeRvClose).visibility = View.VISIBLE
            // The close button dismisses only a ContainerDialogFragment parent; under any other
            // parent the click does nothing.
            requireView().findViewById<View>(R.id.fragmentDoorTypeRvClose).setOnDelayedClickListener {
                (parentFragment as? ContainerDialogFragment?)?.dismiss()
            }
        }
        else{
            requireView().findViewById<RelativeLayout>(R.id.fragmentDoorTypeRvClose).visibility = View.GONE
        }
    }

    //---------------------//
    //----- Life cycle ----//
    //---------------------//

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hosts outside these four leave the listener null, and only ARMainActivity changes the
        // close-button default.
        when (context){
            is ARMainActivity -> {
                mOnDoorTypeClickListener = context
                isCloseButtonVisible = false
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
        // Without arguments, the value from onAttach stays. If arguments exist but lack the key,
        // getBoolean falls back to false. Example: newInstance(true) inside ARMainActivity makes
        // onAttach set false and onCreate set it back to true, so the button shows.
        arguments?.let {
            isCloseButtonVisible = it.getBoolean(EXTRA_IS_CLOSE_BUTTON_VISIBLE, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_door_type, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        mOnDoorTypeClickListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpCloseButton()

        requireView().findViewById<DoorTypeView>(R.id.fragmentDoorTypeViewDoorTypeOpening).run {
            // The view displays the same door instance that its click handler captures, so what is
            // shown and what is picked are one object.
            OpeningDoor().let { openingDoor ->
                setDoorType(openingDoor)
                setOnClickListener(DelayedClickListener { onDoorTypeClicked(openingDoor) })
            }
        }

        requireView().findViewById<DoorTypeView>(R.id.fragmentDoorTypeViewDoorTypeHinged).run {
            HingedDoor().let { hingedDoor ->
                setDoorType(hingedDoor)
                setOnClickListener(DelayedClickListener { onDoorTypeClicked(hingedDoor) })
            }
        }

        requireView().findViewById<DoorTypeView>(R.id.fragmentDoorTypeViewDoorTypeDoubleHinged).run {
            DoubleHingedDoor().let { doubleHingedDoor ->
                setDoorType(doubleHingedDoor)
                setOnClickListener(DelayedClickListener { onDoorTypeClicked(doubleHingedDoor) })
            }
        }

        requireView().findViewById<DoorTypeView>(R.id.fragmentDoorTypeViewDoorTypeSliding).run {
            SlidingDoor().let { slidingDoor ->
                setDoorType(slidingDoor)
                setOnClickListener(DelayedClickListener { onDoorTypeClicked(slidingDoor) })
            }
        }

        requireView().findViewById<DoorTypeView>(R.id.fragmentDoorTypeViewDoorTypeDoubleSliding).run {
            DoubleSlidingDoor().let { doubleSlidingDoor ->
                setDoorType(doubleSlidingDoor)
                setOnClickListener(DelayedClickListener { onDoorTypeClicked(doubleSlidingDoor) })
            }
        }
    }

    //---------------------//
    //----- Companion -----//
    //---------------------//

    companion object {
        private const val EXTRA_IS_CLOSE_BUTTON_VISIBLE = "com.alreno.arplan.bundle.extra.IS_CLOSE_BUTTON_VISIBLE"

        /**
         * Null leaves the arguments unset, so visibility comes from onAttach: hidden in
         * ARMainActivity, shown elsewhere. A true or false value is stored and replaces that
         * default in onCreate.
         */
        fun newInstance(isCloseButtonVisible: Boolean? = null) =
            if(isCloseButtonVisible==null) DoorTypeFragment()
            else DoorTypeFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_IS_CLOSE_BUTTON_VISIBLE, isCloseButtonVisible)
                }
            }
    }

    //---------------------//
    //-------- Utils ------//
    //---------------------//

    private fun onDoorTypeClicked(doorType: DoorType) {
        // Under any parent other than ContainerDialogFragment, including no parent, a pick does
        // nothing.
        when (val doorTypeFragmentParent = parentFragment) {
            is ContainerDialogFragment -> {
                // Opening and double sliding doors need no orientation step
                if (doorType is OpeningDoor || doorType is DoubleSlidingDoor) {
                    mOnDoorTypeClickListener?.onDoorTypeClicked(doorType)
                    doorTypeFragmentParent.dismiss()
                } else {
                    // For the other door types shown here (hinged, double hinged, sliding) the
                    // listener is not called at this point. The container gets only the door's
                    // float representation for the orientation step, and the dialog stays open.
                    doorTypeFragmentParent.showDoorOrientationFragment(doorType.doorFloatRepresentation)
                }
            }
        }
    }
}
