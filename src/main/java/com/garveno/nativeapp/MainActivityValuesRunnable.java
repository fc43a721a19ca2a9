package com.garveno.nativeapp;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Captures two inputs, chosenName, label, chosenKcal and unit; run() forwards them in this
 * order to MainActivity.
 */
public final class MainActivityValuesRunnable implements Runnable {
   public final MainActivity activity;

   public final EditText amount;

   public final EditText kcalField;

   public final String[] chosenName;

   public final TextView label;

   public final double[] chosenKcal;

   public final double unit;

   public MainActivityValuesRunnable(
       MainActivity activity,
       EditText amount,
       EditText kcalField,
       String[] chosenName,
       TextView label,
       double[] chosenKcal,
       double unit) {
      this.activity = activity;
      this.amount = amount;
      this.kcalField = kcalField;
      this.chosenName = chosenName;
      this.label = label;
      this.chosenKcal = chosenKcal;
      this.unit = unit;
   }

   @Override
  public final void run() {
      // chosenName and chosenKcal are shared arrays read when run() executes; unit was copied
      // at construction.
      MainActivity.updateKcal(this.activity, this.amount, this.kcalField, this.chosenName, this.label, this.chosenKcal, this.unit);
   }
}
