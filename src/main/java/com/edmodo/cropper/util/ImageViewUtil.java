/*
 * Computes where a bitmap sits when drawn centre-inside a view; both public overloads use one
 * helper. The View overload reads the view's current size, which is 0 before layout and then gives
 * a zero-sized rect.
 */
package com.edmodo.cropper.util;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ImageViewUtil {
   /**
    * Fits the bitmap into the view, keeps its aspect ratio, and only ever shrinks it. A bitmap
    * that already fits on both axes keeps its size. The result is centred. Example: bitmap
    * 2000x1000 in a 1000x1000 view gives widthScale 0.5 and heightScale Infinity, so the size is
    * 1000x500 and top is 250.
    */
   private static Rect getBitmapRectCenterInsideHelper(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
      double widthScale;
      if(viewWidth < bitmapWidth) {
         widthScale = (double)viewWidth / (double)bitmapWidth;
      } else {
         widthScale = Double.POSITIVE_INFINITY;
      }

      double heightScale;
      if(viewHeight < bitmapHeight) {
         heightScale = (double)viewHeight / (double)bitmapHeight;
      } else {
         heightScale = Double.POSITIVE_INFINITY;
      }

      double width;
      double height;
      // Infinity marks an axis that already fits. The smaller scale decides which side is pinned
      // to the view.
      if(widthScale != Double.POSITIVE_INFINITY || heightScale != Double.POSITIVE_INFINITY) {
         // On a tie the width is pinned to the view.
         if(widthScale <= heightScale) {
            height = (double)bitmapHeight * (double)viewWidth / (double)bitmapWidth;
            width = (double)viewWidth;
         } else {
            width = (double)bitmapWidth * (double)viewHeight / (double)bitmapHeight;
            height = (double)viewHeight;
         }
      } else {
         height = (double)bitmapHeight;
         width = (double)bitmapWidth;
      }

      double viewWidthValue = (double)viewWidth;
      int left;
      int top;
      // The exact double comparison holds because a pinned width is assigned straight from
      // viewWidth.
      if(width == viewWidthValue) {
         double viewHeightValue = (double)viewHeight;
         // Math.round rounds halves up, so 333 spare pixels give top 167.
         top = (int)Math.round((viewHeightValue - height) / 2.0D);
         left = 0;
      } else {
         double viewHeightValue = (double)viewHeight;
         if(height == viewHeightValue) {
            left = (int)Math.round((viewWidthValue - width) / 2.0D);
            top = 0;
         } else {
            // Reached when the bitmap already fits: a 400x300 bitmap in a 1000x1000 view keeps its
            // size, with left 300 and top 350.
            left = (int)Math.round((viewWidthValue - width) / 2.0D);
            top = (int)Math.round((viewHeightValue - height) / 2.0D);
         }
      }

      // Sizes are rounded up, so the rect can be one pixel larger than the exact fit.
      return new Rect(left, top, (int)Math.ceil(width) + left, (int)Math.ceil(height) + top);
   }

   public static Rect getBitmapRectCenterInside(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
      return getBitmapRectCenterInsideHelper(bitmapWidth, bitmapHeight, viewWidth, viewHeight);
   }

   public static Rect getBitmapRectCenterInside(Bitmap bitmap, View view) {
      return getBitmapRectCenterInsideHelper(bitmap.getWidth(), bitmap.getHeight(), view.getWidth(), view.getHeight());
   }
}
