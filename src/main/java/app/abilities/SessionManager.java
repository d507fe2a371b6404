/*
 * Keeps the session in two places. The tokens and the production flag are user data on the first
 * Android account of ACCOUNT_TYPE. The chosen business, role, support key, trip filter and time
 * tracking date live in the private session preferences. isLoggedIn and the token getters look the
 * account up on each call. storeCredentials starts or replaces a session. removeAccount ends it:
 * both logout overloads and a user switch go through it, and the Me manager listener, when set,
 * hears of every end.
 */
package app.abilities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.evvivel.api2.entities.masterlock.BusinessMembership;
import com.evvivel.api2.entities.masterlock.Me;
import com.evvivel.api2.entities.masterlock.TripFilter;
import com.evvivel.core_db.db.AppDatabase;
import com.google.gson.Gson;

import org.joda.time.DateTime;

import app.auth.Credentials;

/**
 * The signed-in session: the login is an Android account holding the access and refresh tokens;
 * the business the user works in (id, uuid, account id, role) lives in preferences. Logging out
 * removes the account, clears the database and the preferences, and tells the listener.
 */
public class SessionManager {

    /**
     * Every account lookup filters on this type, so only accounts of this type count as a session.
     */
    public static final String ACCOUNT_TYPE = "com.freshbuddy.andromeda.sync";
    /**
     * The auth token type of the access token. The refresh token, production flag and account
     * token are stored as user data on the same account.
     */
    static final String TOKEN_TYPE_ACCESS = "access_token";
    static final String KEY_REFRESH_TOKEN = "refresh_token";
    static final String KEY_PRODUCTION = "production";
    static final String KEY_ACCOUNT_TOKEN = "account_token";

    private static final String PREFS_NAME = "session";
    private static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    private static final String KEY_BUSINESS_UUID = "BUSINESS_UUID";
    private static final String KEY_SUBDOMAIN = "SUBDOMAIN";
    private static final String KEY_ROLE = "SESSION_ROLE";
    private static final String KEY_SUPPORT_KEY = "SUPPORT_KEY";
    private static final String KEY_TRIP_FILTER = "TRIP_FILTER";
    private static final String KEY_TIME_TRACKING_DATE = "TIME_TRACKING_DATE";

    public interface MeManagerInteractionListener {
        void onSessionChanged();
    }

    public interface LogoutCallback {
        void onLogoutComplete();
    }

    private final AccountManager accountManager;
    private final String authority;
    private final AppDatabase appDatabase;
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Serialises the trip filter to and from JSON in the session preferences.
     */
    private final Gson gson = new Gson();
    /**
     * Called by notifySessionChanged. While it is null, session changes notify nobody.
     */
    private MeManagerInteractionListener meManagerListener;

    public SessionManager(AccountManager accountManager, String authority, AppDatabase appDatabase, Context context) {
        this.accountManager = accountManager;
        this.authority = authority;
        this.appDatabase = appDatabase;
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setMeManagerListener(MeManagerInteractionListener listener) {
        this.meManagerListener = listener;
    }

    public String getAuthority() {
        return authority;
    }

    private Account getAccount() {
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        // When several accounts of the type exist, the first one returned is the session. No
        // account means signed out.
        return accounts.length > 0 ? accounts[0] : null;
    }

    public boolean isLoggedIn() {
        // Signed in means the account holds a non-empty access token. An account without one
        // counts as signed out.
        String token = getCurrentAccountToken();
        return token != null && !token.isEmpty();
    }

    /** The bearer token of the signed-in account, or null when nobody is signed in. */
    public String getCurrentAccountToken() {
        Account account = getAccount();
        // peekAuthToken returns the stored token without asking an authenticator for a new one,
        // and null when none is stored.
        return account == null ? null : accountManager.peekAuthToken(account, TOKEN_TYPE_ACCESS);
    }

    /** The token an administrator signs in with on behalf of the account, when there is one. */
    public String getAccountToken() {
        Account account = getAccount();
        // Read from the account's user data. hasAccountToken in ApiRequestManager treats an empty
        // value the same as null.
        return account == null ? null : accountManager.getUserData(account, KEY_ACCOUNT_TOKEN);
    }

    public String getRefreshToken() {
        Account account = getAccount();
        return account == null ? null : accountManager.getUserData(account, KEY_REFRESH_TOKEN);
    }

    /**
     * Stores the tokens on the account of the credentials' user, adding the account on first
     * sign-in. A different user replaces the previous session.
     */
    public boolean storeCredentials(Credentials credentials) {
        // Trace: signed in as user A, storing user B's credentials first removes A's account and
        // wipes the preferences and database, then adds B. Storing A's credentials again only
        // overwrites the tokens. If adding the account fails, false is returned and nothing is
        // stored.
        Account current = getAccount();
        Account account = new Account(credentials.getUsername(), ACCOUNT_TYPE);
        if (current != null && !current.name.equals(account.name)) {
            // No completion callback is passed, so the database wipe runs in the background while
            // the new account is added.
            removeAccount(null);
            current = null;
        }
        if (current == null && !accountManager.addAccountExplicitly(account, null, null)) {
            return false;
        }
        accountManager.setAuthToken(account, TOKEN_TYPE_ACCESS, credentials.getAccessToken());
        accountManager.setUserData(account, KEY_REFRESH_TOKEN, credentials.getRefreshToken());
        // The flag is stored as the string "true" or "false".
        accountManager.setUserData(account, KEY_PRODUCTION, String.valueOf(credentials.getUseProduction()));
        return true;
    }

    public Long getBusinessId() {
        // -1, boxed into a Long, when no business has been chosen.
        return prefs.getLong(KEY_BUSINESS_ID, -1L);
    }

    public void setBusinessId(long businessId) {
        prefs.edit().putLong(KEY_BUSINESS_ID, businessId).apply();
    }

    public String getBusinessUUID() {
        return prefs.getString(KEY_BUSINESS_UUID, null);
    }

    public void setBusinessUUID(String businessUuid) {
        prefs.edit().putString(KEY_BUSINESS_UUID, businessUuid).apply();
    }

    /** Forgets the chosen business, so the next Me decides it again. */
    public void clearBusinessId() {
        // Subdomain and role are removed along with the business, so getAccountId falls back to
        // Me's own account afterwards.
        prefs.edit()
                .remove(KEY_BUSINESS_ID)
                .remove(KEY_BUSINESS_UUID)
                .remove(KEY_SUBDOMAIN)
                .remove(KEY_ROLE)
                .apply();
    }

    public String getStoredSubdomain() {
        return prefs.getString(KEY_SUBDOMAIN, null);
    }

    /** Remembers the account (subdomain) of the chosen business. */
    public void setSubdomain(String accountId, String businessUuid) {
        // Both keys are written in one edit, so the subdomain and the business uuid change
        // together.
        prefs.edit().putString(KEY_SUBDOMAIN, accountId).putString(KEY_BUSINESS_UUID, businessUuid).apply();
    }

    public String getRole() {
        // Returns an empty string, not null, when no role is set.
        return prefs.getString(KEY_ROLE, "");
    }

    public void setSessionRole(String role) {
        prefs.edit().putString(KEY_ROLE, role).apply();
    }

    /** The chosen account when the user belongs to it, else the account Me picks. */
    public String getAccountId(Me me) {
        // Trace: with subdomain X stored and a Me membership whose business has account id X, the
        // result is X. If no membership matches, Me has no memberships, or nothing is stored, Me's
        // own account id is returned.
        String stored = getStoredSubdomain();
        if (stored != null && me.getBusinessMemberships() != null) {
            for (BusinessMembership membership : me.getBusinessMemberships()) {
                if (membership.getBusiness() != null && stored.equals(membership.getBusiness().getAccountId())) {
                    return stored;
                }
            }
        }
        return me.getAccountId();
    }

    public String getSupportKey() {
        return prefs.getString(KEY_SUPPORT_KEY, null);
    }

    public void setSupportKey(String supportKey) {
        prefs.edit().putString(KEY_SUPPORT_KEY, supportKey).apply();
    }

    /** The currency code of the account, as the account info stored it. */
    public String getDefaultCurrency() {
        // Reads the default preferences, not the session file; removeAccount clears both.
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        String code = defaults.getString("DEFAULT_CURRENCY_KEY", null);
        if (code == null || code.isEmpty()) {
            // Fallback order: the stored currency code, then the code matching the stored symbol,
            // then CurrencyUtils' default code.
            code = app.currency.CurrencyInfo.findCurrencyCodeBySymbol(defaults.getString("ACCOUNT_CURRENCY_SYMBOL", null));
        }
        return code != null ? code : app.format.CurrencyUtils.getDefaultCurrencyCode();
    }

    public TripFilter getTripFilter() {
        String json = prefs.getString(KEY_TRIP_FILTER, null);
        // A missing entry, or JSON that parses to null, yields a new default TripFilter, so this
        // never returns null.
        TripFilter filter = json == null ? null : gson.fromJson(json, TripFilter.class);
        return filter != null ? filter : new TripFilter();
    }

    public void setTripFilter(TripFilter filter) {
        prefs.edit().putString(KEY_TRIP_FILTER, gson.toJson(filter)).apply();
    }

    public void setTimeTrackingDate(DateTime date) {
        prefs.edit().putLong(KEY_TIME_TRACKING_DATE, date.getMillis()).apply();
    }

    public DateTime getTimeTrackingDate() {
        long millis = prefs.getLong(KEY_TIME_TRACKING_DATE, -1L);
        // -1 marks that no date is stored, and it is returned as null.
        return millis == -1L ? null : new DateTime(millis);
    }

    private void notifySessionChanged() {
        if (meManagerListener != null) {
            meManagerListener.onSessionChanged();
        }
    }

    /** Ends the session: the account, the local data and every stored preference go. */
    public void logout(LogoutCallback callback) {
        removeAccount(callback);
    }

    /** Logout from the business the user was working in; everything of the session goes. */
    public void logout(LogoutCallback callback, String businessUuid) {
        logout(callback);
    }

    public void removeAccount(LogoutCallback callback) {
        Account account = getAccount();
        if (account != null) {
            // The account is removed without asking the user; from here on isLoggedIn is false.
            accountManager.removeAccountExplicitly(account);
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so reads right after this see the file empty.
        prefs.edit().clear().apply();
        // The server-type setting that ApiServices reads lives here too. An ApiServices built
        // after this falls back to production unless its system property is set.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
        // PermissionChecker and LimitStore read these same two files, so feature gates turn off
        // and the client limit reads -1.
        context.getSharedPreferences("PERMISSIONS", Context.MODE_PRIVATE).edit().clear().apply();
        context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).edit().clear().apply();
        // The listener hears of the change before the database has been cleared.
        notifySessionChanged();
        Handler main = new Handler(Looper.getMainLooper());
        // Room's clearAllTables refuses to run on the main thread, so it runs on a separate
        // thread. The callback is posted to the main looper only after the tables are empty, and
        // not at all when it is null.
        new Thread(() -> {
            appDatabase.clearAllTables();
            if (callback != null) {
                main.post(callback::onLogoutComplete);
            }
        }, "logout").start();
    }
}
