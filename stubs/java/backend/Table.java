// Stand-in for the app's REST backend (not the real server): one in-memory table of JSON objects
// per resource type and business.
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Rows of one resource type, keyed by a numeric id that is also written under every id key. */
final class Table {
    private static final Map<String, String[]> ID_KEYS = new HashMap<>();
    static {
        ID_KEYS.put("clients", new String[] {"userid", "id"});
        ID_KEYS.put("items", new String[] {"objectid", "id"});
        ID_KEYS.put("taxes", new String[] {"taxid", "id"});
        ID_KEYS.put("invoices", new String[] {"invoiceid", "id"});
        ID_KEYS.put("estimates", new String[] {"estimateid", "id"});
        ID_KEYS.put("expenses", new String[] {"expenseid", "id"});
        ID_KEYS.put("categories", new String[] {"categoryid", "id"});
    }

    final String[] idKeys;
    final LinkedHashMap<Long, JsonObject> rows = new LinkedHashMap<>();
    private long seq;

    Table(String name) {
        idKeys = ID_KEYS.getOrDefault(name, new String[] {"id"});
    }

    String idKey() {
        return idKeys[0];
    }

    long nextId() {
        return ++seq;
    }

    JsonObject insert(JsonObject o) {
        long id = nextId();
        for (String k : idKeys) o.addProperty(k, id);
        if (!Json.has(o, "vis_state")) o.addProperty("vis_state", 0);
        o.addProperty("updated", Json.now());
        rows.put(id, o);
        return o;
    }

    JsonObject get(long id) {
        return rows.get(id);
    }

    List<JsonObject> all() {
        return new ArrayList<>(rows.values());
    }

    static long id(JsonObject o, Table t) {
        return Json.lng(o, t.idKey());
    }
}
