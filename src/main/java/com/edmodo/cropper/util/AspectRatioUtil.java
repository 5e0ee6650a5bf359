/*
 * Plain float helpers for crop-window positions and sizes under an aspect ratio; none of them
 * check for a zero divisor or reversed bounds.
 */
package com.edmodo.cropper.util;

import android.graphics.Rect;

public class AspectRatioUtil {
   /**
    * Width over height as a float. A zero-height rect gives Infinity or NaN, not an exception.
    */
   public static float calculateAspectRatio(Rect rect) {
      return (float)rect.width() / (float)rect.height();
   }

   /**
    * Example: offset 5, start 10, end 30, scale 0.5 gives 20 * 0.5 + 5 = 15.
    */
   public static float calculateRight(float offset, float start, float end, float scale) {
      return (end - start) * scale + offset;
   }

   public static float calculateHeight(float start, float end, float divisor) {
      return (end - start) / divisor;
   }

   public static float calculateAspectRatio(float x1, float y1, float x2, float y2) {
      // A zero height gives Infinity or NaN here too.
      return (x2 - x1) / (y2 - y1);
   }

   public static float calculateBottom(float start, float offset, float end, float divisor) {
      return (end - start) / divisor + offset;
   }

   public static float calculateTop(float start, float end, float base, float divisor) {
      // Example: calculateTop(0, 200, 300, 2) gives 300 - 200 / 2 = 200.
      return base - (end - start) / divisor;
   }

   public static float calculateWidth(float start, float end, float scale) {
      return scale * (end - start);
   }

   public static float calculateLeft(float start, float base, float end, float scale) {
      // Example: calculateLeft(0, 300, 100, 1.5) gives 300 - 100 * 1.5 = 150.
      return base - (end - start) * scale;
   }
}
