/*
 * Restores the daily water and weight alarms after the device boots or the app is replaced,
 * reading the qsj_native preferences and handing each time to ReminderReceiver.scheduleDaily.
 * Water alarms use request codes 1 to 8 and the weight alarm uses 20, so rescheduling a slot
 * replaces its own earlier alarm.
 */
package com.garveno.nativeapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/** 开机或应用更新后，重新注册已开启的提醒 */
public class ReminderBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) return;
        // Any other action returns before preferences are read.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action)
                && !Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)
                && !"android.intent.action.QUICKBOOT_POWERON".equals(action)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("qsj_native", Context.MODE_PRIVATE);

        if (sp.getBoolean("rem_water", false)) {
            List<String> times = new ArrayList<>();
            String csv = sp.getString("rem_water_times", null);
            // Without the CSV key, the two single-time keys are joined; the defaults give
            // "11:00,16:00".
            if (csv == null) {
                csv = sp.getString("rem_water_1", "11:00") + "," + sp.getString("rem_water_2", "16:00");
            }
            for (String p : csv.split(",")) { p = p.trim(); if (!p.isEmpty()) times.add(p); }
            if (times.isEmpty()) times.add("11:00");
            // At most eight times are scheduled; slot i+1 gets the i-th time, and only the first
            // uses the first message text.
            for (int i = 0; i < times.size() && i < 8; i++) {
                String t = times.get(i);
                ReminderReceiver.scheduleDaily(context, i + 1, hourOf(t), minOf(t),
                        "该喝水了", i == 0 ? "到点了，喝一杯水，顺手记一下" : "再来一杯，补 200ml 吧");
            }
            // Slots past the last time are cancelled; for example, three times leave slots 4 to 8
            // cancelled.
            for (int i = times.size(); i < 8; i++) ReminderReceiver.cancelDaily(context, i + 1);
        }

        if (sp.getBoolean("rem_weight", false)) {
            String t = sp.getString("rem_weight_time", "07:30");
            ReminderReceiver.scheduleDaily(context, 20, hourOf(t), minOf(t),
                    "称重时间", "早上空腹称最准，记一笔再出门");
        }
    }

    static int hourOf(String t) {
        // Unparseable input falls back to 11; for example, "7:30" gives 7.
        try { return Integer.parseInt(t.split(":")[0]); } catch (Exception e) { return 11; }
    }

    static int minOf(String t) {
        // A missing minute part throws and yields 0, so "9" means 9:00.
        try { return Integer.parseInt(t.split(":")[1]); } catch (Exception e) { return 0; }
    }
}
