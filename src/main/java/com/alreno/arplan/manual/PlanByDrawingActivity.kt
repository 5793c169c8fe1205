package com.alreno.arplan.manual

import android.content.Intent
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.View
import bq.HistoryCommitAdapter
import bq.PlanRepository
import bq.PointTapAdapter
import com.alreno.arplan.R
import com.alreno.arplan.app_global.Paths
import com.alreno.arplan.archive.models.FlatDataModel
import com.alreno.arplan.archive.structures.PlanSavedData
import com.alreno.arplan.help_activities.FullScreenActivity
import com.alreno.arplan.room.editor.floorplan.PlanEditorActivity
import utils.PlanStorage

/**
 * Draws a room's plan by hand (the Plan route) on PlanByDrawingView. OK, enabled once the outline
 * has three corners, keeps it as a new project (a flat billet with the room in the projects folder)
 * and opens the plan editor on it ("came from" PlanByDrawingActivity), as the AR screen does with
 * a measured room.
 */
class PlanByDrawingActivity : FullScreenActivity() {
    private lateinit var drawingView: PlanByDrawingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plan_by_drawing)
        drawingView = findViewById(R.id.plan_by_drawing_view)
        val model = DrawingModel()
        drawingView.drawingModel = model
        val repository = PlanRepository { drawingView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY) }
        drawingView.onPointTapListener = PointTapAdapter(repository)
        drawingView.onHistoryCommitListener = HistoryCommitAdapter(repository)

        val okButton = findViewById<View>(R.id.plan_by_drawing_ok_button)
        okButton.isEnabled = false
        drawingView.onNodeAddListener = PlanByDrawingView.NodeAddListener { okButton.isEnabled = model.points.size >= 3 }
        okButton.setOnClickListener { keepPlan() }
        findViewById<View>(R.id.plan_by_drawing_back_button).setOnClickListener { finish() }
    }

    private fun keepPlan() {
        val plan = drawingView.planData
        val flatPath = FlatDataModel.createBillet(this, Paths.getPathToProjectsFolder(), getString(R.string.room), false)
        val roomPath = FlatDataModel.createBillet(this, flatPath, getString(R.string.room), false)
        PlanStorage.save(roomPath + "saveddata.txt", PlanSavedData(plan))
        startActivity(Intent(this, PlanEditorActivity::class.java)
            .putExtra("Room path", roomPath)
            .putExtra("Flat path", flatPath)
            .putExtra("came from", "PlanByDrawingActivity")
            .putExtra("creating new flat", true))
        finish()
    }
}
