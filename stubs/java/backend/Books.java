// Stand-in for the app's REST backend (not the real server): bookkeeping endpoints under
// /accounting, /search, /payments, /comments/account and /uploads. Invoices and estimates are
// stored as the app sends them; totals, paid and outstanding amounts, statuses, next numbers,
// summaries, spending and profit-and-loss are computed from the stored rows on every read.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Registers every handler of these endpoints on the given BackendServer, and each handler works on
 * the calling account's Business tables through the Call it receives. Invoice and estimate writes
 * go through createDoc or updateDoc, then fill and applyActions; clients, expenses, items, taxes
 * and payments go through saveClient, saveExpense, saveSimple and savePayment, which hand
 * Json.merge the keys the server sets itself. Reads build each view on a deep copy, so line
 * amounts, payment state, credit balances and category names are written into the copy, not the
 * stored row. Deleting a document only sets its vis_state to 1, and list handlers filter rows on
 * c.visStates(). Reports add up active payments and expenses in one currency, either into a
 * category tree or into day, week, month, quarter or year buckets.
 */
final class Books {
    private Books() {}

    private static final String A = "/accounting/account/{acc}";
    private static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

    /** What differs between invoices and estimates. */
    record Kind(String name, String table, String idKey, String numberKey, String title, Set<String> includable) {}

    static final Kind INVOICE = new Kind("invoice", "invoices", "invoiceid", "invoice_number", "Invoice",
            Set.of("attachments", "lines", "presentation", "allowed_gateways", "payment_schedule", "late_reminders", "late_fee"));
    static final Kind ESTIMATE = new Kind("estimate", "estimates", "estimateid", "estimate_number", "Estimate",
            Set.of("attachments", "lines", "presentation", "sections", "signature"));

    /** Fields the server computes; what the app sends for them is ignored. */
    private static final String[] COMPUTED = {
        "id", "invoiceid", "amount", "paid", "outstanding", "discount_total", "deposit_amount", "deposit_status",
        "v3_status", "display_status", "ui_status", "status", "date_paid", "accounting_systemid", "accountid", "updated", "created_at",
        "action_mark_as_sent", "action_mark_as_overdue", "action_email", "action_accept", "email_recipients", "email_subject", "email_body",
        "allowed_gateways"
    };

    static void register(BackendServer s) {
        for (Kind k : new Kind[] {INVOICE, ESTIMATE}) {
            String base = A + "/" + k.table + "/" + k.table;
            s.route("GET", base, c -> listDocs(c, k));
            s.route("POST", base, c -> Json.of(k.name, view(c.biz, k, createDoc(c, k, c.in(k.name)), c.includes())));
            s.route("GET", base + "/{id}", c -> Json.of(k.name, view(c.biz, k, doc(c.biz, k, c.id("id")), c.includes())));
            s.route("PUT", base + "/{ids}", c -> putDocs(c, k));
            s.route("DELETE", base + "/{ids}", c -> {
                for (long id : ids(c)) {
                    JsonObject d = doc(c.biz, k, id);
                    d.addProperty("vis_state", 1);
                    d.addProperty("updated", Json.now());
                }
                return Json.of("deleted", ids(c).length);
            });
            s.route("GET", base + "/{id}/pdf", c -> new Reply(200, "application/pdf", pdf(c.biz, k, doc(c.biz, k, c.id("id")))));
            s.route("GET", A + "/" + k.table + "/next_numbers", c -> Json.of("next_number", Json.of("number", nextNumber(c.biz, k))));
            s.route("GET", "/search/account/{acc}/" + k.table, c -> searchDocs(c, k));
            s.route("POST", "/comments/account/{acc}/" + k.name + "/{id}/comments", c -> comment(c, k));
            s.route("GET", "/comments/account/{acc}/" + k.name + "/{id}/activity_log", c -> {
                doc(c.biz, k, c.id("id"));
                JsonArray a = new JsonArray();
                c.biz.log(k.name, c.id("id")).forEach(a::add);
                return Json.of("activity_log", a);
            });
        }
        s.route("GET", A + "/invoices/summaries", Books::summaries);
        s.route("GET", A + "/invoices/presentations", c -> Json.of("presentation", c.biz.presentation.deepCopy()));
        s.route("GET", A + "/invoices/invoices/{id}/share_link", c -> {
            JsonObject d = doc(c.biz, INVOICE, c.id("id"));
            if (!Json.has(d, "_share")) {
                d.addProperty("_share", c.srv.token());
                log(c, INVOICE, c.id("id"), "event", "Create Share Link", null, null, null);
            }
            String link = c.srv.baseUrl() + "share/invoice/" + Json.str(d, "_share");
            return Json.of("share_link", Json.of("share_method", c.q("share_method") == null ? "share_link" : c.q("share_method"), "share_link", link));
        });
        s.route("GET", A + "/invoices/{inv}/payments", Books::listPayments);
        s.route("POST", A + "/invoices/{inv}/payments", c -> Json.of("payment", savePayment(c, null)));
        s.route("PUT", A + "/invoices/{inv}/payments/{pid}", c -> {
            JsonObject p = c.biz.t("payments").get(c.id("pid"));
            if (p == null || Json.lng(p, "invoiceid") != c.id("inv")) throw BackendServer.notFound("payment");
            return Json.of("payment", savePayment(c, p));
        });

        // clients
        s.route("GET", A + "/users/clients", c -> {
            Set<Long> vis = c.visStates();
            List<JsonObject> rows = Json.filter(c.biz.t("clients").all(), r -> vis.contains(Json.lng(r, "vis_state")) && updatedSince(c, r));
            Json.sort(rows, c.q("sort") == null ? "organization_name_asc" : c.q("sort"), "userid", false);
            return Json.page("clients", views(rows, r -> clientView(c.biz, r, c.includes())), c.page(), c.perPage());
        });
        s.route("POST", A + "/users/clients", c -> Json.of("client", clientView(c.biz, saveClient(c, null), Set.of("credit_balance", "late_reminders", "late_fee"))));
        s.route("GET", A + "/users/clients/{id}", c -> Json.of("client", clientView(c.biz, row(c.biz, "clients", c.id("id")), c.includes())));
        s.route("PUT", A + "/users/clients/{id}", c -> Json.of("client",
                clientView(c.biz, saveClient(c, row(c.biz, "clients", c.id("id"))), Set.of("credit_balance", "late_reminders", "late_fee"))));
        s.route("GET", "/search/account/{acc}/clients", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : active(c.biz.t("clients"))) {
                if (!Json.matches(r, c.q("q"), "fname", "lname", "organization", "email")) continue;
                JsonArray contacts = new JsonArray();
                if (Json.str(r, "email") != null) contacts.add(Json.of("email", Json.str(r, "email"), "primarycontact", true));
                out.add(Json.of("userid", Json.str(r, "userid"), "fname", Json.str(r, "fname", ""), "lname", Json.str(r, "lname", ""),
                        "email", Json.str(r, "email", ""), "organization", Json.str(r, "organization", ""), "contacts", contacts));
            }
            Json.sort(out, "organization_name_asc", "userid", false);
            return Json.page("clients", out, c.page(), 30);
        });

        // items and taxes
        s.route("GET", A + "/billable_items/billable_items", c -> {
            List<JsonObject> rows = active(c.biz.t("items"));
            Json.sort(rows, c.q("sort") == null ? "name_asc" : c.q("sort"), "objectid", false);
            return Json.page("billable_items", rows, c.page(), c.perPage());
        });
        s.route("POST", A + "/billable_items/billable_items", c -> Json.of("billable_item", saveSimple(c, "items", null, "billable_item")));
        s.route("PUT", A + "/billable_items/billable_items/{typeid}", c -> {
            String t = c.p.get("typeid");
            long id = Json.dec(t.substring(t.lastIndexOf('-') + 1)).longValue();
            return Json.of("billable_item", saveSimple(c, "items", row(c.biz, "items", id), "billable_item"));
        });
        s.route("GET", "/search/account/{acc}/items_current", c -> {
            List<JsonObject> rows = Json.filter(active(c.biz.t("items")), r -> Json.matches(r, c.q("q"), "name", "description"));
            Json.sort(rows, c.q("sort") == null ? "name_asc" : c.q("sort"), "objectid", false);
            return Json.page("items", rows, c.page(), 30);
        });
        s.route("GET", A + "/taxes/taxes", c -> {
            List<JsonObject> rows = active(c.biz.t("taxes"));
            Json.sort(rows, "name_asc", "taxid", false);
            return Json.page("taxes", rows, c.page(), c.perPage());
        });
        s.route("POST", A + "/taxes/taxes", c -> Json.of("tax", saveSimple(c, "taxes", null, "tax")));
        s.route("PUT", A + "/taxes/taxes/{id}", c -> Json.of("tax", saveSimple(c, "taxes", row(c.biz, "taxes", c.id("id")), "tax")));

        // expenses, receipts, vendors, categories
        s.route("GET", A + "/expenses/expenses", c -> {
            Set<Long> vis = c.visStates();
            String client = c.q("search[clientid]");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : c.biz.t("expenses").all()) {
                if (!vis.contains(Json.lng(r, "vis_state")) || !updatedSince(c, r)) continue;
                if (client != null && !client.equals(Json.str(r, "clientid"))) continue;
                rows.add(expenseView(c.biz, r, c.includes()));
            }
            Json.sort(rows, c.q("sort") == null ? "expense_date_desc" : c.q("sort"), "expenseid", true);
            return Json.page("expenses", rows, c.page(), c.perPage());
        });
        s.route("POST", A + "/expenses/expenses", c -> Json.of("expense", expenseView(c.biz, saveExpense(c, null), c.includes())));
        s.route("GET", A + "/expenses/expenses/{id}", c -> Json.of("expense", expenseView(c.biz, row(c.biz, "expenses", c.id("id")), c.includes())));
        s.route("PUT", A + "/expenses/expenses/{id}", c -> Json.of("expense",
                expenseView(c.biz, saveExpense(c, row(c.biz, "expenses", c.id("id"))), c.includes())));
        s.route("GET", A + "/expenses/receipts/{id}", c -> {
            row(c.biz, "expenses", c.id("id"));
            Business.Upload u = c.biz.receipts.get(c.id("id"));
            if (u == null) throw BackendServer.notFound("receipt");
            return new Reply(200, u.contentType() == null ? "image/jpeg" : u.contentType(), u.data());
        });
        s.route("PUT", A + "/expenses/receipts/{id}", Books::putReceipt);
        s.route("DELETE", A + "/expenses/receipts/{id}", c -> {
            JsonObject e = row(c.biz, "expenses", c.id("id"));
            if (c.biz.receipts.remove(c.id("id")) == null) throw BackendServer.notFound("receipt");
            e.addProperty("has_receipt", false);
            e.remove("attachment");
            e.addProperty("updated", Json.now());
            return Json.of("expense", expenseView(c.biz, e, Set.of("attachment")));
        });
        s.route("GET", A + "/expenses/vendors", c -> {
            TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (JsonObject e : active(c.biz.t("expenses"))) {
                String v = Json.str(e, "vendor");
                if (v != null && !v.isBlank()) names.add(v.trim());
            }
            List<JsonObject> rows = new ArrayList<>();
            names.forEach(n -> rows.add(Json.of("vendor", n)));
            return Json.page("vendors", rows, c.page(), c.perPage());
        });
        s.route("GET", A + "/expenses/categories", c -> {
            String min = c.q("search[Bupdated_min]");
            List<JsonObject> rows = Json.filter(active(c.biz.t("categories")), r -> after(r, min));
            return Json.page("categories", rows, c.page(), c.perPage());
        });
        s.route("PUT", A + "/expenses/categories/{id}", c -> {
            JsonObject cat = row(c.biz, "categories", c.id("id"));
            JsonObject in = c.in("category");
            if (Json.has(in, "is_cogs")) cat.addProperty("is_cogs", Json.bool(in, "is_cogs"));
            if (Json.has(in, "category") && Json.bool(cat, "is_editable")) cat.addProperty("category", Json.str(in, "category"));
            cat.addProperty("updated", Json.now());
            return Json.of("category", cat.deepCopy());
        });
        s.route("GET", "/search/account/{acc}/expenses", Books::searchExpenses);

        // reports and currencies
        s.route("GET", A + "/reports/dashboard/spending", Books::spending);
        s.route("GET", A + "/reports/dashboard/profitloss_entity", Books::profitLoss);
        s.route("GET", A + "/reports/dashboard/profitloss_ledger_entry", Books::profitLoss);
        s.route("GET", A + "/systems/currencies", c -> {
            TreeSet<String> codes = new TreeSet<>();
            codes.add(c.biz.currency);
            for (String t : new String[] {"clients", "invoices", "estimates"}) {
                for (JsonObject r : active(c.biz.t(t))) if (Json.str(r, "currency_code") != null) codes.add(Json.str(r, "currency_code"));
            }
            for (JsonObject r : active(c.biz.t("expenses"))) if (Json.codeOf(r, "amount") != null) codes.add(Json.codeOf(r, "amount"));
            JsonArray list = new JsonArray();
            codes.forEach(code -> list.add(Json.of("id", code, "currency_code", code)));
            return Json.of("currencies", Json.of("currency_codes", list));
        });

        // payment gateways and options
        String P = "/payments/account/{acc}";
        s.route("GET", P + "/gateway", c -> {
            JsonArray a = new JsonArray();
            if (c.biz.fbpay != null) a.add(Json.of("fbpay", c.biz.fbpay.deepCopy()));
            return Json.of("gateway_connections", a);
        });
        s.route("POST", P + "/gateway/fbpay", c -> {
            if (c.biz.fbpay != null && !Json.bool(c.body(), "allow_multiple_provision")) throw BackendServer.invalid("a payments account already exists");
            JsonObject f = c.body().deepCopy();
            f.addProperty("id", c.srv.token().substring(0, 16));
            f.addProperty("account_id", c.biz.accountId);
            if (!Json.has(f, "currencies")) f.add("currencies", Json.el(List.of(c.biz.currency)));
            c.biz.fbpay = f;
            gatewayState(f);
            return f.deepCopy();
        });
        s.route("PUT", P + "/gateway/fbpay", c -> {
            if (c.biz.fbpay == null) throw BackendServer.notFound("payments account");
            Json.merge(c.biz.fbpay, c.body(), "id", "account_id", "state");
            gatewayState(c.biz.fbpay);
            return c.biz.fbpay.deepCopy();
        });
        s.route("POST", P + "/gateway/fbpay/confirmation-email", c -> {
            if (c.biz.fbpay == null) throw BackendServer.notFound("payments account");
            c.srv.outbox.add(Json.of("kind", "payments_confirmation", "to", Json.str(c.biz.fbpay, "email", c.user.email),
                    "subject", "Finish setting up online payments", "body", Json.str(c.biz.fbpay, "redirect_base_uri", "")));
            return Json.of("sent", true);
        });
        s.route("GET", P + "/payment_options", c -> Json.of("payment_options",
                c.biz.lastPaymentOptions != null ? c.biz.lastPaymentOptions.deepCopy() : defaultOptions(c.biz, null)));
        s.route("GET", P + "/invoice/{inv}/payment_options", c -> {
            doc(c.biz, INVOICE, c.id("inv"));
            JsonObject o = c.biz.paymentOptions.get(c.id("inv"));
            return Json.of("payment_options", o != null ? o.deepCopy() : defaultOptions(c.biz, c.id("inv")));
        });
        s.route("POST", P + "/invoice/{inv}/payment_options", c -> {
            doc(c.biz, INVOICE, c.id("inv"));
            JsonObject o = defaultOptions(c.biz, c.id("inv"));
            Json.merge(o, c.body(), "entity_id", "entity_type");
            c.biz.paymentOptions.put(c.id("inv"), o);
            c.biz.lastPaymentOptions = o.deepCopy();
            return Json.of("payment_options", o.deepCopy());
        });

        // uploads
        s.route("POST", "/uploads/account/{acc}/images", c -> {
            Json.Part file = filePart(c);
            String name = c.srv.token().substring(0, 20);
            c.biz.images.put(name, new Business.Upload(file.contentType(), file.filename(), file.data()));
            return Json.of("link", c.srv.baseUrl() + "uploads/images/" + c.biz.accountId + "/" + name);
        });
        s.open("GET", "/uploads/images/{acc}/{name}", c -> {
            Business b = c.srv.byAccount.get(c.p.get("acc"));
            Business.Upload u = b == null ? null : b.images.get(c.p.get("name"));
            if (u == null) throw BackendServer.notFound("image");
            return new Reply(200, u.contentType() == null ? "image/png" : u.contentType(), u.data());
        });
        s.route("GET", "/uploads/avatar/{email}", c -> {
            User u = c.srv.usersByEmail.get(BackendServer.norm(c.p.get("email")));
            if (u == null) return Json.of("avatar", null);
            return Json.of("avatar", Json.of("public_id", null, "created_at", u.createdAt, "updated_at", u.createdAt,
                    "filename", null, "identity_id", u.id, "email", u.email));
        });
    }

    // ---- generic rows ----

    static JsonObject row(Business b, String table, long id) {
        JsonObject r = b.t(table).get(id);
        if (r == null) throw BackendServer.notFound("id " + id + " in " + table);
        return r;
    }

    static List<JsonObject> active(Table t) {
        return Json.filter(t.all(), r -> Json.lng(r, "vis_state") == 0);
    }

    static boolean after(JsonObject r, String min) {
        java.time.Instant m = Json.instant(min);
        java.time.Instant u = Json.instant(Json.str(r, "updated"));
        return m == null || u == null || !u.isBefore(m);
    }

    static boolean updatedSince(Call c, JsonObject r) {
        return after(r, c.q("search[updated_min]") != null ? c.q("search[updated_min]") : c.q("updated_min"));
    }

    interface Viewer {
        JsonObject view(JsonObject r);
    }

    static List<JsonObject> views(List<JsonObject> rows, Viewer v) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows) out.add(v.view(r));
        return out;
    }

    static long[] ids(Call c) {
        String raw = c.p.get("ids");
        return Arrays.stream(raw.split("[;,]")).filter(x -> !x.isBlank()).mapToLong(x -> {
            try {
                return Long.parseLong(x.trim());
            } catch (NumberFormatException e) {
                throw BackendServer.notFound("id " + x);
            }
        }).toArray();
    }

    /** Items and taxes: stored as sent, with the account id and currency filled in. */
    private static JsonObject saveSimple(Call c, String table, JsonObject existing, String key) {
        JsonObject in = c.in(key);
        Table t = c.biz.t(table);
        JsonObject r = existing == null ? new JsonObject() : existing.deepCopy();
        Json.merge(r, in, t.idKeys[0], "id", "updated", "accounting_systemid");
        if (Json.str(r, "name", "").isBlank()) throw BackendServer.invalid("name is required");
        r = Json.commit(existing, r);
        r.addProperty("accounting_systemid", c.biz.accountId);
        if (table.equals("items")) {
            if (Json.str(r, "type", "").isBlank()) r.addProperty("type", "item");
            JsonObject cost = Json.obj(r, "unit_cost");
            r.add("unit_cost", Json.amount(Json.num(cost, "amount"), Json.str(cost, "code", c.biz.currency)));
            if (!Json.has(r, "qty")) r.addProperty("qty", "1");
        }
        if (existing == null) return t.insert(r).deepCopy();
        r.addProperty("updated", Json.now());
        return r.deepCopy();
    }

    // ---- invoices and estimates ----

    static JsonObject doc(Business b, Kind k, long id) {
        JsonObject d = b.t(k.table).get(id);
        if (d == null) throw BackendServer.notFound(k.name + " " + id);
        return d;
    }

    /** Line amounts, subtotal, discount, taxes and total of an invoice or estimate (written into v). */
    record Totals(BigDecimal subtotal, BigDecimal discount, BigDecimal tax, BigDecimal total) {}

    static Totals totals(JsonObject v, String code) {
        BigDecimal pct = Json.num(v, "discount_value");
        BigDecimal keep = BigDecimal.ONE.subtract(pct.divide(HUNDRED, 10, RoundingMode.HALF_UP));
        BigDecimal subtotal = BigDecimal.ZERO, tax = BigDecimal.ZERO;
        for (JsonElement e : Json.arr(v, "lines")) {
            if (!e.isJsonObject()) continue;
            JsonObject line = e.getAsJsonObject();
            BigDecimal amt = Json.num(line, "qty").multiply(Json.amountOf(line, "unit_cost")).setScale(2, RoundingMode.HALF_UP);
            line.add("amount", Json.amount(amt, code));
            BigDecimal base = amt.multiply(keep);
            BigDecimal t1 = base.multiply(Json.num(line, "taxAmount1")).divide(HUNDRED, 10, RoundingMode.HALF_UP);
            BigDecimal t2base = Json.bool(line, "compounded_tax") ? base.add(t1) : base;
            BigDecimal t2 = t2base.multiply(Json.num(line, "taxAmount2")).divide(HUNDRED, 10, RoundingMode.HALF_UP);
            subtotal = subtotal.add(amt);
            tax = tax.add(t1).add(t2);
        }
        BigDecimal discount = subtotal.multiply(pct).divide(HUNDRED, 2, RoundingMode.HALF_UP);
        tax = tax.setScale(2, RoundingMode.HALF_UP);
        return new Totals(subtotal, discount, tax, subtotal.subtract(discount).add(tax));
    }

    static BigDecimal paidOn(Business b, long invoiceId) {
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonObject p : active(b.t("payments"))) {
            if (Json.lng(p, "invoiceid") == invoiceId) paid = paid.add(Json.amountOf(p, "amount"));
        }
        return paid;
    }

    /** The document as the app reads it: stored fields plus everything computed. */
    static JsonObject view(Business b, Kind k, JsonObject d, Set<String> includes) {
        JsonObject v = d.deepCopy();
        String code = Json.str(d, "currency_code", b.currency);
        Totals t = totals(v, code);
        String base = Json.str(d, "_status", "draft");
        v.add("amount", Json.amount(t.total, code));
        v.add("discount_total", Json.amount(t.discount, code));
        v.addProperty("accounting_systemid", b.accountId);
        v.addProperty("accountid", b.accountId);
        if (k == INVOICE) {
            long id = Json.lng(d, "invoiceid");
            BigDecimal paid = paidOn(b, id);
            BigDecimal outstanding = t.total.subtract(paid).max(BigDecimal.ZERO);
            v.add("paid", Json.amount(paid, code));
            v.add("outstanding", Json.amount(outstanding, code));
            String status = invoiceStatus(d, t.total, paid);
            v.addProperty("v3_status", status);
            v.addProperty("display_status", status);
            if (status.equals("paid")) v.addProperty("date_paid", lastPaymentDate(b, id));
            BigDecimal depositPct = Json.num(d, "deposit_percentage");
            if (depositPct.signum() > 0) {
                BigDecimal deposit = t.total.multiply(depositPct).divide(HUNDRED, 2, RoundingMode.HALF_UP);
                v.add("deposit_amount", Json.amount(deposit, code));
                v.addProperty("deposit_status", paid.compareTo(deposit) >= 0 ? "paid" : paid.signum() > 0 ? "partial" : "unpaid");
            } else {
                v.addProperty("deposit_status", "none");
            }
            if (!v.has("allowed_gateways")) v.add("allowed_gateways", allowedGateways(b, id));
        } else {
            v.add("outstanding", Json.amount(t.total, code));
            v.addProperty("status", base);
            v.addProperty("ui_status", base);
            v.addProperty("display_status", base);
            v.addProperty("invoiced", Json.bool(d, "invoiced"));
        }
        for (String key : k.includable) if (!includes.contains(key) && !(includes.isEmpty() && key.equals("lines"))) v.remove(key);
        stripInternal(v);
        return v;
    }

    static void stripInternal(JsonObject v) {
        for (String key : new ArrayList<>(v.keySet())) if (key.startsWith("_")) v.remove(key);
    }

    static String invoiceStatus(JsonObject d, BigDecimal total, BigDecimal paid) {
        String base = Json.str(d, "_status", "draft");
        if (total.signum() > 0 && paid.compareTo(total) >= 0) return "paid";
        if (base.equals("draft") && paid.signum() == 0) return "draft";
        LocalDate due = Json.date(Json.str(d, "due_date"));
        if (due != null && due.isBefore(LocalDate.now(java.time.ZoneOffset.UTC))) return "overdue";
        if (paid.signum() > 0) return "partial";
        return base.equals("draft") ? "sent" : base;
    }

    static String lastPaymentDate(Business b, long invoiceId) {
        String last = null;
        for (JsonObject p : active(b.t("payments"))) {
            String d = Json.str(p, "date");
            if (Json.lng(p, "invoiceid") == invoiceId && d != null && (last == null || d.compareTo(last) > 0)) last = d;
        }
        return last;
    }

    private static JsonArray allowedGateways(Business b, long invoiceId) {
        JsonArray a = new JsonArray();
        JsonObject o = b.paymentOptions.get(invoiceId);
        if (b.fbpay != null && o != null && (Json.bool(o, "has_credit_card") || Json.bool(o, "has_bank_transfer"))) {
            a.add(Json.of("allowedid", invoiceId, "id", 1, "gatewayid", 1, "connectionid", Json.str(b.fbpay, "id"), "gateway_name", "fbpay"));
        }
        return a;
    }

    static String nextNumber(Business b, Kind k) {
        BigDecimal max = BigDecimal.ZERO;
        int width = 7;
        String prefix = "";
        for (JsonObject d : b.t(k.table).all()) {
            String n = Json.str(d, k.numberKey, "");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(.*?)(\\d+)$").matcher(n);
            if (m.matches() && new BigDecimal(m.group(2)).compareTo(max) >= 0) {
                max = new BigDecimal(m.group(2));
                width = m.group(2).length();
                prefix = m.group(1);
            }
        }
        String digits = max.add(BigDecimal.ONE).toPlainString();
        while (digits.length() < width) digits = "0" + digits;
        return prefix + digits;
    }

    private static Object listDocs(Call c, Kind k) {
        Set<Long> vis = c.visStates();
        String number = c.q("search[" + k.numberKey + "]");
        String customer = c.q("search[customerid]");
        String currency = c.q("search[currency]");
        String rich = c.q("search[rich_proposal]");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : c.biz.t(k.table).all()) {
            if (!vis.contains(Json.lng(d, "vis_state")) || !updatedSince(c, d)) continue;
            if (number != null && !number.equals(Json.str(d, k.numberKey))) continue;
            if (customer != null && !customer.equals(Json.str(d, "customerid"))) continue;
            if (currency != null && !currency.isBlank() && !currency.equalsIgnoreCase(Json.str(d, "currency_code", c.biz.currency))) continue;
            if (rich != null && Json.bool(d, "rich_proposal") != Boolean.parseBoolean(rich)) continue;
            JsonObject v = view(c.biz, k, d, c.includes());
            if (c.qb("search[outstanding]") && (Json.amountOf(v, "outstanding").signum() <= 0 || "draft".equals(Json.str(v, "v3_status")))) continue;
            if (c.q("search[v3_status]") != null && !c.q("search[v3_status]").equals(Json.str(v, "v3_status"))) continue;
            rows.add(v);
        }
        Json.sort(rows, c.q("sort") == null ? k.name + "_date_desc" : c.q("sort"), k.idKey, true);
        return Json.page(k.table, rows, c.page(), c.perPage());
    }

    private static Object putDocs(Call c, Kind k) {
        long[] ids = ids(c);
        JsonObject in = c.in(k.name);
        List<JsonObject> out = new ArrayList<>();
        for (long id : ids) out.add(view(c.biz, k, updateDoc(c, k, doc(c.biz, k, id), in), c.includes()));
        if (out.size() == 1) return Json.of(k.name, out.get(0));
        return Json.page(k.table, out, 1, Math.max(1, out.size()));
    }

    private static JsonObject createDoc(Call c, Kind k, JsonObject in) {
        JsonObject d = new JsonObject();
        d.addProperty("_status", "draft");
        d.addProperty("created_at", Json.isoNow());
        d.addProperty("vis_state", 0);
        long id = c.biz.t(k.table).nextId();
        d.addProperty(k.idKey, id);
        d.addProperty("id", id);
        fill(c, k, d, in, true);
        c.biz.t(k.table).rows.put(id, d);
        log(c, k, id, "event", "Create " + k.title, null, null, null);
        applyActions(c, k, d, in);
        return d;
    }

    private static JsonObject updateDoc(Call c, Kind k, JsonObject d, JsonObject in) {
        boolean action = Json.bool(in, "action_email") || Json.bool(in, "action_mark_as_sent") || Json.bool(in, "action_accept");
        boolean full = Json.has(in, "create_date") || Json.has(in, "customerid");
        if (!action || full) {
            BigDecimal before = totals(d.deepCopy(), "").total;
            fill(c, k, d, in, full);
            BigDecimal after = totals(d.deepCopy(), "").total;
            if (before.compareTo(after) != 0) log(c, k, Json.lng(d, k.idKey), "event", "Update " + k.title, before, after, Json.str(d, "currency_code"));
        } else if (Json.has(in, "vis_state")) {
            d.addProperty("vis_state", Json.lng(in, "vis_state"));
        }
        applyActions(c, k, d, in);
        d.addProperty("updated", Json.now());
        return d;
    }

    /** Copies what the app sent and fills what the server owns (numbers, dates, ids, client fields). */
    private static void fill(Call c, Kind k, JsonObject d, JsonObject in, boolean full) {
        Business b = c.biz;
        long id = Json.lng(d, k.idKey);
        for (String key : new String[] {"lines", "attachments", "payment_schedule", "sections", "late_reminders"}) {
            if (!full && Json.arr(in, key).size() == 0) in.remove(key); // a partial body's empty lists mean "unchanged"
        }
        String wanted = Json.str(in, k.numberKey, "");
        for (JsonObject other : b.t(k.table).all()) {
            if (other != d && !wanted.isBlank() && wanted.equals(Json.str(other, k.numberKey)) && Json.lng(other, "vis_state") <= 1) {
                throw BackendServer.fail(422, 2001, "invalid", k.title + " number " + wanted + " is already used");
            }
        }
        Json.merge(d, in, COMPUTED);
        d.addProperty(k.idKey, id);
        d.addProperty("id", id);
        if (Json.str(d, "create_date", "").isBlank()) d.addProperty("create_date", Json.today());
        if (Json.str(d, k.numberKey, "").isBlank()) d.addProperty(k.numberKey, nextNumber(b, k));
        JsonObject client = Json.has(d, "customerid") ? b.t("clients").get(Json.lng(d, "customerid")) : null;
        if (client != null) {
            String[][] copy = {{"fname", "fname"}, {"lname", "lname"}, {"organization", "organization"}, {"p_street", "street"},
                {"p_city", "city"}, {"p_province", "province"}, {"p_country", "country"}, {"p_code", "code"}, {"vat_name", "vat_name"},
                {"vat_number", "vat_number"}, {"language", "language"}, {"currency_code", "currency_code"}};
            for (String[] f : copy) if (!Json.has(d, f[1]) && Json.has(client, f[0])) d.add(f[1], client.get(f[0]).deepCopy());
            // The service answers the client's names as strings, "" when empty (the app's list rows read them so).
            for (String f : new String[] {"fname", "lname", "organization"}) if (!Json.has(d, f)) d.addProperty(f, "");
            d.addProperty("current_organization", Json.str(client, "organization", Json.str(d, "organization")));
        }
        if (Json.str(d, "currency_code", "").isBlank()) d.addProperty("currency_code", b.currency);
        String code = Json.str(d, "currency_code");
        LocalDate created = Json.date(Json.str(d, "create_date"));
        if (Json.has(in, "due_offset_days") && created != null) {
            d.addProperty("due_date", created.plusDays(Json.lng(d, "due_offset_days")).toString());
        } else if (!Json.has(d, "due_date") && created != null) {
            d.addProperty("due_date", created.toString());
        }
        Table lines = b.t("lines");
        for (JsonElement e : Json.arr(d, "lines")) {
            if (!e.isJsonObject()) continue;
            JsonObject line = e.getAsJsonObject();
            if (Json.lng(line, "lineid") == 0) line.addProperty("lineid", lines.nextId());
            line.addProperty(k.idKey, id);
            JsonObject cost = Json.obj(line, "unit_cost");
            line.add("unit_cost", Json.amount(Json.num(cost, "amount"), Json.str(cost, "code", code)));
            if (!Json.has(line, "qty")) line.addProperty("qty", "1");
            if (k == INVOICE) Work.markBilled(b, Json.arr(line, "modern_time_entries"));
        }
        int n = 0;
        for (JsonElement e : Json.arr(d, "payment_schedule")) {
            JsonObject p = e.getAsJsonObject();
            if (Json.lng(p, "scheduleid") == 0) p.addProperty("scheduleid", b.t("schedules").nextId());
            p.addProperty("payment_number", ++n);
        }
        for (JsonElement e : Json.arr(d, "late_reminders")) {
            JsonObject r = e.getAsJsonObject();
            if (Json.lng(r, "id") == 0) r.addProperty("id", b.t("reminders").nextId());
            r.addProperty("invoiceid", id);
        }
        JsonObject fee = Json.obj(d, "late_fee");
        if (fee != null) fee.addProperty("invoiceid", id);
        JsonObject pres = Json.obj(in, "presentation");
        if (pres != null) Json.merge(b.presentation, pres);
        if (!Json.has(d, "presentation")) d.add("presentation", b.presentation.deepCopy());
        if (k == INVOICE && Json.has(in, "estimateid") && Json.lng(in, "estimateid") > 0) {
            JsonObject est = b.t("estimates").get(Json.lng(in, "estimateid"));
            if (est != null) {
                est.addProperty("invoiced", true);
                est.addProperty("_status", "invoiced");
                est.addProperty("updated", Json.now());
            }
        }
        d.addProperty("updated", Json.now());
    }

    private static void applyActions(Call c, Kind k, JsonObject d, JsonObject in) {
        long id = Json.lng(d, k.idKey);
        boolean draft = "draft".equals(Json.str(d, "_status"));
        if (Json.bool(in, "action_mark_as_sent")) {
            if (draft) d.addProperty("_status", "sent");
            log(c, k, id, "event", "Mark " + k.title + " As Sent", null, null, null);
        }
        if (Json.bool(in, "action_email")) {
            List<String> to = new ArrayList<>();
            for (JsonElement e : Json.arr(in, "email_recipients")) to.add(e.getAsString());
            if (to.isEmpty()) {
                JsonObject client = c.biz.t("clients").get(Json.lng(d, "customerid"));
                if (client != null && Json.str(client, "email") != null) to.add(Json.str(client, "email"));
            }
            if (to.isEmpty()) throw BackendServer.invalid("the e-mail needs at least one recipient");
            c.srv.outbox.add(Json.of("kind", k.name, "to", String.join(",", to),
                    "subject", Json.str(in, "email_subject", k.title + " " + Json.str(d, k.numberKey)), "body", Json.str(in, "email_body", "")));
            if (draft) d.addProperty("_status", "sent");
            log(c, k, id, "event", "Email " + k.title, null, null, null);
        }
        if (k == ESTIMATE && Json.bool(in, "action_accept")) {
            d.addProperty("_status", "accepted");
            log(c, k, id, "event", "Accept Estimate", null, null, null);
            Work.notify(c.biz, "estimate_accepted", "estimate", id, Json.of("estimate_number", Json.str(d, "estimate_number"),
                    "estimate_amount", Json.obj(view(c.biz, k, d, Set.of()), "amount"), "accountid", c.biz.accountId), c.user);
        }
    }

    static void log(Call c, Kind k, long id, String type, String content, BigDecimal before, BigDecimal after, String code) {
        JsonObject d = c.biz.t(k.table).get(id);
        String clientName = d == null ? "" : Json.str(d, "organization", "");
        String payStatus = d == null ? null : Json.str(view(c.biz, k, d, Set.of()), k == INVOICE ? "v3_status" : "status");
        String cur = code != null ? code : d == null ? c.biz.currency : Json.str(d, "currency_code", c.biz.currency);
        JsonObject change = Json.of("client_name", Json.of("before", clientName, "after", clientName),
                "amount", Json.of("before", Json.amount(before == null ? BigDecimal.ZERO : before, cur),
                        "after", Json.amount(after == null ? BigDecimal.ZERO : after, cur)));
        JsonObject who = Json.of("first_name", c.user.firstName, "last_name", c.user.lastName, "fname", c.user.firstName,
                "lname", c.user.lastName, "email", c.user.email);
        c.biz.log(k.name, id).add(Json.of("content", content, "type", type, "created_at", Json.isoNow(), "changeset", change,
                "user_fields", who, "artifact_payment_status", payStatus));
    }

    private static Object comment(Call c, Kind k) {
        long id = c.id("id");
        doc(c.biz, k, id);
        JsonObject msg = c.in("comment");
        String text = Json.str(msg, "content", "");
        if (text.isBlank()) throw BackendServer.invalid("the comment is empty");
        long cid = c.biz.t("comments").nextId();
        log(c, k, id, "comment", text, null, null, null);
        return Json.of("comment", Json.of("id", cid, "content", text, "source", Json.str(msg, "source"),
                "send_email", Json.bool(msg, "send_email"), "created_at", Json.isoNow(), k.idKey, id));
    }

    private static Object searchDocs(Call c, Kind k) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : active(c.biz.t(k.table))) {
            if (!Json.matches(d, c.q("q"), k.numberKey, "organization", "fname", "lname", "description", "notes")) continue;
            JsonObject v = view(c.biz, k, d, Set.of());
            out.add(Json.of(k.idKey, Json.lng(d, k.idKey), "organization", Json.str(d, "organization"), "date", Json.str(d, "create_date"),
                    "number", Json.str(d, k.numberKey), "status", Json.str(v, k == INVOICE ? "v3_status" : "status"),
                    "currency_code", Json.str(v, "currency_code"), "amount", Json.obj(v, "amount")));
        }
        out.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "date", "")).reversed());
        return Json.page(k.table, out, c.page(), 30);
    }

    private static byte[] pdf(Business b, Kind k, JsonObject d) {
        JsonObject v = view(b, k, d, Set.of("lines"));
        String code = Json.str(v, "currency_code");
        List<String> text = new ArrayList<>();
        text.add(b.name + " - " + k.title + " " + Json.str(v, k.numberKey));
        text.add("Date: " + Json.str(v, "create_date") + (k == INVOICE ? "   Due: " + Json.str(v, "due_date") : ""));
        text.add("Bill to: " + Json.str(v, "organization", (Json.str(v, "fname", "") + " " + Json.str(v, "lname", "")).trim()));
        text.add("");
        for (JsonElement e : Json.arr(v, "lines")) {
            JsonObject l = e.getAsJsonObject();
            text.add(Json.str(l, "name", "") + "  " + Json.str(l, "qty") + " x " + Json.money(Json.amountOf(l, "unit_cost")) + " = "
                    + Json.money(Json.amountOf(l, "amount")) + " " + code);
        }
        text.add("");
        text.add("Discount: " + Json.money(Json.amountOf(v, "discount_total")) + " " + code);
        text.add("Total: " + Json.money(Json.amountOf(v, "amount")) + " " + code);
        if (k == INVOICE) text.add("Amount due: " + Json.money(Json.amountOf(v, "outstanding")) + " " + code);
        return Json.pdf(text);
    }

    private static Object summaries(Call c) {
        Map<String, Map<String, BigDecimal[]>> sums = new LinkedHashMap<>();
        sums.put("outstanding", new LinkedHashMap<>());
        sums.put("overdue", new LinkedHashMap<>());
        for (JsonObject d : active(c.biz.t("invoices"))) {
            JsonObject v = view(c.biz, INVOICE, d, Set.of());
            String st = Json.str(v, "v3_status");
            BigDecimal out = Json.amountOf(v, "outstanding");
            if (st.equals("draft") || out.signum() <= 0) continue;
            String code = Json.str(v, "currency_code");
            add(sums.get("outstanding"), code, out);
            if (st.equals("overdue")) add(sums.get("overdue"), code, out);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Map<String, BigDecimal[]>> e : sums.entrySet()) {
            JsonArray amounts = new JsonArray();
            long count = 0;
            for (Map.Entry<String, BigDecimal[]> a : e.getValue().entrySet()) {
                JsonObject amt = Json.amount(a.getValue()[1], a.getKey());
                amt.addProperty("count", a.getValue()[0].longValue());
                amounts.add(amt);
                count += a.getValue()[0].longValue();
            }
            list.add(Json.of("id", e.getKey(), "counts", count, "amounts", amounts));
        }
        return Json.of("summaries", list);
    }

    private static void add(Map<String, BigDecimal[]> m, String code, BigDecimal v) {
        BigDecimal[] cur = m.computeIfAbsent(code, x -> new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
        cur[0] = cur[0].add(BigDecimal.ONE);
        cur[1] = cur[1].add(v);
    }

    // ---- payments ----

    private static Object listPayments(Call c) {
        long inv = c.id("inv");
        doc(c.biz, INVOICE, inv);
        List<JsonObject> rows = Json.filter(active(c.biz.t("payments")), p -> Json.lng(p, "invoiceid") == inv && updatedSince(c, p));
        Json.sort(rows, "date_asc", "id", false);
        return Json.page("payments", rows, c.page(), c.perPage());
    }

    private static JsonObject savePayment(Call c, JsonObject existing) {
        long inv = c.id("inv");
        JsonObject d = doc(c.biz, INVOICE, inv);
        if (Json.lng(d, "vis_state") != 0) throw BackendServer.fail(404, 1003, "not_found", "invoice " + inv + " was deleted");
        JsonObject in = c.in("payment");
        String code = Json.str(d, "currency_code", c.biz.currency);
        BigDecimal before = existing == null ? null : Json.amountOf(existing, "amount");
        JsonObject p = existing == null ? new JsonObject() : existing.deepCopy();
        Json.merge(p, in, "id", "invoiceid", "clientid", "updated");
        BigDecimal amount = Json.amountOf(p, "amount");
        if (Json.lng(p, "vis_state") == 0 && amount.signum() <= 0) throw BackendServer.invalid("the payment amount must be positive");
        p = Json.commit(existing, p);
        p.add("amount", Json.amount(amount, code));
        p.addProperty("invoiceid", inv);
        if (Json.has(d, "customerid")) p.addProperty("clientid", Json.lng(d, "customerid"));
        if (Json.str(p, "date", "").isBlank()) p.addProperty("date", Json.today());
        if (Json.str(p, "type", "").isBlank()) p.addProperty("type", "Cash");
        if (existing == null) {
            c.biz.t("payments").insert(p);
            if ("draft".equals(Json.str(d, "_status"))) d.addProperty("_status", "sent");
            log(c, INVOICE, inv, "event", "Create Payment", null, amount, code);
        } else {
            p.addProperty("updated", Json.now());
            log(c, INVOICE, inv, "event", Json.lng(p, "vis_state") != 0 ? "Delete Payment" : "Update Payment", before, amount, code);
        }
        d.addProperty("updated", Json.now());
        return p.deepCopy();
    }

    private static void gatewayState(JsonObject f) {
        f.addProperty("state", Json.bool(f, "tos_accepted") ? "active" : "pending");
    }

    private static JsonObject defaultOptions(Business b, Long invoiceId) {
        boolean active = b.fbpay != null && "active".equals(Json.str(b.fbpay, "state"));
        JsonObject o = Json.of("gateway_name", b.fbpay == null ? null : "fbpay", "has_credit_card", active,
                "has_bank_transfer", active && Json.bool(b.fbpay, "bank_transfer_enabled"),
                "has_ach_transfer", active && Json.bool(b.fbpay, "bank_transfer_enabled"), "entity_type", "invoice",
                "entity_id", invoiceId == null ? null : String.valueOf(invoiceId));
        if (b.fbpay != null) {
            o.add("gateway_info", Json.of("id", Json.str(b.fbpay, "id"), "account_id", b.accountId, "country", Json.str(b.fbpay, "country"),
                    "currencies", Json.arr(b.fbpay, "currencies"), "gateway_name", "fbpay"));
        }
        return o;
    }

    // ---- clients ----

    private static JsonObject saveClient(Call c, JsonObject existing) {
        JsonObject in = c.in("client");
        JsonObject r = existing == null ? new JsonObject() : existing.deepCopy();
        Json.merge(r, in, "id", "userid", "updated", "credit_balance", "accounting_systemid");
        if (Json.str(r, "organization", "").isBlank() && Json.str(r, "fname", "").isBlank() && Json.str(r, "lname", "").isBlank()
                && Json.str(r, "email", "").isBlank()) {
            throw BackendServer.invalid("a client needs a name, an organization or an e-mail address");
        }
        // The service answers the client's names as strings, "" when empty (the app's rows read them so).
        for (String f : new String[] {"fname", "lname", "organization"}) if (!Json.has(r, f)) r.addProperty(f, "");
        r = Json.commit(existing, r);
        r.addProperty("accounting_systemid", c.biz.accountId);
        if (Json.str(r, "currency_code", "").isBlank()) r.addProperty("currency_code", c.biz.currency);
        if (Json.str(r, "language", "").isBlank()) r.addProperty("language", "en");
        if (existing == null && Json.arr(r, "late_reminders").isEmpty()) {
            // A new client gets the service's three payment reminders, switched off: 1, 7 and 14 days after the due date
            // (the app sends an empty list for a client made on its form).
            JsonArray reminders = new JsonArray();
            for (int days : new int[] {1, 7, 14}) {
                reminders.add(Json.of("id", c.biz.t("reminders").nextId(), "position", reminders.size() + 1, "days", days, "delay", days,
                        "enabled", false, "subject", "", "body", ""));
            }
            r.add("late_reminders", reminders);
        }
        if (existing == null) {
            c.biz.t("clients").insert(r);
            for (JsonElement e : Json.arr(r, "late_reminders")) e.getAsJsonObject().addProperty("userid", Json.lng(r, "userid"));
            return r;
        }
        r.addProperty("updated", Json.now());
        return r;
    }

    static JsonObject clientView(Business b, JsonObject r, Set<String> includes) {
        JsonObject v = r.deepCopy();
        if (includes.contains("credit_balance")) {
            Map<String, BigDecimal> credit = new LinkedHashMap<>();
            for (JsonObject d : active(b.t("invoices"))) {
                if (Json.lng(d, "customerid") != Json.lng(r, "userid")) continue;
                String code = Json.str(d, "currency_code", b.currency);
                BigDecimal over = paidOn(b, Json.lng(d, "invoiceid")).subtract(totals(d.deepCopy(), code).total);
                if (over.signum() > 0) credit.merge(code, over, BigDecimal::add);
            }
            JsonArray a = new JsonArray();
            credit.forEach((code, amt) -> a.add(Json.of("amount", Json.amount(amt, code))));
            v.add("credit_balance", a);
        }
        if (!includes.contains("late_reminders")) v.remove("late_reminders");
        if (!includes.contains("late_fee")) v.remove("late_fee");
        return v;
    }

    // ---- expenses ----

    private static JsonObject saveExpense(Call c, JsonObject existing) {
        JsonObject in = c.in("expense");
        Business b = c.biz;
        JsonObject amtIn = Json.obj(in, "amount");
        if (amtIn != null && Json.num(amtIn, "amount").signum() < 0) throw BackendServer.invalid("the expense amount cannot be negative");
        if (Json.has(in, "categoryid") && Json.lng(in, "categoryid") != 0 && b.t("categories").get(Json.lng(in, "categoryid")) == null) {
            throw BackendServer.invalid("unknown category " + Json.str(in, "categoryid"));
        }
        JsonObject r = existing == null ? new JsonObject() : existing;
        Json.merge(r, in, "id", "expenseid", "updated", "accountid", "attachment", "has_receipt");
        if (Json.lng(r, "categoryid") == 0 || b.t("categories").get(Json.lng(r, "categoryid")) == null) {
            for (JsonObject cat : b.t("categories").all()) if ("Other Expenses".equals(Json.str(cat, "category"))) r.addProperty("categoryid", Json.lng(cat, "categoryid"));
        }
        JsonObject cat = b.t("categories").get(Json.lng(r, "categoryid"));
        if (!Json.has(r, "is_cogs")) r.addProperty("is_cogs", Json.bool(cat, "is_cogs"));
        JsonObject amt = Json.obj(r, "amount");
        r.add("amount", Json.amount(Json.num(amt, "amount"), Json.str(amt, "code", b.currency)));
        if (Json.str(r, "date", "").isBlank()) r.addProperty("date", Json.today());
        if (!Json.has(r, "status")) r.addProperty("status", 0);
        if (!Json.has(r, "staffid")) r.addProperty("staffid", c.user.id);
        r.addProperty("accountid", b.accountId);
        if (existing == null) {
            r.addProperty("has_receipt", false);
            return b.t("expenses").insert(r);
        }
        r.addProperty("updated", Json.now());
        return r;
    }

    static JsonObject expenseView(Business b, JsonObject r, Set<String> includes) {
        JsonObject v = r.deepCopy();
        if (!includes.contains("attachment")) v.remove("attachment");
        JsonObject cat = b.t("categories").get(Json.lng(r, "categoryid"));
        v.addProperty("category_name", Json.str(cat, "category", ""));
        return v;
    }

    private static Json.Part filePart(Call c) {
        // A part with a file name first: the app's other parts (e.g. "expenseid") go as JSON.
        for (Json.Part p : Json.multipart(c.contentType, c.body)) if (p.filename() != null) return p;
        for (Json.Part p : Json.multipart(c.contentType, c.body)) if (p.contentType() != null && !p.contentType().startsWith("text")) return p;
        throw BackendServer.invalid("the upload has no file part");
    }

    private static Object putReceipt(Call c) {
        JsonObject e = row(c.biz, "expenses", c.id("id"));
        Json.Part file = filePart(c);
        c.biz.receipts.put(c.id("id"), new Business.Upload(file.contentType(), file.filename(), file.data()));
        e.addProperty("has_receipt", true);
        e.add("attachment", Json.of("attachmentid", c.biz.t("attachments").nextId(), "jwt", c.srv.token(), "expenseid", c.id("id"),
                "media_type", file.contentType() == null ? "image/jpeg" : file.contentType()));
        e.addProperty("updated", Json.now());
        return Json.of("expense", expenseView(c.biz, e, Set.of("attachment")));
    }

    private static Object searchExpenses(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : active(c.biz.t("expenses"))) {
            JsonObject v = expenseView(c.biz, e, Set.of());
            JsonObject client = c.biz.t("clients").get(Json.lng(e, "clientid"));
            String clientText = client == null ? "" : Json.str(client, "organization", "") + " " + Json.str(client, "fname", "") + " " + Json.str(client, "lname", "");
            v.addProperty("client_text", clientText);
            if (!Json.matches(v, c.q("q"), "vendor", "notes", "category_name", "client_text")) continue;
            JsonObject cl = client == null ? null : Json.of("id", Json.lng(client, "userid"), "fname", Json.str(client, "fname"),
                    "lname", Json.str(client, "lname"), "organization", Json.str(client, "organization"), "email", Json.str(client, "email"));
            out.add(Json.of("expenseid", Json.lng(e, "expenseid"), "amount", Json.obj(e, "amount"), "currency_code", Json.codeOf(e, "amount"),
                    "vendor", Json.str(e, "vendor"), "client", cl, "category", Json.of("name", Json.str(v, "category_name"), "id", Json.lng(e, "categoryid")),
                    "status", Json.str(e, "status"), "date", Json.str(e, "date")));
        }
        out.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "date", "")).reversed());
        return Json.page("expenses", out, c.page(), 30);
    }

    // ---- reports ----

    private static boolean inRange(String date, LocalDate from, LocalDate to) {
        LocalDate d = Json.date(date);
        return d != null && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private static Object spending(Call c) {
        LocalDate from = Json.date(c.q("start_date")), to = Json.date(c.q("end_date"));
        String code = c.q("currency_code") == null || c.q("currency_code").isBlank() ? c.biz.currency : c.q("currency_code");
        Map<Long, Map<Long, BigDecimal>> tree = new LinkedHashMap<>();
        Table cats = c.biz.t("categories");
        for (JsonObject e : active(c.biz.t("expenses"))) {
            if (!inRange(Json.str(e, "date"), from, to) || !code.equalsIgnoreCase(Json.codeOf(e, "amount"))) continue;
            JsonObject cat = cats.get(Json.lng(e, "categoryid"));
            long child = Json.lng(e, "categoryid");
            long parent = cat != null && Json.lng(cat, "parentid") != 0 ? Json.lng(cat, "parentid") : child;
            tree.computeIfAbsent(parent, x -> new LinkedHashMap<>()).merge(child, Json.amountOf(e, "amount"), BigDecimal::add);
        }
        List<JsonObject> parents = new ArrayList<>();
        for (Map.Entry<Long, Map<Long, BigDecimal>> p : tree.entrySet()) {
            BigDecimal sum = BigDecimal.ZERO;
            List<JsonObject> children = new ArrayList<>();
            for (Map.Entry<Long, BigDecimal> ch : p.getValue().entrySet()) {
                sum = sum.add(ch.getValue());
                children.add(Json.of("category", Json.of("name", Json.str(cats.get(ch.getKey()), "category", "")), "amount", Json.amount(ch.getValue(), code)));
            }
            children.sort(Comparator.comparing((JsonObject o) -> Json.amountOf(o, "amount")).reversed());
            parents.add(Json.of("category", Json.of("name", Json.str(cats.get(p.getKey()), "category", "")), "amount", Json.amount(sum, code),
                    "children", Json.el(children)));
        }
        parents.sort(Comparator.comparing((JsonObject o) -> Json.amountOf(o, "amount")).reversed());
        return Json.of("spending", Json.of("start_date", c.q("start_date"), "end_date", c.q("end_date"), "categories", Json.el(parents)));
    }

    private static Object profitLoss(Call c) {
        LocalDate to = Json.date(c.q("end_date"));
        if (to == null) to = LocalDate.now(java.time.ZoneOffset.UTC);
        LocalDate from = Json.date(c.q("start_date"));
        if (from == null) from = to.withDayOfMonth(1).minusMonths(11);
        String code = c.q("currency_code") == null || c.q("currency_code").isBlank() ? c.biz.currency : c.q("currency_code");
        String res = c.q("resolution") == null ? "month" : c.q("resolution").toLowerCase(java.util.Locale.ROOT);
        if (res.equals("3m")) res = "quarter";
        List<String> labels = new ArrayList<>();
        for (LocalDate d = bucketStart(from, res); !d.isAfter(to) && labels.size() < 400; d = nextBucket(d, res)) labels.add(label(d, res));
        BigDecimal[] income = zeros(labels.size()), expenses = zeros(labels.size());
        for (JsonObject p : active(c.biz.t("payments"))) {
            JsonObject inv = c.biz.t("invoices").get(Json.lng(p, "invoiceid"));
            if (inv == null || Json.lng(inv, "vis_state") != 0 || !code.equalsIgnoreCase(Json.codeOf(p, "amount"))) continue;
            addTo(income, labels, Json.str(p, "date"), from, to, res, Json.amountOf(p, "amount"));
        }
        for (JsonObject e : active(c.biz.t("expenses"))) {
            if (!code.equalsIgnoreCase(Json.codeOf(e, "amount"))) continue;
            addTo(expenses, labels, Json.str(e, "date"), from, to, res, Json.amountOf(e, "amount"));
        }
        JsonArray sets = new JsonArray();
        sets.add(Json.of("label", "Income", "data", amounts(income, code)));
        sets.add(Json.of("label", "Expenses", "data", amounts(expenses, code)));
        return Json.of("profitloss", Json.of("resolution", c.q("resolution"), "labels", Json.el(labels), "datasets", sets,
                "start_date", from.toString(), "end_date", to.toString()));
    }

    private static BigDecimal[] zeros(int n) {
        BigDecimal[] a = new BigDecimal[n];
        Arrays.fill(a, BigDecimal.ZERO);
        return a;
    }

    private static void addTo(BigDecimal[] sums, List<String> labels, String date, LocalDate from, LocalDate to, String res, BigDecimal v) {
        if (!inRange(date, from, to)) return;
        int i = labels.indexOf(label(bucketStart(Json.date(date), res), res));
        if (i >= 0) sums[i] = sums[i].add(v);
    }

    private static JsonArray amounts(BigDecimal[] sums, String code) {
        JsonArray a = new JsonArray();
        for (BigDecimal v : sums) a.add(Json.amount(v, code));
        return a;
    }

    private static LocalDate bucketStart(LocalDate d, String res) {
        if (res.startsWith("d")) return d;
        if (res.startsWith("w")) return d.minusDays(d.getDayOfWeek().getValue() - 1L);
        if (res.startsWith("q")) return d.withDayOfMonth(1).withMonth((d.get(IsoFields.QUARTER_OF_YEAR) - 1) * 3 + 1);
        if (res.startsWith("y")) return d.withDayOfYear(1);
        return d.withDayOfMonth(1);
    }

    private static LocalDate nextBucket(LocalDate d, String res) {
        if (res.startsWith("d")) return d.plusDays(1);
        if (res.startsWith("w")) return d.plusWeeks(1);
        if (res.startsWith("q")) return d.plusMonths(3);
        if (res.startsWith("y")) return d.plus(1, ChronoUnit.YEARS);
        return d.plusMonths(1);
    }

    private static String label(LocalDate d, String res) {
        if (res.startsWith("d") || res.startsWith("w")) return d.toString();
        if (res.startsWith("q")) return d.getYear() + "-Q" + d.get(IsoFields.QUARTER_OF_YEAR);
        if (res.startsWith("y")) return String.valueOf(d.getYear());
        return d.toString().substring(0, 7);
    }
}
