/* Stand-in backend's feed endpoints (see StubServer). */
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

    void register() {
        mServer.route("GET", "/feed", r -> Reply.page(feed(r.requireCaller()), r));
        mServer.route("GET", "/feed/public", r -> Reply.page(feed(null), r));
    }

    /** The caller's home feed: what they and those they follow did; everyone's for null. */
    List<JsonObject> feed(Store.User caller) {
        return new ArrayList<JsonObject>();
    }
}
