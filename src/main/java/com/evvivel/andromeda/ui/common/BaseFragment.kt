package com.evvivel.andromeda.ui.common

import androidx.fragment.app.Fragment

/**
 * Base of the detail and edit fragments.
 */
abstract class BaseFragment : Fragment()
