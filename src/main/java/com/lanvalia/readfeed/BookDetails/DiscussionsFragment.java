/*
 * Shows one tab of a book's posts as a RecyclerView, loading a page at a time through loadPosts
 * and appending each page to mPosts. Binding one of the last three rows asks for the next page
 * while the latest meta says one exists, and mLoading keeps at most one request in flight.
 * Subclasses change only the row layout and which posts are loaded. The host must be a
 * BookDetailsActivity that supplies the current book.
 */
package com.lanvalia.readfeed.BookDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.Posts.PostDetailActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A book page's tab of the book's discussions, paged as the list nears its end; a tap opens the
 * post. QuestionsFragment and ReviewsFragment list the other types the same way.
 */
public class DiscussionsFragment extends Fragment {
    /**
     * Data-binding variable id under which each row's binding receives its Post.
     */
    private static final int POST_VARIABLE = 5;

    private final List<Post> mPosts = new ArrayList<Post>();
    /**
     * Paging state from the last page that arrived; it is null until then, so the first request is
     * made with no meta.
     */
    private MetaObject mMeta;
    /**
     * True while a request is in flight, so binding several rows near the end starts only one
     * load.
     */
    private boolean mLoading;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    /**
     * Row layout for this tab; subclasses override it to show their post type.
     */
    protected int getItemLayout() {
        return R.layout.item_discussion;
    }

    /**
     * Asks BooksService for this tab's posts, passing the last meta for paging; subclasses
     * override it to load another kind.
     */
    protected void loadPosts(Book book, MetaObject meta, ServiceCallback<List<Post>> cb) {
        BooksService.getInstance().getDiscussions(book, meta, cb);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_book_posts, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), getItemLayout(), parent, false);
                return new RecyclerView.ViewHolder(binding.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Post post = mPosts.get(position);
                ViewDataBinding binding = (ViewDataBinding) holder.itemView.getTag();
                binding.setVariable(POST_VARIABLE, post);
                binding.executePendingBindings();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                        // The post is opened by its id, passed as an int extra named post_id.
                        intent.putExtra("post_id", post.getPostId().intValue());
                        startActivity(intent);
                    }
                });
                // With 20 posts, binding position 17, 18 or 19 requests the next page, but only if
                // the last meta says another page exists.
                if (position >= mPosts.size() - 3 && mMeta != null && mMeta.hasNextPage()) {
                    loadNextPage();
                }
            }

            @Override
            public int getItemCount() {
                return mPosts.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        // The first page loads as soon as the view is created.
        loadNextPage();
        return recyclerView;
    }

    private void loadNextPage() {
        Book book = ((BookDetailsActivity) getActivity()).getCurrentBook();
        // Returns at once while a load is running or when the activity has no book, and nothing is
        // queued for later.
        if (mLoading || book == null) {
            return;
        }
        mLoading = true;
        loadPosts(book, mMeta, new ServiceCallback<List<Post>>() {
            @Override
            public void finishedLoading(List<Post> posts, Error error, MetaObject metaObject) {
                mLoading = false;
                // A failed load leaves the posts and meta unchanged and clears mLoading. A later
                // page that failed is therefore requested again when a row near the end is bound.
                if (posts != null) {
                    mMeta = metaObject;
                    mPosts.addAll(posts);
                    // Refreshes the whole list; the new rows sit after the existing ones.
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
