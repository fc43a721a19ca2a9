package com.garveno.nativeapp;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Holds the activity, layout, views, input, two lists, parts, values, label and a follow-up
 * Runnable; run() forwards all of them to MainActivity.
 */
public final class MainActivityListRunnable implements Runnable {
   public final MainActivity activity;

   public final LinearLayout layout;

   public final View[] views;

   public final EditText input;

   public final List list;

   public final List list2;

   public final String[] parts;

   public final double[] values;

   public final TextView label;

   public final Runnable next;

   public MainActivityListRunnable(
       MainActivity activity,
       LinearLayout layout,
       View[] views,
       EditText input,
       List list,
       List list2,
       String[] parts,
       double[] values,
       TextView label,
       Runnable next) {
      this.activity = activity;
      this.layout = layout;
      this.views = views;
      this.input = input;
      this.list = list;
      this.list2 = list2;
      this.parts = parts;
      this.values = values;
      this.label = label;
      this.next = next;
   }

   @Override
  public final void run() {
      // Lists and arrays pass by reference, so changes made before run() are seen; next is only
      // handed on, never invoked here.
      MainActivity.showMatches(this.activity, this.layout, this.views, this.input, this.list, this.list2, this.parts, this.values, this.label, this.next);
   }
}
