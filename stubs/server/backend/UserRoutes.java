/* Stand-in backend's sign-in and user endpoints (see StubServer). */
package backend;

import com.google.gson.JsonObject;

import backend.StubServer.ApiException;
import backend.StubServer.Reply;
import backend.StubServer.Request;

class UserRoutes {
    private final StubServer mServer;

    UserRoutes(StubServer server) {
        mServer = server;
    }

    private Store store() {
        return mServer.store;
    }

    void register() {
        mServer.route("POST", "/auth/signup", this::signUp);
        mServer.route("POST", "/auth/login", this::logIn);
        mServer.route("POST", "/auth/facebook", r -> external("facebook", r.required("access_token")));
        mServer.route("POST", "/auth/google", r -> external("google", r.required("id_token")));
        mServer.route("POST", "/auth/logout", this::logOut);
        mServer.route("GET", "/user", r -> Reply.ok(store().userJson(r.requireCaller(), r.caller())));
        mServer.route("PUT", "/user", this::update);
        mServer.route("POST", "/auth/device", this::registerDevice);
        mServer.route("GET", "/user/active", this::activeUsers);
        mServer.route("GET", "/user/(\\d+)/followers", r -> follows(r, true));
        mServer.route("GET", "/user/(\\d+)/following", r -> follows(r, false));
        mServer.route("GET", "/user/(\\d+)/settings", this::settings);
        mServer.route("GET", "/user/check-username", this::checkUsername);
        mServer.route("POST", "/user/forgot-password", this::forgotPassword);
        mServer.route("GET", "/user/(\\d+)", r -> Reply.ok(store().userJson(existingUser(r.pathInt(1)), r.caller())));
    }

    private Reply signIn(Store.User user) {
        return Reply.ok(store().userJson(user, user)).header("X-Access-Token", store().newToken(user));
    }

    private Reply signUp(Request r) {
        String email = r.required("email");
        String username = r.required("username");
        if (store().userByEmail(email) != null) {
            throw new ApiException(422, "An account with this email already exists.");
        }
        if (store().userByUsername(username) != null) {
            throw new ApiException(422, "This username already exists. Try again.");
        }
        return signIn(store().addUser(r.required("first_name"), r.required("last_name"), username,
                email, r.required("password")));
    }

    private Reply logIn(Request r) {
        Store.User user = store().userByEmail(r.required("email"));
        if (user == null || user.password == null || !user.password.equals(r.required("password"))) {
            throw new ApiException(401, "The email or password is not correct.");
        }
        return signIn(user);
    }

    /** A Facebook or Google token stands for one account there; its first use makes the user. */
    private Reply external(String provider, String token) {
        String account = provider + ":" + token;
        for (Store.User user : store().users) {
            if (account.equals(user.externalAccount)) {
                return signIn(user);
            }
        }
        String name = provider.substring(0, 1).toUpperCase() + provider.substring(1);
        Store.User user = store().addUser(name, "Reader", provider + "_reader" + (store().users.size() + 1), null, null);
        user.externalAccount = account;
        return signIn(user);
    }

    private Reply logOut(Request r) {
        String auth = r.headers.get("authorization");
        if (auth != null) {
            store().tokens.remove(auth.substring("Bearer ".length()));
        }
        return Reply.ok(null);
    }

    /**
     * Changes what the body holds: a JSON user's fields and notification settings, or a
     * multipart body's "image" part as the new photo.
     */
    private Reply update(Request r) {
        Store.User user = r.requireCaller();
        byte[] image = r.part("image");
        if (image != null) {
            int id = store().attachments.size() + 1;
            store().attachments.put(id, image);
            user.profileImage = System.getProperty("readfeed.baseUrl") + "/attachment/" + id;
            return Reply.ok(store().userJson(user, user));
        }
        JsonObject body = r.jsonBody();
        String username = string(body, "username");
        if (username != null && store().userByUsername(username) != null && store().userByUsername(username) != user) {
            throw new ApiException(422, "This username already exists. Try again.");
        }
        user.username = username != null ? username : user.username;
        user.firstName = string(body, "first_name") != null ? string(body, "first_name") : user.firstName;
        user.lastName = string(body, "last_name") != null ? string(body, "last_name") : user.lastName;
        user.bio = string(body, "bio") != null ? string(body, "bio") : user.bio;
        user.email = string(body, "email") != null ? string(body, "email") : user.email;
        user.password = string(body, "password") != null ? string(body, "password") : user.password;
        for (String flag : Store.FLAGS) {
            if (body.has(flag) && !body.get(flag).isJsonNull()) {
                user.flags.put(flag, body.get(flag).getAsInt());
            }
        }
        return Reply.ok(store().userJson(user, user));
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    /** Keeps the device's push token for the signed-in user. */
    private Reply registerDevice(Request r) {
        store().devices.put(r.required("gcm_token"), r.requireCaller().id);
        return Reply.ok(null);
    }

    /** Who follows the user, or whom the user follows, paged. */
    private Reply follows(Request r, boolean followers) {
        Store.User user = existingUser(r.pathInt(1));
        java.util.List<JsonObject> users = new java.util.ArrayList<JsonObject>();
        for (Store.User other : store().users) {
            if (followers ? other.following.contains(user.id) : user.following.contains(other.id)) {
                users.add(r.views().user(other));
            }
        }
        return Reply.page(users, r);
    }

    /** Everyone but the caller, as candidates to follow. */
    private Reply activeUsers(Request r) {
        Store.User caller = r.caller();
        com.google.gson.JsonArray users = new com.google.gson.JsonArray();
        for (Store.User user : store().users) {
            if (user != caller) {
                users.add(store().userJson(user, caller));
            }
        }
        return Reply.ok(users);
    }

    /** The notification settings as "true" or "false" strings, as Settings reads them. */
    private Reply settings(Request r) {
        Store.User user = existingUser(r.pathInt(1));
        JsonObject settings = new JsonObject();
        for (String flag : Store.FLAGS) {
            settings.addProperty(flag, String.valueOf(user.flag(flag) == 1));
        }
        return Reply.ok(settings);
    }

    private Reply checkUsername(Request r) {
        JsonObject result = new JsonObject();
        Store.User owner = store().userByUsername(r.required("username"));
        result.addProperty("valid", owner == null || owner == r.caller());
        return Reply.ok(result);
    }

    private Reply forgotPassword(Request r) {
        store().passwordResetRequests.add(r.required("email"));
        return Reply.ok(null);
    }

    private Store.User existingUser(int id) {
        Store.User user = store().userById(id);
        if (user == null) {
            throw new ApiException(404, "No such user.");
        }
        return user;
    }
}
