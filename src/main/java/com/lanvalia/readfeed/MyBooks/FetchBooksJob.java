/*
 * Background job that loads the books of one book list over the network and stores them in the
 * shared BookListService. It is queued at high priority and runs only when the network is
 * available. onRun fetches synchronously and then saves the result, and any throwable is retried
 * with exponential backoff.
 */
package com.lanvalia.readfeed.MyBooks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Utilities.Priority;

import java.util.List;

public class FetchBooksJob extends Job {
    private Number booklistId;

    public FetchBooksJob(Number booklistId) {
        super(new Params(Priority.HIGH).requireNetwork());
        this.booklistId = booklistId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        List<Book> books = BookListService.getInstance(null).getBooksInListSync(booklistId);
        BookListService.getInstance(null).setBooksForBooklist(booklistId, books);
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        // The backoff starts at 1000 ms and grows with each run count.
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }
}
