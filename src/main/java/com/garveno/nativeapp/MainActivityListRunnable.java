/*
 * Defers a call to MainActivity.showMatches until run() is invoked, carrying the search field, the
 * name and kcal lists and the shared selection holders. Lists and arrays are kept by reference, so
 * showMatches sees their contents as they are at run time, not at construction.
 */
package com.garveno.nativeapp;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Holds the activity, layout, chosenRow, search, two lists, chosenName, chosenKcal, label and
 * a follow-up Runnable; run() forwards all of them to MainActivity.
 */
public final class MainActivityListRunnable implements Runnable {
   public final MainActivity activity;

   public final LinearLayout layout;

   public final View[] chosenRow;

   public final EditText search;

   public final List<String> names;

   public final List<Double> kcal;

   public final String[] chosenName;

   public final double[] chosenKcal;

   public final TextView label;

   /**
    * Passed on to showMatches unchanged; this runnable never calls it itself.
    */
   public final Runnable next;

   public MainActivityListRunnable(
       MainActivity activity,
       LinearLayout layout,
       View[] chosenRow,
       EditText search,
       List<String> names,
       List<Double> kcal,
       String[] chosenName,
       double[] chosenKcal,
       TextView label,
       Runnable next) {
      this.activity = activity;
      this.layout = layout;
      this.chosenRow = chosenRow;
      this.search = search;
      this.names = names;
      this.kcal = kcal;
      this.chosenName = chosenName;
      this.chosenKcal = chosenKcal;
      this.label = label;
      this.next = next;
   }

   @Override
  public final void run() {
      // Argument order must match showMatches' parameters; search is the EditText itself, so its
      // text is whatever it holds when run() executes.
      MainActivity.showMatches(this.activity, this.layout, this.chosenRow, this.search, this.names, this.kcal, this.chosenName, this.chosenKcal, this.label, this.next);
   }
}
