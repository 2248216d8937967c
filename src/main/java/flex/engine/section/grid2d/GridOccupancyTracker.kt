package flex.engine.section.grid2d

import kotlin.math.max
import kotlin.math.min

/**
 * Internal grid occupancy representation that tracks cell usage for 2D grid layout.
 */
internal class GridOccupancyTracker(private val columnCount: Int) {

    init {
        require(columnCount > 0) { "columnCount must be positive, got $columnCount" }
    }

    /**
     * Occupancy matrix: rows[row][col] = 1 if cell is occupied, 0 if free.
     * Dynamically expands as items are placed.
     */
    private val rows: MutableList<IntArray> = mutableListOf()

    /**
     * Row heights tracked per row (dynamic).
     * Updated when items with different heights are placed on the same row.
     */
    private val rowHeights: MutableList<Int> = mutableListOf()

    /**
     * Current row index for the next item placement.
     */
    private var cursorRow = 0

    /**
     * Current column index for the next item placement.
     */
    private var cursorColumn = 0

    /**
     * Check if a cell position is occupied.
     * @param row Row index (0-based)
     * @param col Column index (0-based)
     * @return true if the cell is occupied, false if free or out of bounds
     */
    private fun isOccupied(row: Int, col: Int): Boolean {
        // Rows past the end count as free, so a search can run below the current matrix.
        if (row >= rows.size) return false
        if (col < 0 || col >= columnCount) return false
        return rows[row][col] == 1
    }

    /**
     * Check if a rectangular region can fit starting at the given position.
     * @param startRow Starting row
     * @param startCol Starting column
     * @param columnSpan Number of columns
     * @param rowSpan Number of rows
     * @return true if all cells in the rectangle are free
     */
    private fun canFit(startRow: Int, startCol: Int, columnSpan: Int, rowSpan: Int): Boolean {
        // Only existing rows are checked. A multi-row item fits on the last row whenever its cells
        // there are free.
        for (r in startRow until min(startRow + rowSpan, rows.size)) {
            for (c in startCol until startCol + columnSpan) {
                if (isOccupied(r, c)) return false
            }
        }
        return true
    }

    /**
     * Find the next available position for an item with given span dimensions.
     * Uses first-fit algorithm to place items left-to-right, top-to-bottom.
     * @param columnSpan Number of columns the item spans (1 to columnCount)
     * @param rowSpan Number of rows the item spans (must be positive)
     * @return GridPosition indicating where to place the item
     */
    fun findPosition(columnSpan: Int, rowSpan: Int): GridPosition {
        require(columnSpan > 0) { "columnSpan must be positive, got $columnSpan" }
        require(rowSpan > 0) { "rowSpan must be positive, got $rowSpan" }
        require(columnSpan <= columnCount) {
            "columnSpan ($columnSpan) cannot exceed columnCount ($columnCount)"
        }

        // The search starts from the cursor, not from row 0, so free cells left before the cursor
        // are never reused.
        var searchRow = cursorRow
        var searchCol = cursorColumn

        // First-fit search starting from current position
        while (true) {
            // Columns where the span would overflow the row are skipped without checking.
            if (searchCol + columnSpan <= columnCount) {
                // Ensure occupancy matrix has enough rows
                while (rows.size <= searchRow) {
                    // Rows and rowHeights grow together, so their sizes stay equal.
                    rows.add(IntArray(columnCount) { 0 })
                    rowHeights.add(0)
                }

                if (canFit(searchRow, searchCol, columnSpan, rowSpan)) {
                    val position = GridPosition(searchRow, searchCol)
                    // Only the cursor moves here. The caller must call markOccupied, or later
                    // searches still see these cells as free.
                    updateCursor(searchRow, searchCol, columnSpan)
                    return position
                }
            }

            // Try next column
            searchCol++
            if (searchCol + columnSpan > columnCount) {
                // Move to next row
                searchRow++
                searchCol = 0
            }

            // Past the last existing row: start a new row
            if (searchRow >= rows.size && searchCol == 0) {
                // Place at the end
                val position = GridPosition(searchRow, 0)
                // A row beyond the matrix is entirely free, so column 0 is taken without checking.
                updateCursor(searchRow, 0, columnSpan)
                return position
            }
        }
    }

    /**
     * Update internal cursor after placing an item.
     */
    private fun updateCursor(placedRow: Int, placedCol: Int, columnSpan: Int) {
        // Move cursor to next position
        cursorColumn = placedCol + columnSpan
        cursorRow = placedRow

        // If we reached the end of the row, move to next row
        if (cursorColumn >= columnCount) {
            // With 4 columns, an item placed at column 2 with span 2 moves the cursor to column 0
            // of the next row.
            cursorRow++
            cursorColumn = 0
        }
    }

    /**
     * Get the total number of rows occupied.
     */
    val rowCount: Int get() = rows.size

    /**
     * Get the height of a specific row in pixels.
     * @param row Row index (0-based)
     * @return Height in pixels, or 0 if row doesn't exist yet
     */
    fun getRowHeight(row: Int): Int = rowHeights.getOrNull(row) ?: 0

    /**
     * Get the cumulative height of all rows before the given row.
     * Used for calculating absolute position from virtual position.
     * @param row Row index (0-based)
     * @return Sum of heights of rows [0, row)
     */
    fun getRowTop(row: Int): Int {
        require(row >= 0) { "row must be non-negative, got $row" }
        // Sum heights of all rows before the given row
        // If row >= rowHeights.size, sum all available heights
        val heightsUpToRow = if (row >= rowHeights.size) {
            // With heights [100, 50, 80]: row 2 gives 150, and row 5 gives 230.
            rowHeights.sum()
        } else {
            rowHeights.take(row).sum()
        }
        return heightsUpToRow
    }

    /**
     * Update the height of a specific row.
     * Used when placing items with heights that differ from the row's current height.
     * @param row Row index (0-based)
     * @param height Height in pixels
     */
    fun updateRowHeight(row: Int, height: Int) {
        require(row >= 0) { "row must be non-negative, got $row" }
        require(height >= 0) { "height must be non-negative, got $height" }

        // Ensure rowHeights has enough entries
        while (rowHeights.size <= row) {
            // Missing rows start at height 0. A row's height only grows, so items of 120 and 90 on
            // the same row leave it at 120; only reset clears it.
            rowHeights.add(0)
        }

        // Use max to handle multiple items on same row with different heights
        rowHeights[row] = max(rowHeights[row], height)
    }

    /**
     * Get the total height of the grid in pixels.
     * Sum of all row heights.
     */
    val totalHeight: Int get() = rowHeights.sum()

    /**
     * Mark a position as occupied.
     * @param pos Grid position to mark
     * @param columnSpan Number of columns the item spans
     * @param rowSpan Number of rows the item spans
     */
    fun markOccupied(pos: GridPosition, columnSpan: Int, rowSpan: Int) {
        require(columnSpan > 0) { "columnSpan must be positive, got $columnSpan" }
        require(rowSpan > 0) { "rowSpan must be positive, got $rowSpan" }
        require(pos.column + columnSpan <= columnCount) {
            "Item at column ${pos.column} with columnSpan $columnSpan exceeds columnCount $columnCount"
        }

        // Ensure occupancy matrix has enough rows
        while (rows.size < pos.row + rowSpan) {
            // Rows under a multi-row span are created with height 0 until updateRowHeight sets
            // them. The cursor is not moved here.
            rows.add(IntArray(columnCount) { 0 })
            rowHeights.add(0)
        }

        // Mark all cells in the rectangle as occupied
        for (r in pos.row until pos.row + rowSpan) {
            for (c in pos.column until pos.column + columnSpan) {
                rows[r][c] = 1
            }
        }
    }

    /**
     * Reset the grid to empty state.
     */
    fun reset() {
        // columnCount is kept; only cells, heights and the cursor are cleared.
        rows.clear()
        rowHeights.clear()
        cursorRow = 0
        cursorColumn = 0
    }

    override fun toString(): String = buildString {
        appendLine("GridOccupancyTracker(columnCount=$columnCount, rows=${rows.size})")
        rows.forEachIndexed { index, row ->
            val height = rowHeights.getOrNull(index) ?: 0
            // Occupied cells print as "X" and free cells as ".", for example "XX..".
            appendLine("  Row $index (h=$height): ${row.joinToString("") { if (it == 0) "." else "X" }}")
        }
    }
}
