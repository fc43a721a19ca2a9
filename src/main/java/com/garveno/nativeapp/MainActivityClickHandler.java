package com.garveno.nativeapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click listener holding layout state plus text, value and next; each click forwards them with the
 * clicked view appended last.
 */
public final class MainActivityClickHandler implements View.OnClickListener {
   public final MainActivity activity;

   public final View[] views;

   public final LinearLayout layout;

   public final String[] parts;

   public final String text;

   public final double[] values;

   public final double value;

   public final TextView label;

   public final Runnable next;

   public MainActivityClickHandler(
       MainActivity activity,
       View[] views,
       LinearLayout layout,
       String[] parts,
       String text,
       double[] values,
       double value,
       TextView label,
       Runnable next) {
      this.activity = activity;
      this.views = views;
      this.layout = layout;
      this.parts = parts;
      this.text = text;
      this.values = values;
      this.value = value;
      this.label = label;
      this.next = next;
   }

   @Override
  public final void onClick(View view) {
      // The same captured arrays serve every click, so any change made to them carries into later
      // clicks.
      MainActivity.selectRow(this.activity, this.views, this.layout, this.parts, this.text, this.values, this.value, this.label, this.next, view);
   }
}
