// Stand-in for the app's REST backend (not the real server): a registered user with credentials,
// profile, confirmation state and business roles.
package backend;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A registered person: credentials, profile, confirmation state and business roles. */
final class User {
    final int id;
    final String uuid;
    String email;
    String password;
    String firstName = "";
    String lastName = "";
    String confirmedAt;
    String confirmationToken;
    boolean setupComplete;
    final String createdAt = Json.isoNow();
    final JsonObject extra = new JsonObject(); // profile fields the app PUT (profession, professions_attributes ...)
    final LinkedHashMap<Business, String> roles = new LinkedHashMap<>();
    final Map<Business, Long> membershipIds = new HashMap<>();
    final Map<Business, String> fasttrackTokens = new HashMap<>(); // each membership's token for the upgrade page
    final List<JsonObject> externalIdentities = new ArrayList<>();

    User(int id, String email, String password) {
        this.id = id;
        this.uuid = java.util.UUID.randomUUID().toString();
        this.email = email;
        this.password = password;
    }
}
