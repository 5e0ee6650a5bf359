/*
 * Decides which crop-window handle a touch grabs and how far the touch sits from that handle's
 * anchor. getPressedHandle tests square corner zones, the inside of the rectangle and edge bands
 * reaching targetRadius on each side of an edge, in a fixed order. getTargetRadius supplies that
 * radius in pixels, and getOffset gives the distance a drag can keep between finger and handle.
 * Whether the inside beats the edge bands depends on CropOverlayView.showGuidelines(), read on
 * every call.
 */
package com.edmodo.cropper.util;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.handle.Handle;

public class HandleUtil {
   /**
    * Returns how far the touch point is from the point the handle is anchored to: the grabbed
    * corner, the grabbed edge or the rectangle's middle. An axis the handle does not move stays 0.
    * A null handle returns null, not a zero pair. Example: left 100 and touch x 110 on a left-side
    * handle gives offsetX -10.
    */
   public static Pair<Float, Float> getOffset(Handle handle, float x, float y, float left, float top, float right, float bottom) {
      float offsetY = 0.0F;
      if(handle == null) {
         return null;
      } else {
         float offsetX = 0.0F;
         switch(handle) {
            case TOP_LEFT:
               offsetX = left - x;
               offsetY = top - y;
               break;
            case TOP_RIGHT:
               offsetX = right - x;
               offsetY = top - y;
               break;
            case BOTTOM_LEFT:
               offsetX = left - x;
               offsetY = bottom - y;
               break;
            case BOTTOM_RIGHT:
               offsetX = right - x;
               offsetY = bottom - y;
               break;
            case LEFT:
               offsetX = left - x;
               break;
            case TOP:
               offsetY = top - y;
               break;
            case RIGHT:
               offsetX = right - x;
               break;
            case BOTTOM:
               offsetY = bottom - y;
               break;
            // Example: left 100, right 300 and touch x 150 give offsetX 200 - 150 = 50.
            case CENTER:
               offsetX = (left + right) / 2.0F - x;
               offsetY = (top + bottom) / 2.0F - y;
         }

         return new Pair<>(Float.valueOf(offsetX), Float.valueOf(offsetY));
      }
   }

   public static float getTargetRadius(Context context) {
      // 24dp in pixels. At density 3 that is 72 px.
      return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, context.getResources().getDisplayMetrics());
   }

   // Corners take priority, then the center (with a free aspect ratio), then the edges.
   public static Handle getPressedHandle(float x, float y, float left, float top, float right, float bottom, float targetRadius) {
      Handle handle;
      // Example with the rectangle 100,100 to 300,300 and radius 24: a touch at 110,290 is within
      // 24 of 100,300 on both axes, so it picks BOTTOM_LEFT.
      if(isInCornerTargetZone(x, y, left, top, targetRadius)) {
         handle = Handle.TOP_LEFT;
      } else if(isInCornerTargetZone(x, y, right, top, targetRadius)) {
         handle = Handle.TOP_RIGHT;
      } else if(isInCornerTargetZone(x, y, left, bottom, targetRadius)) {
         handle = Handle.BOTTOM_LEFT;
      } else if(isInCornerTargetZone(x, y, right, bottom, targetRadius)) {
         handle = Handle.BOTTOM_RIGHT;
      } else if(isInCenterTargetZone(x, y, left, top, right, bottom) && focusCenter()) {
         handle = Handle.CENTER;
      } else if(isInHorizontalTargetZone(x, y, left, right, top, targetRadius)) {
         handle = Handle.TOP;
      } else if(isInHorizontalTargetZone(x, y, left, right, bottom, targetRadius)) {
         handle = Handle.BOTTOM;
      } else if(isInVerticalTargetZone(x, y, left, top, bottom, targetRadius)) {
         handle = Handle.LEFT;
      } else if(isInVerticalTargetZone(x, y, right, top, bottom, targetRadius)) {
         handle = Handle.RIGHT;
      } else {
         handle = null;
         // Otherwise an inside touch becomes CENTER only after every edge zone has missed. A touch
         // outside all zones returns null.
         if(isInCenterTargetZone(x, y, left, top, right, bottom)) {
            handle = null;
            // An inside touch reaches this branch only when the earlier center test failed on
            // focusCenter(), so here it becomes CENTER.
            if(!focusCenter()) {
               handle = Handle.CENTER;
            }
         }
      }

      return handle;
   }

   private static boolean focusCenter() {
      // Read on every call, so the choice between center and edges can change from one touch to
      // the next.
      return !CropOverlayView.showGuidelines();
   }

   /**
    * The hit zone is a square, not a circle, and its bounds are inclusive. With radius 10, a point
    * 10 px away on both axes still hits.
    */
   private static boolean isInCornerTargetZone(float x, float y, float handleX, float handleY, float targetRadius) {
      boolean result;
      if(Math.abs(x - handleX) <= targetRadius && Math.abs(y - handleY) <= targetRadius) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * The comparisons are strict, so a point exactly on the border is not inside.
    */
   private static boolean isInCenterTargetZone(float x, float y, float left, float top, float right, float bottom) {
      boolean result;
      if(x > left && x < right && y > top && y < bottom) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * The zone runs strictly between the two corner x values, so the corner points themselves are
    * excluded.
    */
   private static boolean isInHorizontalTargetZone(float x, float y, float handleXStart, float handleXEnd, float handleY, float targetRadius) {
      boolean result;
      if(x > handleXStart && x < handleXEnd && Math.abs(y - handleY) <= targetRadius) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   private static boolean isInVerticalTargetZone(float x, float y, float handleX, float handleYStart, float handleYEnd, float targetRadius) {
      boolean result;
      // Like the horizontal zone with the axes swapped: inclusive across the edge and strict along
      // it, so the corner points are left to the corner test.
      if(Math.abs(x - handleX) <= targetRadius && y > handleYStart && y < handleYEnd) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
