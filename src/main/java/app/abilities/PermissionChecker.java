/*
 * Answers feature-gate questions from the PERMISSIONS preferences file. Each check reads the file
 * again, so a permissions update, or a logout that clears the file, takes effect at the next
 * check.
 */
package app.abilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Feature gates from the account permissions that MeManager stores in the "PERMISSIONS" prefs.
 */
public class PermissionChecker {

    private final MeManager meManager;
    private final SharedPreferences permissions;

    public PermissionChecker(MeManager meManager, Context context) {
        this.meManager = meManager;
        this.permissions = context.getSharedPreferences("PERMISSIONS", Context.MODE_PRIVATE);
    }

    /** Mileage tracking ("andromeda") is open to accounts with its dev or beta access. */
    public boolean isAndromedaAllowed() {
        // Either flag is enough. A missing key counts as false, so the feature is off before
        // permissions are stored and after logout.
        return permissions.getBoolean("andromeda_mileage_tracker.dev.access", false)
                || permissions.getBoolean("andromeda_mileage_tracker.beta.access", false);
    }
}
