/*
 * Builds a scrolling screen in code to log a day's food, exercise, water and weight, and to save
 * goals and reminder settings in the "qsj_native" preferences. Every record action ends in sync,
 * which restarts the three daily counters when the date label changes, adds the amount, rewrites
 * the summary and refreshes the widget. Food and exercise share one block builder whose list,
 * picked row and amount share state through one-element arrays passed to the static helpers.
 */
package com.garveno.nativeapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 主界面（代码搭建）：今天的数字，记录食物、运动、喝水、体重，目标与提醒设置 */
public class MainActivity extends Activity {
    /**
     * Keys of the three daily counters; sync uses this order (intake, exercise, water) to index
     * its values array and the summary lines.
     */
    static final String[] TODAY = {"w_intake", "w_exercise", "w_water"};

    SharedPreferences sp;
    LinearLayout root;
    TextView summary;
    EditText exercise, water, weight;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        sp = getSharedPreferences("qsj_native", MODE_PRIVATE);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);

        summary = text("");
        // 食物按每 100 克、运动按每小时的千卡
        block("食物", "克", 100, "w_intake",
                Arrays.asList("米饭", "馒头", "鸡蛋", "鸡胸肉", "苹果", "牛奶"),
                Arrays.asList(116.0, 223.0, 144.0, 133.0, 53.0, 54.0));
        // Only the exercise block's search field is kept, as the focus target for the "exercise"
        // record extra; the food block's return value is dropped.
        exercise = block("运动", "分钟", 60, "w_exercise",
                Arrays.asList("快走", "慢跑", "骑车", "游泳"),
                Arrays.asList(250.0, 500.0, 400.0, 550.0));

        water = edit("喝水 ml", "200", true);
        button("喝水", v -> {
            Double ml = num(water);
            // A blank or non-numeric entry shows a field error and adds nothing; otherwise the
            // millilitres are rounded to a whole number, e.g. 250.6 becomes 251.
            if (ml == null) water.setError("填毫升数");
            else sync("w_water", (int) Math.round(ml));
        });
        weight = edit("体重 kg", "", true);
        button("记体重", v -> {
            Double kg = num(weight);
            if (kg == null) weight.setError("填体重");
            else {
                // Weight is kept on its own float key, not as a daily counter, so sync gets no key
                // and only redraws the summary and widget.
                sp.edit().putFloat("weight", kg.floatValue()).apply();
                sync(null, 0);
            }
        });

        text("目标与提醒");
        EditText goal = edit("每日摄入目标 kcal", "" + sp.getInt("w_goal", 1800), true);
        EditText waterGoal = edit("喝水目标 ml", "" + sp.getInt("w_water_goal", 2000), true);
        EditText waterTimes = edit("喝水提醒时间，如 11:00,16:00", sp.getString("rem_water_times", "11:00,16:00"), false);
        EditText weightTime = edit("称重提醒时间", sp.getString("rem_weight_time", "07:30"), false);
        // Checkbox states live in this shared int array (1 on, 0 off) because a lambda cannot
        // reassign a captured local; the save runnable gets the same array and so sees the current
        // ticks.
        int[] remindersOn = {sp.getBoolean("rem_water", false) ? 1 : 0, sp.getBoolean("rem_weight", false) ? 1 : 0};
        check("喝水提醒", remindersOn, 0);
        check("称重提醒", remindersOn, 1);
        TextView saved = text("");
        Runnable save = new MainActivityFormRunnable(this, root, goal, saved, waterGoal, waterTimes, remindersOn, weightTime);
        button("保存设置", v -> save.run());

        sync(null, 0);
        // 提醒点进来看喝水和体重；桌面快捷方式带 record 指明要记哪一项
        Intent in = getIntent();
        // A reminder launch always means water, overriding any record extra; otherwise the record
        // extra picks exercise, water or weight, and any other value or none focuses nothing.
        String r = in.getBooleanExtra("from_reminder", false) ? "water" : in.getStringExtra("record");
        View target = "exercise".equals(r) ? exercise : "water".equals(r) ? water : "weight".equals(r) ? weight : null;
        if (target != null) target.requestFocus();
    }

    /** 食物和运动共用的记录块：搜索、结果列表、数量、kcal、添加；返回搜索框 */
    private EditText block(String title, String amountHint, double unit, String key,
                           List<String> names, List<Double> kcal) {
        text(title);
        EditText search = edit("搜索" + title, "", false);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        root.addView(list);
        EditText amount = edit(amountHint, "", true);
        EditText kcalField = edit("kcal", "", true);
        TextView label = text("");
        // One-element arrays hold the picked name and its kcal per unit so the list, row click and
        // recalculation share one mutable value; a null name means nothing is picked yet.
        String[] chosenName = new String[1];
        double[] chosenKcal = new double[1];
        Runnable next = new MainActivityValuesRunnable(this, amount, kcalField, chosenName, label, chosenKcal, unit);
        Runnable fill = new MainActivityListRunnable(this, list, new View[1], search, names, kcal, chosenName, chosenKcal, label, next);
        fill.run();
        search.addTextChangedListener(onChange(fill));
        // The watchers run after every edit, so the list refilters on each keystroke and kcal is
        // recomputed whenever the amount changes.
        amount.addTextChangedListener(onChange(next));
        button("添加" + title, v -> {
            // Adds whatever the kcal field holds, computed or typed, rounded to a whole number;
            // without a number only the prompt is shown.
            Double n = num(kcalField);
            if (n == null) {
                label.setText("先填 kcal");
                return;
            }
            sync(key, (int) Math.round(n));
            label.setText("已添加 " + Math.round(n) + " kcal");
        });
        return search;
    }

    /** 结果列表：名称含搜索词的条目 */
    static void showMatches(MainActivity a, LinearLayout list, View[] chosenRow, EditText search,
            List<String> names, List<Double> kcal, String[] chosenName, double[] chosenKcal, TextView label, Runnable next) {
        list.removeAllViews();
        String q = search.getText().toString().trim();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            // Plain substring match on the trimmed query, e.g. "鸡" keeps 鸡蛋 and 鸡胸肉; an empty
            // query matches every name, so the first fill lists all.
            if (!name.contains(q)) continue;
            double k = kcal.get(i);
            TextView row = new TextView(a);
            row.setText(name + " · " + Math.round(k) + " kcal");
            row.setOnClickListener(new MainActivityClickHandler(a, chosenRow, list, chosenName, name, chosenKcal, k, label, next));
            list.addView(row);
        }
    }

    /** 选中一条，再算 kcal */
    static void selectRow(MainActivity a, View[] chosenRow, LinearLayout list, String[] chosenName,
            String name, double[] chosenKcal, double kcal, TextView label, Runnable next, View row) {
        // Only one row stays highlighted: the previous row goes back to transparent before the new
        // one is coloured and remembered.
        if (chosenRow[0] != null) chosenRow[0].setBackgroundColor(0);
        row.setBackgroundColor(0xFFBDEBD9);
        chosenRow[0] = row;
        chosenName[0] = name;
        chosenKcal[0] = kcal;
        label.setText("已选 " + name);
        next.run();
    }

    /** kcal = 单位千卡 × 数量 / 单位；没选条目时留着手填的 kcal */
    static void updateKcal(MainActivity a, EditText amount, EditText kcalField,
            String[] chosenName, TextView label, double[] chosenKcal, double unit) {
        Double n = num(amount);
        if (chosenName[0] == null || n == null) return;
        // Example: 鸡胸肉 at 133 kcal per 100 g with 150 g gives 133 × 150 / 100 = 199.5, rounded to
        // 200; 慢跑 at 500 per 60 minutes for 30 minutes gives 250.
        long k = Math.round(chosenKcal[0] * n / unit);
        // kcalField has no text watcher, so setting it here starts no further recalculation.
        kcalField.setText(String.valueOf(k));
        label.setText(chosenName[0] + " → " + k + " kcal");
    }

    /** 保存目标与提醒：开着的注册，关掉的取消 */
    static void saveSettings(MainActivity a, LinearLayout form, EditText goal, TextView label,
            EditText waterGoal, EditText waterTimes, int[] remindersOn, EditText weightTime) {
        // Both goals must parse as integers before anything is written; one bad field leaves every
        // setting, reminder switches included, unchanged.
        int g, wg;
        try {
            g = Integer.parseInt(goal.getText().toString().trim());
            wg = Integer.parseInt(waterGoal.getText().toString().trim());
        } catch (NumberFormatException e) {
            label.setText("目标要填整数");
            return;
        }
        // apply() updates the in-memory preferences at once, so reads right after it, such as in
        // sync below, see the new values.
        a.sp.edit().putInt("w_goal", g).putInt("w_water_goal", wg)
                .putBoolean("rem_water", remindersOn[0] != 0).putString("rem_water_times", waterTimes.getText().toString().trim())
                .putBoolean("rem_weight", remindersOn[1] != 0).putString("rem_weight_time", weightTime.getText().toString().trim())
                .apply();
        // Hands the boot receiver a boot intent directly, so reminders are scheduled the same way
        // as after a restart, from the settings just saved.
        new ReminderBootReceiver().onReceive(a, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Switched-off reminders are cancelled by id: 1 to 8 for water times, 20 for weight.
        if (remindersOn[0] == 0) for (int i = 1; i <= 8; i++) ReminderReceiver.cancelDaily(a, i);
        if (remindersOn[1] == 0) ReminderReceiver.cancelDaily(a, 20);
        // On Android 13 and later posting notifications needs a runtime permission, requested
        // whenever at least one reminder is on.
        if ((remindersOn[0] | remindersOn[1]) != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            a.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
        label.setText("已保存");
        a.sync(null, 0);
    }

    /** 写今天的数字（换了一天从 0 起）和日期，刷新界面与小部件 */
    void sync(String key, int add) {
        String today = new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date());
        boolean sameDay = today.equals(sp.getString("w_date_label", null));
        SharedPreferences.Editor e = sp.edit().putString("w_date_label", today);
        int[] v = new int[3];
        for (int i = 0; i < 3; i++) {
            // Each counter is its stored value on the same day, or 0 on a new one, plus add only
            // for the matching key; e.g. with a stale label and 600 ml stored, adding 200 gives
            // 200, and a null key adds nothing.
            v[i] = (sameDay ? sp.getInt(TODAY[i], 0) : 0) + (TODAY[i].equals(key) ? add : 0);
            e.putInt(TODAY[i], v[i]);
        }
        e.apply();
        summary.setText(today + "\n摄入 " + v[0] + " / " + sp.getInt("w_goal", 1800) + " kcal\n运动 " + v[1]
                + " kcal\n喝水 " + v[2] + " / " + sp.getInt("w_water_goal", 2000) + " ml\n体重 "
                + (sp.contains("weight") ? sp.getFloat("weight", 0) + " kg" : "—"));
        WidgetProvider.refresh(this);
    }

    static Double num(EditText e) {
        try {
            return Double.valueOf(e.getText().toString().trim());
        } catch (NumberFormatException x) {
            return null;
        }
    }

    private TextView text(String s) {
        TextView t = new TextView(this);
        t.setText(s);
        root.addView(t);
        return t;
    }

    private EditText edit(String hint, String s, boolean number) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setText(s);
        if (number) e.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(e);
        return e;
    }

    private void button(String s, View.OnClickListener l) {
        Button b = new Button(this);
        b.setText(s);
        b.setOnClickListener(l);
        root.addView(b);
    }

    private void check(String s, int[] remindersOn, int i) {
        CheckBox c = new CheckBox(this);
        c.setText(s);
        c.setChecked(remindersOn[i] != 0);
        // Writes 1 or 0 into the shared array on every toggle; nothing is saved until the save
        // button runs.
        c.setOnCheckedChangeListener((b, checked) -> remindersOn[i] = checked ? 1 : 0);
        root.addView(c);
    }

    /**
     * Wraps a runnable as a TextWatcher that runs it after each text change, including changes
     * made by setText.
     */
    private static TextWatcher onChange(Runnable r) {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                r.run();
            }
        };
    }
}
