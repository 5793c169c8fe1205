/*
 * Supplies a ViewPager2 with a fixed count of pages, each a fragment that inflates one layout and
 * shows one drawable. Each page's index travels in the fragment's arguments bundle, so a fragment
 * re-created by the framework still knows its page. The picture set depends on the host activity:
 * the curved-ceiling set when it is a ManualContract.ManualView whose roomType is CURVED_CEILING,
 * and otherwise the simple-room set.
 */
package pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alreno.arplan.R
import com.alreno.arplan.instruction.ManualActivity
import com.alreno.arplan.instruction.ManualContract

/** The walkthrough's three pages, each a picture for the room type picked on the screen. */
class ManualPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = PAGES

    override fun createFragment(position: Int): Fragment = ManualPageFragment().apply {
        arguments = Bundle().apply { putInt(ManualPageFragment.PAGE, position) }
    }

    class ManualPageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.manual_page, container, false)
            // requireArguments throws without a bundle; createFragment always sets one.
            val page = requireArguments().getInt(PAGE)
            val curved = (activity as? ManualContract.ManualView)?.roomType == ManualActivity.ManualRoomType.CURVED_CEILING
            // The page indexes straight into the chosen array, so it must be below that array's
            // size.
            view.findViewById<ImageView>(R.id.manual_page_image)!!.setImageResource(
                if (curved) CURVED_CEILING_PAGES[page] else SIMPLE_ROOM_PAGES[page]
            )
            return view
        }

        companion object {
            const val PAGE = "manual page"
        }
    }

    companion object {
        /**
         * Must equal the length of both arrays below, or a later position would index past their
         * end.
         */
        const val PAGES = 3
        private val SIMPLE_ROOM_PAGES = intArrayOf(R.drawable.manual_simple_room_1, R.drawable.manual_simple_room_2, R.drawable.manual_simple_room_3)
        private val CURVED_CEILING_PAGES = intArrayOf(R.drawable.manual_curved_ceiling_1, R.drawable.manual_curved_ceiling_2, R.drawable.manual_curved_ceiling_3)
    }
}
