// Stand-in for the app's REST backend (not the real server): authentication and account
// endpoints (token grants, sign-up, e-mail confirmation, users/me, account info, abilities,
// subscription, support key, external identities). Payloads use the {"response": ...} envelope.
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Duration;
import java.time.Instant;
import java.util.Map;

final class Accounts {
    private Accounts() {}

    private static final String[] ABILITIES = {
        "can_create_estimates", "can_create_invoices", "can_view_invoices", "can_create_expenses", "can_view_clients",
        "can_view_estimates", "can_create_clients", "can_view_expenses", "can_create_services", "can_create_projects",
        "can_view_time_entries", "can_view_services", "can_create_time_entries", "can_view_projects", "can_view_dashboard",
        "can_edit_business", "can_view_team_members", "can_create_team_members", "can_view_company_profile",
        "can_edit_company_profile", "can_view_integrations", "can_view_payments_info", "can_view_bank_connections",
        "can_view_billing_and_upgrades", "can_mark_expense_billable"
    };
    private static final String[] ACCOUNT_FIELDS = {
        "name", "info_email", "street", "city", "province", "country", "code", "currency_code", "business_type",
        "tax_name", "tax_number", "bus_phone", "mob_phone"
    };

    static void register(BackendServer s) {
        s.open("POST", "/auth/oauth/token", Accounts::token);
        s.open("POST", "/auth/supers/oauth/token", Accounts::token);
        s.open("GET", "/auth/auth/google_oauth2_v2/callback", c -> {
            throw BackendServer.fail(401, 1000, "invalid_grant", "third-party sign-in codes cannot be verified by this server");
        });
        s.open("POST", "/auth/api/v1/smux/registrations", Accounts::signUp);
        s.open("POST", "/auth/api/v1/users/identity/confirm", Accounts::confirm);
        s.open("POST", "/auth/api/v1/users/identity/resend_confirm_email", Accounts::resend);
        s.route("GET", "/auth/api/v1/users/me", c -> wrap(me(c, true)));
        s.route("PUT", "/auth/api/v1/users/me", Accounts::putMe);
        s.route("GET", "/auth/api/v1/smux/systems/{acc}", c -> wrap(accountInfo(c.biz)));
        s.route("POST", "/auth/api/v1/smux/systems/{acc}", c -> wrap(putAccount(c)));
        s.route("PUT", "/auth/api/v1/smux/systems/{acc}", c -> wrap(putAccount(c)));
        s.route("POST", "/auth/api/v1/users/invitation", c -> {
            JsonObject b = c.body();
            if (Json.str(b, "to_email") == null) throw BackendServer.invalid("to_email is required");
            c.srv.outbox.add(Json.of("kind", "invitation", "to", Json.str(b, "to_email"), "subject", "Invitation from " + c.user.email,
                    "body", Json.str(b, "email_body", "")));
            return wrap(Json.of("result", true));
        });
        s.route("POST", "/auth/api/v1/support_key", c -> {
            Business b = c.srv.byAccount.get(Json.str(c.body(), "accountid"));
            if (b == null || !c.user.roles.containsKey(b)) throw BackendServer.fail(403, 1000, "forbidden", "unknown account");
            b.supportPin = c.srv.digits(6);
            return wrap(Json.of("pin", b.supportPin));
        });
        s.route("GET", "/abilities/business/{bid}/abilities", Accounts::abilities);
        s.route("GET", "/auth/api/v1/billing/account/{acc}/subscription", c -> wrap(
                Json.of("status", status(c.biz), "days_left", daysLeft(c.biz))));
        s.route("GET", "/auth/api/v1/external_identities", c -> {
            JsonArray a = new JsonArray();
            c.user.externalIdentities.forEach(a::add);
            return wrap(a);
        });
        s.route("DELETE", "/auth/api/v1/external_identity/{eid}/unlink", c -> {
            long id = c.id("eid");
            if (!c.user.externalIdentities.removeIf(e -> Json.lng(e, "id") == id)) throw BackendServer.notFound("external identity");
            return Reply.empty();
        });
    }

    static JsonObject wrap(JsonElement e) {
        return Json.of("response", e);
    }

    /** Subscription status of a business: the trial ends by itself, nothing the app calls makes it paid. */
    static String status(Business b) {
        if ("active_trial".equals(b.subscription) && Instant.now().isAfter(b.trialEnds)) return "trial_expired";
        return b.subscription;
    }

    static long daysLeft(Business b) {
        if (!status(b).equals("active_trial")) return 0;
        return Math.max(0, (Duration.between(Instant.now(), b.trialEnds).toHours() + 23) / 24);
    }

    private static Object token(Call c) {
        JsonObject b = c.body();
        String grant = Json.str(b, "grant_type", "password");
        User u;
        if (grant.equals("refresh_token")) {
            u = c.srv.refreshTokens.get(Json.str(b, "refresh_token", ""));
            if (u == null) throw BackendServer.fail(401, 1000, "invalid_grant", "The refresh token is invalid or was revoked");
        } else if (grant.equals("password")) {
            String login = Json.str(b, "username", Json.str(b, "email"));
            u = c.srv.usersByEmail.get(BackendServer.norm(login));
            if (u == null || !u.password.equals(Json.str(b, "password", ""))) {
                throw BackendServer.fail(401, 1000, "invalid_grant", "The e-mail address or password is incorrect");
            }
        } else {
            throw BackendServer.fail(400, 1000, "unsupported_grant_type", "grant_type " + grant + " is not supported");
        }
        return c.srv.issueTokens(u);
    }

    private static Object signUp(Call c) {
        JsonObject b = c.body();
        String email = BackendServer.norm(Json.str(b, "email"));
        String password = Json.str(b, "password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw signUpError(email, "invalid_email", "Please enter a valid e-mail address");
        if (password.length() < 8) throw signUpError(email, "invalid_password", "The password needs at least 8 characters");
        if (c.srv.usersByEmail.containsKey(email)) throw signUpError(email, "email_taken", "An account with this e-mail already exists");
        User u = c.srv.register(email, password, Json.str(b, "country", "United States"), Json.str(b, "currencyCode", "USD"));
        c.srv.sendConfirmation(u);
        String access = Json.str(c.srv.issueTokens(u), "access_token");
        JsonObject out = Json.of("access_token", access);
        out.add("response", Json.of("access_token", access, "confirmation_token", u.confirmationToken));
        return out;
    }

    private static BackendServer.Fail signUpError(String email, String error, String message) {
        return new BackendServer.Fail(422, Json.of("error", error, "error_description", message, "error_message", message, "email", email));
    }

    private static Object confirm(Call c) {
        String t = Json.str(c.body(), "confirmation_token", "");
        for (User u : c.srv.usersByEmail.values()) {
            if (t.equals(u.confirmationToken)) {
                c.srv.confirm(u);
                return wrap(Json.of("result", true, "email", u.email, "confirmed_at", u.confirmedAt));
            }
        }
        throw BackendServer.fail(422, 1000, "invalid_token", "The confirmation token is invalid");
    }

    private static Object resend(Call c) {
        User u = c.srv.usersByEmail.get(BackendServer.norm(Json.str(c.body(), "email")));
        if (u == null) throw BackendServer.notFound("user");
        if (u.confirmedAt != null) return Json.of("result", false);
        c.srv.sendConfirmation(u);
        return Json.of("result", true);
    }

    static JsonObject me(Call c, boolean requireConfirmed) {
        User u = c.user;
        if (requireConfirmed && u.confirmedAt == null) {
            throw BackendServer.fail(403, 1000, "unconfirmed", "Please confirm your e-mail address first");
        }
        JsonArray roles = new JsonArray(), memberships = new JsonArray();
        JsonObject statuses = new JsonObject(), permissions = new JsonObject();
        for (Map.Entry<Business, String> e : u.roles.entrySet()) {
            Business b = e.getKey();
            boolean admin = e.getValue().equals("owner") || e.getValue().equals("admin");
            roles.add(Json.of("id", u.membershipIds.get(b), "role", admin ? "admin" : "staff", "systemid", b.id, "userid", u.id, "accountid", b.accountId));
            JsonObject address = Json.of("id", b.id, "street", Json.str(b.accountInfo, "street"), "city", Json.str(b.accountInfo, "city"),
                    "province", Json.str(b.accountInfo, "province"), "country", Json.str(b.accountInfo, "country", b.country),
                    "postal_code", Json.str(b.accountInfo, "code"));
            JsonObject biz = Json.of("id", b.id, "business_uuid", b.uuid, "name", b.name, "account_id", b.accountId, "address", address);
            memberships.add(Json.of("id", u.membershipIds.get(b), "role", e.getValue(), "business", biz, "fasttrack_token", u.fasttrackTokens.get(b)));
            String st = status(b);
            statuses.addProperty(b.accountId, st);
            boolean usable = "active".equals(st) || "active_trial".equals(st);
            JsonObject perm = new JsonObject();
            for (String k : new String[] {"esignatures.access", "expense_is_cogs.access", "pdf_download.access", "rich_proposals.access",
                    "proposals_candidate.access", "andromeda_mileage_tracker.beta.access", "journal_entry_reports.access"}) {
                perm.addProperty(k, usable);
            }
            perm.addProperty("andromeda_mileage_tracker.dev.access", false);
            perm.addProperty("journal_entry_reports.beta.access", false);
            if (b.clientLimit != null) perm.addProperty("client.limit", b.clientLimit);
            permissions.add(b.accountId, perm);
        }
        JsonObject profile = Json.of("first_name", u.firstName, "last_name", u.lastName, "has_password", true, "unconfirmed_email", null);
        if (u.extra.has("professions_attributes")) profile.add("professions_attributes", u.extra.get("professions_attributes").deepCopy());
        JsonObject me = Json.of("id", u.id, "identity_uuid", u.uuid, "first_name", u.firstName, "last_name", u.lastName,
                "email", u.email, "roles", roles, "profile", profile, "created_at", u.createdAt,
                "subscription_statuses", statuses, "business_memberships", memberships, "permissions", permissions,
                "identity_origin", "andromeda", "confirmed_at", u.confirmedAt, "setup_complete", u.setupComplete);
        Json.merge(me, u.extra);
        return me;
    }

    private static Object putMe(Call c) {
        User u = c.user;
        JsonObject in = c.body();
        JsonObject profile = Json.obj(in, "profile");
        String first = Json.str(in, "first_name", Json.str(profile, "first_name"));
        String last = Json.str(in, "last_name", Json.str(profile, "last_name"));
        if (first != null) u.firstName = first;
        if (last != null) u.lastName = last;
        if (profile != null && Json.has(profile, "password")) {
            if (!u.password.equals(Json.str(profile, "current_password", ""))) throw BackendServer.invalid("The current password is incorrect");
            if (!Json.str(profile, "password").equals(Json.str(profile, "password_confirmation", Json.str(profile, "password")))) {
                throw BackendServer.invalid("The passwords do not match");
            }
            u.password = Json.str(profile, "password");
        }
        JsonArray professions = Json.has(in, "professions_attributes") ? Json.arr(in, "professions_attributes") : Json.arr(profile, "professions_attributes");
        if (professions.size() > 0) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : professions) {
                if (!e.isJsonObject()) continue;
                kept.add(e);
                String company = Json.str(e.getAsJsonObject(), "company");
                long bid = Json.lng(e.getAsJsonObject(), "business_id");
                for (Business b : u.roles.keySet()) {
                    if ((bid == 0 || bid == b.id) && company != null && !company.isBlank() && b.name.isBlank()) {
                        b.name = company;
                        b.accountInfo.addProperty("name", company);
                    }
                }
            }
            u.extra.add("professions_attributes", kept);
            if (kept.size() > 0) u.extra.add("profession", kept.get(0).deepCopy());
        }
        if (Json.has(in, "profession") && Json.obj(in, "profession") != null) u.extra.add("profession", Json.obj(in, "profession"));
        if (Json.has(in, "setup_complete")) {
            u.setupComplete = Json.bool(in, "setup_complete");
        } else if (!u.setupComplete) {
            u.setupComplete = !u.firstName.isBlank() && u.extra.has("professions_attributes");
        }
        return wrap(me(c, false));
    }

    static JsonObject accountInfo(Business b) {
        JsonObject o = b.accountInfo.deepCopy();
        o.addProperty("name", b.name);
        o.addProperty("currency_code", b.currency);
        o.addProperty("country", b.country);
        return o;
    }

    private static JsonObject putAccount(Call c) {
        Business b = c.biz;
        JsonObject in = c.body();
        for (JsonObject src : new JsonObject[] {Json.obj(in, "system"), in}) {
            if (src == null) continue;
            for (String k : ACCOUNT_FIELDS) {
                String v = Json.str(src, k);
                if (v != null) b.accountInfo.addProperty(k, v);
            }
        }
        if (Json.str(b.accountInfo, "name") != null) b.name = Json.str(b.accountInfo, "name");
        if (Json.str(b.accountInfo, "currency_code") != null) b.currency = Json.str(b.accountInfo, "currency_code");
        if (Json.str(b.accountInfo, "country") != null) b.country = Json.str(b.accountInfo, "country");
        return accountInfo(b);
    }

    private static Object abilities(Call c) {
        String role = c.user.roles.get(c.biz);
        boolean admin = "owner".equals(role) || "admin".equals(role);
        boolean usable = status(c.biz).startsWith("active");
        JsonArray a = new JsonArray();
        for (String name : ABILITIES) {
            boolean staffOk = name.contains("time_entries") || name.contains("projects") || name.contains("services");
            a.add(Json.of("name", name, "value", usable && (admin || staffOk)));
        }
        return Json.of("abilities", a);
    }
}
