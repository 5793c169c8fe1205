package com.alreno.arplan.instruction

/** The walkthrough screen as its pages see it. */
interface ManualContract {
    interface ManualView {
        /** The room type picked in the chooser; null until then. */
        var roomType: ManualActivity.ManualRoomType?

        /** Starts the progress strip's timed fill over `duration` ticks. */
        fun startProgress(duration: Int)

        fun goNext()

        fun previousPage()
    }
}
