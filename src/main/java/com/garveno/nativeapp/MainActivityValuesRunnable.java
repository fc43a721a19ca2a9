package com.garveno.nativeapp;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Captures two inputs, parts, label, values and value; run() forwards them in this order to
 * MainActivity.
 */
public final class MainActivityValuesRunnable implements Runnable {
   public final MainActivity activity;

   public final EditText input;

   public final EditText input2;

   public final String[] parts;

   public final TextView label;

   public final double[] values;

   public final double value;

   public MainActivityValuesRunnable(
       MainActivity activity,
       EditText input,
       EditText input2,
       String[] parts,
       TextView label,
       double[] values,
       double value) {
      this.activity = activity;
      this.input = input;
      this.input2 = input2;
      this.parts = parts;
      this.label = label;
      this.values = values;
      this.value = value;
   }

   @Override
  public final void run() {
      // parts and values are shared arrays read when run() executes; value was copied at
      // construction.
      MainActivity.updateKcal(this.activity, this.input, this.input2, this.parts, this.label, this.values, this.value);
   }
}
