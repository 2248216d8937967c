package flex.engine.section.grid2d

/**
 * Represents a position in a 2D grid.
 * Used internally by GridOccupancyTracker for position calculations.
 */
internal data class GridPosition(val row: Int, val column: Int) {
    /**
     * Negative coordinates are rejected, so every instance is non-negative.
     */
    init {
        require(row >= 0) { "Row must be non-negative, got $row" }
        require(column >= 0) { "Column must be non-negative, got $column" }
    }
}
