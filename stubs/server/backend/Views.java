/* Stand-in backend: its data as the app reads it, seen by one caller (see StubServer). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Renders Store records as Gson JSON objects from one caller's point of view, where the caller may
 * be null. book() counts as readers the users with any list holding the book, averages every
 * rating whose key ends in "/" plus the book id, and adds the caller's own lists, rating and
 * progress. post(), comment() and feedItem() nest user and book views by calling user(), book()
 * and post() again. So one feed item rebuilds the same book several times, and the output reflects
 * the Store's state at the moment of the call.
 */
class Views {
    private final Store mStore;
    private final Store.User mCaller;

    Views(Store store, Store.User caller) {
        mStore = store;
        mCaller = caller;
    }

    JsonObject user(Store.User user) {
        return mStore.userJson(user, mCaller);
    }

    /** A book with the caller's lists that hold it, rating and progress, and its readers. */
    JsonObject book(int bookId) {
        JsonObject book = new JsonParser().parse(BookRoutes.existing(mStore.book(bookId)).toString()).getAsJsonObject();
        JsonArray lists = new JsonArray();
        int readers = 0;
        for (Store.User user : mStore.users) {
            boolean reads = false;
            for (Store.BookList list : mStore.listsOf(user.id)) {
                if (list.bookIds.contains(bookId)) {
                    reads = true;
                    if (user == mCaller) {
                        lists.add(list(list));
                    }
                }
            }
            readers += reads ? 1 : 0;
        }
        book.add("booklists", lists);
        book.addProperty("readers_count", readers);
        float sum = 0;
        int count = 0;
        for (java.util.Map.Entry<String, Float> rating : mStore.ratings.entrySet()) {
            if (rating.getKey().endsWith("/" + bookId)) {
                sum += rating.getValue();
                count++;
            }
        }
        book.addProperty("rating", count == 0 ? 0 : sum / count);
        book.addProperty("rating_count", count);
        if (mCaller != null) {
            book.addProperty("current_user_rating", mStore.ratings.get(mCaller.id + "/" + bookId));
            Object[] progress = mStore.progress.get(mCaller.id + "/" + bookId);
            if (progress != null) {
                JsonObject bookProgress = new JsonObject();
                bookProgress.addProperty("progress", (Number) progress[0]);
                bookProgress.addProperty("progress_type", (String) progress[1]);
                book.add("book_progress", bookProgress);
            }
        }
        return book;
    }

    JsonObject list(Store.BookList list) {
        JsonObject json = new JsonObject();
        json.addProperty("booklist_id", list.id);
        json.addProperty("name", list.name);
        json.addProperty("books_count", list.bookIds.size());
        return json;
    }

    JsonObject post(Store.Post post) {
        JsonObject json = new JsonObject();
        json.addProperty("post_id", post.id);
        json.addProperty("entity_type", "book");
        json.addProperty("entity_id", post.bookId);
        json.addProperty("type", post.type);
        json.addProperty("_post_type", post.type);
        json.addProperty("title", post.title);
        json.addProperty("content", post.content);
        json.addProperty("rating", post.rating);
        if ("review".equals(post.type)) {
            json.addProperty("user_rating", String.valueOf(Math.round(post.rating)));
        }
        json.addProperty("is_liked", mCaller != null && post.likedBy.contains(mCaller.id) ? 1 : 0);
        json.addProperty("comments_count", String.valueOf(mStore.commentsOn(post).size()));
        json.addProperty("date_created", post.date);
        json.addProperty("date_updated", post.date);
        JsonArray attachments = new JsonArray();
        for (int id : post.attachmentIds) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("attachment_id", id);
            attachment.addProperty("url", System.getProperty("readfeed.baseUrl") + "/attachment/" + id);
            attachments.add(attachment);
        }
        json.add("attachments", attachments);
        json.add("user", user(mStore.userById(post.userId)));
        json.add("book", book(post.bookId));
        return json;
    }

    JsonObject comment(Store.Comment comment) {
        Store.Post post = mStore.postById(comment.postId);
        int up = 0;
        int down = 0;
        for (int vote : comment.votes.values()) {
            up += vote > 0 ? 1 : 0;
            down += vote < 0 ? 1 : 0;
        }
        JsonObject json = new JsonObject();
        json.addProperty("post_comment_id", comment.id);
        json.addProperty("content", comment.content);
        json.addProperty("up_votes", up);
        json.addProperty("down_votes", down);
        json.addProperty("vote", mCaller == null ? null : comment.votes.get(mCaller.id));
        json.addProperty("comments_count", mStore.commentsOn(post).size());
        json.addProperty("date_updated", comment.date);
        json.add("user", user(mStore.userById(comment.userId)));
        json.add("book", book(post.bookId));
        json.add("post", post(post));
        return json;
    }

    /**
     * One feed item from an activity; its type name starts with the prefix: "user_" for the
     * caller's own, "follower_" for those they follow, "" for a book's or the public feed.
     */
    JsonObject feedItem(Store.Activity activity, String prefix) {
        Store.User actor = mStore.userById(activity.userId);
        JsonObject data = new JsonObject();
        String type;
        switch (activity.kind) {
            case "post":
                type = "book_post";
                data.add("post", post(mStore.postById(activity.refId)));
                break;
            case "comment":
                type = "book_comment";
                data.add("post_comment", comment(mStore.commentById(activity.refId)));
                break;
            case "booklist_addition":
                type = "booklist_addition";
                JsonObject list = list(mStore.listById(activity.refId));
                list.add("book", book(activity.bookId));
                list.add("user", user(actor));
                data.add("booklist", list);
                break;
            case "progress":
                type = "book_progress";
                Object[] progress = mStore.progress.get(actor.id + "/" + activity.bookId);
                JsonObject bookProgress = new JsonObject();
                bookProgress.addProperty("progress", (Number) progress[0]);
                bookProgress.addProperty("progress_type", (String) progress[1]);
                bookProgress.add("book", book(activity.bookId));
                bookProgress.add("user", user(actor));
                data.add("book_progress", bookProgress);
                break;
            default:
                type = "book_rating";
                JsonObject rating = new JsonObject();
                rating.addProperty("user_id", actor.id);
                rating.addProperty("book_id", activity.bookId);
                rating.addProperty("rating", mStore.ratings.get(actor.id + "/" + activity.bookId));
                rating.addProperty("date_updated", activity.date);
                rating.add("user", user(actor));
                rating.add("book", book(activity.bookId));
                data.add("book_rating", rating);
        }
        data.add("book", book(activity.bookId));
        data.add("user", user(actor));
        JsonObject item = new JsonObject();
        item.addProperty("_feed_item_type", prefix + type);
        item.add("data", data);
        item.addProperty("_date", activity.date);
        item.addProperty("date_updated", activity.date);
        return item;
    }
}
