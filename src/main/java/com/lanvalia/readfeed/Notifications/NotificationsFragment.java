package com.lanvalia.readfeed.Notifications;

import android.content.Intent;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnykov.fab.FloatingActionButton;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.Entities.Notification;
import com.lanvalia.readfeed.Feed.ActionPickerAdapter;
import com.lanvalia.readfeed.Feed.UserLoadingPicassoTarget;
import com.lanvalia.readfeed.Posts.PostDetailActivity;
import com.lanvalia.readfeed.Profile.ProfileActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Utilities.ViewHolderResponder;
import com.lanvalia.readfeed.databinding.ItemNotificationBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends BaseFragment implements ViewHolderResponder {
    public static final String ARG_OBJECT = "object";
    @Bind(R.id.feed_empty_view) View         noActivityView;
    View emptyView;
    static Boolean loadingFeed = false;

    private RecyclerView          mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NotificationsAdapter mAdapter;
    private MetaObject                      mSearchMeta;

    public static class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder> {
        private List<Notification> mNotifications = new ArrayList<>();
        private final View empty;

        private WeakReference<NotificationsFragment> mResponder;


        public void setItems(List<Notification> mNotifications) {
            this.mNotifications = mNotifications;
            notifyDataSetChanged();
        }

        @UiThread
        public void addItems(List<Notification> mNotifications) {
            int count = this.mNotifications.size();
            this.mNotifications.addAll(mNotifications);
            notifyItemRangeInserted(count, this.mNotifications.size() - count);

            if (this.mNotifications.size() > 0) {
                mResponder.get().noActivityView.setVisibility(View.GONE);
            } else {
                mResponder.get().noActivityView.setVisibility(View.VISIBLE);
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public NotificationsAdapter(View emptyView, WeakReference<NotificationsFragment> mResponder) {
            this.empty = emptyView;
            this.mResponder = mResponder;
        }

        public static class NotificationViewHolder extends RecyclerView.ViewHolder {

            private ItemNotificationBinding binding = null;
            private WeakReference<NotificationsFragment> mResponder;
            private Integer position;
            private View view;
            private CardView cv;
            private ImageView               mProfilePhotoView;

            public NotificationViewHolder(View v) {
                super(v);
                this.view = v;
                cv = (CardView) itemView.findViewById(R.id.card_view);
            }

            public NotificationViewHolder(View v, ItemNotificationBinding binding, final WeakReference<NotificationsFragment> mResponder) {
                super(v);

                this.binding = binding;
                this.mResponder = mResponder;

                this.mProfilePhotoView = (ImageView) v.findViewById(R.id.person_photo);
                this.mProfilePhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mResponder.get().didClickOnView(v, position);
                    }
                });

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mResponder.get().didClickOnView(v, position);
                    }
                });
            }

            @UiThread
            public void bind(Notification notification, Integer position) {
                binding.setNotification(notification);
                this.position = position;
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onBindViewHolder(NotificationViewHolder holder, int position) {
            Notification notification = mNotifications.get(position);

            if (position == mNotifications.size() - 4 && !loadingFeed) {
                mResponder.get().loadNotifications();
            }

            holder.bind(notification, position);
        }

        @Override
        public int getItemCount() {
            return mNotifications != null ? mNotifications.size() : 0;
        }

        public Notification getItem(int position) {
            return mNotifications.get(position);
        }

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
            // create a new view

            ItemNotificationBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_notification, parent, false);

            return new NotificationViewHolder(binding.getRoot(), binding, mResponder);
        }
    }

    @BindingAdapter("bind:userImageUrl")
    public static void loadUserImage(ImageView view, String imageUrl) {
        Target target = new UserLoadingPicassoTarget((CircleImageView) view, imageUrl, false);
        view.setTag(target);
        Picasso.with(view.getContext()).load(imageUrl).into(target);
    }

    @Bind(R.id.fab) FloatingActionButton fab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);

        this.mRecyclerView = (RecyclerView) view.findViewById(R.id.notifications_recycler_view);
        mLayoutManager = new LinearLayoutManager(this.getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NotificationsAdapter(this.emptyView, new WeakReference<>(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new NotificationsDividerItemDecoration(getContext()));

        ButterKnife.bind(this, view);
        fab.attachToRecyclerView(mRecyclerView);
        setupActionDialog();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private DialogPlus actionDialog;
    void setupActionDialog(){
        // Setup the Dialog with our holder and adapter
        ActionPickerAdapter customAdapter = new ActionPickerAdapter(this.getActivity());

        // Publish Dialog
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        actionDialog = DialogPlus.newDialog(this.getActivity())
                .setContentHolder(new ListHolder())
                .setAdapter(customAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        if(isAdded()) {
                            String postType = "";
                            switch (position) {
                                case 0:
                                    postType = "Question";
                                    break;

                                case 1:
                                    postType = "Review";
                                    break;

                                case 2:
                                    postType = "Discussion";
                                    break;
                            }

                            Intent launchIntent = new Intent(getActivity(), SearchResultsActivity.class);
                            launchIntent.putExtra("com.readfeed.readfeed.postType", postType);
                            startActivity(launchIntent);
                            dialog.dismiss();
                        }
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .setInAnimation(R.anim.dock_bottom_enter)
                .setOutAnimation(R.anim.dock_bottom_exit)
                .setPadding(padding, padding*2, padding, padding*2)
                .create();
    }


    @OnClick(R.id.fab) void showActionDialog(){
        if(actionDialog != null && !actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mAdapter.mNotifications.clear();
        mAdapter.notifyDataSetChanged();
        mSearchMeta = null;
        loadNotifications();
    }

    private void loadNotifications(){
        loadingFeed = true;
        NotificationService.getInstance().fetchNotifications(mSearchMeta, new ServiceCallback<List<Notification>>() {
            @Override
            public void finishedLoading(List<Notification> objects, com.lanvalia.readfeed.Utilities.Error error, MetaObject meta) {
                NotificationsFragment.loadingFeed = false;
                if (error == null) {
                    mSearchMeta = meta;
                    mAdapter.addItems(objects);
                } else {
                    if (error.isAccessTokenError()) {
                        logoutUser();
                    }
                }
            }
        });
    }


    @Override
    public void didClickOnView(View view, int position) {
        NotificationService.getInstance().readNotificationsAndUpdateCount();

        Notification notif;
        switch (view.getId()) {
            case R.id.person_photo:
                notif = this.mAdapter.getItem(position);

                Number userId = notif.getFromUserId();
                if (userId != null) {
                    Intent intent = new Intent(getActivity(), ProfileActivity.class);
                    intent.putExtra("user_id", userId.intValue());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }
                break;
            default:
                notif = mAdapter.getItem(position);
                String[] parts = notif.getUrl().split("/");
                Integer postID = Integer.parseInt(parts[parts.length - 1]);
                String pathType = parts[2];
                if(pathType.equals("post")) {
                    Intent launchIntent = new Intent(getActivity(), PostDetailActivity.class);
                    launchIntent.putExtra("post_id", postID);
                    startActivity(launchIntent);
                    getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

                }else if(pathType.equals("user")) {
                    Number userId2 = notif.getFromUserId();
                    if (userId2 != null) {
                        Intent intent = new Intent(getActivity(),
                                ProfileActivity.class);
                        intent.putExtra("user_id", userId2.intValue());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                    }
                }else{
                    Intent launchIntent = new Intent(getActivity(), PostDetailActivity.class);
                    launchIntent.putExtra("post_id", postID);
                    startActivity(launchIntent);
                    getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }


                break;
        }

    }

    private CharSequence noTrailingwhiteLines(CharSequence text) {

        while (text.charAt(text.length() - 1) == '\n') {
            text = text.subSequence(0, text.length() - 1);
        }
        return text;
    }

    @Override
    public void didLongClickOnView(View view, int position) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
