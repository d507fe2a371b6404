/*
 * Holds a single named int constant that the compiler copies into callers.
 */
package app.currency;

public final class ColorIds {
    public static final int avatar_colors = 2130903042;
}
