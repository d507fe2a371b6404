package com.evvivel.enzo.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.SupportMapFragment

/**
 *  This class is designed to be used with the static/frozen map system. It provides children
 *  which will intercept the touch and scroll gesture and disable it so that the map stays static.
 */
class MapFragment : SupportMapFragment() {

    private var contentView: View? = null

    /**
     * Override the getView method so that it returns the content view from here instead of the
     * container.
     */
    override fun getView() = contentView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = super.onCreateView(inflater, parent, savedInstanceState)
        // Wrapping the map in a layout that drops touch events keeps it from being panned or
        // zoomed.
        val container = TouchBlockFrameLayout(requireActivity()).apply { addView(contentView) }

        return container
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = MapFragment()
    }
}
