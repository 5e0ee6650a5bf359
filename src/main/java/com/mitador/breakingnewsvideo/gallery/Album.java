/*
 * A named list of ImageItem objects that can travel in a Parcel: writeToParcel writes the name and
 * then the typed image list, and the Parcel constructor reads them back in that order using
 * ImageItem.CREATOR.
 */
package com.mitador.breakingnewsvideo.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Album implements Parcelable {
   public static final Creator<Album> CREATOR = new Creator<Album>() {
      public Album createFromParcel(Parcel source) {
         return new Album(source);
      }

      public Album[] newArray(int size) {
         return new Album[size];
      }
   };
   private String name;
   /**
    * Starts empty, so an album created with the no-argument constructor can receive images through
    * addImage right away.
    */
   private ArrayList<ImageItem> images = new ArrayList();

   public Album() {
   }

   public void setAllImages(boolean isAllImages) {
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName() {
      return this.name;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.name);
      dest.writeTypedList(this.images);
   }

   /**
    * Returns the live list rather than a copy, so callers that sort it or add to it change the
    * album itself; ImageFetcher sorts it in place.
    */
   public ArrayList<ImageItem> getImages() {
      return this.images;
   }

   /**
    * The reads must stay in the same order as the writes in writeToParcel, or the name and the
    * list are read from the wrong positions.
    */
   public Album(Parcel in) {
      this.name = in.readString();
      this.images = in.createTypedArrayList(ImageItem.CREATOR);
   }

   public void addImage(ImageItem imageItem) {
      this.images.add(imageItem);
   }
}
