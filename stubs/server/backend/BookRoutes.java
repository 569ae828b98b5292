/* Stand-in backend's book and book list endpoints (see StubServer). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import backend.StubServer.ApiException;
import backend.StubServer.Reply;
import backend.StubServer.Request;

class BookRoutes {
    private final StubServer mServer;

    BookRoutes(StubServer server) {
        mServer = server;
    }

    private Store store() {
        return mServer.store;
    }

    void register() {
        mServer.route("GET", "/book/popular", this::popular);
        mServer.route("GET", "/book/(\\d+)", r -> Reply.ok(r.views().book(r.pathInt(1))));
        mServer.route("GET", "/book/(\\d+)/readers", this::readers);
        mServer.route("GET", "/book/(\\d+)/discussions", r -> posts(r, "discussion"));
        mServer.route("GET", "/book/(\\d+)/questions", r -> posts(r, "question"));
        mServer.route("GET", "/book/(\\d+)/reviews", r -> posts(r, "review"));
        mServer.route("GET", "/booklist", r -> lists(r.requireCaller(), r));
        mServer.route("GET", "/user/(\\d+)/booklist", r -> lists(existing(store().userById(r.pathInt(1))), r));
        mServer.route("GET", "/booklist/(\\d+)/books", this::booksInList);
        mServer.route("POST", "/booklist", this::createList);
        mServer.route("POST", "/booklist/(\\d+)/book/(\\d+)", this::addBook);
        mServer.route("DELETE", "/booklist/(\\d+)/book/(\\d+)", this::removeBook);
        mServer.route("PUT", "/booklist/(\\d+)/book/(\\d+)/move", this::moveBook);
        mServer.route("GET", "/cover.png", r -> Reply.bytes(cover(), "image/png"));
    }

    /** The placeholder picture, cover.png beside this file, that every catalogue book shows. */
    private static byte[] cover() {
        try (InputStream in = BookRoutes.class.getResourceAsStream("cover.png")) {
            return Request.readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Reply popular(Request r) {
        JsonArray books = new JsonArray();
        for (JsonObject book : store().books) {
            books.add(r.views().book(book.get("book_id").getAsInt()));
        }
        return Reply.ok(books);
    }

    /** Those with the book in one of their lists. */
    private Reply readers(Request r) {
        int bookId = r.pathInt(1);
        JsonArray readers = new JsonArray();
        for (Store.User user : store().users) {
            for (Store.BookList list : store().listsOf(user.id)) {
                if (list.bookIds.contains(bookId)) {
                    readers.add(r.views().user(user));
                    break;
                }
            }
        }
        return Reply.ok(readers);
    }

    /** The book's posts of one type, newest first. */
    private Reply posts(Request r, String type) {
        int bookId = existing(store().book(r.pathInt(1))).get("book_id").getAsInt();
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (int i = store().posts.size() - 1; i >= 0; i--) {
            Store.Post post = store().posts.get(i);
            if (post.bookId == bookId && post.type.equals(type)) {
                posts.add(r.views().post(post));
            }
        }
        return Reply.page(posts, r);
    }

    private Reply lists(Store.User owner, Request r) {
        JsonArray lists = new JsonArray();
        for (Store.BookList list : store().listsOf(owner.id)) {
            lists.add(r.views().list(list));
        }
        return Reply.ok(lists);
    }

    private Reply booksInList(Request r) {
        List<JsonObject> books = new ArrayList<JsonObject>();
        for (int bookId : existing(store().listById(r.pathInt(1))).bookIds) {
            books.add(r.views().book(bookId));
        }
        return Reply.page(books, r);
    }

    private Reply createList(Request r) {
        String name = r.jsonBody().get("name").getAsString().trim();
        if (name.isEmpty()) {
            throw new ApiException(422, "Please give the list a name.");
        }
        return Reply.ok(r.views().list(store().addList(r.requireCaller(), name)));
    }

    /** The caller's own list, or 403. */
    private Store.BookList ownList(Request r) {
        Store.BookList list = existing(store().listById(r.pathInt(1)));
        if (list.ownerId != r.requireCaller().id) {
            throw new ApiException(403, "This is not your list.");
        }
        return list;
    }

    private Reply addBook(Request r) {
        Store.BookList list = ownList(r);
        int bookId = r.pathInt(2);
        existing(store().book(bookId));
        store().addToList(r.requireCaller(), list, bookId);
        return Reply.ok(r.views().list(list));
    }

    private Reply removeBook(Request r) {
        Store.BookList list = ownList(r);
        list.bookIds.remove(Integer.valueOf(r.pathInt(2)));
        return Reply.ok(r.views().list(list));
    }

    /** Puts the book just before before_book_id, or else just after after_book_id. */
    private Reply moveBook(Request r) {
        Store.BookList list = ownList(r);
        Integer book = r.pathInt(2);
        if (!list.bookIds.remove(book)) {
            throw new ApiException(404, "This book is not in the list.");
        }
        String before = r.param("before_book_id");
        String after = r.param("after_book_id");
        int index = before != null ? list.bookIds.indexOf(Integer.valueOf(before))
                : after != null ? list.bookIds.indexOf(Integer.valueOf(after)) + 1 : list.bookIds.size();
        if (index < 0 || (before == null && after != null && index == 0)) {
            list.bookIds.add(book);
            throw new ApiException(422, "The books to place it by are not in the list.");
        }
        list.bookIds.add(index, book);
        return Reply.ok(r.views().list(list));
    }

    static <T> T existing(T thing) {
        if (thing == null) {
            throw new ApiException(404, "Not found.");
        }
        return thing;
    }
}
