/*
 * Holds app-wide fixed values: policy and password-reset web addresses parsed once into Uri
 * objects, a read-only map from country display name to the label used for that country's tax
 * identifier, a read-only list of event names for tour screens, and a helper that builds the
 * receipt image path inside the app's external cache directory. Everything is static, so each
 * value is created when the class is first loaded and shared by all callers.
 */
package app.data;

import android.net.Uri;

import com.evvivel.andromeda.global.EvviVelApplication;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConstants {

    public static final Uri PASSWORD_RESET_URL = Uri.parse("https://my.billing-app.example/#/password/new");
    public static final Uri SECURITY_SAFEGUARDS_URL = Uri.parse("https://www.billing-app.example/policies/security-safeguards");
    public static final Uri TERMS_OF_SERVICE_URL = Uri.parse("https://www.billing-app.example/policies/terms-of-service");
    public static final Uri SECURITY_POLICY_URL = Uri.parse("https://www.billing-app.example/policies/security-safeguards");

    /**
     * Keys must match the country name exactly, including case and forms such as "Croatia
     * (Hrvatska)"; a country that is not listed makes get return null, so callers need their own
     * default label. The double-brace block fills an anonymous HashMap subclass, and the
     * unmodifiable wrapper makes any later put or remove throw UnsupportedOperationException.
     */
    public static final Map<String, String> TAX_ID_LABELS_BY_COUNTRY = Collections.unmodifiableMap(new HashMap<String, String>() {
        {
            put("New Zealand", "GST");
            put("Argentina", "CUIT");
            put("Australia", "ABN");
            put("Mexico", "RFC");
            put("Norway", "VAT Number");
            put("Peru", "VAT Number");
            put("Poland", "VAT Number");
            put("Portugal", "VAT Number");
            put("Romania", "VAT Number");
            put("Serbia", "VAT Number");
            put("Slovak Republic", "VAT Number");
            put("Slovenia", "VAT Number");
            put("South Africa", "VAT Number");
            put("Spain", "VAT Number");
            put("Sweden", "VAT Number");
            put("Switzerland", "VAT Number");
            put("Trinidad and Tobago", "VAT Number");
            put("Turkey", "VAT Number");
            put("United Arab Emirates", "VAT Number");
            put("United Kingdom", "VAT Number");
            put("Albania", "VAT Number");
            put("Austria", "VAT Number");
            put("Bahamas", "VAT Number");
            put("Belgium", "VAT Number");
            put("Bulgaria", "VAT Number");
            put("Cyprus", "VAT Number");
            put("Czech Republic", "VAT Number");
            put("Denmark", "VAT Number");
            put("Egypt", "VAT Number");
            put("Estonia", "VAT Number");
            put("Finland", "VAT Number");
            put("France", "VAT Number");
            put("Germany", "VAT Number");
            put("Greece", "VAT Number");
            put("Hungary", "VAT Number");
            put("Iceland", "VAT Number");
            put("Ireland", "VAT Number");
            put("Israel", "VAT Number");
            put("Italy", "VAT Number");
            put("Latvia", "VAT Number");
            put("Lithuania", "VAT Number");
            put("Luxembourg", "VAT Number");
            put("Macau", "VAT Number");
            put("Macedonia", "VAT Number");
            put("Malta", "VAT Number");
            put("Montenegro", "VAT Number");
            put("Netherlands", "VAT Number");
            put("Croatia (Hrvatska)", "VAT Number");
            put("Costa Rica", "VAT Number");
            put("Bosnia and Herzegovina", "VAT Number");
        }
    });

    /**
     * The list has a fixed size and cannot be modified, so adding, removing or replacing an entry
     * throws UnsupportedOperationException.
     */
    public static final List<String> TOUR_SEEN_EVENTS = Collections.unmodifiableList(Arrays.asList(
            "Create_invoice_tour_view_seen_event",
            "Create_expense_tour_view_seen_event",
            "Track_time_tour_view_seen_event",
            "Payments_tour_view_seen_event",
            "Customer_service_view_seen_event"
    ));

    /**
     * Returns null when getExternalCacheDir returns null, which Android does when shared storage
     * is unavailable, so callers must check before opening a file. Otherwise the file name is
     * constant, so every call yields the same absolute path under that directory.
     */
    public static String getReceiptCachePath(EvviVelApplication app ) {
        String path = null;
        File cacheDir = app.getExternalCacheDir();
        if (cacheDir != null) {
            path = cacheDir.getAbsolutePath() + File.separator + "APP_CACHE_RECEIPT_FILE.png";
        }
        return path;
    }
}
