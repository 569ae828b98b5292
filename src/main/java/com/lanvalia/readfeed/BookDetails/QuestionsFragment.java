/*
 * Reuses the discussions tab to list a book's questions. It swaps in the question row layout and
 * loads through getQuestions, and inherits paging, taps and the rest of the tab's state.
 */
package com.lanvalia.readfeed.BookDetails;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.List;

/**
 * A book page's tab of the book's questions, listed like its discussions.
 */
public class QuestionsFragment extends DiscussionsFragment {

    @Override
    protected int getItemLayout() {
        return R.layout.item_question;
    }

    @Override
    protected void loadPosts(Book book, MetaObject meta, ServiceCallback<List<Post>> cb) {
        BooksService.getInstance().getQuestions(book, meta, cb);
    }
}
