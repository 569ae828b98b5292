/* Stand-in backend's notification endpoints (see StubServer). */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.StubServer.Reply;
import backend.StubServer.Request;

class NotificationRoutes {
    private final StubServer mServer;

    NotificationRoutes(StubServer server) {
        mServer = server;
    }

    void register() {
        mServer.route("GET", "/notification", this::list);
        mServer.route("GET", "/notification/unread-count", this::unreadCount);
        mServer.route("POST", "/notification/all-read", this::allRead);
    }

    private List<Store.Notification> mine(Request r) {
        Store.User caller = r.requireCaller();
        List<Store.Notification> mine = new ArrayList<Store.Notification>();
        for (Store.Notification notification : mServer.store.notifications) {
            if (notification.toUserId == caller.id) {
                mine.add(0, notification);
            }
        }
        return mine;
    }

    private Reply list(Request r) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (Store.Notification notification : mine(r)) {
            JsonObject json = new JsonObject();
            json.addProperty("body", notification.body);
            json.addProperty("image", mServer.store.userById(notification.fromUserId).profileImage);
            json.addProperty("is_read", notification.read ? 1 : 0);
            json.addProperty("from_user_id", notification.fromUserId);
            json.addProperty("url", notification.url);
            json.addProperty("date_created", notification.date);
            items.add(json);
        }
        return Reply.page(items, r);
    }

    /** Nobody signed in has nothing unread. */
    private Reply unreadCount(Request r) {
        int unread = 0;
        for (Store.Notification notification : mServer.store.notifications) {
            unread += r.caller() != null && notification.toUserId == r.caller().id && !notification.read ? 1 : 0;
        }
        JsonObject count = new JsonObject();
        count.addProperty("unread_count", unread);
        return Reply.ok(count);
    }

    private Reply allRead(Request r) {
        for (Store.Notification notification : mine(r)) {
            notification.read = true;
        }
        return Reply.ok(null);
    }
}
