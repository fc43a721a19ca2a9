/*
 * Renders a home-screen widget showing intake, exercise and water figures from the qsj_native
 * preferences, and opens MainActivity on tap. onUpdate and refresh both rebuild widgets through
 * build(), so the widget shows only values another component has already written to those keys.
 */
package com.garveno.nativeapp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

/** 桌面小部件：摄入·运动·喝水 */
public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager mgr, int[] ids) {
        // Every instance gets identical content, since build() takes no widget id.
        for (int id : ids) mgr.updateAppWidget(id, build(context));
    }

    /** 刷新所有已放置的 widget */
    public static void refresh(Context context) {
        // Any failure is ignored, so callers can refresh without guarding.
        try {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            int[] ids = mgr.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
            if (ids == null || ids.length == 0) return;
            for (int id : ids) mgr.updateAppWidget(id, build(context));
        } catch (Exception ignored) {
        }
    }

    static RemoteViews build(Context context) {
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget_card);
        SharedPreferences sp = context.getSharedPreferences("qsj_native", Context.MODE_PRIVATE);
        // A value of -1 marks a key never written and is shown as a dash instead of a number.
        int intake = sp.getInt("w_intake", -1);
        int exercise = sp.getInt("w_exercise", -1);
        int water = sp.getInt("w_water", -1);
        // Goals fall back to 1800 kcal and 2000 ml when unset.
        int goal = sp.getInt("w_goal", 1800);
        int waterGoal = sp.getInt("w_water_goal", 2000);
        String dateLabel = sp.getString("w_date_label", "今天还没同步");

        v.setTextViewText(R.id.w_date, dateLabel);
        // 摄入：数值 + "/ 目标"
        v.setTextViewText(R.id.w_intake, intake < 0 ? "—" : String.valueOf(intake));
        v.setTextViewText(R.id.w_intake_sub, "/ " + goal + " kcal");
        // 运动
        v.setTextViewText(R.id.w_exercise, exercise < 0 ? "—" : String.valueOf(exercise));
        // 喝水
        v.setTextViewText(R.id.w_water, water < 0 ? "—" : String.valueOf(water));
        v.setTextViewText(R.id.w_water_sub, "/ " + waterGoal + " ml");

        Intent open = new Intent(context, MainActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with no extras, so all widget instances share one PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_IMMUTABLE);
        // Tapping anywhere on the root view opens the app.
        v.setOnClickPendingIntent(R.id.widget_root, pi);
        return v;
    }
}
