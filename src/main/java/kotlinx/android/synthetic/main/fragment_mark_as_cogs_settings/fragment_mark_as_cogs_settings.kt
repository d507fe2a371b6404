/*
 * Fragment extensions for the cogs settings layout: two switches, a block and its subtext. Each
 * access searches the fragment's current view again through requireView() and findViewById.
 */
@file:JvmName("FragmentMarkAsCogsSettingsKt")

package kotlinx.android.synthetic.main.fragment_mark_as_cogs_settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.evvivel.andromeda.R

/* The views of layout/fragment_mark_as_cogs_settings.xml, looked up by id. */
val Fragment.cogs_switch: SwitchCompat get() = requireView().findViewById(R.id.cogs_switch)
/**
 * Declared as SwitchCompat, so a view of another class under this id fails with ClassCastException
 * when the property is read.
 */
val Fragment.category_cogs_switch: SwitchCompat get() = requireView().findViewById(R.id.category_cogs_switch)
val Fragment.category_cogs_block: ViewGroup get() = requireView().findViewById(R.id.category_cogs_block)
val Fragment.category_cogs_subtext: TextView get() = requireView().findViewById(R.id.category_cogs_subtext)
