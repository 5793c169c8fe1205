/*
 * Implements a touch-drawn floor contour editor that renders the contour with dimension labels and
 * converts it into plan data. Each tap either grabs an existing point to drag it or appends a new
 * end point. Moving that end point snaps its last segment to the screen axes, and the contour
 * closes once the end comes within snapDistance of the start. Touch handling mutates
 * drawingModel.points in place. The flags closed, editing, draggingPoint and selectedIndex carry
 * state between the down, move and up events of a gesture. On up or cancel, a changed contour is
 * pushed into the repository's undo history through compare-and-set loops. onSizeChanged must run
 * before lengths and snapping work, because it sets scale and snapDistance, which both onDraw and
 * planData depend on.
 */
package com.alreno.arplan.manual

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import bq.HistoryCommitAdapter
import bq.PlanRepository
import bq.PlanUiState
import bq.PointTapAdapter
import com.alreno.arplan.app_global.AppData
import com.alreno.arplan.measure_ar.ar_objects.MeasureUtils
import com.alreno.arplan.room.data_format.Contour2D
import com.alreno.arplan.room.threed.opengl_viewer.math.MathHelper
import com.alreno.arplan.room.data_format.PlanData
import com.alreno.arplan.room.editor.floorplan.FloorPlanRenderer
import com.alreno.math.Vector2f
import ep.ReducerUtils
import geometry.ContourUtils
import xo.DrawingHistory
import unnamed.ContourType
import unnamed.GeometryUtils
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class PlanByDrawingView : View {

    /**
     * Called after every handled touch event while the contour has at least one point, not only
     * when a point is added.
     */
    fun interface NodeAddListener {
        fun onNodeAdded()
    }

    /**
     * Any listener assigned here must be a PointTapAdapter, because the touch handler casts it to
     * that type to reach its repository.
     */
    interface PointTapListener

    /**
     * Any listener assigned here must be a HistoryCommitAdapter, because the touch handler casts
     * it to that type to reach its repository.
     */
    interface HistoryCommitListener

    /**
     * Reused for every draw and rewound before each rebuild, so no Path is allocated per frame.
     */
    private val path = Path()
    private val floorPlanRenderer=FloorPlanRenderer()

    /**
     * A new model always starts open, with no selection and no pending snapshot, whatever shape
     * its points already have.
     */
    var drawingModel: DrawingModel? = null
        set(value) {
            field = value
            closed = false
            editing=false
            savedState=null
            selectedIndex=-1
            draggingPoint=false
        }
    /**
     * Plan units per pixel, set in onSizeChanged. It stays 0 until the first layout, so every
     * label length is 0 before then.
     */
    private var scale: Float = 0f
    /**
     * Pixel distance used both to auto-close the contour and to drop near-duplicate end points.
     */
    private var snapDistance: Float = 0f

    /**
     * Becomes true only through auto-closing and is cleared only by assigning drawingModel.
     */
    private var closed = false
    /**
     * True from an accepted ACTION_DOWN until the matching up or cancel, where the history commit
     * runs.
     */
    private var editing = false
    /**
     * Snapshot taken on ACTION_DOWN. It is compared with the state on release to decide whether to
     * write history.
     */
    private var savedState: PathState? = null
    /**
     * Index of the grabbed point, or -1 while drawing a new end point instead of dragging.
     */
    private var selectedIndex = -1
    private var draggingPoint = false

    var onNodeAddListener: NodeAddListener? = null

    // === Paints ===
    private val pathPaint: Paint
    private val pointPaint: Paint
    private val dashPaint: Paint
    private val linePaint: Paint
    private val boxPaint: Paint
    private val textPaint: TextPaint

    /**
     * Serves as the radius of the point circles and, times 1.5, as the radius for grabbing a
     * point.
     */
    private val textSize: Float
    private val gap: Float
    /**
     * The four arrowhead strokes: the default triangle directions resized to gap, and added to the
     * dimension line ends in onDraw.
     */
    private val arrowRightUp: Vector2f
    private val arrowRightDown: Vector2f
    private val arrowLeftUp: Vector2f
    private val arrowLeftDown: Vector2f

    var onPointTapListener: PointTapListener? = null
    var onHistoryCommitListener: HistoryCommitListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {

        val density = context.resources.displayMetrics.density

        // Widths are multiplied by density so strokes keep the same physical thickness on any
        // screen.
        pathPaint = createStrokePaint(4f * density, -0xb8b660)

        pointPaint = createStrokePaint(1.5f * density, -0xb8b660)

        dashPaint = createStrokePaint(0.7f * density, -0xf7f7e6)
        dashPaint.pathEffect = DashPathEffect(floatArrayOf(2f * density, 1f * density), 0f)

        linePaint = createStrokePaint(0.7f * density, -0xf7f7e6)

        boxPaint = createStrokePaint(0.7f * density, -0xf7f7e6)


        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = -0xf7f7e6
            textSize = 14f * density
            typeface = AppData.textTypeface
        }

        textSize = textPaint.textSize
        gap = 4f * density

        arrowRightUp = MeasureUtils.TRIANGLE_HORIZ_DIR_RIGHT_UP_DEFAULT.setLengthNew(gap)
        arrowRightDown = MeasureUtils.TRIANGLE_HORIZ_DIR_RIGHT_DOWN_DEFAULT.setLengthNew(gap)
        arrowLeftUp = MeasureUtils.TRIANGLE_HORIZ_DIR_LEFT_UP_DEFAULT.setLengthNew(gap)
        arrowLeftDown = MeasureUtils.TRIANGLE_HORIZ_DIR_LEFT_DOWN_DEFAULT.setLengthNew(gap)

        // The handler runs per event in this order: hit-test or add on down, drag or snap on move,
        // cleanup on up. Then, for every event, auto-close, notify, commit history on release, and
        // redraw.
        setOnTouchListener { _, event ->
            
            // 1. Данные и точки
            val model = drawingModel ?: return@setOnTouchListener false

            val action = event.action

            val x = event.x
            val y = event.y

            // This is the model's own list, so every set or add below changes the contour
            // directly.
            val points: ArrayList<Vector2f>  = model.points
            val count = points.size

            if (action == MotionEvent.ACTION_DOWN) {

                // Ищем ближайшую точку (в незамкнутом контуре первую точку не захватываем)
                var bestIndex = -1
                // A point is grabbed only within 1.5 text heights. For example, with density 2 the
                // text size is 28 px, giving a 42 px grab radius, a bit larger than the drawn
                // circle.
                var bestDistance = textSize * 1.5f

                // Skipping index 0 while open means a tap near the start adds a new point instead
                // of dragging the start, so the auto-close check further down can close the
                // contour.
                for (i in (if (!closed) 1 else 0) until points.size) {
                    val distance = points[i].distanceTo(x, y)
                    if (distance < bestDistance) {
                        bestDistance = distance
                        bestIndex = i
                    }
                }

                if (bestIndex >= 0) {
                    editing = true
                    // A deep copy, so the in-place drag does not also change the snapshot.
                    savedState = currentState()
                    draggingPoint = true
                    selectedIndex = bestIndex

                    onPointTapListener?.let { listener ->
                        val repository = (listener as PointTapAdapter).repository
                        // The static flag makes the FirstEdit reduction happen at most once. The
                        // loop re-reads the state until compareAndSet succeeds, so a concurrent
                        // update is not overwritten.
                        if (!PlanRepository.pointTapHandled) {
                            PlanRepository.pointTapHandled = true
                            val uiState = repository.uiState
                            do {
                                val current = uiState.value
                            } while (!uiState.compareAndSet(current,
                                    ReducerUtils.reduce(current, PlanUiState.Event.FirstEdit) as PlanUiState))
                        }
                    }
                } else {
                    // A closed contour accepts no new points. Taps that miss every point are
                    // ignored, and editing stays false, so later move and up events of the gesture
                    // are ignored too.
                    if (closed) return@setOnTouchListener false
                    editing = true
                    savedState = currentState()
                    draggingPoint = false
                    selectedIndex = -1

                    // The very first tap adds two points at the same spot: the fixed start and an
                    // end point that ACTION_MOVE then pulls along.
                    if (count == 0) points.add(Vector2f(x, y))
                    points.add(Vector2f(x, y))
                }

            } else {
                    // Move and up events only act on a gesture whose down was accepted.
                    if (!editing) return@setOnTouchListener false

                    if (action == MotionEvent.ACTION_MOVE) {
                        if (draggingPoint && selectedIndex >= 0) {
                            // Dragged points are moved freely, with no axis snapping.
                            points[selectedIndex].set(x, y)

                            // 3. Синхронизация первой и последней точки замкнутого контура
                            if (closed && count > 1) {
                                // A closed contour stores its start twice, at index 0 and at the
                                // last index, so moving either copy moves the other and the
                                // outline stays shut.
                                if (selectedIndex == 0) {
                                    points[count-1].set(x, y)
                                } else if (selectedIndex == count - 1) {
                                    points[0].set(x, y)
                                }
                            }
                        } else {
                            // Without a grabbed point, the move steers the newest end point. It is
                            // then snapped in two passes: against the previous point, then against
                            // the start.
                            if (!closed && count > 0) {
                                points[count - 1].set(x, y)

                                //align last segment to axes
                                if (count > 1) {
                                    model.points[count-1].let { point1 ->

                                        model.points[count-2].let { point2 ->

                                            val dir1 = point1.sub(point2)

                                            val lenght1 = dir1.length()
                                            dir1.normalize()

                                            // Since dir1 is a unit vector, |y| < 0.1 means the
                                            // segment is within about 5.7 degrees of horizontal.
                                            // The point is then put on the horizontal through
                                            // point2 at the same length and on the same side. The
                                            // vertical case mirrors this.
                                            if ( abs(dir1.y) < 0.1f ) {
                                                point1.set(point2)

                                                if (dir1.x < 0)
                                                    point1.add(-lenght1,0f)
                                                else
                                                    point1.add(lenght1,0f)

                                            } else if ( abs(dir1.x) < 0.1f ) {
                                                point1.set(point2)

                                                if (dir1.y < 0)
                                                    point1.add(0f,-lenght1)
                                                else
                                                    point1.add(0f,lenght1)
                                            }
                                        }
                                    }
                                    // 2 - отрезок между последней точкой и первой

                                    val dir2 = model.points[0].let { point1 ->

                                                val point2 = model.points.last()

                                                point1.sub(point2)
                                            }

                                    // The second pass measures from the end point to the start
                                    // and, within the same 0.1 tolerance, moves the end onto the
                                    // start's horizontal or vertical line at the same distance.
                                    // This lines a closing wall up with the first point. It runs
                                    // after the first pass, so it wins when both apply.
                                    val lenght2 = dir2.length()
                                    dir2.normalize()

                                    // последняя точка
                                    val lastPoint = model.points.last()

                                    if ( abs(dir2.y) < 0.1f ) {
                                        lastPoint.set(model.points[0])
                                        if (dir2.x < 0)
                                            lastPoint.add(lenght2,0f)
                                        else
                                            lastPoint.add(-lenght2,0f)

                                    } else if ( abs(dir2.x) < 0.1f ) {
                                        lastPoint.set(model.points[0])

                                        if (dir2.y < 0)
                                            lastPoint.add(0f,lenght2)
                                        else
                                            lastPoint.add(0f,-lenght2)
                                    }
                                }

                            }
                        }
                    }
                    else if (action == MotionEvent.ACTION_UP ||
                             action == MotionEvent.ACTION_CANCEL) {

                        // An end point left very close to its predecessor on release is removed,
                        // so a tap without a drag adds no tiny segment. After the first tap this
                        // leaves just the start point.
                        if (!draggingPoint && count > 1) {
                            val dx = points[count-1].squaredDistanceTo(points[count - 2])
                            if (dx*dx < snapDistance*snapDistance) {
                                points.removeAt(count - 1)
                            }
                        }

                        draggingPoint = false
                        selectedIndex = -1
                    }
            }

            // 4. Автозамыкание
            val count0 = points.size
            // Runs after every event, including moves, so the end point snaps shut while it is
            // still being dragged. It needs more than 3 points, and the last point becomes an
            // exact copy of the first.
            if (!draggingPoint && count0 > 3) {
                val d = points[0].distanceTo(points.last())
                if (d < snapDistance) {
                    points[count0 - 1].set(points[0])
                    closed = true
                }
            }

            // count0 is measured after any removal, so an emptied contour does not notify.
            onNodeAddListener?.run { if(count0>0) onNodeAdded() }

            // 5. History + перерисовка
            if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_CANCEL) {

                // History is written only when a release ends an accepted gesture, a snapshot
                // exists and a commit listener is set.
                if (editing) {
                    savedState?.let { before ->
                        onHistoryCommitListener?.let { listener->

                            val after = currentState()

                            val afterPoints = after.points
                            val afterClosed = after.closed

                            // контур не изменился - в историю не пишем
                            if (before.closed == afterClosed && before.points.size == afterPoints.size &&
                                before.points.indices.all { i ->
                                    before.points[i].x == afterPoints[i].x &&
                                        before.points[i].y == afterPoints[i].y
                                }) return@let

                            // From here on the release is a real change. It is still skipped when
                            // it equals the newest undo entry, for example a state that was just
                            // restored.
                            val repository = (listener as HistoryCommitAdapter).repository
                            val uiState = repository.uiState

                            val prevState = uiState.value.history.undoStates.lastOrNull()

                            val newPoints = afterPoints.map { Vector2f(it.x, it.y) }

                            val newUiState = PathState(newPoints, afterClosed)

                            // совпадает с последним состоянием в истории
                            if (prevState != null && prevState.closed == afterClosed &&
                                prevState.points.size == newPoints.size &&
                                prevState.points.indices.all { i ->
                                    prevState.points[i].x == newPoints[i].x &&
                                        prevState.points[i].y == newPoints[i].y
                                }) return@let

                            // The feedback fires only when the committed contour has more points
                            // than the newest undo entry, or than none when the history is empty.
                            // Drags and removals do not trigger it.
                            if (newPoints.size > (prevState?.points?.size ?: 0)) {
                                repository.pointAddedFeedback.trigger()
                            }

                            // The new state is appended to undoStates and the second history list
                            // is replaced by an empty one. The loop retries against the latest
                            // value until compareAndSet succeeds, and it appends only if that
                            // value's newest entry differs from newUiState.
                            do {
                                val current = uiState.value
                                var history = current.history
                                if (history.undoStates.lastOrNull() != newUiState) {
                                    history = DrawingHistory(history.undoStates + newUiState, emptyList())
                                }
                            } while (!uiState.compareAndSet(current, current.copy(history = history)))

                            // Another once-per-process flag: the first commit holding a full
                            // segment (2 or more points) reduces FirstEdit.
                            if (!PlanRepository.drawingHandled && newPoints.size >= 2) {
                                PlanRepository.drawingHandled = true
                                do {
                                    val current = uiState.value
                                } while (!uiState.compareAndSet(current,
                                        ReducerUtils.reduce(current, PlanUiState.Event.FirstEdit) as PlanUiState))
                            }
                        }
                    }
                }

                // Cleared on every up or cancel, even when nothing was committed, so the next
                // gesture starts fresh.
                editing = false
                savedState = null
            }

            invalidate()
            // Returning false lets the event continue to the view's own onTouchEvent.
            false

        }

    }

    /**
     * Returns an empty open state when there is no model, otherwise a deep copy of the points plus
     * the closed flag.
     */
    private fun currentState(): PathState {
        val model = drawingModel ?: return PathState(arrayListOf(),false)
        // We always want a snapshot for undo
        return PathState(model.points.copyPoints(), closed)
    }

    override fun onDraw(canvas: Canvas) {

        // drawingModel must be set before the view first draws.
        val model = drawingModel!!

        val n = model.points.size
        if(n < 1) return

        // For a closed contour the last point equals the first, so the polyline ends where it
        // began and the outline looks shut.
        with(path) {
            rewind()
            val first = model.points[0]
            moveTo(first.x, first.y)
            for (i in 1 until  n) {
                model.points[i].let { p -> lineTo(p.x, p.y) }

            }
        }

        canvas.drawPath(path, pathPaint)

        model.points.forEach { p ->
            canvas.drawCircle(p.x, p.y,textSize, pointPaint)
        }

        //draw dimensions wit arrows
        val rect = Rect()

        // One dimension label per stored segment. For a closed contour this includes the closing
        // wall, because the start is stored again at the end.
        for (i in 0 until n - 1) {
            val and1 = model.points[i]
            val and2 = model.points[i + 1]

            val midPoint = Vector2f.ratioPoint(and1,and2,0.5f)
            val dirOr = Vector2f.dir(and1, and2)
            // Despite the name, this is a distance in view pixels. The next line turns it into
            // plan units with scale.
            val accurateLengthMeters = and1.distanceTo(and2)

            val length = scale * accurateLengthMeters
            val lengthText = MeasureUtils.convertDefineLengthToString(
                MeasureUtils.getCoeff(MeasureUtils.measUnits()) * length) +
                MeasureUtils.getPostfix()

            val a = midPoint.x
            val b = midPoint.y
            val c = dirOr

            canvas.save()

            // The angle is folded into -90..90 so labels never render upside down. For example, a
            // segment going down-left gives atan2 = 135 degrees, which becomes -45.
            var degrees = (Math.atan2(c.y.toDouble(), c.x.toDouble()) * 180.0 / Math.PI).toFloat()
            if(abs(degrees) > 90)
                degrees-=180f

            // isCentered selects which side of the wall carries the label. It is true when the
            // chosen side lies toward +y after the canvas rotation below. Open contours and
            // degenerate segments always use +y.
            val isCentered = if (closed && n >= 4) {

                val centerPoint = midPoint

                val directionVector = and2.sub(and1)
                val length = directionVector.length()

                if (length != 0f) {
                    // Смещение от середины стены
                    val maxOffset = textSize*2 + 12

                    // Единичный вектор, перпендикулярный стене
                    val dx = -directionVector.y / length
                    // (dx, dy) is the unit normal. The probe points sit textSize*2 + 12 px on each
                    // side of the wall's midpoint.
                    val dy = directionVector.x / length

                    val pointAbove = Vector2f(centerPoint.x + dx * maxOffset, centerPoint.y + dy * maxOffset)
                    val pointBelow = Vector2f(centerPoint.x - dx * maxOffset, centerPoint.y - dy * maxOffset)

                    // 4. Проверяем, попадают ли точки внутрь полигона
                    val isAboveInside = isInsidePolygon(pointAbove, model.points)
                    val isBelowInside = isInsidePolygon(pointBelow, model.points)

                    // Выбираем точку снаружи полигона,
                    // если обе внутри или обе снаружи - точку над стеной
                    val selectedPoint = if (isAboveInside && !isBelowInside) pointBelow else pointAbove

                    // The probe point is taken on the outside: pointBelow is used only if
                    // pointAbove is inside the polygon and pointBelow is not. Rotating its offset
                    // by -degrees gives its position in the frame of the rotated canvas.
                    val toRadians = Math.toRadians(-degrees.toDouble())

                    val cosA = cos(toRadians).toFloat()
                    val sinA = sin(toRadians).toFloat()

                    val dxPoint = selectedPoint.x - centerPoint.x
                    val dyPoint = selectedPoint.y - centerPoint.y

                    val newX = dxPoint * cosA + centerPoint.x - dyPoint * sinA
                    val newY = dyPoint * cosA + (dxPoint * sinA + centerPoint.y)

                    val resultPoint = Vector2f(newX, newY)

                    // A larger or equal y in that frame means the outside is on the +y side, where
                    // the label is then drawn.
                    resultPoint.y >= centerPoint.y
                } else
                    true
            } else
                true

            // Everything drawn until restore uses a frame where the wall runs along x through the
            // midpoint (a, b).
            canvas.rotate(degrees,a,b)

            textPaint.getTextBounds(lengthText, 0, lengthText.length, rect)

            val textWidth = rect.width().toFloat()
            val textHeight = rect.height().toFloat()

            // The dimension line sits 2 text heights from the wall, on the side chosen above.
            val yOffset = if (isCentered) 2 else -2

            val y = b+yOffset*textSize
            // left and right are the wall ends in the rotated frame, half the pixel length either
            // side of the midpoint. x2 and end bound the centred text.
            val x1 = a - accurateLengthMeters*0.5f
            val x2 = a - textWidth*0.5f

            // ---- слева текста ----
            val left = x1
            val right = a + accurateLengthMeters*0.5f
            val start = x2
            val end = a + textWidth*0.5f

            // ---- основная линия ----

            val textY: Float
            // The line is split around the text only when the wall is over 1.5 times the text
            // width. For example, 60 px of text needs a wall longer than 90 px. Otherwise the line
            // is unbroken and the text moves one text height further out.
            if (textWidth*1.5f < accurateLengthMeters) {
                canvas.drawLine(left, y, start-gap, y, linePaint)
                canvas.drawLine(end+gap, y, right, y, linePaint)
                textY = y
            } else {
                canvas.drawLine(left, y, right, y, linePaint)
                textY = y + (if (isCentered) 1f else -1f)*textHeight
            }

            // ---- стрелки (по 2 линии) ----
            val ahr = textHeight * 0.5f
            // y1 and y2 bound the label box around textY. The arrowheads below are still drawn on
            // the line at y, not at textY.
            val y1 = textY-ahr
            val y2 = textY+ahr

            // правая/левая точки
            canvas.drawLine(arrowRightUp.x + left, y + arrowRightUp.y, left, y, linePaint)
            canvas.drawLine(left, y, arrowRightDown.x + left, y + arrowRightDown.y, linePaint)
            // These two strokes form the arrowhead at the right end. The two lines before them
            // form the one at the left end.
            canvas.drawLine(arrowLeftUp.x + right, y + arrowLeftUp.y, right, y, linePaint)
            canvas.drawLine(right, y, arrowLeftDown.x + right, y + arrowLeftDown.y, linePaint)

            // ---- вертикальные dash-вставки ----

            val s = y+12
            val w = dashPaint

            // Dashed extension lines run from the wall line (b) to 12 px past the dimension line
            // at y, at both wall ends.
            canvas.drawLine(left, b, left, s, w)
            canvas.drawLine(right, b, right, s, w)

            // ---- фон текста ----

            canvas.drawRect(x2 - gap, y1 - gap, end + gap, y2 + gap, boxPaint)

            // ---- текст ----

            canvas.drawText(lengthText, x2, y2, textPaint)

            // Restoring after each segment keeps one wall's rotation from adding to the next.
            canvas.restore()
        }

        // The marker is drawn only while a point is being dragged, and the index is checked
        // against the current size.
        if (draggingPoint && selectedIndex >= 0 && selectedIndex < model.points.size)
            floorPlanRenderer.drawPointMarker(canvas, model.points[selectedIndex])

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The view diagonal always spans 20 plan units. For example, 1080x1920 gives a diagonal of
        // about 2202.9 px and a scale of about 0.00908.
        val diagonal = sqrt(w.toDouble() * w.toDouble() + h.toDouble() * h.toDouble())

        scale = (20.0/diagonal).toFloat()

        // Always 0.75 plan units expressed in pixels. In the example above that is about 82.6 px.
        snapDistance = 0.75f / scale

        // The renderer is given the new width and rebuilt, so its point marker matches the current
        // view size.
        floorPlanRenderer.setViewWidth(w)
        floorPlanRenderer.rebuild()

    }

    val planData : PlanData
        get(){
            val s = scale

            // Needs a model with at least one point, because first() and last() below fail on an
            // empty list.
            val dr_model = drawingModel!!

            val contours_2d = mutableListOf<Contour2D>()

            val floor_points_meters = ArrayList<Vector2f>(
                    dr_model.points.map { it.scaled(s) }
            )

            //округляем координаты
            floor_points_meters.forEach {_point ->

                _point.set(
                        MathHelper.roundOff(_point.x).toFloat(),
                        MathHelper.roundOff(_point.y).toFloat()
                )

            }

            //если последняя точка совпадает с первой, то убираем ее
            if(floor_points_meters.first()==floor_points_meters.last()){
                // A closed contour ends on a copy of its start. After rounding, that copy is
                // removed so the vertices are distinct, and the first point is appended again once
                // the orientation is fixed.
                floor_points_meters.removeAt(floor_points_meters.size-1)
            }

            // Reversing when the signed area is positive gives every floor a single winding
            // direction, with a signed area of zero or less.
            if(ContourUtils.signedArea(floor_points_meters) > 0f){
                floor_points_meters.reverse()
            }

            // The floor repeats its first point at the end, as the editors read a closed plan.
            floor_points_meters.add(Vector2f(floor_points_meters.first()))
            // The bounding box is computed on the list that ends with the repeated first point.
            val floor_bounding_box = GeometryUtils.boundingBox(floor_points_meters)

            val floor_dimensions : MutableList<Float> = ArrayList<Float>()

            // One length per wall, the closing edge last. Next come signedArea, then
            // DrawingModel.area.
            for(i in 0 until floor_points_meters.size-1)
                floor_dimensions.add(floor_points_meters[i].distanceTo(floor_points_meters[i+1]))

            floor_dimensions.add( ContourUtils.signedArea(floor_points_meters) )
            floor_dimensions.add( DrawingModel.area(floor_points_meters) )

            val contour_object = Contour2D(ContourType.POLYGON,
                floor_dimensions, floor_bounding_box, floor_points_meters,-1,true, true)

            contours_2d.add(contour_object)

            val wall_polys_contours : MutableList<Contour2D> = mutableListOf()

            //contours for wall polygons
            val floor_points_size = floor_points_meters.size - 1
            // floor_points_size counts distinct vertices. With fewer than 3 no walls are created,
            // and only the floor contour is returned.
            if(floor_points_size < 3 ){
                Log.e(DrawingModel.TAG, "getWallsContours :: ERROR :: floor points size < 3 :: floor size = $floor_points_size")
            } else {

                for(i in 0 until floor_points_size){

                    // Each wall is the same rectangle, 1 wide and dr_model.height tall, told apart
                    // only by its index i.
                    val poly2d: MutableList<Vector2f> =
                        mutableListOf(Vector2f(0f, dr_model.height),
                                      Vector2f(0f, 0f),
                                      Vector2f(1f, 0f),
                                      Vector2f(1f, dr_model.height))

                    val wall_poly_contour = Contour2D(
                            ContourType.POLY_WALL,
                            null, null,
                            poly2d,
                            i, true, true)

                    wall_polys_contours.add(wall_poly_contour)
                }
            }

            contours_2d.addAll(wall_polys_contours)

            val surface_area = DrawingModel.area(floor_points_meters)
            // Dropping the two area entries leaves only edge lengths. For example, a 3 by 4
            // rectangle gives [3, 4, 3, 4, signed area, area] and a perimeter of 14.
            val perimeter_value = floor_dimensions.dropLast(2).sum()

            // Besides perimeter, area and height, setData receives area times height and perimeter
            // times height, followed by two zeros.
            return PlanData().apply{
                setData(contours_2d,
                    perimeter_value,
                    surface_area,
                    dr_model.height,
                    surface_area * dr_model.height,
                    perimeter_value * dr_model.height,
                    0f, 0f)
            }

        }


    companion object {
        /**
         * Builds an anti-aliased stroke paint, so every shape drawn with it is an outline.
         */
        private fun createStrokePaint(width: Float, color: Int): Paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                style = Paint.Style.STROKE
                strokeWidth = width
            }

        /**
         * Copies each point into a new Vector2f, because the touch handler changes points in place
         * with set().
         */
        private fun ArrayList<Vector2f>.copyPoints(): ArrayList<Vector2f> =
            ArrayList<Vector2f>(size).apply {
                for (p in this@copyPoints) {
                    add(Vector2f(p.x, p.y))
                }
            }

        /**
         * Even-odd ray casting: each edge that crosses the horizontal line through the point, to
         * the point's right, flips the result. The zero-length closing edge of a closed contour
         * never flips it.
         */
        private fun isInsidePolygon(point: Vector2f, vertices: ArrayList<Vector2f>): Boolean {
            var inside = false
            var j = vertices.size-1
            for (i in 0 until vertices.size) {
                val vi = vertices[i]; val vj = vertices[j]
                // The first check requires the edge ends to lie on opposite sides of the point's
                // y, so vj.y - vi.y cannot be zero in the division.
                if (((vi.y > point.y) != (vj.y > point.y)) &&
                    (point.x < (vj.x - vi.x) * (point.y - vi.y) / (vj.y - vi.y) + vi.x)) {
                    inside = !inside
                }
                j = i
            }
            return inside
        }

    }
}
