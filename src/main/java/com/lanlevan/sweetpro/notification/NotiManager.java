/*
 * Builds the app's music notifications and keeps them recurring. initData stores a random history
 * song and a random favorite song in static slots; createNotification then randomly shows an image
 * notification for one of them or a plain text one, falling back to text when the chosen slot is
 * null. The image path downloads the thumbnail with OkHttp and posts a big-picture notification
 * from the callback, while createScheduleNotification arms an exact alarm about ten hours ahead
 * that fires MusicUpdateReceiver to repeat both steps.
 */
package com.lanlevan.sweetpro.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanlevan.sweetpro.R;
import com.lanlevan.sweetpro.activity.SplashActivity;
import com.lanlevan.sweetpro.database.local.DBHelper;
import com.lanlevan.sweetpro.module.MusicBean;
import com.lanlevan.sweetpro.player.BitmapUtil;
import com.lanlevan.sweetpro.sp.SuperSp;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NotiManager {
    /**
     * Read by createNotification; null until initData sees a non-empty folder, and an empty folder
     * later keeps the old pick.
     */
    public static MusicBean favoriteMusic;
    public static MusicBean historyMusic;

    //从数据中取数据
    public static void initData() {
        // Both lists are used without null checks, so DBHelper must return a list, possibly empty,
        // for each folder.
        List<MusicBean> history = DBHelper.getVideoByFolder(DBHelper.getHistoryFolder());
        List<MusicBean> favorite = DBHelper.getVideoByFolder(DBHelper.getFavoriteFolder());
        // The size check avoids nextInt(0), which throws; with 5 songs nextInt(5) picks index 0 to
        // 4 evenly.
        if (history.size() > 0) {
            historyMusic = history.get(new Random().nextInt(history.size()));
        }
        if (favorite.size() > 0) {
            favoriteMusic = favorite.get(new Random().nextInt(favorite.size()));
        }
    }

    /**
     * 创建一个普通的消息通知
     *
     * @param context
     */
    public static void createNormalNotification(Context context) {
        String notificationTitle = "Music just for you";
        String content = "";
        // nextInt(3) gives 0, 1 or 2, so each of the three text pairs below appears about a third
        // of the time.
        int normalRandom = new Random().nextInt(3);
        switch (normalRandom) {
            case 0:
                content = "Enjoy top pop songs of all time";
                notificationTitle = notificationTitle + "\uD83C\uDFA7";
                break;
            case 1:
                content = "Tap to listen to new songs ~";
                notificationTitle = notificationTitle + "\uD83C\uDFB6";
                break;
            case 2:
                content = "You may like this";
                notificationTitle = notificationTitle + "\uD83D\uDE0D";
                break;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        // This channel id must match the channel created below, or Android O and later drop the
        // notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "MUSIC_DAILY_NOTIFICATION");

        builder.setSmallIcon(R.drawable.noti_music);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(content);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Re-creating an existing channel id keeps a single channel, so running this on every
            // call adds none.
            NotificationChannel notificationChannel = new NotificationChannel("MUSIC_DAILY_NOTIFICATION", name, importance);
            notificationChannel.setDescription(notificationTitle);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
            // The fixed id makes each plain notification replace the previous one instead of
            // stacking.
            notificationManager.notify(20190516, builder.build());
        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            notificationManagerCompat.notify(20190516, builder.build());
        }
    }

    /**
     * 创建图片Notification
     *
     * @param context
     * @param music
     */
    public static void createImageNotification(final Context context, final MusicBean music, final int type) {
        String thumbnails = music.getThumbnails();
        // A null, empty or non-http thumbnail is replaced by a placeholder image URL, so a
        // download is attempted on every call.
        if (TextUtils.isEmpty(thumbnails) || !thumbnails.contains("http")) {
            thumbnails = "https://s.ytimg.com/yts/img/no_thumbnail-vfl4t3-4R.jpg";
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(thumbnails);
        // enqueue returns at once and the callback runs on an OkHttp worker thread, so nothing is
        // posted before this method returns.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only a successful response posts the notification and records the show time;
                    // network failures and exceptions post nothing.
                    if (response.isSuccessful()) {
                        InputStream imageStream = response.body().byteStream();
                        Bitmap myBitmap = BitmapUtil.decodeFile(imageStream);
                        NotiManager.createNewSongsNotification(context, myBitmap, music, type);
                        SuperSp.setNewSongShowTime(System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the body and connection on every path.
                    response.close();
                }
            }
        });
    }

    /**
     * With nextInt(3), 0 uses the history song, 1 the favorite and 2 plain text; a null slot also
     * falls back to plain text, and the 0 or 1 passed on picks the wording in
     * createNewSongsNotification.
     */
    public static void createNotification(Context context) {
        int random = new Random().nextInt(3);
        switch (random) {
            case 0:
                if (historyMusic != null) {
                    createImageNotification(context, historyMusic, 0);
                } else {
                    createNormalNotification(context);
                }
                break;
            case 1:
                if (favoriteMusic != null) {
                    createImageNotification(context, favoriteMusic, 1);
                } else {
                    createNormalNotification(context);
                }
                break;
            default:
                createNormalNotification(context);
        }
    }

    /**
     * 创建延时多长时间
     */
    public static void createScheduleNotification(Context context) {
        // Without the alarm service nothing is scheduled and the recurring chain ends.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Intent messageIntent = new Intent(context, MusicUpdateReceiver.class);
        // FLAG_CANCEL_CURRENT with a fixed request code cancels the earlier PendingIntent, so an
        // alarm armed with it can no longer fire and only the newest schedule remains.
        PendingIntent messagePendingIntent = PendingIntent.getBroadcast(context, 1234567, messageIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // The calendar only carries elapsed-realtime milliseconds, matching the alarm type below;
        // 5,000 ms since boot plus 10 hours gives a trigger at 36,005,000 ms.
        calendar.setTimeInMillis(SystemClock.elapsedRealtime());
        calendar.add(Calendar.HOUR, 10);
        // Every branch sets an exact ELAPSED_REALTIME_WAKEUP alarm; from API 23 the AllowWhileIdle
        // variant lets it fire during Doze.
        if (Build.VERSION.SDK_INT <= 17) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendar.getTimeInMillis(), messagePendingIntent);
        } else if (Build.VERSION.SDK_INT < 21) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendar.getTimeInMillis(), messagePendingIntent);
        } else if (Build.VERSION.SDK_INT < 23) {
            am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendar.getTimeInMillis(), messagePendingIntent);
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, calendar.getTimeInMillis(), messagePendingIntent);
        }
    }

    /**
     * 创建一个定时更新歌曲消息通知
     *
     * @param context     上下文
     * @param type        消息类型 0 为历史记录，1 为收藏
     * @param musicBean:要根据哪首歌推荐的信息
     */
    private static void createNewSongsNotification(Context context, Bitmap bitmap, MusicBean musicBean, int type) {
        String content = "";
        String notificationTitle = "";
        // Type 0 words the text around history and 1 around favorites; any other value leaves
        // title and text empty.
        if (type == 0) {
            content = "You may like " + musicBean.getTitle();
            notificationTitle = "Mixed for you";
        } else if (type == 1) {
            content = "People who like " + musicBean.getTitle() + " also like this";
            notificationTitle = "Recommended songs";
        }
        // The "new songs" channel is created before the builder below posts to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "new song is coming";
            String description = "new song is coming";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("new songs", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK opens the splash screen in a fresh task, clearing the app's
        // existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "new songs");
        builder.setSmallIcon(R.drawable.noti_music);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(content);
        // The bitmap is the large icon when collapsed; bigLargeIcon(null) hides it when expanded
        // so only the big picture shows.
        builder.setLargeIcon(bitmap);
        builder.setContentIntent(pendingIntent);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(bitmap);

        bigPictureStyle.bigLargeIcon(null);
        builder.setStyle(bigPictureStyle);
        Notification notification = builder.build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // A fixed id separate from the plain notification's lets one of each be visible, each
        // replacing its own predecessor.
        notificationManagerCompat.notify(123321, notification);
    }
}
