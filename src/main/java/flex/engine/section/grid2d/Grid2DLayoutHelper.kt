/*
 * Measures and places the child views of a grid of sections, and reports the height the content
 * needs. Each section claims a block of grid cells through a GridOccupancyTracker. Its items are
 * measured at a width derived from the columns it spans, and the tallest item in each section row
 * sets that row's height. Section heights are then split over the grid rows they span, multi-item
 * sections are stretched to fill those rows, and each child is re-measured if needed and laid out.
 * measureAndLayoutChildren runs these steps in a fixed order, so gridLayout and virtualMetadata
 * must be set before it is called.
 */
package flex.engine.section.grid2d

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import flex.engine.section.model.GridLayout
import flex.engine.section.model.SectionLayout
import flex.utils.android.dpToPx

/** The helper's sizes are in dp: [dp] in pixels on [view]'s screen. */
private fun dpToPx(dp: Int, view: View) = dp.dpToPx(view)

/**
 * The primary constructor leaves gridLayout and virtualMetadata unset, so both must be assigned
 * before the first pass or before anything reads occupancyTracker, or the lateinit read throws.
 */
internal class Grid2DLayoutHelper(private val container: ViewGroup) {

    // Built on first use from gridLayout's column count at that moment, so gridLayout must already
    // be set. Later passes only reset this tracker and never rebuild it, so a later change to
    // columnCount is not picked up.
    private val occupancyTracker by lazy { GridOccupancyTracker(gridLayout.columnCount) }
    lateinit var gridLayout: GridLayout
    // Holds one entry per measured child in the current pass. measureItem appends entries,
    // stretchMultiItemSections replaces them with stretched heights, and layoutAllChildren and
    // calculateItemRect read them.
    private val itemMeasurements = mutableListOf<ItemMeasurement>()
    // Row heights are written by calculateRowHeights and may be replaced by
    // stretchMultiItemSections. calculateItemRect sums them to offset items in later rows.
    private val sectionRowHeights = mutableMapOf<GridPosition, Map<Int, Int>>() // sectionPosition -> rowInSection -> maxHeight
    lateinit var virtualMetadata: VirtualGrid2DMetadata
    // Stored by each pass so that calculateItemRect can recompute the column width without taking
    // it as a parameter.
    private var containerWidth = 0

    constructor(
        container: ViewGroup,
        gridLayout: GridLayout,
        virtualMetadata: VirtualGrid2DMetadata
    ) : this(container) {
        // Setting both late-initialised properties here means an instance built this way can run a
        // pass at once.
        this.gridLayout = gridLayout
        this.virtualMetadata = virtualMetadata
    }

    // Converts the grid insets and spacing against the container, then divides what is left
    // evenly. For example, a 1080px width with 48px left and right insets, 3 columns and 24px
    // spacing gives (1080 - 48 - 48 - 2 * 24) / 3 = 312.
    private fun calculateColumnWidth(containerWidth: Int): Int {
        val padding = gridLayout.contentInsets
        val gridHorizontalSpacing = dpToPx(gridLayout.sectionHorizontalSpacing, container)

        val availableWidth = containerWidth -
                dpToPx(padding.left, container) -
                dpToPx(padding.right, container) -
                (gridLayout.columnCount - 1) * gridHorizontalSpacing

        // Integer division drops any remainder, so those few pixels stay unused on the right.
        return availableWidth / gridLayout.columnCount
    }

    // 计算给定单元格范围所需的宽度（包含中间的spacing）
    private fun calculateSectionWidth(
        columns: Int,
        columnWidth: Int
    ): Int {
        val gridHorizontalSpacing = dpToPx(gridLayout.sectionHorizontalSpacing, container)
        // A block of n columns includes the n - 1 gaps it covers, so it lines up with the outer
        // edges of those columns. For example, 2 columns of 312px with 24px spacing give 2 * 312 +
        // 24 = 648.
        return columns * columnWidth + (columns - 1) * gridHorizontalSpacing
    }

    private fun measureItem(
        child: View,
        virtualPosition: Int,
        width: Int,
        actualPosition: GridPosition,
        sectionLayout: SectionLayout,
        section: VirtualGrid2DMetadata.VirtualSectionMetadata
    ) {
        // Items fill a section row by row. A section starting at virtual position 10 with 3
        // columns puts position 17 at local index 7, which is row 2, column 1.
        val localIndex = virtualPosition - section.virtualStartPosition
        val columnCount = sectionLayout.columnCount
        val rowInSection = localIndex / columnCount
        val columnInSection = localIndex % columnCount

        // 测量子视图
        child.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )

        // 记录测量结果
        val measurement = ItemMeasurement(
            virtualPosition,
            child.measuredWidth,
            child.measuredHeight,
            actualPosition,
            sectionLayout,
            rowInSection,
            columnInSection
        )
        // The height recorded here is the child's natural height, measured with an exact width and
        // no height limit. Later steps may stretch it.
        itemMeasurements.add(measurement)
    }

    // Sections are placed in the order of allSections, and a missing span counts as 1. Each
    // section's cells are marked right after it is placed, so later sections are positioned around
    // it and this order decides the packing.
    private fun calculateSectionGridPositions() {
        virtualMetadata.allSections.forEach { section ->
            val columnSpan = section.sectionLayout.columnSpan ?: 1
            val rowSpan = section.sectionLayout.rowSpan ?: 1

            // The result is stored on the section itself. Every later step reads it from there and
            // skips any section whose gridPosition is null.
            val position = occupancyTracker.findPosition(columnSpan, rowSpan)
            section.gridPosition = position
            occupancyTracker.markOccupied(position, columnSpan, rowSpan)
        }
    }

    private fun calculateRowHeights() {
        virtualMetadata.allSections.forEach { section ->
            val gridPosition = section.gridPosition ?: return@forEach
            val sectionLayout = section.sectionLayout

            // 收集该区域内的所有项目
            val sectionMeasurements = itemMeasurements.filter { measurement ->
                measurement.virtualPosition >= section.virtualStartPosition &&
                        measurement.virtualPosition < section.virtualStartPosition + section.itemCount
            }

            // A section with no measured items writes no row heights and sends nothing to the
            // tracker.
            if (sectionMeasurements.isNotEmpty()) {
                // 计算每行的最大高度
                val rowHeights = mutableMapOf<Int, Int>()

                sectionMeasurements.groupBy { it.rowInSection }
                    .forEach { (rowInSection, items) ->
                        val maxHeightInRow = items.maxOfOrNull { it.height } ?: 0
                        rowHeights[rowInSection] = maxHeightInRow
                    }

                // 更新分区内的行高
                sectionRowHeights[gridPosition] = rowHeights

                // 更新网格的行高（考虑高度分配）
                val itemVerticalSpacing = dpToPx(sectionLayout.itemVerticalSpacing, container)
                val sectionTopPadding = dpToPx(sectionLayout.sectionInsets.top, container)
                val sectionBottomPadding = dpToPx(sectionLayout.sectionInsets.bottom, container)

                // 计算分区总高度
                val totalRowHeight = rowHeights.values.sum()
                // Spacing is added only between rows, so a single row adds none.
                val verticalSpacingTotal =
                    if (rowHeights.size > 1) (rowHeights.size - 1) * itemVerticalSpacing else 0
                val sectionTotalHeight =
                    totalRowHeight + verticalSpacingTotal + sectionTopPadding + sectionBottomPadding

                // 均匀分配到占据的行
                val rowSpan = sectionLayout.rowSpan ?: 1
                // The section height is split evenly across the grid rows it spans. For example,
                // rows of 100 and 80, 24px spacing and 30px insets top and bottom give 264; with
                // rowSpan 2, each grid row is sent 132. An odd total loses one pixel to integer
                // division.
                val heightPerRow = sectionTotalHeight / rowSpan

                for (i in 0 until rowSpan) {
                    val rowIndex = gridPosition.row + i
                    occupancyTracker.updateRowHeight(rowIndex, heightPerRow)
                }
            }
        }
    }

    private fun measureAllItems(
        containerWidth: Int,
        virtualItemToViewMap: Map<Int, View>
    ) {
        val allSections = virtualMetadata.allSections
        // The column width is computed once per pass and shared by every section.
        val columnWidth = calculateColumnWidth(containerWidth)

        allSections.forEach { section ->
            val gridPosition = section.gridPosition ?: return@forEach
            val sectionLayout = section.sectionLayout

            // 计算分区宽度（单元格宽度 × 占据列数）
            val columnSpan = sectionLayout.columnSpan ?: 1
            // The section width comes from its column span only. Its start column is applied
            // later, in calculateItemRect.
            val sectionWidth = calculateSectionWidth(columnSpan, columnWidth)

            val sectionLeftPadding = dpToPx(sectionLayout.sectionInsets.left, container)
            val sectionRightPadding = dpToPx(sectionLayout.sectionInsets.right, container)
            val itemHorizontalSpacing =
                dpToPx(sectionLayout.itemHorizontalSpacing, container)

            // 计算项目宽度
            val itemWidth =
                (sectionWidth - sectionLeftPadding - sectionRightPadding -
                        (sectionLayout.columnCount - 1) * itemHorizontalSpacing) /
                        sectionLayout.columnCount

            repeat(section.itemCount) { indexInSection ->
                val virtualPosition = section.virtualStartPosition + indexInSection
                // Positions without a view in the map are skipped, so they get no measurement and
                // are left out of the later steps.
                val child = virtualItemToViewMap[virtualPosition] ?: return@repeat

                measureItem(
                    child,
                    virtualPosition,
                    itemWidth,
                    gridPosition,
                    sectionLayout,
                    section
                )
            }
        }
    }

    // Single-item sections are skipped here, because layoutAllChildren sizes their one item to the
    // whole section instead.
    private fun stretchMultiItemSections() {
        virtualMetadata.allSections.forEach { section ->
            if (section.itemCount <= 1) return@forEach

            val gridPosition = section.gridPosition ?: return@forEach
            val sectionLayout = section.sectionLayout
            val rowSpan = sectionLayout.rowSpan ?: 1

            // 计算该分区实际应该占据的高度
            var occupiedRowsHeight = 0

            // The available height is the grid rows the section spans plus the section gaps
            // between them, minus its own insets. layoutAllChildren computes the single-item
            // height the same way.
            for (i in 0 until rowSpan) {
                val rowIndex = gridPosition.row + i
                occupiedRowsHeight += occupancyTracker.getRowHeight(rowIndex)
            }

            // 增加垂直间距
            val verticalSpacing = (rowSpan - 1) * dpToPx(
                gridLayout.sectionVerticalSpacing,
                container
            )
            occupiedRowsHeight += verticalSpacing

            // 减去上下内边距
            val sectionTopPadding = dpToPx(sectionLayout.sectionInsets.top, container)
            val sectionBottomPadding = dpToPx(sectionLayout.sectionInsets.bottom, container)
            val actualAvailableHeight =
                occupiedRowsHeight - sectionTopPadding - sectionBottomPadding

            // 计算分区内所有行的总高度
            val rowHeights = sectionRowHeights[gridPosition] ?: return@forEach
            val itemVerticalSpacing =
                dpToPx(sectionLayout.itemVerticalSpacing, container)
            val totalContentHeight = rowHeights.values.sum() +
                    if (rowHeights.size > 1) (rowHeights.size - 1) * itemVerticalSpacing else 0

            // 如果实际可用高度大于内容所需高度，进行拉伸
            if (actualAvailableHeight > totalContentHeight) {
                // Only the row heights are scaled; the item gaps between rows keep their size. For
                // example, 364px available with rows of 100 and 80 and one 24px gap gives (364 -
                // 24) / 180 ≈ 1.89, so the rows become 188 and 151. Truncation can leave a pixel
                // or two unfilled.
                val scaleFactor =
                    (actualAvailableHeight - (totalContentHeight - rowHeights.values.sum())).toFloat() /
                            rowHeights.values.sum()

                // 按比例调整每行的高度
                val updatedRowHeights = mutableMapOf<Int, Int>()
                rowHeights.forEach { (rowInSection, originalHeight) ->
                    val newHeight = (originalHeight * scaleFactor).toInt()
                    updatedRowHeights[rowInSection] = newHeight
                }

                // 更新行高
                sectionRowHeights[gridPosition] = updatedRowHeights

                // 更新itemMeasurements中对应项目的高度
                val sectionMeasurements = itemMeasurements.filter { measurement ->
                    measurement.virtualPosition >= section.virtualStartPosition &&
                            measurement.virtualPosition < section.virtualStartPosition + section.itemCount
                }

                sectionMeasurements.forEach { measurement ->
                    val newHeight =
                        updatedRowHeights[measurement.rowInSection] ?: measurement.height
                    // The lookup uses data-class equality, so it finds the first entry with
                    // identical fields, which is the entry the filter returned.
                    val index = itemMeasurements.indexOf(measurement)
                    if (index >= 0) {
                        itemMeasurements[index] = measurement.copy(height = newHeight)
                    }
                }
            }
        }
    }

    private fun layoutAllChildren(
        virtualItemToViewMap: Map<Int, View>,
    ) {
        itemMeasurements.forEach { measurement ->
            val child = virtualItemToViewMap[measurement.virtualPosition] ?: return@forEach
            // A measurement whose position maps to no section is not laid out, and its child keeps
            // its previous frame.
            val section = virtualMetadata.getSectionForVirtualPosition(measurement.virtualPosition)
                ?: return@forEach
            val gridPosition = measurement.gridPosition
            val sectionLayout = section.sectionLayout

            // 处理单个项的高度分配
            var finalHeight = measurement.height

            // A lone item is sized to fill its whole section: the grid rows it spans, plus the
            // section gaps between them, minus the section insets. Its own measured height is
            // ignored.
            if (section.itemCount == 1) {
                // 单个项占据整个分区高度
                val rowSpan = sectionLayout.rowSpan ?: 1
                var totalRowHeight = 0

                for (i in 0 until rowSpan) {
                    val rowIndex = gridPosition.row + i
                    totalRowHeight += occupancyTracker.getRowHeight(rowIndex)
                }

                val verticalSpacing = (rowSpan - 1) * dpToPx(gridLayout.sectionVerticalSpacing, container)
                val topPadding = dpToPx(sectionLayout.sectionInsets.top, container)
                val bottomPadding = dpToPx(sectionLayout.sectionInsets.bottom, container)
                finalHeight = totalRowHeight + verticalSpacing - topPadding - bottomPadding
            }

            // 计算项目在容器中的位置
            val rect = calculateItemRect(measurement)

            // 应用新的测量结果
            if (finalHeight != child.measuredHeight) {
                // 重新测量视图
                val layoutParams = child.layoutParams ?: ViewGroup.LayoutParams(
                    measurement.width,
                    finalHeight
                )

                // When the child has no layout params, a new ViewGroup.LayoutParams is created and
                // set on it. Either way, the params are updated to the final size before the exact
                // re-measure.
                layoutParams.width = measurement.width
                layoutParams.height = finalHeight

                child.layoutParams = layoutParams

                // 重新测量
                child.measure(
                    MeasureSpec.makeMeasureSpec(measurement.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
                )
            }

            // The bottom edge comes from finalHeight rather than rect.bottom, so an item sized to
            // fill a single-item section gets the full section height.
            child.layout(
                rect.left,
                rect.top,
                rect.right,
                rect.top + finalHeight
            )
        }
    }

    // Returns the total content height in pixels. Every call repeats all the steps from a cleared
    // measurement list and a reset tracker.
    fun measureAndLayoutChildren(
        containerWidth: Int,
        virtualItemToViewMap: Map<Int, View>
    ): Int {
        this.containerWidth = containerWidth
        // The tracker is reset before sections are placed, so cells from the previous pass do not
        // block this pass.
        occupancyTracker.reset()
        itemMeasurements.clear()

        // 步骤1: 计算所有分区的网格位置
        calculateSectionGridPositions()

        // 步骤2: 测量所有项目（使用估算高度）
        measureAllItems(containerWidth, virtualItemToViewMap)

        // 步骤3: 计算行高度
        calculateRowHeights()

        // 步骤4: 按比例拉伸多项分区的行高
        stretchMultiItemSections()

        // 步骤5: 布局所有子项目
        layoutAllChildren(
            virtualItemToViewMap,
            )

        // 步骤6: 返回总高度
        val verticalSpacing = dpToPx(gridLayout.sectionVerticalSpacing, container)
        // Section spacing is added once between each pair of grid rows. For example, 3 rows with
        // 24px spacing add 48.
        val totalSpacing =
            if (occupancyTracker.rowCount > 1) (occupancyTracker.rowCount - 1) * verticalSpacing else 0
        val topPadding = dpToPx(gridLayout.contentInsets.top, container)
        val bottomPadding = dpToPx(gridLayout.contentInsets.bottom, container)

        // The content top and bottom insets are added outside the grid rows.
        return occupancyTracker.totalHeight + totalSpacing + topPadding + bottomPadding
    }

    /** 计算项目的矩形区域 */
    private fun calculateItemRect(
        itemMeasurement: ItemMeasurement
    ): ItemRect {
        // A measurement whose section cannot be found gets an empty rect at the origin.
        val section = virtualMetadata.getSectionForVirtualPosition(itemMeasurement.virtualPosition)
            ?: return ItemRect(0, 0, 0, 0)
        val gridPosition = itemMeasurement.gridPosition
        val sectionLayout = section.sectionLayout
        val columnWidth = calculateColumnWidth(containerWidth)

        // 基础位置
        val gridLeftPadding = dpToPx(gridLayout.contentInsets.left, container)
        val gridTopPadding = dpToPx(gridLayout.contentInsets.top, container)
        val sectionLeftPadding = dpToPx(sectionLayout.sectionInsets.left, container)
        val sectionTopPadding = dpToPx(sectionLayout.sectionInsets.top, container)

        val gridHorizontalSpacing = dpToPx(gridLayout.sectionHorizontalSpacing, container)
        val gridVerticalSpacing = dpToPx(gridLayout.sectionVerticalSpacing, container)
        val itemHorizontalSpacing = dpToPx(sectionLayout.itemHorizontalSpacing, container)
        val itemVerticalSpacing = dpToPx(sectionLayout.itemVerticalSpacing, container)

        // 列位置
        val columnX = gridLeftPadding + gridPosition.column * (columnWidth + gridHorizontalSpacing)

        // 行位置（考虑高度分配后的实际行高）
        val rowY =
            gridTopPadding + occupancyTracker.getRowTop(gridPosition.row) + gridPosition.row * gridVerticalSpacing

        // 计算项目在分区内的位置
        val itemX =
            columnX + sectionLeftPadding + itemMeasurement.columnInSection * (itemMeasurement.width + itemHorizontalSpacing)

        // 计算分区内的纵向偏移
        var itemY = rowY + sectionTopPadding

        // 获取分区内每行的高度
        val rowHeights = sectionRowHeights[gridPosition] ?: emptyMap()

        // 累加前面行的高度
        for (i in 0 until itemMeasurement.rowInSection) {
            // Each earlier row in the section adds its stored height plus one item gap. A row with
            // no stored height counts as 0.
            itemY += rowHeights[i] ?: 0
            itemY += itemVerticalSpacing
        }

        val right = itemX + itemMeasurement.width
        val bottom = itemY + itemMeasurement.height

        return ItemRect(itemX, itemY, right, bottom)
    }

    // 数据类定义
    data class ItemMeasurement(
        val virtualPosition: Int,
        val width: Int,
        val height: Int,
        val gridPosition: GridPosition,
        val sectionLayout: SectionLayout,
        val rowInSection: Int,
        val columnInSection: Int
    )

    // Frame in container pixels. layoutAllChildren uses its left, top and right edges and takes
    // the bottom from finalHeight.
    data class ItemRect(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
    )
}
