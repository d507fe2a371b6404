/*
 * Gathers styleable arrays, and AvatarView's attribute indices, from the app's R into one class so
 * views can refer to them without importing R. The array fields hold the same int[] objects as
 * R.styleable, not copies.
 */
package app.data;

import com.evvivel.andromeda.R;

/**
 * The styleable attribute arrays (and indices) of the app's custom views.
 */
public final class StyleableAttributes {

    public static final int[] ActivityLogMessageView = R.styleable.ActivityLogMessageView;

    public static final int[] AddDottedBorderButton = R.styleable.AddDottedBorderButton;

    public static final int[] AvatarView = R.styleable.AvatarView;

    /**
     * These indices into the AvatarView array are valid only on a TypedArray obtained with that
     * array.
     */
    public static final int AvatarView_android_text = R.styleable.AvatarView_android_text;

    public static final int AvatarView_android_textColor = R.styleable.AvatarView_android_textColor;

    public static final int AvatarView_android_textSize = R.styleable.AvatarView_android_textSize;

    public static final int AvatarView_backgroundColor = R.styleable.AvatarView_backgroundColor;

    public static final int AvatarView_fontName = R.styleable.AvatarView_fontName;

    public static final int[] ClientDetailItem = R.styleable.ClientDetailItem;

    public static final int[] CustomTextViewFont = R.styleable.CustomTextViewFont;

    public static final int[] DoubleColorHorizontalBarChart = R.styleable.DoubleColorHorizontalBarChart;

    public static final int[] RichSectionView = R.styleable.RichSectionView;

    public static final int[] SpinnerWithHeader = R.styleable.SpinnerWithHeader;
}
