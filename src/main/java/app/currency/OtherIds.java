/*
 * Holds one int constant; the compiler inlines its value into every caller.
 */
package app.currency;

public final class OtherIds {
    public static final int others = 2131755010;
}
