/* Stand-in backend's data, in memory (see StubServer). */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public final List<User> users = new ArrayList<User>();
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();
    public final List<String> passwordResetRequests = new ArrayList<String>();
    /** The catalogue, from catalogue.json beside this file. */
    public final List<JsonObject> books = new ArrayList<JsonObject>();
    public final List<BookList> booklists = new ArrayList<BookList>();
    public final List<Notification> notifications = new ArrayList<Notification>();
    public final List<Post> posts = new ArrayList<Post>();
    public final List<Comment> comments = new ArrayList<Comment>();
    public final List<Activity> activities = new ArrayList<Activity>();
    /** Ratings by "userId/bookId". */
    public final Map<String, Float> ratings = new HashMap<String, Float>();
    /** Reading progress by "userId/bookId": {progress, type}. */
    public final Map<String, Object[]> progress = new HashMap<String, Object[]>();
    public final Map<Integer, byte[]> attachments = new HashMap<Integer, byte[]>();
    /** Push tokens of devices, with the user signed in on each. */
    public final Map<String, Integer> devices = new HashMap<String, Integer>();

    /** New users get these lists; the app opens the second one first. */
    static final String[] DEFAULT_LISTS = {"Want to Read", "Currently Reading", "Read"};

    public Store() {
        JsonArray catalogue = new Gson().fromJson(new InputStreamReader(
                Store.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8), JsonArray.class);
        for (JsonElement book : catalogue) {
            // Every book's cover is the one placeholder picture this backend serves (BookRoutes).
            book.getAsJsonObject().addProperty("image", System.getProperty("readfeed.baseUrl") + "/cover.png");
            books.add(book.getAsJsonObject());
        }
    }

    public static class BookList {
        public int id;
        public int ownerId;
        public String name;
        public final List<Integer> bookIds = new ArrayList<Integer>();
    }

    public static class Notification {
        public int id;
        public int toUserId;
        public int fromUserId;
        public String body;
        public String url;
        public boolean read;
        public String date = now();
    }

    public static class Post {
        public int id;
        public int userId;
        public int bookId;
        /** question, review or discussion. */
        public String type;
        public String title;
        public String content;
        public float rating;
        public final List<Integer> attachmentIds = new ArrayList<Integer>();
        public final Set<Integer> likedBy = new LinkedHashSet<Integer>();
        public String date = now();
    }

    public static class Comment {
        public int id;
        public int postId;
        public int userId;
        public String content;
        /** Each voter's vote, 1 or -1. */
        public final Map<Integer, Integer> votes = new HashMap<Integer, Integer>();
        public String date = now();
    }

    /** What a user did, from which the feeds are built. */
    public static class Activity {
        /** post, comment, booklist_addition, progress or rating. */
        public String kind;
        public int userId;
        public int bookId;
        /** The post, comment or list it is about. */
        public int refId;
        public String date = now();
    }

    /** The time as the app reads it: "yyyy-MM-dd HH:mm:ss" in GMT. */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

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
        public final Set<Integer> following = new LinkedHashSet<Integer>();
        /** Notification settings by key, as Settings names them; 1 is on. */
        public final Map<String, Integer> flags = new HashMap<String, Integer>();

        int flag(String key) {
            Integer value = flags.get(key);
            return value == null ? 1 : value;
        }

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
        for (String name : DEFAULT_LISTS) {
            addList(user, name);
        }
        return user;
    }

    static final String[] FLAGS = {"notifications_on", "notification_book_post", "notification_follower_post",
            "notification_new_comment", "notification_new_comment_reply", "notification_following",
            "notification_upvote_comment", "notification_like_post"};

    /** A user as the caller sees them: counts, whether the caller follows them, and, for the user themself, their settings. */
    public JsonObject userJson(User user, User caller) {
        JsonObject json = user.toJson();
        int followers = 0;
        for (User other : users) {
            followers += other.following.contains(user.id) ? 1 : 0;
        }
        Set<Integer> books = new LinkedHashSet<Integer>();
        for (BookList list : listsOf(user.id)) {
            books.addAll(list.bookIds);
        }
        json.addProperty("followers_count", followers);
        json.addProperty("following_count", user.following.size());
        json.addProperty("books_count", books.size());
        json.addProperty("is_following", caller != null && caller.following.contains(user.id) ? 1 : 0);
        if (caller == user) {
            for (String flag : FLAGS) {
                json.addProperty(flag, user.flag(flag));
            }
        }
        return json;
    }

    public BookList addList(User owner, String name) {
        BookList list = new BookList();
        list.id = booklists.size() + 1;
        list.ownerId = owner.id;
        list.name = name;
        booklists.add(list);
        return list;
    }

    public List<BookList> listsOf(int userId) {
        List<BookList> lists = new ArrayList<BookList>();
        for (BookList list : booklists) {
            if (list.ownerId == userId) {
                lists.add(list);
            }
        }
        return lists;
    }

    public BookList listById(int id) {
        for (BookList list : booklists) {
            if (list.id == id) {
                return list;
            }
        }
        return null;
    }

    public JsonObject book(int id) {
        for (JsonObject book : books) {
            if (book.get("book_id").getAsInt() == id) {
                return book;
            }
        }
        return null;
    }

    public Activity record(String kind, User user, int bookId, int refId) {
        Activity activity = new Activity();
        activity.kind = kind;
        activity.userId = user.id;
        activity.bookId = bookId;
        activity.refId = refId;
        activities.add(activity);
        return activity;
    }

    public Post addPost(User user, int bookId, String type, String title, String content, float rating) {
        Post post = new Post();
        post.id = posts.size() + 1;
        post.userId = user.id;
        post.bookId = bookId;
        post.type = type;
        post.title = title;
        post.content = content;
        post.rating = rating;
        posts.add(post);
        record("post", user, bookId, post.id);
        for (User other : users) {
            if (other.following.contains(user.id)) {
                notify(other, user, "notification_follower_post", "posted a " + type, "/x/post/" + post.id);
            } else if (reads(other, bookId)) {
                notify(other, user, "notification_book_post", "posted a " + type + " about a book in your lists", "/x/post/" + post.id);
            }
        }
        return post;
    }

    public Post postById(int id) {
        for (Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    public Comment addComment(User user, Post post, String content) {
        Comment comment = new Comment();
        comment.id = comments.size() + 1;
        comment.postId = post.id;
        comment.userId = user.id;
        comment.content = content;
        comments.add(comment);
        record("comment", user, post.bookId, comment.id);
        notify(userById(post.userId), user, "notification_new_comment", "responded to your " + post.type, "/x/post/" + post.id);
        Set<Integer> told = new LinkedHashSet<Integer>();
        for (Comment other : commentsOn(post)) {
            if (other.userId != post.userId && other != comment && told.add(other.userId)) {
                notify(userById(other.userId), user, "notification_new_comment_reply",
                        "also responded to a " + post.type + " you responded to", "/x/post/" + post.id);
            }
        }
        return comment;
    }

    public Comment commentById(int id) {
        for (Comment comment : comments) {
            if (comment.id == id) {
                return comment;
            }
        }
        return null;
    }

    public List<Comment> commentsOn(Post post) {
        List<Comment> on = new ArrayList<Comment>();
        for (Comment comment : comments) {
            if (comment.postId == post.id) {
                on.add(comment);
            }
        }
        return on;
    }

    public boolean reads(User user, int bookId) {
        for (BookList list : listsOf(user.id)) {
            if (list.bookIds.contains(bookId)) {
                return true;
            }
        }
        return false;
    }

    /** 1 up, -1 down, 0 takes the user's vote back. */
    public void vote(User user, Comment comment, int vote) {
        if (vote == 0) {
            comment.votes.remove(user.id);
        } else if (!Integer.valueOf(vote).equals(comment.votes.put(user.id, vote)) && vote == 1) {
            notify(userById(comment.userId), user, "notification_upvote_comment", "upvoted your response", "/x/post/" + comment.postId);
        }
    }

    public void like(User user, Post post) {
        if (post.likedBy.add(user.id)) {
            notify(userById(post.userId), user, "notification_like_post", "liked your post", "/x/post/" + post.id);
        }
    }

    public void follow(User user, User followed) {
        if (user != followed && user.following.add(followed.id)) {
            notify(followed, user, "notification_following", "started following you", "/x/user/" + user.id);
        }
    }

    public void addToList(User user, BookList list, int bookId) {
        if (!list.bookIds.contains(bookId)) {
            list.bookIds.add(bookId);
            record("booklist_addition", user, bookId, list.id);
        }
    }

    public void rate(User user, int bookId, float rating) {
        ratings.put(user.id + "/" + bookId, rating);
        record("rating", user, bookId, 0);
    }

    public void setProgress(User user, int bookId, Number value, String type) {
        progress.put(user.id + "/" + bookId, new Object[]{value, type});
        record("progress", user, bookId, 0);
    }

    /**
     * Tells a user what another did, unless it is their own doing or their settings turn this
     * kind (a key of FLAGS) off.
     */
    public Notification notify(User to, User from, String flag, String body, String url) {
        if (to == from || to.flag("notifications_on") == 0 || to.flag(flag) == 0) {
            return null;
        }
        Notification notification = new Notification();
        notification.id = notifications.size() + 1;
        notification.toUserId = to.id;
        notification.fromUserId = from.id;
        notification.body = "<b>" + from.firstName + " " + from.lastName + "</b> " + body;
        notification.url = url;
        notifications.add(notification);
        return notification;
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
