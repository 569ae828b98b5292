/* Stand-in backend's feeds, built from what the users did, and the actions that feed them (see StubServer). */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.StubServer.Reply;
import backend.StubServer.Request;

class FeedRoutes {
    private final StubServer mServer;

    FeedRoutes(StubServer server) {
        mServer = server;
    }

    private Store store() {
        return mServer.store;
    }

    void register() {
        mServer.route("GET", "/feed", this::homeFeed);
        mServer.route("GET", "/feed/public", r -> feed(r, 0, 0));
        mServer.route("GET", "/user/(\\d+)/feed", r -> feed(r, BookRoutes.existing(store().userById(r.pathInt(1))).id, 0));
        mServer.route("GET", "/book/(\\d+)/feed", r -> feed(r, 0, r.pathInt(1)));
        mServer.route("POST", "/post/(\\d+)/like", r -> like(r, true));
        mServer.route("DELETE", "/post/(\\d+)/like", r -> like(r, false));
        mServer.route("POST", "/user/(\\d+)/follow", r -> follow(r, true));
        mServer.route("DELETE", "/user/(\\d+)/follow", r -> follow(r, false));
        mServer.route("POST", "/book/(\\d+)/rate", this::rate);
        mServer.route("POST", "/book/(\\d+)/progress", this::progress);
    }

    /** What the caller and those they follow did, newest first. */
    private Reply homeFeed(Request r) {
        Store.User caller = r.requireCaller();
        Views views = r.views();
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (int i = store().activities.size() - 1; i >= 0; i--) {
            Store.Activity activity = store().activities.get(i);
            if (activity.userId == caller.id) {
                items.add(views.feedItem(activity, "user_"));
            } else if (caller.following.contains(activity.userId)) {
                items.add(views.feedItem(activity, "follower_"));
            }
        }
        return Reply.page(items, r);
    }

    /** Everyone's activity, or one user's (userId) or one book's (bookId), newest first. */
    private Reply feed(Request r, int userId, int bookId) {
        Views views = r.views();
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (int i = store().activities.size() - 1; i >= 0; i--) {
            Store.Activity activity = store().activities.get(i);
            if ((userId == 0 || activity.userId == userId) && (bookId == 0 || activity.bookId == bookId)) {
                items.add(views.feedItem(activity, userId == 0 ? "" : "user_"));
            }
        }
        return Reply.page(items, r);
    }

    private Reply like(Request r, boolean like) {
        Store.User caller = r.requireCaller();
        Store.Post post = BookRoutes.existing(store().postById(r.pathInt(1)));
        if (like) {
            store().like(caller, post);
        } else {
            post.likedBy.remove(caller.id);
        }
        return Reply.ok(null);
    }

    private Reply follow(Request r, boolean follow) {
        Store.User caller = r.requireCaller();
        Store.User user = BookRoutes.existing(store().userById(r.pathInt(1)));
        if (follow) {
            store().follow(caller, user);
        } else {
            caller.following.remove(user.id);
        }
        return Reply.ok(null);
    }

    private Reply rate(Request r) {
        float rating = Float.parseFloat(r.required("rating"));
        if (rating < 0 || rating > 5) {
            throw new StubServer.ApiException(422, "A rating is from 0 to 5 stars.");
        }
        store().rate(r.requireCaller(), BookRoutes.existing(store().book(r.pathInt(1))).get("book_id").getAsInt(), rating);
        return Reply.ok(null);
    }

    private Reply progress(Request r) {
        String type = r.required("progress_type");
        double progress = Double.parseDouble(r.required("progress"));
        JsonObject book = BookRoutes.existing(store().book(r.pathInt(1)));
        double limit = "percent".equals(type) ? 100 : book.get("page_count").getAsDouble();
        if (progress < 0 || progress > limit) {
            throw new StubServer.ApiException(422, "Progress must be between 0 and " + (int) limit + ".");
        }
        Number sent = progress == Math.rint(progress) ? (Number) (long) progress : (Number) progress;
        store().setProgress(r.requireCaller(), book.get("book_id").getAsInt(), sent, type);
        return Reply.ok(null);
    }
}
