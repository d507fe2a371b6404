/*
 * Exposes four colour resource ids as public constants, each equal to its R.color value.
 */
package app.resources.ids;

import com.evvivel.andromeda.R;

/**
 * Resource ids for the activity feed colours.
 */
public final class ColorResources {

    public static final int apple_green = R.color.apple_green;

    public static final int gray_gull = R.color.gray_gull;

    public static final int ronchi = R.color.ronchi;

    public static final int watermelon = R.color.watermelon;
}
