/*
 * Builds a closed wall layout from the first polygon contour of the current item. The points are
 * copied, de-duplicated at the seam and checked for winding, and each pair of consecutive points
 * becomes a wall whose doors, windows and wall points the parser supplies by wall index.
 */
package unnamed

class ContourPolygonBuilder(
    val context: BoundaryContext,
    val parser: ContourParser,
) {
    suspend fun build(): WallLayout? {
        val item = context.itemSource.getItem() ?: return null
        // This label is requested before any check, so one is drawn even when build returns null.
        val layoutId = parser.labelGenerator.generateLabel()
        val polygon = item.contours.firstOrNull { it.type == ObjectType.POLYGON }
        val contour = polygon?.contour ?: return null
        val points = ArrayList(contour)
        if (points.size < 3) {
            return null
        }
        // Drop the closing point when the contour ends where it starts
        if (points.first().distanceTo(points.last()) <= 0.001f) {
            points.removeAt(points.size - 1)
        }
        // Signed area by the shoelace formula; a negative area means clockwise order
        val area = if (points.size < 3) {
            0f
        } else {
            val size = points.size
            var sum = 0.0
            var i = 0
            while (i < size) {
                val current = points[i]
                i++
                val next = points[i % points.size]
                // For the square (0,0),(1,0),(1,1),(0,1) the terms are 0, 1, 1 and 0, which sum to
                // 2, so the area is 1 and the order is counterclockwise.
                sum = current.x.toDouble() * next.y - next.x.toDouble() * current.y + sum
            }
            (sum / 2.0).toFloat()
        }
        val clockwise = area < 0f

        val labels = points.map { point ->
            LabelRecord(parser.labelGenerator.generateLabel(), Vector2(point.x, point.y))
        }
        val assigned = LinkedHashSet<Any?>()
        val wallThickness = 0.1f
        val walls = (0 until labels.size).map { index ->
            val start = labels[index]
            // The modulo joins the last label back to the first, so N points give N walls.
            val end = labels[(index + 1) % labels.size]
            val wallId = parser.labelGenerator.generateLabel()
            val elements = parser.buildDoors(item, index, clockwise)
            val attachments = parser.buildWindows(item, index)
            val objects = parser.buildPolyWallPoints(item, index, start.position, end.position, assigned)
            Wall(wallId, wallThickness, start, end, objects, emptyList(), elements, attachments)
        }
        // This throws if the context has no parent id.
        return WallLayout(layoutId, context.parentId!!, true, walls)
    }
}
