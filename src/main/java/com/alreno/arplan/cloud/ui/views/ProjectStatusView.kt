/*
 * Shows whether projects are local or in the cloud, using an icon, a label and a project count.
 * The type and the initial count come from XML attributes in init. setProjectsCount replaces the
 * count afterwards with the same dotted formatting.
 */
package com.alreno.arplan.cloud.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.alreno.arplan.R
import com.alreno.arplan.databinding.ViewProjectStatusBinding

class ProjectStatusView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    enum class ProjectStatusType {
        LOCAL,
        CLOUD,
    }

    private val bindings: ViewProjectStatusBinding

    init {
        bindings = LayoutInflater.from(context).inflate(R.layout.view_project_status, this, false)
            .also {
                addView(it)
            }.run {
                ViewProjectStatusBinding.bind(this)
            }

        context.obtainStyledAttributes(attrs, R.styleable.ProjectStatusView).apply {
            // Attribute index 0 is the ProjectStatusType ordinal, LOCAL by default; an ordinal
            // outside the enum throws ArrayIndexOutOfBoundsException.
            when(ProjectStatusType.values()[getInt(0, 0)]) {
                ProjectStatusType.LOCAL -> {
                    bindings.viewProjectStatusIv.setImageResource(R.drawable.devise_96)
                    bindings.viewProjectStatusTv.text = context.getString(R.string.local)
                }
                ProjectStatusType.CLOUD -> {
                    bindings.viewProjectStatusIv.setImageResource(R.drawable.cloud_96)
                    bindings.viewProjectStatusTv.text = context.getString(R.string.in_the_cloud)
                }
            }

            val count = getInt(1, 0).toString()
            // Each pass inserts a dot at the front, giving 36 dots before the number; for example,
            // a count of 7 becomes 36 dots followed by 7.
            bindings.viewProjectStatusTvCount.text = StringBuilder(count).apply {
                repeat(EMPTY_SPACE_COUNT) {
                    insert(0, ".")
                }
            }

            // recycle comes last so the TypedArray is not read after it is released.
            recycle()
        }
    }

    /**
     * Repeats the formatting from init, so the text looks the same whichever path set it.
     */
    fun setProjectsCount(count: Int) {
        bindings.viewProjectStatusTvCount.text = StringBuilder(count.toString())
            .apply {
                repeat(EMPTY_SPACE_COUNT) {
                    insert(0, ".")
                }
            }
    }

    companion object {
        private const val EMPTY_SPACE_COUNT = 36
    }
}
