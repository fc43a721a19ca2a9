package com.garveno.nativeapp;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Captures the activity, layout, four inputs, label and ids array at construction; run() hands
 * them unchanged to MainActivity.saveSettings.
 */
public final class MainActivityFormRunnable implements Runnable {
   public final MainActivity activity;

   public final LinearLayout layout;

   public final EditText input;

   public final TextView label;

   public final EditText input2;

   public final EditText input3;

   public final int[] ids;

   public final EditText input4;

   public MainActivityFormRunnable(
       MainActivity activity,
       LinearLayout layout,
       EditText input,
       TextView label,
       EditText input2,
       EditText input3,
       int[] ids,
       EditText input4) {
      this.activity = activity;
      this.layout = layout;
      this.input = input;
      this.label = label;
      this.input2 = input2;
      this.input3 = input3;
      this.ids = ids;
      this.input4 = input4;
   }

   @Override
  public final void run() {
      // Argument order must match that method's parameters; ids is shared by reference, so its
      // contents are read at run time.
      MainActivity.saveSettings(this.activity, this.layout, this.input, this.label, this.input2, this.input3, this.ids, this.input4);
   }
}
