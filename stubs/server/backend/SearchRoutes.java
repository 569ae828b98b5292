/* Stand-in backend's book search over the catalogue (see StubServer). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import backend.StubServer.Reply;
import backend.StubServer.Request;

class SearchRoutes {
    private final StubServer mServer;

    SearchRoutes(StubServer server) {
        mServer = server;
    }

    void register() {
        mServer.route("GET", "/search", this::search);
    }

    /** Books whose title, subtitle, an author or ISBN holds the term, in catalogue order. */
    private Reply search(Request r) {
        String term = r.required("term").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject book : mServer.store.books) {
            StringBuilder text = new StringBuilder();
            for (String field : new String[]{"title", "subtitle", "isbn_13"}) {
                if (book.has(field) && !book.get(field).isJsonNull()) {
                    text.append(book.get(field).getAsString()).append('\n');
                }
            }
            for (JsonElement author : book.getAsJsonArray("authors")) {
                text.append(author.getAsJsonObject().get("name").getAsString()).append('\n');
            }
            if (text.toString().toLowerCase(Locale.ROOT).contains(term)) {
                found.add(r.views().book(book.get("book_id").getAsInt()));
            }
        }
        return Reply.page(found, r);
    }
}
