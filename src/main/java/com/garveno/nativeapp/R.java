package com.garveno.nativeapp;

public final class R {
   private R() {
   }

   public static final class drawable {
      public static int widget_bg = 2130771968;

      private drawable() {
      }
   }

   public static final class id {
      public static int w_date = 2130837504;

      public static int w_exercise = 2130837505;

      public static int w_intake = 2130837506;

      public static int w_intake_sub = 2130837507;

      public static int w_title = 2130837508;

      public static int w_water = 2130837509;

      public static int w_water_sub = 2130837510;

      public static int widget_root = 2130837511;

      private id() {
      }
   }

   public static final class layout {
      public static int widget_card = 2130903040;

      private layout() {
      }
   }

   public static final class mipmap {
      public static int ic_launcher = 2130968576;

      private mipmap() {
      }
   }

   public static final class string {
      public static int sc_exercise = 2131034112;

      public static int sc_water = 2131034113;

      public static int sc_weight = 2131034114;

      public static int widget_desc = 2131034115;

      private string() {
      }
   }

   public static final class xml {
      public static int shortcuts = 2131099648;

      public static int widget_info = 2131099649;

      private xml() {
      }
   }
}
