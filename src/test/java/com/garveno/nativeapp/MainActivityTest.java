/*
 * Robolectric tests drive the code-built screen like a user: find locates views by text or hint,
 * type and click act on them, and results are checked in the "qsj_native" preferences, the summary
 * lines, a placed widget and the focused view. TODAY is formatted like the app's date label, so
 * seeded data counts as today's, while any other label makes sync start the day from zero.
 */
package com.garveno.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String TODAY = new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date());
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences("qsj_native", 0);

    static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The first view under v whose text or hint is s. */
    static View find(View v, String s) {
        // Matching is exact and depth-first in layout order, so "kcal" finds the food block's kcal
        // field before the exercise one; a view without a hint is matched only by its text.
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (s.equals(t.getText().toString()) || s.equals(String.valueOf(t.getHint()))) return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), s);
            if (f != null) return f;
        }
        return null;
    }

    private static void type(MainActivity a, String field, String text) {
        ((TextView) find(a.root, field)).setText(text);
    }

    private static void click(MainActivity a, String text) {
        find(a.root, text).performClick();
    }

    /** Line i of the screen's summary: date, intake, exercise, water, weight. */
    private static String line(MainActivity a, int i) {
        return a.summary.getText().toString().split("\n")[i];
    }

    @Test
    public void launcherOpensTodaysNumbers() throws Exception {
        // Seeding today's label keeps these totals; the water goal is unset, so the default 2000
        // shows.
        sp.edit().putString("w_date_label", TODAY).putInt("w_intake", 300).putInt("w_exercise", 120)
                .putInt("w_water", 400).putInt("w_goal", 1600).putFloat("weight", 61.5f).commit();
        assertEquals(TODAY + "\n摄入 300 / 1600 kcal\n运动 120 kcal\n喝水 400 / 2000 ml\n体重 61.5 kg",
                ((MainActivity) RunApp.launch()).summary.getText().toString());
    }

    @Test
    public void foodSearchPickAndGramsGiveKcalThatAddRaisesIntake() {
        MainActivity a = open(null);
        type(a, "搜索食物", "鸡");
        // "鸡" leaves two rows, 鸡蛋 and 鸡胸肉, in the result list that is the row's parent.
        assertEquals(2, ((ViewGroup) find(a.root, "鸡蛋 · 144 kcal").getParent()).getChildCount());
        click(a, "鸡胸肉 · 133 kcal");
        type(a, "克", "150");
        // 133 kcal per 100 g × 150 g = 199.5, rounded to 200.
        assertEquals("200", ((TextView) find(a.root, "kcal")).getText().toString());
        click(a, "添加食物");
        assertEquals(200, sp.getInt("w_intake", -1));
        assertEquals("摄入 200 / 1800 kcal", line(a, 1));
    }

    @Test
    public void exerciseKcalIsRefusedEmptyAndWorkedOutFromMinutes() {
        MainActivity a = open(null);
        // With the kcal field empty the add is refused and only the prompt appears.
        click(a, "添加运动");
        assertNotNull(find(a.root, "先填 kcal"));
        click(a, "慢跑 · 500 kcal");
        type(a, "分钟", "30");
        click(a, "添加运动");
        // 500 kcal per 60 minutes × 30 minutes = 250.
        assertEquals(250, sp.getInt("w_exercise", -1));
    }

    @Test
    public void handTypedKcalWithNoPickIsAddedAsIs() {
        MainActivity a = open(null);
        // No row is picked, so typing grams leaves the typed 123 as it is.
        type(a, "kcal", "123");
        type(a, "克", "50");
        click(a, "添加食物");
        assertEquals(123, sp.getInt("w_intake", -1));
    }

    @Test
    public void waterRisesOnScreenAndOnThePlacedWidgetFromZeroOnANewDay() {
        // A stale label makes the first sync reset every counter, so two default 200 ml taps give
        // 400 and intake shows 0.
        sp.edit().putString("w_date_label", "昨天").putInt("w_intake", 900).putInt("w_water", 600).commit();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget exists before the activity opens, so the values it shows after the taps come
        // from sync's refresh.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_card);
        MainActivity a = open(null);
        click(a, "喝水");
        click(a, "喝水");
        assertEquals("摄入 0 / 1800 kcal", line(a, 1));
        assertEquals("喝水 400 / 2000 ml", line(a, 3));
        View w = widgets.getViewFor(id);
        assertEquals("400", ((TextView) w.findViewById(R.id.w_water)).getText().toString());
        assertEquals(TODAY, ((TextView) w.findViewById(R.id.w_date)).getText().toString());
    }

    @Test
    public void weightIsKeptAndShown() {
        MainActivity a = open(null);
        type(a, "体重 kg", "62.5");
        click(a, "记体重");
        // A freshly opened activity shows the weight, so it was read back from preferences.
        assertEquals("体重 62.5 kg", line(open(null), 4));
    }

    @Test
    public void settingsSaveGoalsAndSetOrCancelReminders() {
        MainActivity a = open(null);
        // A non-integer goal is refused before anything is written, so the reminder switch stays
        // unset.
        type(a, "每日摄入目标 kcal", "一千");
        click(a, "保存设置");
        assertNotNull(find(a.root, "目标要填整数"));
        assertEquals(false, sp.contains("rem_water"));

        type(a, "每日摄入目标 kcal", "1500");
        // Three water times become request codes 1 to 3 in list order and weight uses 20 at the
        // default 07:30; alarms() sorts as strings, so "20 07:30" comes before "3 16:00".
        type(a, "喝水提醒时间，如 11:00,16:00", "8:00,12:00,16:00");
        click(a, "喝水提醒");
        click(a, "称重提醒");
        click(a, "保存设置");
        assertEquals(1500, sp.getInt("w_goal", 0));
        assertEquals(Arrays.asList("1 08:00", "2 12:00", "20 07:30", "3 16:00"), ReminderReceiverTest.alarms());
        assertEquals("摄入 0 / 1500 kcal", line(a, 1));

        // Turning water off cancels its ids and leaves only the weight alarm.
        click(a, "喝水提醒");
        click(a, "保存设置");
        assertEquals(Arrays.asList("20 07:30"), ReminderReceiverTest.alarms());
    }

    @Test
    public void shortcutsOpenTheirRecord() throws Exception {
        String android = "http://schemas.android.com/apk/res/android";
        XmlResourceParser x = app.getResources().getXml(R.xml.shortcuts);
        List<String> focused = new ArrayList<>();
        // Each extra tag in the shortcuts XML opens a fresh activity with that name and value and
        // records the focused field's hint, so the expected list follows the tags' order in the
        // file.
        for (int t = x.next(); t != XmlPullParser.END_DOCUMENT; t = x.next()) {
            if (t != XmlPullParser.START_TAG || !x.getName().equals("extra")) continue;
            MainActivity a = open(new Intent().putExtra(x.getAttributeValue(android, "name"),
                    x.getAttributeValue(android, "value")));
            focused.add(String.valueOf(((TextView) a.root.findFocus()).getHint()));
        }
        assertEquals(Arrays.asList("搜索运动", "喝水 ml", "体重 kg"), focused);
    }
}
