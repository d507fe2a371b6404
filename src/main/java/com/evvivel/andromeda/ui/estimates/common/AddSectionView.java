/*
 * Draws a text view styled as an add-section button and, when tapped, opens a popup menu of
 * section kinds, reporting the choice through an optional listener. init sets the icon, padding,
 * accent colour and label, then builds the popup once and shows it on each click. The overview,
 * scope and timeline items each map to a fixed type key and a localized hint, and the custom item
 * first asks for a title in a text dialog. With no listener set, a selection is dropped without
 * effect.
 */
package com.evvivel.andromeda.ui.estimates.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.evvivel.andromeda.R;

public class AddSectionView extends AppCompatTextView {

    /**
     * Stays null until setOnAddSectionListener is called, and every notify path checks it, so
     * selections made before then are ignored.
     */
    @Nullable
    private transient AddSectionListener listener;

    /**
     * This is the attribute-set constructor used by layout inflation, and init runs after super so
     * the text view is fully built before it is styled.
     */
    public AddSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_section, 0, 0, 0);
        setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.margin_padding_size_micro));
        setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        setText(R.string.estimate_add_section);

        // Anchored to this view and created once, so every click shows the same menu instance
        // rather than building a new one.
        PopupMenu popupMenu = new PopupMenu(context, this);
        popupMenu.inflate(R.menu.estimate_add_section);
        popupMenu.setOnMenuItemClickListener(it -> onMenuItemSelected(context, it));
        setOnClickListener(v -> popupMenu.show());
    }

    /**
     * Returns true for each handled item; an unmatched id throws instead of returning false, so
     * the click is never passed on.
     */
    private boolean onMenuItemSelected(Context context, MenuItem menuItem) {
        // R ids are not constants in this build, so the item is matched with if/else.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menu_item_custom_section) {
                // The value typed into the dialog becomes the section title, reported with type
                // "custom" through notifyCustomSection.
                TextInputDialog.show(
                        context,
                        null,
                        value -> notifyCustomSection(value));
                return true;
        } else if (itemId == R.id.menu_item_overview_section) {
                if (listener != null) {
                    // The type key is a fixed string, and the title is the localized hint
                    // resource, not text the user typed.
                    listener.onSectionAdded("overview", context.getString(R.string.section_overview_hint));
                }
                return true;
        } else if (itemId == R.id.menu_item_scope_section) {
                if (listener != null) {
                    listener.onSectionAdded("scope_of_work", context.getString(R.string.section_scope_of_work_hint));
                }
                return true;
        } else if (itemId == R.id.menu_item_timeline) {
                if (listener != null) {
                    listener.onSectionAdded("timeline", context.getString(R.string.section_timeline_hint));
                }
                return true;
        } else {
                // Reached when the menu resource holds an item with no branch above, so adding a
                // menu entry needs a matching branch here.
                throw new IllegalStateException("Can not handle action for menu item: " + menuItem.getTitle());
        }
    }

    /**
     * Reports a user-entered title under the "custom" type, or does nothing while no listener is
     * set.
     */
    private void notifyCustomSection(String title) {
        if (listener != null) {
            listener.onSectionAdded("custom", title);
        }
    }

    /**
     * Passing null detaches the current listener, after which menu choices have no effect.
     */
    public void setOnAddSectionListener(@Nullable AddSectionListener listener) {
        this.listener = listener;
    }

    /**
     * From this view, type is one of "overview", "scope_of_work", "timeline" or "custom"; title is
     * the hint text for the first three and the entered text for custom.
     */
    public interface AddSectionListener {

        void onSectionAdded(String type, String title);
    }
}
