/* Stand-in backend's posts, comments, votes and pictures (see StubServer). */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.StubServer.ApiException;
import backend.StubServer.Reply;
import backend.StubServer.Request;

class PostRoutes {
    private final StubServer mServer;

    PostRoutes(StubServer server) {
        mServer = server;
    }

    private Store store() {
        return mServer.store;
    }

    void register() {
        for (String type : new String[]{"question", "discussion", "review"}) {
            mServer.route("POST", "/book/(\\d+)/" + type, r -> create(r, type));
        }
        mServer.route("GET", "/post/(\\d+)", r -> Reply.ok(r.views().post(post(r))));
        mServer.route("PUT", "/post/(\\d+)", this::edit);
        mServer.route("DELETE", "/post/(\\d+)", this::delete);
        mServer.route("GET", "/post/(\\d+)/comments", this::comments);
        mServer.route("POST", "/post/(\\d+)/comment", this::comment);
        mServer.route("PUT", "/post-comment/(\\d+)", this::editComment);
        mServer.route("DELETE", "/post-comment/(\\d+)", this::deleteComment);
        mServer.route("POST", "/post-comment/(\\d+)/up-vote", r -> vote(r, 1));
        mServer.route("POST", "/post-comment/(\\d+)/down-vote", r -> vote(r, -1));
        mServer.route("DELETE", "/post-comment/(\\d+)/vote", r -> vote(r, 0));
        mServer.route("GET", "/attachment/(\\d+)", this::attachment);
    }

    private Store.Post post(Request r) {
        return BookRoutes.existing(store().postById(r.pathInt(1)));
    }

    /** Only its writer changes or deletes a post or a comment. */
    private void mustBeWriter(Request r, int userId) {
        if (r.requireCaller().id != userId) {
            throw new ApiException(403, "Only its writer can change this.");
        }
    }

    /** A new post, from a JSON body, or from query fields and a picture in a multipart body. */
    private Reply create(Request r, String type) {
        Store.User caller = r.requireCaller();
        int bookId = BookRoutes.existing(store().book(r.pathInt(1))).get("book_id").getAsInt();
        JsonObject fields = r.contentType.startsWith("multipart/") ? new JsonObject() : r.jsonBody();
        String content = text(fields, "content", r);
        if (content == null || content.trim().isEmpty()) {
            throw new ApiException(422, "Please enter some text.");
        }
        String postType = text(fields, "type", r);
        if (!type.equals(postType)) {
            throw new ApiException(422, "This is a " + type + ", not a " + postType + ".");
        }
        Float stored = store().ratings.get(caller.id + "/" + bookId);
        float rating = fields.has("rating") ? fields.get("rating").getAsFloat() : stored != null ? stored : 0;
        Store.Post post = store().addPost(caller, bookId, type, text(fields, "title", r), content, rating);
        attach(r, post);
        return Reply.ok(r.views().post(post));
    }

    private static String text(JsonObject fields, String name, Request r) {
        return fields.has(name) && !fields.get(name).isJsonNull() ? fields.get(name).getAsString() : r.param(name);
    }

    /** Keeps the multipart body's "attachments" part as the post's picture. */
    private void attach(Request r, Store.Post post) {
        byte[] picture = r.part("attachments");
        if (picture != null) {
            int id = store().attachments.size() + 1;
            store().attachments.put(id, picture);
            post.attachmentIds.clear();
            post.attachmentIds.add(id);
        }
    }

    private Reply edit(Request r) {
        Store.Post post = post(r);
        mustBeWriter(r, post.userId);
        if (r.param("content") != null) {
            post.content = r.param("content");
        }
        if (r.param("title") != null) {
            post.title = r.param("title");
        }
        attach(r, post);
        return Reply.ok(r.views().post(post));
    }

    private Reply delete(Request r) {
        Store.Post post = post(r);
        mustBeWriter(r, post.userId);
        JsonObject deleted = r.views().post(post);
        store().posts.remove(post);
        for (Store.Comment comment : store().commentsOn(post)) {
            store().comments.remove(comment);
        }
        store().activities.removeIf(a -> ("post".equals(a.kind) && a.refId == post.id)
                || ("comment".equals(a.kind) && store().commentById(a.refId) == null));
        return Reply.ok(deleted);
    }

    private Reply comments(Request r) {
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (Store.Comment comment : store().commentsOn(post(r))) {
            comments.add(r.views().comment(comment));
        }
        return Reply.page(comments, r);
    }

    private Reply comment(Request r) {
        Store.User caller = r.requireCaller();
        Store.Post post = post(r);
        JsonObject body = r.jsonBody();
        String content = body.has("content") ? body.get("content").getAsString() : "";
        if (content.trim().isEmpty()) {
            throw new ApiException(422, "Please enter some text.");
        }
        Store.Comment comment = store().addComment(caller, post, content);
        return Reply.ok(r.views().comment(comment));
    }

    private Store.Comment comment(int id) {
        return BookRoutes.existing(store().commentById(id));
    }

    private Reply editComment(Request r) {
        Store.Comment comment = comment(r.pathInt(1));
        mustBeWriter(r, comment.userId);
        comment.content = r.required("content");
        return Reply.ok(r.views().comment(comment));
    }

    private Reply deleteComment(Request r) {
        Store.Comment comment = comment(r.pathInt(1));
        mustBeWriter(r, comment.userId);
        JsonObject deleted = r.views().comment(comment);
        store().comments.remove(comment);
        store().activities.removeIf(a -> "comment".equals(a.kind) && a.refId == comment.id);
        return Reply.ok(deleted);
    }

    /** 1 up, -1 down, 0 takes the caller's vote back. */
    private Reply vote(Request r, int vote) {
        Store.User caller = r.requireCaller();
        Store.Comment comment = comment(r.pathInt(1));
        store().vote(caller, comment, vote);
        return Reply.ok(null);
    }

    private Reply attachment(Request r) {
        byte[] picture = BookRoutes.existing(store().attachments.get(r.pathInt(1)));
        return Reply.bytes(picture, "image/jpeg");
    }
}
