/* Stand-in backend's data, in memory (see StubServer). */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public final List<User> users = new ArrayList<User>();
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();
    public final List<String> passwordResetRequests = new ArrayList<String>();

    public static class User {
        public int id;
        public String firstName;
        public String lastName;
        public String username;
        public String email;
        public String password;
        public String bio;
        public String profileImage;
        /** "facebook:<token>" or "google:<token>" for accounts made by those sign-ins. */
        public String externalAccount;

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("user_id", id);
            json.addProperty("first_name", firstName);
            json.addProperty("last_name", lastName);
            json.addProperty("username", username);
            json.addProperty("email", email);
            json.addProperty("bio", bio);
            json.addProperty("profile_image", profileImage);
            json.addProperty("avatar", profileImage);
            return json;
        }
    }

    public User addUser(String firstName, String lastName, String username, String email, String password) {
        User user = new User();
        user.id = users.size() + 1;
        user.firstName = firstName;
        user.lastName = lastName;
        user.username = username;
        user.email = email;
        user.password = password;
        users.add(user);
        return user;
    }

    public User userById(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    public User userByUsername(String username) {
        for (User user : users) {
            if (username.equalsIgnoreCase(user.username)) {
                return user;
            }
        }
        return null;
    }

    public User userByEmail(String email) {
        for (User user : users) {
            if (email.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    User userForToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : userById(id);
    }

    public String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return token;
    }
}
