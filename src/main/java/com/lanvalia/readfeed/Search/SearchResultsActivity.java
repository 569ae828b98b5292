package com.lanvalia.readfeed.Search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.databinding.DataBindingUtil;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.BookDetails.BookDetailsActivity;
import com.lanvalia.readfeed.BookDetails.BookListAdder;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Onboarding.EmptySearchResultsOnboardingFragment;
import com.lanvalia.readfeed.Posts.CreatePostActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.PartClickListener;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Utilities.TextViewSpanFactory;
import com.lanvalia.readfeed.databinding.ItemSearchResultBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Book search, paged as the list nears its end. Started with a post type, a tap starts that post
 * about the book; else it opens the book. With an author's name it searches for that author at
 * once. No results shows the onboarding of popular books and active readers.
 */
public class SearchResultsActivity extends BaseActivity implements BookListAdder, PartClickListener {

    public Book mCurrentBook;
    public ServiceCallback<Void> doneAddingBookCallback;

    private final List<Book> mBooks = new ArrayList<Book>();
    private MetaObject mMeta;
    private String mTerm;
    private String mPostType;
    private boolean mLoading;
    private EditText mSearchField;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mPostType = getIntent().getStringExtra("com.readfeed.readfeed.postType");
        mSearchField = (EditText) findViewById(R.id.search_field);
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_results_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ItemSearchResultBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_search_result, parent, false);
                return new RecyclerView.ViewHolder(binding.getRoot()) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final Book book = mBooks.get(position);
                ItemSearchResultBinding binding = (ItemSearchResultBinding) holder.itemView.getTag();
                binding.setBook(book);
                binding.executePendingBindings();
                TextViewSpanFactory.makeAuthorLinks(SearchResultsActivity.this, book.getAuthorsStringWithoutBy(), binding.author);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBook(book);
                    }
                });
                if (position >= mBooks.size() - 3) {
                    loadNextPage();
                }
            }

            @Override
            public int getItemCount() {
                return mBooks.size();
            }
        };
        recyclerView.setAdapter(mAdapter);

        String author = getIntent().getStringExtra("com.readfeed.readfeed.Entities.Author.name");
        if (author != null) {
            mSearchField.setText(author);
            search(author);
        }
    }

    private void search(String term) {
        if (TextUtils.isEmpty(term)) {
            return;
        }
        hideKeyboard();
        mTerm = term;
        mMeta = null;
        mBooks.clear();
        mAdapter.notifyDataSetChanged();
        loadNextPage();
    }

    private void loadNextPage() {
        if (mLoading || mTerm == null || (mMeta != null && !mMeta.hasNextPage())) {
            return;
        }
        mLoading = true;
        final String term = mTerm;
        SearchService.getInstance().search(term, mMeta, new ServiceCallback<List<Book>>() {
            @Override
            public void finishedLoading(List<Book> books, Error error, MetaObject metaObject) {
                mLoading = false;
                if (!term.equals(mTerm)) {
                    return;
                }
                if (error != null) {
                    showToast(error.getMessage());
                    return;
                }
                mMeta = metaObject;
                mBooks.addAll(books);
                mAdapter.notifyDataSetChanged();
                showOnboarding(mBooks.isEmpty());
            }
        });
    }

    private void showOnboarding(boolean show) {
        View container = findViewById(R.id.empty_search_container);
        container.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show && getSupportFragmentManager().findFragmentById(R.id.empty_search_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.empty_search_container, new EmptySearchResultsOnboardingFragment())
                    .commit();
        }
    }

    private void openBook(Book book) {
        Intent intent;
        if (!TextUtils.isEmpty(mPostType)) {
            intent = new Intent(this, CreatePostActivity.class);
            intent.putExtra("com.readfeed.readfeed.postType", mPostType);
        } else {
            intent = new Intent(this, BookDetailsActivity.class);
        }
        intent.putExtra("com.readfeed.readfeed.Entities.Book", book);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    @Override
    public void onPartClicked(String author) {
        mSearchField.setText(author);
        search(author);
    }

    @Override
    public void addToBookLists(final ArrayList<BookList> bookLists) {
        addBookToLists(mCurrentBook, bookLists, new ServiceCallback<BookList>() {
            @Override
            public void finishedLoading(BookList result, Error error, MetaObject metaInfo) {
                if (doneAddingBookCallback != null) {
                    doneAddingBookCallback.finishedLoading(null, null, metaInfo);
                }
            }
        });
    }

    @Override
    public Book getCurrentBook() {
        return mCurrentBook;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
