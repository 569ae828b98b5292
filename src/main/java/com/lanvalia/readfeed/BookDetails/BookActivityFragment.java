package com.lanvalia.readfeed.BookDetails;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.Entities.FeedItem;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.ViewHolderResponder;

import java.util.ArrayList;

/**
 * Shows a book's activity feed in a RecyclerView and acts as the click responder for its rows.
 */
public class BookActivityFragment extends BaseFragment implements ViewHolderResponder {

    public static final String ARG_OBJECT = "object";

    // RecyclerView instance that displays the book activity feed
    private RecyclerView mRecyclerView;

    // The RecyclerView.LayoutManager that works with our RecyclerView
    private RecyclerView.LayoutManager mLayoutManager;

    // RecyclerView.Adapter used as a data model for the RecyclerView
    private RecyclerView.Adapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating the book activity view
        View rootView = inflater.inflate(
                R.layout.fragment_book_activity, container, false);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.book_activity_recycler_view);

        // Built from the application context so the layout manager holds no reference to the
        // activity.
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts with an empty list; later data replaces it through setItems.
        mAdapter = new FeedAdapter(new ArrayList<FeedItem>());
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        return rootView;
    }

    @Override
    public void didLongClickOnView(View view, int position) {
    }

    @Override
    public void didClickOnView(View view, int position) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adapter over FeedItem rows, each inflated from item_book_activity into an
     * ActivityViewHolder.
     */
    public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.ActivityViewHolder> {
        private ArrayList<FeedItem> mItems;

        // Provide a suitable constructor (depends on the kind of dataset)
        public FeedAdapter(ArrayList<FeedItem> items) {
            mItems = items;
            notifyDataSetChanged();
        }

        /**
         * Replaces the backing list reference; the list passed in is not copied, so later changes
         * to it show through.
         */
        public void setItems(ArrayList<FeedItem> items){
            mItems = items;
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ActivityViewHolder extends RecyclerView.ViewHolder  {
            private View view;
            private CardView cv;

            public ActivityViewHolder(View v) {
                super(v);
                view = v;

                // itemView is the same view passed to super, so view and itemView always refer to
                // one object.
                cv = (CardView) itemView.findViewById(R.id.post_card_view);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ActivityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // still used for layout params.
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_book_activity, viewGroup, false);
            ActivityViewHolder vh = new ActivityViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final ActivityViewHolder holder, final int position) {
        }

        @Override
        public int getItemCount() {
            return 10;
        }
    }
}
