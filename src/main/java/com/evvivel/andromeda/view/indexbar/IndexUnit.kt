package com.evvivel.andromeda.view.indexbar

class IndexUnit {
    @Transient
    private val label: String?
    @Transient
    private val labels: List<String>?
    constructor(label: String?) {
        this.label = label
        labels = null
    }

    constructor(labels: List<String>?) {
        label = null
        this.labels = labels
    }

    fun getLabel(): String {
        return label ?: "\u2022"
    }

    // For a grouped unit, picks the label proportionally to the offset within the given height
    fun labelAtOffset(offset: Double, height: Int): String {
        // The offset is scaled to an index and clamped, so touches above or below the view pick
        // the first or last label.
        return if (label != null) label else labels!![(offset / height * labels.size).toInt().coerceAtLeast(0)
                .coerceAtMost(labels.size - 1)]
    }
}
