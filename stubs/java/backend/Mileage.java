// Stand-in for the app's REST backend (not the real server): the mileage endpoints under
// /v2/mileage (trips, segments, trip-segment relations, the yearly summary computed from the
// stored trips, and report requests), in the JSON:API envelope {"data", "links", "meta"}.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class Mileage {
    private Mileage() {}

    private static final String M = "/v2/mileage";
    private static final BigDecimal METERS_PER_MILE = new BigDecimal("1609.344");

    static void register(BackendServer real) {
        Registrar s = (method, path, h) -> real.route(method, path, c -> {
            version(c);
            return h.handle(c);
        });
        s.route("POST", M + "/trips", c -> new Reply(201, "application/vnd.api+json", data(saveTrip(c, null)).toString().getBytes()));
        s.route("PUT", M + "/trips/{tripId}", c -> data(saveTrip(c, trip(c).getValue())));
        s.route("DELETE", M + "/trips/{tripId}", c -> {
            Map.Entry<Business, JsonObject> t = trip(c);
            String id = c.p.get("tripId");
            t.getKey().trips.remove(id);
            t.getKey().segments.values().removeIf(sg -> id.equals(Json.str(sg, "tripServerId")));
            return Reply.empty();
        });
        s.route("GET", M + "/businesses/{uuid}/trips", c -> {
            List<JsonObject> rows = new ArrayList<>(c.biz.trips.values());
            rows.sort(Comparator.comparing((JsonObject t) -> Json.str(Json.obj(t, "attributes"), "startedAt", "")).reversed());
            return page(c, rows);
        });
        s.route("GET", M + "/trips/{tripId}/segments", c -> {
            Map.Entry<Business, JsonObject> t = trip(c);
            List<JsonObject> rows = Json.filter(t.getKey().segments.values(), sg -> c.p.get("tripId").equals(Json.str(sg, "tripServerId")));
            rows.sort(Comparator.comparing((JsonObject sg) -> Json.str(Json.obj(sg, "attributes"), "startedAt", "")));
            return page(c, rows);
        });
        s.route("POST", M + "/segments", c -> new Reply(201, "application/vnd.api+json", data(saveSegment(c)).toString().getBytes()));
        s.route("POST", M + "/trips/{tripId}/relationships/segments", c -> {
            Map.Entry<Business, JsonObject> t = trip(c);
            for (JsonElement e : Json.arr(c.body(), "data")) {
                JsonObject sg = t.getKey().segments.get(Json.str(e.getAsJsonObject(), "id"));
                if (sg == null) throw BackendServer.notFound("segment " + Json.str(e.getAsJsonObject(), "id"));
                sg.addProperty("tripServerId", c.p.get("tripId"));
            }
            return t.getValue().deepCopy();
        });
        s.route("GET", M + "/businesses/{uuid}/trips-summary", Mileage::summary);
        s.route("POST", M + "/trip-reports", Mileage::report);
    }

    private interface Registrar {
        void route(String method, String path, BackendServer.Handler h);
    }

    /** Every mileage call names the API version it was written against. */
    private static void version(Call c) {
        if (!"2019-07-10".equals(c.headers.get("x-api-version"))) {
            throw BackendServer.fail(400, 1000, "unsupported_version", "X-API-VERSION must be 2019-07-10");
        }
    }

    private static JsonObject data(JsonElement e) {
        return Json.of("data", e);
    }

    /** The business the token's user belongs to that holds this trip. */
    private static Map.Entry<Business, JsonObject> trip(Call c) {
        String id = c.p.get("tripId");
        for (Business b : c.user.roles.keySet()) if (b.trips.containsKey(id)) return Map.entry(b, b.trips.get(id));
        throw BackendServer.notFound("trip " + id);
    }

    private static Business businessOf(Call c, JsonObject resource) {
        String uuid = Json.str(Json.obj(Json.obj(Json.obj(resource, "relationships"), "business"), "data"), "id");
        Business b = uuid == null ? null : c.srv.byUuid.get(uuid);
        if (b == null) b = c.user.roles.isEmpty() ? null : c.user.roles.keySet().iterator().next();
        if (b == null || !c.user.roles.containsKey(b)) throw BackendServer.fail(403, 1000, "forbidden", "not a member of this business");
        return b;
    }

    private static JsonObject relationships(Call c, Business b) {
        return Json.of("business", Json.of("data", Json.of("id", b.uuid, "type", "business/businesses")),
                "identity", Json.of("data", Json.of("id", c.user.uuid, "type", "auth/identities")));
    }

    private static JsonObject attributes(JsonObject in, String distanceKey) {
        JsonObject a = Json.obj(in, "attributes");
        if (a == null) throw BackendServer.invalid("data.attributes is required");
        a = a.deepCopy();
        if (Json.instant(Json.str(a, "startedAt")) == null) throw BackendServer.invalid("attributes.startedAt must be a date-time");
        String dist = Json.str(a, distanceKey, "0");
        if (Json.dec(dist).signum() < 0 || !dist.trim().matches("-?\\d+(\\.\\d+)?")) throw BackendServer.invalid("attributes." + distanceKey + " must be a number of meters");
        if (Json.str(a, "endedAt", "").isBlank()) a.addProperty("endedAt", Json.str(a, "startedAt"));
        if (!Json.has(a, "distanceUnit")) a.addProperty("distanceUnit", "meters");
        if (!Json.has(a, "modeOfTransport")) a.add("modeOfTransport", Json.of("confidencePercentage", 100, "transportType", "automotive"));
        if (!Json.has(a, "startLocation")) throw BackendServer.invalid("attributes.startLocation is required");
        return a;
    }

    private static JsonObject saveTrip(Call c, JsonObject existing) {
        JsonObject in = Json.obj(c.json(), "data");
        if (in == null) throw BackendServer.invalid("the body needs a \"data\" object");
        Business b = existing == null ? businessOf(c, in) : trip(c).getKey();
        JsonObject a = attributes(in, "totalDistance");
        String cat = Json.str(a, "category", "uncategorized").toLowerCase(Locale.ROOT);
        if (!List.of("business", "personal", "uncategorized").contains(cat)) throw BackendServer.invalid("unknown category " + cat);
        a.addProperty("category", cat);
        if (!Json.has(a, "description")) a.addProperty("description", "");
        String id = existing == null ? UUID.randomUUID().toString() : Json.str(existing, "id");
        JsonObject rel = relationships(c, b);
        rel.add("segments", Json.of("links", Json.of("self", Json.of("href", c.srv.baseUrl() + "v2/mileage/trips/" + id + "/segments"))));
        if (existing != null) rel.add("identity", Json.obj(existing, "relationships").get("identity").deepCopy());
        JsonObject t = Json.of("id", id, "type", "mileage/trips", "attributes", a, "relationships", rel);
        b.trips.put(id, t);
        return t.deepCopy();
    }

    private static JsonObject saveSegment(Call c) {
        JsonObject in = Json.obj(c.json(), "data");
        if (in == null) throw BackendServer.invalid("the body needs a \"data\" object");
        Business b = businessOf(c, in);
        JsonObject a = attributes(in, "distance");
        JsonObject sg = Json.of("id", UUID.randomUUID().toString(), "type", "mileage/segments", "attributes", a, "relationships", relationships(c, b));
        String tripId = Json.str(in, "tripServerId");
        if (tripId != null && b.trips.containsKey(tripId)) sg.addProperty("tripServerId", tripId);
        b.segments.put(Json.str(sg, "id"), sg);
        JsonObject out = sg.deepCopy();
        if (Json.has(in, "tripId")) out.add("tripId", in.get("tripId"));
        return out;
    }

    private static JsonObject page(Call c, List<JsonObject> rows) {
        int number = Math.max(1, c.qi("page[number]", 1));
        int size = Math.max(1, c.qi("page[size]", 100));
        JsonArray a = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(rows.size(), number * size); i++) a.add(rows.get(i).deepCopy());
        String self = c.srv.baseUrl() + c.path.substring(1) + "?page[number]=" + number + "&page[size]=" + size;
        return Json.of("data", a, "links", Json.of("self", Json.of("href", self)),
                "meta", Json.of("page", Json.of("hasNext", number * size < rows.size(), "hasPrev", number > 1, "number", number, "size", size, "type", "number")));
    }

    /** Per tax year: meters driven per category and the deduction the business distance earns. */
    private static Object summary(Call c) {
        String filter = c.q("filter[taxCountryCode.eq]");
        Integer onlyYear = filter != null && filter.matches("\\d{4}") ? Integer.valueOf(filter) : null;
        String country = onlyYear != null || filter == null ? c.biz.country : filter;
        Map<Integer, Map<String, BigDecimal>> years = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject t : c.biz.trips.values()) {
            JsonObject a = Json.obj(t, "attributes");
            LocalDate d = Json.date(Json.str(a, "startedAt"));
            if (d == null || (onlyYear != null && d.getYear() != onlyYear)) continue;
            Map<String, BigDecimal> cats = years.computeIfAbsent(d.getYear(), y -> new TreeMap<>());
            cats.merge(Json.str(a, "category", "uncategorized"), Json.num(a, "totalDistance"), BigDecimal::add);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Map<String, BigDecimal>> y : years.entrySet()) {
            JsonArray byCat = new JsonArray();
            for (String cat : List.of("business", "personal", "uncategorized")) {
                byCat.add(Json.of("category", cat, "totalDistance", y.getValue().getOrDefault(cat, BigDecimal.ZERO).setScale(0, RoundingMode.HALF_UP).toPlainString()));
            }
            BigDecimal deduction = deduction(country, y.getValue().getOrDefault("business", BigDecimal.ZERO));
            out.add(Json.of("id", String.valueOf(y.getKey()), "type", "mileage/trips-summaries", "attributes",
                    Json.of("year", y.getKey(), "distanceUnit", "meters", "totalDistancesByCategory", byCat, "potentialDeduction", deduction.doubleValue())));
        }
        return Json.of("data", out);
    }

    /** Standard mileage rates: Canada per km (tiered at 5,000), US per mile, UK per mile (tiered at 10,000). */
    static BigDecimal deduction(String country, BigDecimal meters) {
        String cc = country == null ? "" : country.trim().toUpperCase(Locale.ROOT);
        BigDecimal out;
        if (cc.equals("CAN") || cc.equals("CA") || cc.equals("CANADA")) {
            out = tiered(meters.divide(BigDecimal.valueOf(1000), 6, RoundingMode.HALF_UP), 5000, "0.59", "0.53");
        } else if (cc.equals("USA") || cc.equals("US") || cc.equals("UNITED STATES")) {
            out = meters.divide(METERS_PER_MILE, 6, RoundingMode.HALF_UP).multiply(new BigDecimal("0.56"));
        } else if (cc.equals("UK") || cc.equals("GB") || cc.equals("GBR") || cc.equals("UNITED KINGDOM")) {
            out = tiered(meters.divide(METERS_PER_MILE, 6, RoundingMode.HALF_UP), 10000, "0.45", "0.25");
        } else {
            out = BigDecimal.ZERO;
        }
        return out.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal tiered(BigDecimal units, int threshold, String first, String after) {
        BigDecimal t = BigDecimal.valueOf(threshold);
        if (units.compareTo(t) <= 0) return units.multiply(new BigDecimal(first));
        return t.multiply(new BigDecimal(first)).add(units.subtract(t).multiply(new BigDecimal(after)));
    }

    private static Object report(Call c) {
        JsonObject in = Json.obj(c.json(), "data");
        JsonObject a = Json.obj(in, "attributes");
        if (a == null || Json.str(a, "toEmail", "").isBlank()) throw BackendServer.invalid("attributes.toEmail is required");
        Business b = businessOf(c, in);
        // The period asked for: the business trips that start within it.
        Instant from = Json.instant(Json.str(a, "startedAt")), to = Json.instant(Json.str(a, "endedAt"));
        BigDecimal business = BigDecimal.ZERO;
        int count = 0;
        for (JsonObject t : b.trips.values()) {
            JsonObject ta = Json.obj(t, "attributes");
            Instant at = Json.instant(Json.str(ta, "startedAt"));
            if (!"business".equals(Json.str(ta, "category")) || at.isBefore(from) || at.isAfter(to)) continue;
            business = business.add(Json.num(ta, "totalDistance"));
            count++;
        }
        String id = UUID.randomUUID().toString();
        JsonObject attrs = a.deepCopy();
        attrs.addProperty("tripCount", count);
        attrs.addProperty("businessDistance", business.setScale(0, RoundingMode.HALF_UP).toPlainString());
        JsonObject r = Json.of("id", id, "type", "mileage/trip-reports", "attributes", attrs);
        b.mileageReports.add(r);
        c.srv.outbox.add(Json.of("kind", "mileage_report", "to", Json.str(a, "toEmail"), "subject", "Mileage report from " + Json.str(a, "fromEmail", c.user.email),
                "body", count + " business trips, " + business.setScale(0, RoundingMode.HALF_UP) + " meters. " + Json.str(a, "personalMessage", "")));
        return new Reply(201, "application/vnd.api+json", data(r).toString().getBytes());
    }
}
