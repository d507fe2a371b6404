/*
 * Picks tick slots within 0 until length once, at construction, and hasTickAt answers from that
 * set. computePositions splits length into equal segments, one per tick, and hands out the
 * remainder from the centre outward. It then places ticks by adding segment widths from slot 0 for
 * the left half and subtracting them from slot length - 1 for the right half. An odd tick count
 * adds one tick in the middle of the centre segment.
 */
package com.evvivel.andromeda.view.indexbar

/**
 * Spreads [ticks] positions symmetrically over the range 0 until [length].
 */
class TickPositions(ticks: Int, length: Int) {
    @Transient
    private val positions: Set<Int> = computePositions(ticks, length)
    private fun computePositions(ticks: Int, length: Int): Set<Int> {
        if (ticks == 0) return HashSet()
        val spacing = IntArray(ticks)
        for (i in 0 until ticks) spacing[i] = length / ticks
        var extraPixels = length % ticks
        if (extraPixels != 0) {
            // With an odd tick count a centre segment can absorb an odd remainder, while an even
            // count spreads the remainder in pairs. When the parities differ, one unit first goes
            // to the centre segment, or to the segment just left of centre.
            if (extraPixels % 2 == 0 && ticks % 2 == 0) {
                addSymmetricPairs(spacing, extraPixels)
            } else if (extraPixels % 2 != 0 && ticks % 2 != 0) {
                addCenterExtra(spacing, extraPixels)
            } else if (extraPixels % 2 == 0 && ticks % 2 != 0) {
                spacing[ticks / 2]++
                extraPixels--
                addCenterExtra(spacing, extraPixels)
            } else {
                spacing[ticks / 2 - 1]++
                extraPixels--
                addSymmetricPairs(spacing, extraPixels)
            }
        }
        val result = HashSet<Int>()
        if (ticks > 1) {
            result.add(0)
            var pos = 0
            for (i in 0 until ticks / 2 - 1) {
                pos += spacing[i]
                result.add(pos)
            }
            // Example: 3 ticks over 7 give segments 2, 3 and 2, so ticks land at 0, at 2 + 3 / 2 =
            // 3 and at 6.
            if (ticks % 2 != 0) {
                val i = ticks / 2 - 1
                pos += spacing[i]
                pos += spacing[i + 1] / 2
                result.add(pos)
            }
            var revPos = length - 1
            result.add(revPos)
            for (i in ticks - 1 downTo ticks - ticks / 2 + 1) {
                revPos -= spacing[i]
                result.add(revPos)
            }
        } else {
            // A single tick sits in the middle of its one segment.
            result.add(spacing[0] / 2)
        }
        return result
    }

    // Hands out the remainder in pairs on both sides of the centre
    private fun addSymmetricPairs(spacing: IntArray, extraPixels: Int) {
        var extraPixels = extraPixels
        var i = 0
        while (i < spacing.size / 2 && extraPixels > 0) {
            spacing[spacing.size / 2 - 1 - i]++
            spacing[spacing.size / 2 + i]++
            i++
            extraPixels -= 2
        }
    }

    // Gives one to the centre, then hands out the rest in pairs around it
    private fun addCenterExtra(spacing: IntArray, extraPixels: Int) {
        var extraPixels = extraPixels
        spacing[spacing.size / 2]++
        extraPixels--
        var i = 1
        while (i <= spacing.size / 2 && extraPixels > 0) {
            spacing[spacing.size / 2 - i]++
            spacing[spacing.size / 2 + i]++
            i++
            extraPixels -= 2
        }
    }

    fun hasTickAt(position: Int): Boolean {
        return positions.contains(position)
    }
}
