package com.garveno.nativeapp;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Captures the activity, layout, four inputs, label and remindersOn flags at construction; run()
 * hands them unchanged to MainActivity.saveSettings.
 */
public final class MainActivityFormRunnable implements Runnable {
   public final MainActivity activity;

   public final LinearLayout layout;

   public final EditText goal;

   public final TextView label;

   public final EditText waterGoal;

   public final EditText waterTimes;

   public final int[] remindersOn;

   public final EditText weightTime;

   public MainActivityFormRunnable(
       MainActivity activity,
       LinearLayout layout,
       EditText goal,
       TextView label,
       EditText waterGoal,
       EditText waterTimes,
       int[] remindersOn,
       EditText weightTime) {
      this.activity = activity;
      this.layout = layout;
      this.goal = goal;
      this.label = label;
      this.waterGoal = waterGoal;
      this.waterTimes = waterTimes;
      this.remindersOn = remindersOn;
      this.weightTime = weightTime;
   }

   @Override
  public final void run() {
      // Argument order must match that method's parameters; remindersOn is shared by reference, so
      // its contents are read at run time.
      MainActivity.saveSettings(this.activity, this.layout, this.goal, this.label, this.waterGoal, this.waterTimes, this.remindersOn, this.weightTime);
   }
}
