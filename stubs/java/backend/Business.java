// Stand-in for the app's REST backend (not the real server): a business (account) with its settings
// and every table the app writes to.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A business (account): its settings and every table the app writes to. */
final class Business {
    final long id;
    final String accountId;
    final String uuid;
    final String subdomain;
    String name;
    String country;
    String currency;
    String subscription = "active_trial";
    Long clientLimit; // the plan's client limit (permissions "client.limit"); null: no limit
    final Instant trialEnds;
    final JsonObject accountInfo = new JsonObject();
    final JsonObject presentation = new JsonObject();
    JsonObject rate;
    String supportPin;
    JsonObject fbpay;
    JsonObject lastPaymentOptions;
    final Map<Long, JsonObject> paymentOptions = new HashMap<>();
    final Map<String, Table> tables = new HashMap<>();
    final Map<Long, Upload> receipts = new HashMap<>();
    final Map<String, Upload> images = new HashMap<>();
    final Map<String, List<JsonObject>> activity = new HashMap<>(); // "invoice:12" -> entries
    final LinkedHashMap<String, JsonObject> trips = new LinkedHashMap<>();
    final LinkedHashMap<String, JsonObject> segments = new LinkedHashMap<>();
    final JsonArray mileageReports = new JsonArray();

    Business(long id, String accountId, String subdomain, String name, String country, String currency, int trialDays) {
        this.id = id;
        this.accountId = accountId;
        this.uuid = java.util.UUID.randomUUID().toString();
        this.subdomain = subdomain;
        this.name = name;
        this.country = country;
        this.currency = currency;
        this.trialEnds = Instant.now().plusSeconds(trialDays * 86400L);
        accountInfo.addProperty("id", accountId);
        accountInfo.addProperty("accountid", accountId);
        accountInfo.addProperty("name", name);
        accountInfo.addProperty("country", country);
        accountInfo.addProperty("currency_code", currency);
        accountInfo.addProperty("date", Json.today());
        presentation.addProperty("theme_layout", "simple");
        presentation.addProperty("theme_font_name", "modern");
        presentation.addProperty("theme_primary_color", "#0063c1");
        Categories.seed(t("categories"));
    }

    Table t(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    List<JsonObject> log(String kind, long id) {
        return activity.computeIfAbsent(kind + ":" + id, k -> new ArrayList<>());
    }

    /** Bytes uploaded by the app (receipts, logos). */
    record Upload(String contentType, String filename, byte[] data) {}

    /** The expense category tree every new business starts with (parents, then their children). */
    static final class Categories {
        private Categories() {}

        private static final String[][] TREE = {
            {"Advertising"},
            {"Bank Fees"},
            {"Car & Truck Expenses", "Gas", "Mileage", "Repairs & Maintenance", "Vehicle Insurance", "Vehicle Rental"},
            {"Cost of Goods Sold", "Materials", "Merchandise", "Subcontractors"},
            {"Education & Training"},
            {"Insurance"},
            {"Meals and Entertainment", "Entertainment", "Restaurants/Dining"},
            {"Office Expenses & Postage", "Hardware", "Office Supplies", "Packaging", "Postage", "Printing", "Shipping & Couriers", "Software", "Stationery"},
            {"Professional Services", "Accounting", "Legal Fees"},
            {"Rent or Lease", "Equipment", "Machinery", "Office Space", "Vehicles"},
            {"Travel", "Airfare", "Hotel/Lodging/Accommodation", "Taxi & Parking"},
            {"Utilities", "Gas & Electrical", "Internet", "Phone"},
            {"Other Expenses"},
        };

        static void seed(Table t) {
            for (String[] group : TREE) {
                JsonObject parent = t.insert(row(group[0], null, group[0].equals("Cost of Goods Sold")));
                for (int i = 1; i < group.length; i++) t.insert(row(group[i], Json.lng(parent, "categoryid"), group[0].equals("Cost of Goods Sold")));
            }
        }

        private static JsonObject row(String name, Long parent, boolean cogs) {
            JsonObject o = new JsonObject();
            o.addProperty("category", name);
            o.addProperty("is_editable", false);
            o.addProperty("is_cogs", cogs);
            if (parent != null) o.addProperty("parentid", parent);
            return o;
        }
    }
}
