/*
 * Turns incoming push messages into system notifications that open a post or a profile when
 * tapped. onMessageReceived bumps the shared notification count, reads the third "/" segment of
 * the "url" extra as the kind and its last segment as the id, then picks a builder. For "user" it
 * first fetches the user and possibly their image; every other kind posts at once. Each
 * notification, and each PendingIntent request code, comes from its own randomNumber draw, so a
 * new notification replaces an older one only if the draws collide.
 */
package com.lanvalia.readfeed.Notifications;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Posts.PostDetailActivity;
import com.lanvalia.readfeed.Profile.ProfileActivity;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

public class ReadfeedGCMListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";


    /**
     * Blocks on the network and decoding in the calling thread, so it needs a background thread.
     * It returns null on any IOException, and BitmapFactory also yields null when the body is not
     * a decodable image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Called when there is a configuration change.
     *
     * @param newConfig Configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID
     * @param data Data bundle containing message data as key/value pairs. For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.v("onMessageReceived", data.toString());
        Log.v("test", "Hello");
        // The count goes up before the payload is parsed, so a message that then fails parsing
        // still counts.
        NotificationService.getInstance().updateNotificationCount();
        String message = data.getString("message");
        String url = data.getString("url");
        // Example: "/feed/user/7" splits into ["", "feed", "user", "7"], giving kind "user" and id
        // 7. A missing "url" throws NullPointerException, fewer than three segments throws
        // ArrayIndexOutOfBoundsException, and a non-numeric last segment throws
        // NumberFormatException.
        String[] arr = url.split("/");
        Integer id = Integer.parseInt(arr[arr.length-1]);
        String postType = arr[2];
        Log.v("onMessageReceivedID", id.toString());
        Log.v("onMessageReceivedPT", postType);

        // Checks whether this app's activity is currently on top
        boolean isActivityFound = false;
        // Only Lollipop and later check the top task. Earlier versions leave isActivityFound
        // false, so they always get high priority.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // With none of the app's tasks running there is no top activity of its own.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
            if (!tasks.isEmpty()) {
                ComponentName cn = tasks.get(0).topActivity;
                String currentPackageName = cn.getPackageName();
                if (currentPackageName.equalsIgnoreCase(this.getPackageName())) {
                    isActivityFound = true;
                }
            }
        }


        // Html.fromHtml strips markup so the notification shows plain text; any kind except
        // "user", not only "post", opens a post.
        if (postType.equals("post")) {
            sendPostNotification(Html.fromHtml(message).toString(), id, isActivityFound);
        } else if (postType.equals("user")) {
            sendUserNotification(Html.fromHtml(message).toString(), id, isActivityFound);
        } else {
            sendPostNotification(Html.fromHtml(message).toString(), id, isActivityFound);
        }
    }


    private void sendPostNotification(String message, Number postId, Boolean isActivityFound) {
        Intent myintent = new Intent(this, PostDetailActivity.class);
        // postId is typed Number, so this resolves to the Serializable overload; the receiver must
        // read "post_id" as a Serializable, unlike the int "user_id" extra.
        myintent.putExtra("post_id", postId);

        // A fresh request code keeps this PendingIntent distinct from earlier ones, so an older
        // notification keeps its own post_id extra instead of being matched to this one.
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity( this , randomNumber(), myintent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(("Readfeed"))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setSound(defaultSoundUri)
                .setSmallIcon(R.drawable.iconsmall)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setColor(getResources().getColor(R.color.readfeedorange));
        // High priority only when the app is not in the foreground (or always before Lollipop), so
        // the message pops up over other apps.
        if (!isActivityFound) {
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        notificationManager.notify(randomNumber(), notificationBuilder.build());
    }

    public Integer randomNumber() {
        Random rand = new Random();
        // nextInt(2935) yields 0 to 2934, so results run from 65 to 2999.
        int  n = rand.nextInt(2935) + 65;
        return n;
    }

    /**
     * Asynchronous: the notification is posted from the fetch callback, not before this method
     * returns.
     */
    private void sendUserNotification(final String message, final Number userId, final Boolean isActivityFound) {
        UserService.getInstance().fetchUserWithID(userId, new ServiceCallback<User>() {
            @Override
            public void finishedLoading(User user, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                // A failed fetch (null user) or a user without an image still gets a notification,
                // using the launcher icon.
                if (user != null && user.getProfileImage() != null) {
                    try {
                        // If building or starting the task throws, the exception is swallowed and
                        // this branch posts nothing.
                        AsyncTask<String, Void, Bitmap> downloadImageTask = new DownloadImageTask(message, ReadfeedGCMListenerService.this, userId, isActivityFound);
                        downloadImageTask.execute(user.getProfileImage());
                    } catch (Exception e) {}
                } else {
                    sendUserNotifWithBitmap(null, message, userId, isActivityFound);
                }
            }
        });
    }

    /**
     * bitmap may be null, in which case the launcher icon set in the builder chain stays as the
     * large icon.
     */
    public void sendUserNotifWithBitmap(Bitmap bitmap, String message, Number userId, Boolean isActivityFound) {
        Intent myintent = new Intent(this, ProfileActivity.class);

        // Stored as a primitive int, so ProfileActivity can read it with getIntExtra.
        myintent.putExtra("user_id", userId.intValue());
        PendingIntent contentIntent = PendingIntent.getActivity( this , randomNumber(), myintent, PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(("Readfeed"))
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setSound(defaultSoundUri)
                .setSmallIcon(R.drawable.iconsmall)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(getBaseContext().getResources(), R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder.setColor(getResources().getColor(R.color.readfeedorange));
        if (!isActivityFound) {
            notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
        }

        // Calling setLargeIcon again replaces the launcher icon set above with the downloaded
        // picture.
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
        }

        notificationManager.notify(randomNumber() , notificationBuilder.build());
    }
}
