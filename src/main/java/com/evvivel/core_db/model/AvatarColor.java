package com.evvivel.core_db.model;

import android.content.Context;

import androidx.annotation.ColorInt;

import app.currency.ColorIds;

/**
 * Picks a palette colour for an entity id, so the same id always gets the same colour.
 */
public class AvatarColor {

    @ColorInt
    public static int avatarColor(Context context, int entityId) {
        // Shift the id down by one and wrap it around the palette size
        int[] colors = context.getResources().getIntArray(ColorIds.avatar_colors);

        // Ids 1, 2 and so on map to indexes 0, 1 and so on. With 5 colours, id 7 gives index 6 % 5
        // = 1, and id 0 gives abs(-1) = 1.
        return colors[Math.abs(entityId - 1) % colors.length];
    }
}
