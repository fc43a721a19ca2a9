/*
 * Binds one candidate row's name and kcal, together with shared selection holders, to a click and
 * routes the click into MainActivity.selectRow. The arrays chosenRow, chosenName and chosenKcal
 * are held by reference, so any write made through them is seen by every other holder of the same
 * arrays.
 */
package com.garveno.nativeapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Click listener holding layout state plus name, kcal and next; each click forwards them with the
 * clicked view appended last.
 */
public final class MainActivityClickHandler implements View.OnClickListener {
   public final MainActivity activity;

   public final View[] chosenRow;

   public final LinearLayout layout;

   public final String[] chosenName;

   /**
    * Per-row value copied at construction, unlike the shared arrays above.
    */
   public final String name;

   public final double[] chosenKcal;

   /**
    * Per-row kcal copied at construction; it does not change after the handler is made.
    */
   public final double kcal;

   public final TextView label;

   public final Runnable next;

   public MainActivityClickHandler(
       MainActivity activity,
       View[] chosenRow,
       LinearLayout layout,
       String[] chosenName,
       String name,
       double[] chosenKcal,
       double kcal,
       TextView label,
       Runnable next) {
      this.activity = activity;
      this.chosenRow = chosenRow;
      this.layout = layout;
      this.chosenName = chosenName;
      this.name = name;
      this.chosenKcal = chosenKcal;
      this.kcal = kcal;
      this.label = label;
      this.next = next;
   }

   @Override
  public final void onClick(View view) {
      // Argument order must match selectRow's parameters; view is the clicked view supplied by the
      // framework.
      MainActivity.selectRow(this.activity, this.chosenRow, this.layout, this.chosenName, this.name, this.chosenKcal, this.kcal, this.label, this.next, view);
   }
}
