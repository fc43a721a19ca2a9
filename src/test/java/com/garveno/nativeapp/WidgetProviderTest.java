/*
 * Checks the home-screen widget card through Robolectric's AppWidgetManager shadow: dashes and
 * default goals before any sync, the stored day after an update broadcast, and a tap on its root
 * starting MainActivity.
 */
package com.garveno.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The card's texts as the host shows them: date, intake, goal, exercise, water, water goal. */
    private static String card(View v) {
        // Joins the six texts in order, separated by spaces; trim drops the leading space.
        String s = "";
        for (int id : new int[] {R.id.w_date, R.id.w_intake, R.id.w_intake_sub, R.id.w_exercise, R.id.w_water,
                R.id.w_water_sub}) s += " " + ((TextView) v.findViewById(id)).getText();
        return s.trim();
    }

    @Test
    public void widgetShowsDashesBeforeSyncThenTodaysNumbersAndTapOpensTheApp() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_card);
        // Nothing is stored yet, so the card shows "今天还没同步", dashes for the counts and the default
        // goals 1800 and 2000.
        assertEquals("今天还没同步 — / 1800 kcal — — / 2000 ml", card(widgets.getViewFor(id)));

        app.getSharedPreferences("qsj_native", 0).edit().putString("w_date_label", "12月16日").putInt("w_intake", 640)
                .putInt("w_exercise", 90).putInt("w_water", 800).putInt("w_goal", 1500).commit();
        // The update broadcast names this provider and widget id; idling the main looper lets it
        // run before the view is read again.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(app, WidgetProvider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        shadowMainLooper().idle();
        View v = widgets.getViewFor(id);
        // The stored label and numbers appear as stored, here a fixed label rather than today's.
        assertEquals("12月16日 640 / 1500 kcal 90 800 / 2000 ml", card(v));

        v.findViewById(R.id.widget_root).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
