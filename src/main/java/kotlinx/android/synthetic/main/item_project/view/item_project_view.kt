@file:JvmName("ItemProjectViewKt")

package kotlinx.android.synthetic.main.item_project.view

import android.view.View
import com.evvivel.andromeda.R
import com.evvivel.andromeda.view.CustomFontTextView

/* The views of layout/item_project.xml, looked up by id. */
val View.project_name: CustomFontTextView get() = findViewById(R.id.project_name)
