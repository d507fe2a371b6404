package app.resources.ids;

/**
 * Resource ids for configuration entries.
 */
public final class ConfigResources {

    /**
     * Blank final so the value is read at run time instead of inlined.
     */
    public static final int global_tracker;

    public static final int image_share_filepaths = 2132017155;

    // Assigned at class load, so this id is not a compile-time constant.
    static {
        global_tracker = 2132017154;
    }
}
