/*
 * Counts the slots that fit by integer division of height by itemHeight, which must not be zero.
 * When too few fit, the first and last headers keep their own units and the number of slots
 * between them is made odd. TickPositions marks the grouped slots. Each group's size is the
 * surplus still left divided by the ticks still to come.
 */
@file:JvmName("IndexUnitBuilder")

package com.evvivel.andromeda.view.indexbar

import app.reports.header.HeaderItem

// Fits the headers into the available height; where they don't fit, the headers at tick positions are grouped
fun buildUnits(height: Int, itemHeight: Int, indexHeaders: List<HeaderItem>): List<IndexUnit> {
    val units = mutableListOf<IndexUnit>()
    var fullHeight = height / itemHeight

    if (fullHeight >= indexHeaders.size) {
        indexHeaders.forEach { d -> units.add(IndexUnit(d.header)) }
    } else {
        units.add(IndexUnit(indexHeaders[0].header))
        fullHeight -= 2
        if (fullHeight % 2 == 0) {
            fullHeight--
        }
        // Example: 26 headers with room for 10 leave 7 middle slots, a surplus of 17 and 4 ticks
        // at slots 0, 1, 5 and 6. Those slots hold 5, 5, 5 and 6 headers.
        var availableGroups = indexHeaders.size - 2 - fullHeight
        var range = (fullHeight + 1) / 2
        if (availableGroups < range) {
            range = availableGroups
        }
        val tickPositions = TickPositions(range, fullHeight)

        var i = 1
        for (h in 0 until fullHeight) {
            val tick = tickPositions.hasTickAt(h)
            if (tick) {
                val l = mutableListOf<String>()
                val leftToAssign = availableGroups / range
                for (s in 0..leftToAssign) {
                    l.add(indexHeaders[i].header)
                    i++
                }
                availableGroups -= leftToAssign
                range--
                units.add(IndexUnit(l))
            } else {
                units.add(IndexUnit(indexHeaders[i].header))
                i++
            }
        }
        units.add(IndexUnit(indexHeaders[indexHeaders.size - 1].header))
    }
    return units
}
