// Stand-in for the app's REST backend (not the real server): time tracking under
// /comments/business/{id} (projects, services, time entries, timers, line items, business rate),
// task look-ups and service search, and the notifications feed computed from business events.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Work {
    private Work() {}

    private static final String C = "/comments/business/{bid}";

    static void register(BackendServer s) {
        // projects
        s.route("GET", C + "/projects", c -> {
            String clients = c.q("client_ids");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : Books.active(c.biz.t("projects"))) {
                if (c.qb("internal") && !Json.bool(p, "internal")) continue;
                if (clients != null && !List.of(clients.split(",")).contains(Json.str(p, "client_id"))) continue;
                rows.add(projectView(c.biz, p));
            }
            Json.sort(rows, "name_asc", "id", false);
            return Json.page("projects", rows, c.page(), c.perPage());
        });
        s.route("GET", C + "/projects/search_v2", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : Books.active(c.biz.t("projects"))) {
                if (c.q("active") != null && Json.bool(p, "active") != c.qb("active")) continue;
                if (c.q("complete") != null && Json.bool(p, "complete") != c.qb("complete")) continue;
                if (Json.matches(p, c.q("q"), "title", "description")) rows.add(projectView(c.biz, p));
            }
            Json.sort(rows, "name_asc", "id", false);
            return Json.page("projects", rows, c.page(), c.perPage());
        });
        s.route("POST", C + "/projects", c -> Json.of("project", projectView(c.biz, saveProject(c, null))));
        s.route("GET", C + "/projects/{id}", c -> Json.of("project", projectView(c.biz, Books.row(c.biz, "projects", c.id("id")))));
        s.route("PUT", C + "/projects/{id}", c -> Json.of("project", projectView(c.biz, saveProject(c, Books.row(c.biz, "projects", c.id("id"))))));

        // services (tasks)
        s.route("POST", C + "/service", c -> {
            String name = Json.str(c.in("service"), "name", "");
            if (name.isBlank()) throw BackendServer.invalid("name is required");
            JsonObject r = c.biz.t("services").insert(Json.of("name", name, "business_id", c.biz.id, "billable", true,
                    "rate", Json.amount(rate(c.biz), c.biz.currency), "description", ""));
            return Json.of("service", Json.of("id", Json.lng(r, "id"), "business_id", c.biz.id, "name", name));
        });
        s.route("GET", C + "/services", c -> {
            String project = c.q("project_id");
            List<JsonObject> rows = Books.active(c.biz.t("services"));
            if (project != null && !project.isBlank()) {
                JsonObject p = Books.row(c.biz, "projects", Json.dec(project).longValue());
                List<String> ids = new ArrayList<>();
                for (JsonElement e : Json.arr(p, "services")) ids.add(Json.str(e.getAsJsonObject(), "id"));
                rows = Json.filter(rows, r -> ids.contains(Json.str(r, "id")));
            }
            Json.sort(rows, "name_asc", "id", false);
            return Json.page("services", rows, c.page(), c.perPage());
        });
        s.route("GET", "/accounting/account/{acc}/projects/tasks/{id}", c -> Json.of("task", Books.row(c.biz, "services", c.id("id")).deepCopy()));
        s.route("GET", "/search/account/{acc}/services", c -> {
            List<JsonObject> rows = Json.filter(Books.active(c.biz.t("services")), r -> Json.matches(r, c.q("q"), "name", "description"));
            Json.sort(rows, "name_asc", "id", false);
            return Json.page("tasks", rows, c.page(), 30);
        });

        // business rate
        s.route("GET", C + "/rate", c -> Json.of("business_rate", c.biz.rate == null ? null : c.biz.rate.deepCopy()));
        s.route("POST", C + "/rate", Work::putRate);
        s.route("PUT", C + "/rate", Work::putRate);

        // time entries and timers
        s.route("GET", C + "/time_entries", Work::listEntries);
        s.route("GET", C + "/time_entries/{id}", c -> Json.of("time_entry", entryView(c.biz, Books.row(c.biz, "time_entries", c.id("id")), true)));
        s.route("POST", C + "/time_entries", c -> Json.of("time_entry", entryView(c.biz, saveEntry(c, null), true)));
        s.route("PUT", C + "/time_entries/{id}", c -> Json.of("time_entry",
                entryView(c.biz, saveEntry(c, Books.row(c.biz, "time_entries", c.id("id"))), true)));
        s.route("DELETE", C + "/time_entries/{id}", c -> {
            JsonObject e = Books.row(c.biz, "time_entries", c.id("id"));
            c.biz.t("time_entries").rows.remove(c.id("id"));
            dropEmptyTimer(c.biz, Json.lng(Json.obj(e, "timer"), "id"));
            return Reply.empty();
        });
        s.route("GET", C + "/timers", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : c.biz.t("timers").all()) a.add(timerView(c.biz, Json.lng(t, "id")));
            return Json.of("timers", a);
        });
        s.route("DELETE", C + "/timers/{id}", c -> {
            long id = c.id("id");
            if (c.biz.t("timers").rows.remove(id) == null) throw BackendServer.notFound("timer " + id);
            c.biz.t("time_entries").rows.values().removeIf(e -> !Json.bool(e, "is_logged") && Json.lng(Json.obj(e, "timer"), "id") == id);
            return Reply.empty();
        });
        s.route("POST", C + "/time_entries/line_items", Work::lineItems);

        // notifications
        String N = "/notifications/{bid}/notifications";
        s.route("GET", N, c -> {
            overdueNotifications(c.biz);
            Instant since = Json.instant(c.q("since"));
            List<JsonObject> rows = Json.filter(c.biz.t("notifications").all(),
                    n -> since == null || !Json.instant(Json.str(n, "created_at")).isBefore(since));
            rows.sort(Comparator.comparing((JsonObject n) -> Json.str(n, "created_at")).reversed());
            JsonObject page = Json.page("notifications", rows, c.page(), c.perPage());
            long unread = c.biz.t("notifications").all().stream().filter(n -> !Json.bool(n, "seen")).count();
            page.add("meta", Json.of("unread_total", unread));
            return page;
        });
        s.route("PATCH", N, c -> {
            Instant before = Json.instant(c.q("before"));
            int n = 0;
            for (JsonObject x : c.biz.t("notifications").all()) {
                if (!Json.bool(x, "seen") && (before == null || !Json.instant(Json.str(x, "created_at")).isAfter(before))) {
                    x.addProperty("seen", true);
                    x.addProperty("updated_at", Json.isoNow());
                    n++;
                }
            }
            return Json.of("updated", n);
        });
        s.route("PATCH", N + "/{id}/acknowledge", c -> {
            JsonObject x = Books.row(c.biz, "notifications", c.id("id"));
            x.addProperty("acknowledged", true);
            x.addProperty("seen", true);
            x.addProperty("updated_at", Json.isoNow());
            return Json.of("notification", x.deepCopy());
        });
    }

    // ---- projects ----

    private static JsonObject saveProject(Call c, JsonObject existing) {
        JsonObject in = c.in("project");
        JsonObject p = existing == null ? new JsonObject() : existing.deepCopy();
        Json.merge(p, in, "id", "created_at", "updated_at", "updated", "services");
        if (Json.str(p, "title", "").isBlank()) throw BackendServer.invalid("title is required");
        if (Json.has(p, "client_id") && Json.lng(p, "client_id") != 0 && c.biz.t("clients").get(Json.lng(p, "client_id")) == null) {
            throw BackendServer.invalid("unknown client " + Json.str(p, "client_id"));
        }
        p = Json.commit(existing, p);
        if (Json.has(in, "services")) {
            JsonArray links = new JsonArray();
            for (JsonElement e : Json.arr(in, "services")) {
                JsonObject svc = c.biz.t("services").get(Json.lng(e.getAsJsonObject(), "id"));
                if (svc != null) links.add(Json.of("id", Json.lng(svc, "id")));
            }
            p.add("services", links);
        }
        if (!Json.has(p, "active")) p.addProperty("active", true);
        if (!Json.has(p, "sample")) p.addProperty("sample", false);
        if (!Json.has(p, "internal")) p.addProperty("internal", !Json.has(p, "client_id") || Json.lng(p, "client_id") == 0);
        if (!Json.has(p, "billing_method")) p.addProperty("billing_method", "project_rate");
        if (!Json.has(p, "project_type")) p.addProperty("project_type", "hourly_rate");
        p.addProperty("updated_at", Json.isoNow());
        if (existing == null) {
            p.addProperty("created_at", Json.isoNow());
            if (!Json.has(p, "services")) p.add("services", new JsonArray());
            return c.biz.t("projects").insert(p);
        }
        p.addProperty("updated", Json.now());
        return p;
    }

    static JsonObject projectView(Business b, JsonObject p) {
        JsonObject v = p.deepCopy();
        JsonArray services = new JsonArray();
        for (JsonElement e : Json.arr(p, "services")) {
            JsonObject svc = b.t("services").get(Json.lng(e.getAsJsonObject(), "id"));
            if (svc != null) services.add(Json.of("id", Json.lng(svc, "id"), "business_id", b.id, "name", Json.str(svc, "name")));
        }
        v.add("services", services);
        return v;
    }

    private static BigDecimal rate(Business b) {
        return b.rate == null ? BigDecimal.ZERO : Json.num(b.rate, "rate");
    }

    private static Object putRate(Call c) {
        JsonObject in = Json.obj(c.json(), "business_rate");
        if (in == null || Json.num(in, "rate").signum() < 0) throw BackendServer.invalid("a non-negative rate is required");
        if (c.biz.rate == null) c.biz.rate = Json.of("id", c.biz.id);
        c.biz.rate.addProperty("rate", Json.money(Json.num(in, "rate")));
        return Json.of("business_rate", c.biz.rate.deepCopy());
    }

    // ---- time entries ----

    private static JsonObject saveEntry(Call c, JsonObject existing) {
        Business b = c.biz;
        JsonObject in = c.in("time_entry");
        JsonObject e = existing == null ? new JsonObject() : existing;
        boolean wasRunning = existing != null && Json.bool(Json.obj(existing, "timer"), "is_running");
        JsonObject timerIn = Json.obj(in, "timer");
        if (Json.num(in, "duration").signum() < 0) throw BackendServer.invalid("duration cannot be negative");
        if (Json.lng(in, "project_id") != 0 && b.t("projects").get(Json.lng(in, "project_id")) == null) {
            throw BackendServer.invalid("unknown project " + Json.str(in, "project_id"));
        }
        if (Json.lng(timerIn, "id") != 0 && b.t("timers").get(Json.lng(timerIn, "id")) == null) {
            throw BackendServer.notFound("timer " + Json.lng(timerIn, "id"));
        }
        Json.merge(e, in, "id", "updated", "identity_id", "created_at", "timer", "project", "service");
        if (existing == null) {
            e.addProperty("created_at", Json.isoNow());
            e.addProperty("identity_id", c.user.id);
            if (Json.str(e, "started_at", "").isBlank()) e.addProperty("started_at", Json.isoNow());
            if (!Json.has(e, "billable")) e.addProperty("billable", true);
            if (!Json.has(e, "billed")) e.addProperty("billed", false);
            if (!Json.has(e, "active")) e.addProperty("active", true);
            if (!Json.has(e, "is_logged")) e.addProperty("is_logged", timerIn == null);
        }
        JsonObject project = b.t("projects").get(Json.lng(e, "project_id"));
        if (project != null && !Json.has(e, "client_id")) e.add("client_id", project.get("client_id") == null ? null : project.get("client_id").deepCopy());
        if (!Json.has(e, "internal")) e.addProperty("internal", project != null && Json.bool(project, "internal"));
        long timerId = Json.lng(timerIn != null ? timerIn : Json.obj(e, "timer"), "id");
        if (!Json.bool(e, "is_logged")) {
            boolean running = timerIn != null && Json.has(timerIn, "is_running") ? Json.bool(timerIn, "is_running")
                    : existing == null ? Json.num(e, "duration").signum() == 0 : wasRunning;
            if (timerId == 0 || b.t("timers").get(timerId) == null) {
                timerId = b.t("timers").insert(new JsonObject()).get("id").getAsLong();
            }
            if (wasRunning && !running && (timerIn == null || !Json.has(in, "duration"))) e.addProperty("duration", elapsed(e));
            if (running) e.addProperty("duration", 0);
            e.add("timer", Json.of("id", timerId, "is_running", running));
        } else {
            if (wasRunning && !Json.has(in, "duration")) e.addProperty("duration", elapsed(e));
            e.remove("timer");
        }
        e.addProperty("updated", Json.now());
        if (existing == null) b.t("time_entries").insert(e);
        if (timerId != 0) dropEmptyTimer(b, timerId);
        return e;
    }

    private static long elapsed(JsonObject e) {
        Instant start = Json.instant(Json.str(e, "started_at"));
        return start == null ? 0 : Math.max(0, Duration.between(start, Instant.now()).getSeconds());
    }

    private static void dropEmptyTimer(Business b, long timerId) {
        if (timerId == 0) return;
        for (JsonObject e : b.t("time_entries").all()) {
            if (!Json.bool(e, "is_logged") && Json.lng(Json.obj(e, "timer"), "id") == timerId) return;
        }
        b.t("timers").rows.remove(timerId);
    }

    static JsonObject entryView(Business b, JsonObject e, boolean embed) {
        JsonObject v = e.deepCopy();
        if (embed) {
            JsonObject p = b.t("projects").get(Json.lng(e, "project_id"));
            if (p != null) v.add("project", projectView(b, p));
            JsonObject svc = b.t("services").get(Json.lng(e, "service_id"));
            if (svc != null) v.add("service", Json.of("id", Json.lng(svc, "id"), "business_id", b.id, "name", Json.str(svc, "name")));
        }
        return v;
    }

    private static JsonObject timerView(Business b, long id) {
        JsonArray entries = new JsonArray();
        boolean running = false;
        List<JsonObject> rows = Json.filter(b.t("time_entries").all(), e -> !Json.bool(e, "is_logged") && Json.lng(Json.obj(e, "timer"), "id") == id);
        rows.sort(Comparator.comparing((JsonObject e) -> Json.str(e, "started_at", "")));
        for (JsonObject e : rows) {
            running |= Json.bool(Json.obj(e, "timer"), "is_running");
            entries.add(entryView(b, e, true));
        }
        return Json.of("id", id, "is_running", running, "time_entries", entries);
    }

    private static Object listEntries(Call c) {
        Instant from = Json.instant(c.q("started_from")), to = Json.instant(c.q("started_to"));
        boolean embed = c.qb("include_project") || c.qb("include_service");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : c.biz.t("time_entries").all()) {
            if (!c.qb("include_unlogged") && !Json.bool(e, "is_logged")) continue;
            if (!Books.updatedSince(c, e)) continue;
            Instant started = Json.instant(Json.str(e, "started_at"));
            if (from != null && (started == null || started.isBefore(from))) continue;
            if (to != null && (started == null || started.isAfter(to))) continue;
            if (c.q("billable") != null && Json.bool(e, "billable") != c.qb("billable")) continue;
            if (c.q("billed") != null && Json.bool(e, "billed") != c.qb("billed")) continue;
            if (c.q("client_id") != null && !c.q("client_id").equals(Json.str(e, "client_id"))) continue;
            if (c.q("team") != null && !c.qb("team") && Json.lng(e, "identity_id") != c.user.id) continue;
            rows.add(entryView(c.biz, e, embed));
        }
        rows.sort(Comparator.comparing((JsonObject e) -> Json.str(e, "started_at", "")).reversed());
        JsonObject page = Json.page("time_entries", rows, c.page(), c.perPage());
        JsonObject meta = new JsonObject();
        for (String k : new String[] {"page", "pages", "per_page", "total"}) meta.add(k, page.remove(k));
        page.add("meta", meta);
        return page;
    }

    /** Invoice lines for time entries: hours times the project (or business) rate, grouped as asked. */
    private static Object lineItems(Call c) {
        Business b = c.biz;
        JsonObject in = c.body();
        List<JsonObject> entries = new ArrayList<>();
        JsonArray ids = Json.arr(in, "time_entry_ids");
        if (ids.size() > 0) {
            for (JsonElement id : ids) entries.add(Books.row(b, "time_entries", id.getAsLong()));
        } else {
            for (JsonObject e : b.t("time_entries").all()) {
                if (Json.bool(e, "is_logged") && Json.bool(e, "billable") && !Json.bool(e, "billed")
                        && (!Json.has(in, "client_id") || Json.str(in, "client_id").equals(Json.str(e, "client_id")))) entries.add(e);
            }
        }
        JsonObject format = Json.obj(in, "line_item_format");
        String method = Json.str(format, "method", "").toLowerCase(java.util.Locale.ROOT);
        boolean single = method.contains("individual") || method.contains("detail") || method.contains("entry");
        boolean byService = "service".equalsIgnoreCase(Json.str(format, "group_by"));
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject e : entries) {
            String key = single ? Json.str(e, "id") : Json.str(e, "project_id", "0") + (byService ? "/" + Json.str(e, "service_id", "0") : "");
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(e);
        }
        JsonArray lines = new JsonArray();
        for (List<JsonObject> g : groups.values()) {
            JsonObject first = g.get(0);
            JsonObject project = b.t("projects").get(Json.lng(first, "project_id"));
            JsonObject service = b.t("services").get(Json.lng(first, "service_id"));
            BigDecimal seconds = BigDecimal.ZERO;
            List<String> notes = new ArrayList<>();
            JsonArray entryIds = new JsonArray();
            for (JsonObject e : g) {
                seconds = seconds.add(Json.num(e, "duration"));
                String note = Json.str(e, "note", "");
                if (Json.bool(format, "show_date")) {
                    LocalDate d = Json.date(Json.str(e, "started_at"));
                    note = (d == null ? "" : d + " ") + note;
                }
                if (!note.isBlank()) notes.add(note.trim());
                entryIds.add(Json.lng(e, "id"));
            }
            BigDecimal rate = project != null && Json.has(project, "rate") ? Json.num(project, "rate")
                    : service != null ? Json.amountOf(service, "rate") : rate(b);
            String name = project != null ? Json.str(project, "title") : service != null ? Json.str(service, "name") : "Time";
            if (byService && service != null && project != null) name = name + " - " + Json.str(service, "name");
            lines.add(Json.of("name", name, "description", String.join("\n", notes), "type", 1, "unit_cost", Json.money(rate),
                    "qty", seconds.divide(BigDecimal.valueOf(3600), 2, RoundingMode.HALF_UP).toPlainString(), "taxAmount1", null,
                    "taxAmount2", null, "taxName1", null, "taxName2", null, "compounded_tax", false, "modern_time_entries", entryIds));
        }
        return Json.of("line_items", lines, "timezone", c.q("timezone"));
    }

    /** Invoices that bill time entries mark those entries billed. */
    static void markBilled(Business b, JsonArray entryIds) {
        for (JsonElement id : entryIds) {
            JsonObject e = id.isJsonPrimitive() ? b.t("time_entries").get(id.getAsLong()) : null;
            if (e != null && !Json.bool(e, "billed")) {
                e.addProperty("billed", true);
                e.addProperty("updated", Json.now());
            }
        }
    }

    // ---- notifications ----

    static void notify(Business b, String verb, String entity, long objectId, JsonObject extra, User actor) {
        notify(b, verb, entity, objectId, extra, actor, Json.isoNow());
    }

    private static JsonObject notify(Business b, String verb, String entity, long objectId, JsonObject extra, User actor, String at) {
        JsonArray actors = new JsonArray();
        if (actor != null) {
            actors.add(Json.of("id", actor.id, "actor_type_id", actor.id, "name", (actor.firstName + " " + actor.lastName).trim(),
                    "email", actor.email, "actor_type", "identity"));
        }
        JsonObject n = Json.of("object_id", objectId, "action_verb", verb, "entity_type", entity, "created_at", at,
                "updated_at", at, "acknowledged", false, "seen", false, "extra_attributes", extra, "actors", actors);
        b.t("notifications").insert(n);
        n.addProperty("id", String.valueOf(Json.lng(n, "id")));
        return n;
    }

    /** Every sent invoice past its due date with money still owed gets one "overdue" notification. */
    private static void overdueNotifications(Business b) {
        Set<Long> known = new java.util.HashSet<>();
        for (JsonObject n : b.t("notifications").all()) if ("overdue".equals(Json.str(n, "action_verb"))) known.add(Json.lng(n, "object_id"));
        for (JsonObject d : Books.active(b.t("invoices"))) {
            long id = Json.lng(d, "invoiceid");
            if (known.contains(id)) continue;
            JsonObject v = Books.view(b, Books.INVOICE, d, Set.of());
            if (!"overdue".equals(Json.str(v, "v3_status"))) continue;
            LocalDate due = Json.date(Json.str(d, "due_date"));
            String at = Json.ISO.format(due.plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant());
            JsonObject n = notify(b, "overdue", "invoice", id, Json.of("invoice_number", Json.str(d, "invoice_number"), "accountid", b.accountId,
                    "invoice_amount", Json.obj(v, "outstanding")), null, at);
            // the app names every notification after its first actor: here the invoice's client
            String client = Json.str(d, "organization", "").isBlank() ? b.name : Json.str(d, "organization");
            n.getAsJsonArray("actors").add(Json.of("id", Json.lng(d, "customerid"), "name", client, "actor_type", "client"));
        }
    }
}
