/*
 * Three int resource ids; as compile-time constants, Java inlines them into the classes that read
 * them.
 */
package e.b.c;

public final class ResourceIds {

    public static final int analytics = 2132017152;

    public static final int global_tracker = 2132017154;

    public static final int image_share_filepaths = 2132017155;
}
