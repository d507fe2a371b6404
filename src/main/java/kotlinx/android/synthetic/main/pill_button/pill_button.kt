/*
 * View extensions for the pill button layout, searched within the receiver on every read: avatar,
 * close and plain icons, two text lines, a container and a status accent.
 */
@file:JvmName("PillButtonKt")

package kotlinx.android.synthetic.main.pill_button

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evvivel.andromeda.R
import com.evvivel.andromeda.ui.client.AvatarView

/* The views of layout/pill_button.xml, looked up by id. */
val View.avatar: AvatarView get() = findViewById(R.id.avatar)
val View.close_icon: ImageView get() = findViewById(R.id.close_icon)
/**
 * Generic container id; on a view that holds several pill buttons, findViewById returns the first
 * match in the hierarchy.
 */
val View.container: View get() = findViewById(R.id.container)
val View.icon: ImageView get() = findViewById(R.id.icon)
val View.pill_button_text: TextView get() = findViewById(R.id.pill_button_text)
val View.pill_button_second_line_text: TextView get() = findViewById(R.id.pill_button_second_line_text)
val View.status_accent: View get() = findViewById(R.id.status_accent)
