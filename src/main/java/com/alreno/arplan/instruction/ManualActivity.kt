/*
 * Shows a three-step instruction pager after the user picks one of two room kinds in a chooser
 * overlay. Picking a kind stores roomType, fades in the pager, a three-segment progress strip and
 * a card, starts a timed fill of the strip, and attaches the pager adapter and its callback. Each
 * page selection updates currentPage, the title for the chosen kind and the arrow and start-button
 * visibility. It also cancels the timed fill and sets the segments from the position instead.
 * goNext moves through the pages and, on the last one, either closes the screen or opens the
 * archive, depending on the "came from" extra.
 */
package com.alreno.arplan.instruction

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.alreno.arplan.R
import com.alreno.arplan.archive.activities.ArchiveActivity
import com.alreno.arplan.help_activities.FullScreenActivity

import animations.fadeIn

import databinding.ActivityManualBinding
import databinding.ManualChooserBinding

import listeners.setOnClickSafeListener

import pager.ManualPagerAdapter

import settings.SortSettings

import transformers.ManualPageTransformer

class ManualActivity : FullScreenActivity(), ManualContract.ManualView {
    /**
     * Null until a chooser option is tapped; each title branch falls back to the simple-room text
     * for any value other than CURVED_CEILING, null included.
     */
    override var roomType: ManualRoomType? = null
    private lateinit var binding: ActivityManualBinding
    private lateinit var bindingChooser: ManualChooserBinding
    /**
     * Read by goNext and previousPage; onPageSelected overwrites it on every selection, so it
     * follows swipes as well as button navigation.
     */
    private var currentPage: Int = DEFAULT_PAGE

    enum class ManualRoomType {
        SIMPLE_ROOM, CURVED_CEILING
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(this)

        binding = ActivityManualBinding.inflate(inflater)
        bindingChooser = binding.manualChooser

        setContentView((binding.root))

        // The pager, progress strip and card stay hidden while the chooser is up; both chooser
        // handlers pass these same three views to fadeViews.
        binding.viewPager.visibility = View.GONE
        binding.instagramProgressView.visibility = View.GONE
        binding.cardLayout.visibility = View.GONE

        // An empty listener still makes the backdrop clickable, so taps on it are consumed instead
        // of reaching views behind the chooser.
        bindingChooser.background.setOnClickListener { }
        bindingChooser.exitButton.setOnClickSafeListener { finish() }

        bindingChooser.simpleRoomLayout.setOnClickSafeListener {
            roomType = ManualRoomType.SIMPLE_ROOM
            fadeViews()
            // 2000 must match the value ranges hard-coded in startProgress.
            startProgress(2000)
            // Each call builds a new adapter and registers a new page callback.
            setupPager()
            currentPage = 0
        }
        bindingChooser.curvedCeilingLayout.setOnClickSafeListener {
            roomType = ManualRoomType.CURVED_CEILING
            fadeViews()
            startProgress(2000)
            setupPager()
            currentPage = 0
        }

    }

    private fun setupPager() {
        binding.viewPager.adapter = ManualPagerAdapter(this)
        binding.viewPager.apply {
            // Keeps up to three pages on each side of the current one alive; the position handling
            // in this file covers positions 0 to 2.
            offscreenPageLimit = 3
            setPageTransformer(ManualPageTransformer())
            registerOnPageChangeCallback(
                object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        currentPage = position
                        // Flips the title on every selection, timed with the system short
                        // animation duration.
                        YoYo.with(Techniques.FlipInX)
                            .duration(this@ManualActivity.resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                            .playOn(binding.titleView)

                        // Positions 0 and 1 show the arrow and hide the start button; position 2
                        // swaps them, because goNext treats that page as the last.
                        when (position) {
                            0 -> {
                                binding.arrowImage.visibility = View.VISIBLE
                                binding.startButton.visibility = View.INVISIBLE
                                binding.titleView.setText(
                                    if (roomType == ManualRoomType.CURVED_CEILING) R.string.manual_fragment_1_title_curved_ceiling
                                    else R.string.manual_fragment_1_title_simple_room
                                )
                            }

                            1 -> {
                                binding.arrowImage.visibility = View.VISIBLE
                                binding.startButton.visibility = View.INVISIBLE
                                binding.titleView.setText(
                                    if (roomType == ManualRoomType.CURVED_CEILING) R.string.manual_fragment_2_title_curved_ceiling
                                    else R.string.manual_fragment_2_title_simple_room
                                )
                            }

                            2 -> {
                                binding.arrowImage.visibility = View.INVISIBLE
                                binding.startButton.visibility = View.VISIBLE
                                // When the "came from" extra is "ArchiveActivity", the last page's
                                // button shows the ok string instead of its layout text.
                                if (intent.getStringExtra("came from") == "ArchiveActivity") {
                                    binding.startButton.setText(R.string.ok)
                                }

                                binding.titleView.setText(
                                    if (roomType == ManualRoomType.CURVED_CEILING) R.string.manual_fragment_3_title_curved_ceiling
                                    else R.string.manual_fragment_3_title_simple_room
                                )
                            }
                        }

                        with(binding.instagramProgressView) {
                            // Cancelling stops the timed fill from startProgress, so it cannot
                            // overwrite the segment levels set below after a page change.
                            if (animator.isRunning)
                                animator.cancel()

                            // Records the selected page as the view's progress value.
                            progress = position
                            with(progressBinding) {
                                // For example, position 1 fills the first bar and empties the
                                // third, while the second keeps whatever level the fill or an
                                // earlier page left.
                                when (position) {
                                    0 -> {
                                        secondProgressBar.progress = 0
                                        thirdProgressBar.progress = 0
                                    }

                                    1 -> {
                                        firstProgressBar.progress = firstProgressBar.max
                                        thirdProgressBar.progress = 0
                                    }

                                    2 -> {
                                        firstProgressBar.progress = firstProgressBar.max
                                        secondProgressBar.progress = secondProgressBar.max
                                    }
                                }
                            }
                        }

                    }
                },
            )
            // Tapping the card container goes to the next page or, on the last page, runs the
            // finishing logic in goNext.
            binding.cardButtonContainer.setOnClickListener {
                goNext()
            }
        }
    }

    private fun fadeViews() {
        with(binding) {
            // All three views fade in over the system short animation duration, with no completion
            // callback.
            val duration = resources.getInteger(android.R.integer.config_shortAnimTime)
            viewPager.fadeIn(duration, null)
            instagramProgressView.fadeIn(duration, null)
            cardLayout.fadeIn(duration, null)
        }
    }

    override fun startProgress(duration: Int) {
        with(binding.instagramProgressView) {
            with(progressBinding) {
                // With values 0..duration spread over duration milliseconds, the value rises about
                // one unit per millisecond, e.g. 0 to 2000 in 2000 ms.
                animator.setIntValues(0, duration)
                animator.duration = duration.toLong()
                animator.addUpdateListener { valueAnimator ->
                    val n: Int = valueAnimator.animatedValue as Int
                    // n follows the animated value, which advances with elapsed time, so the
                    // ranges below are in animated-value units; updates stop once it reaches duration.
                    if (n < duration) {
                        // The full flags are read once per update, before any bar changes, so a
                        // bar that has reached its max stops taking animated values.
                        val firstBarIsFull = firstProgressBar.progress >= firstProgressBar.max
                        val secondBarIsFull = secondProgressBar.progress >= secondProgressBar.max
                        val thirdBarIsFull = thirdProgressBar.progress >= thirdProgressBar.max

                        // Kotlin takes the first matching branch: values 0, 450..495 and 1450..1495
                        // set the first bar full and skip the ranges below.
                        when (n) {
                            0, in 450..495, in 1450..1495, 2000 -> {
                                firstProgressBar.progress = firstProgressBar.max
                            }

                            in 1..450 -> {
                                // Reached for n from 1 to 449, because 450 is taken by the branch
                                // above: the first bar follows the raw value, e.g. n = 300 sets it
                                // to 300.
                                if (!firstBarIsFull)
                                    firstProgressBar.progress = valueAnimator.animatedValue as Int
                            }

                            in 500..1450 -> {
                                // For n from 500 to 1449 the second bar is offset by 500, e.g. n =
                                // 800 gives 300; values 496 to 499 and 1496 to 1499 match no
                                // branch and change nothing.
                                if (!secondBarIsFull)
                                    secondProgressBar.progress = valueAnimator.animatedValue as Int - 500
                            }

                            in 1500..2000 -> {
                                // For n from 1500 to 1999 the third bar is offset by 1500, e.g. n
                                // = 1700 gives 200.
                                if (!thirdBarIsFull)
                                    thirdProgressBar.progress = valueAnimator.animatedValue as Int - 1500
                            }
                        }

                        // The view's own progress runs 5 ahead of the animated value, e.g. 505 at
                        // n = 500.
                        progress = n + 5
                    }
                }
                animator.start()
            }
        }
    }

    override fun goNext() {
        // Positions 0 and 1 step forward one page; position 2 or beyond ends the manual.
        when (currentPage) {
            0, 1 -> binding.viewPager.setCurrentItem(currentPage + 1)
            else -> {
                // Only the "SelectUnitsActivity" origin goes on into the archive; a missing or any
                // other origin just closes this screen.
                if (intent.getStringExtra("came from") == null
                    || intent.getStringExtra("came from") != "SelectUnitsActivity"
                ) finish()
                else {
                    // Records the manual as completed and sets two named boolean settings to true
                    // before the next screen starts.
                    SortSettings.manualCompleted = true
                    SortSettings.putBoolean("Select units activity", true)
                    SortSettings.putBoolean("planes detection note", true)
                    val i = Intent(this, ArchiveActivity::class.java).apply { putExtra("came from", "ManualActivity") }
                    startActivity(i)
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity, which leaves the archive screen that was just started.
                    finishAffinity()
                }
            }
        }
    }

    override fun previousPage() {
        // The pre-decrement updates currentPage before the pager moves; on the first page nothing
        // happens.
        if (currentPage > 0) {
            binding.viewPager.setCurrentItem(--currentPage)
        }
    }

    companion object {
        private const val DEFAULT_PAGE = 0
    }
}
