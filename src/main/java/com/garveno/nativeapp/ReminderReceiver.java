/*
 * Posts a reminder notification when an alarm fires and re-arms the same alarm for the next day.
 * scheduleDaily stores title, text, hour, minute and req as extras on the broadcast, and onReceive
 * reads them back, so each firing schedules the next from its own extras. Alarms are set with
 * setAlarmClock for the next HH:MM in the Asia/Shanghai time zone, and cancelDaily looks them up
 * by request code.
 */
package com.garveno.nativeapp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;
import java.util.TimeZone;

/** 定时提醒接收器：AlarmManager 到点后由系统拉起，这里弹通知并自排下一天 */
public class ReminderReceiver extends BroadcastReceiver {
    /**
     * Channel id used both when creating the channel and when building the notification on Android
     * O and later.
     */
    public static final String CHANNEL = "qsj_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String text = intent.getStringExtra("text");
        // Defaults apply when the intent lacks these extras.
        if (title == null) title = "小南食记";
        if (text == null) text = "该记录啦";

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel ch = new NotificationChannel(CHANNEL, "记录提醒",
                    NotificationManager.IMPORTANCE_DEFAULT);
            ch.setDescription("喝水、称重的定时提醒");
            // Runs on every firing; creating a channel whose id already exists does not add a
            // second channel.
            nm.createNotificationChannel(ch);
        }

        // 点通知：打开 App，并带上 from_reminder 标记
        Intent open = new Intent(context, MainActivity.class);
        // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP brings an
        // existing MainActivity forward instead of stacking another.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        open.putExtra("from_reminder", true);
        // Request code 1 is fixed, so every reminder notification shares the same PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 1, open,
                PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL)
                : new Notification.Builder(context);
        b.setSmallIcon(android.R.drawable.ic_menu_myplaces)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pi);
        b.setColor(0xFF0AA371);
        // The id is the current milliseconds modulo 100000, so successive reminders usually get
        // different ids and stack rather than replace each other.
        nm.notify((int) (System.currentTimeMillis() % 100000), b.build());

        // 自排：带有时间的提醒 → 重新注册下一次的同一时间
        int hour = intent.getIntExtra("hour", -1);
        int minute = intent.getIntExtra("minute", -1);
        int req = intent.getIntExtra("req", 0);
        // Both extras default to -1, so an intent without hour and minute only notifies and is not
        // re-armed.
        if (hour >= 0 && minute >= 0) scheduleDaily(context, req, hour, minute, title, text);
    }

    /** 注册 / 重新注册一个每天 HH:MM 触发的闹钟 */
    public static void scheduleDaily(Context ctx, int req, int hour, int minute, String title, String text) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;

        // The calendar starts at the current moment; only the time-of-day fields are overwritten
        // below.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Equal to now counts as past; for example, scheduling 07:30 at 09:00 yields 07:30
        // tomorrow.
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
            cal.add(Calendar.DAY_OF_MONTH, 1); // 如果今天已过，排到明天同时间
        }

        Intent i = new Intent(ctx, ReminderReceiver.class);
        i.putExtra("title", title);
        i.putExtra("text", text);
        i.putExtra("hour", hour);
        i.putExtra("minute", minute);
        i.putExtra("req", req);
        // req identifies the alarm; scheduling again with the same req replaces the earlier alarm
        // and its extras.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, req, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // setAlarmClock 是精确的闹钟，推荐用于日历/提醒类（被系统视为用户可见闹钟）
        int infoReq = req + 901; // 与上面 pi 的 requestCode 错开
        // Any exception from building the info intent or setting the alarm is swallowed without a
        // log.
        try {
            PendingIntent mainPi = PendingIntent.getActivity(ctx, infoReq,
                    new Intent(ctx, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
            // AlarmClockInfo carries the trigger time and an activity intent for the system's
            // alarm display; pi is what actually fires.
            am.setAlarmClock(new AlarmManager.AlarmClockInfo(cal.getTimeInMillis(), mainPi), pi);
        } catch (Exception e) {
        }
    }

    /** 取消一个已注册提醒 */
    public static void cancelDaily(Context ctx, int req) {
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        Intent i = new Intent(ctx, ReminderReceiver.class);
        // Extras do not take part in PendingIntent matching, so this bare intent plus req finds
        // the alarm scheduleDaily made; NO_CREATE returns null when none exists.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, req, i,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi != null) am.cancel(pi);
    }
}
