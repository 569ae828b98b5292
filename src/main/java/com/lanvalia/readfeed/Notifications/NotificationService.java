package com.lanvalia.readfeed.Notifications;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.lanvalia.readfeed.Config.ReadfeedURLS;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseService;
import com.lanvalia.readfeed.Entities.Notification;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ReadfeedObjectDeserializer;
import com.lanvalia.readfeed.Utilities.ReadfeedUserObjectAdapterFactory;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class NotificationService extends BaseService {

    private static NotificationService mInstance = null;
    protected User currentUser = null;
    private String mAccessToken;
    private Context mContext;
    private NotificationsAPI         mNotificationsAPI;

    private Button badge;


    /**
     * Creates a new Rest adapter for this service
     */
    private NotificationService() {
        mInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                try {
                    AuthService.getInstance().appendCredentialsToRequest(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        mGson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .registerTypeAdapterFactory(new ReadfeedUserObjectAdapterFactory())
                .registerTypeAdapter(new TypeToken<Notification>(){}.getType(), new ReadfeedObjectDeserializer<Notification>())
                .registerTypeAdapter(new TypeToken<List<Notification>>(){}.getType(), new ReadfeedObjectDeserializer<List<Notification>>())
                .create();

        mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(ReadfeedURLS.getBaseURLString())
                .setConverter(new GsonConverter(mGson))
                .setRequestInterceptor(mInterceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();

        mNotificationsAPI = mRestAdapter.create(NotificationsAPI.class);
    }


    public static NotificationService getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationService();
        }
        return mInstance;
    }

    public void fetchNotifications(MetaObject meta, final ServiceCallback<List<Notification>> callback){

        Number pageNumber = null;
        if(meta != null){
            if (meta.paging.page.intValue() == meta.paging.totalPages.intValue()) {
                return; //we done paging
            }
            pageNumber = meta.paging.page.intValue() + 1;

        }

        mNotificationsAPI.getNotifications(pageNumber, new Callback<List<Notification>>() {
            @Override
            public void success(List<Notification> notifications, Response response) {
                NotificationService.this.invokeGenericCallback(notifications, response, null, new ServiceCallback<List<Notification>>() {
                    @Override
                    public void finishedLoading(List<Notification> objects, com.lanvalia.readfeed.Utilities.Error error, MetaObject meta) {
                        callback.finishedLoading(objects, error, meta);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                NotificationService.this.invokeGenericCallback(null, null, error, callback);
            }
        });

    }

    public void markAllAsRead(final ResponseCallback cb){
        mNotificationsAPI.markAllAsRead(new ResponseCallback(){
            @Override
            public void success(Response response) {
                cb.success(response);
            }

            @Override
            public void failure(RetrofitError error) {
                cb.failure(error);
            }
        });

    }

    public void getUnreadNotificationCount(final ServiceCallback<Number> callback){
        mNotificationsAPI.getUnreadCount(new Callback<JsonElement>() {
            @Override
            public void success(JsonElement jsonElement, Response response) {
                if (jsonElement.getAsJsonObject().get("data") != null)
                    callback.finishedLoading(jsonElement.getAsJsonObject().get("data").getAsJsonObject().get("unread_count").getAsNumber(), null, null);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.finishedLoading(null, null, null);
            }
        });
    }

    public void setBadge(Button badge) {
        this.badge = badge;
    }

    public void readNotificationsAndUpdateCount(){
        NotificationService.this.markAllAsRead(new ResponseCallback() {
            @Override
            public void success(Response response) {
                NotificationService.getInstance().updateNotificationCount();
            }

            @Override
            public void failure(RetrofitError error) {
                NotificationService.getInstance().updateNotificationCount();
            }
        });
    }

    public void updateNotificationCount(){
        NotificationService.this.getUnreadNotificationCount(new ServiceCallback<Number>() {
            @Override
            public void finishedLoading(Number objects, com.lanvalia.readfeed.Utilities.Error error, MetaObject meta) {
                if (objects != null) {
                    if (objects.intValue() == 0) {
                        if(NotificationService.this.badge != null) {
                            NotificationService.this.badge.setVisibility(View.INVISIBLE);
                        }
                    } else {

                        if(NotificationService.this.badge != null) {
                            NotificationService.this.badge.setVisibility(View.VISIBLE);
                            NotificationService.this.badge.setText("" + objects);
                        }
                    }
                }
            }
        });
    }
}
