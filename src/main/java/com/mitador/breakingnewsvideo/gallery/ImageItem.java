/*
 * Holds the metadata of one media store image, can be written to a Parcel, and orders itself by
 * date added. Identity rests on path: equals and hashCode both use the path when it is set and
 * otherwise fall back to object identity. writeToParcel and the Parcel constructor handle the ten
 * fields in the same fixed order.
 */
package com.mitador.breakingnewsvideo.gallery;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable, Comparable<ImageItem> {
   public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
      public ImageItem createFromParcel(Parcel in) {
         return new ImageItem(in);
      }

      public ImageItem[] newArray(int size) {
         return new ImageItem[size];
      }
   };
   private int mediaType;
   private String bucketName;
   private String mimeType;
   private long dateAdded;
   private float latitude;
   private float longitude;
   private long size;
   private long dateTaken;
   private String title;
   private String path;

   public ImageItem() {
   }

   /**
    * Gives descending order by dateAdded, because it subtracts this item's value from the other's.
    * Example: this 100 and other 250 give 150, which is positive, so this item sorts after the
    * newer one.
    */
   public int compareTo(ImageItem imageItem) {
      long result = imageItem.getDateAdded() - this.getDateAdded();
      // A difference above Integer.MAX_VALUE returns 0, so the pair counts as equal; a difference
      // below -Integer.MAX_VALUE is clamped to -Integer.MAX_VALUE; any other value is cast
      // exactly.
      if (result > Integer.MAX_VALUE) {
         return 0;
      } else {
         return result < -Integer.MAX_VALUE ? -Integer.MAX_VALUE : (int)result;
      }
   }

   public void setMimeType(String mimeType) {
      this.mimeType = mimeType;
   }

   public void setPath(String path) {
      this.path = path;
   }

   public void setSize(long size) {
      this.size = size;
   }

   /**
    * When both paths are non-null, the paths alone decide equality; if either is null, it falls
    * back to reference equality.
    */
   public boolean equals(Object obj) {
      if (obj != null && obj instanceof ImageItem) {
         String objPath = ((ImageItem)obj).getPath();
         if (this.path != null && objPath != null) {
            return this.path.equals(objPath);
         }
      }

      return super.equals(obj);
   }

   public long getDateAdded() {
      return this.dateAdded;
   }

   /**
    * Agrees with equals: items with equal non-null paths get equal hashes.
    */
   public int hashCode() {
      return this.path != null ? this.path.hashCode() : super.hashCode();
   }

   public String getPath() {
      return this.path;
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.path);
      parcel.writeString(this.bucketName);
      parcel.writeString(this.mimeType);
      parcel.writeLong(this.dateAdded);
      parcel.writeFloat(this.latitude);
      parcel.writeFloat(this.longitude);
      parcel.writeLong(this.size);
      parcel.writeLong(this.dateTaken);
      parcel.writeString(this.title);
      parcel.writeInt(this.mediaType);
   }

   /**
    * Reads the fields in writeToParcel's order; a new field has to go in at the same position in
    * both methods.
    */
   public ImageItem(Parcel in) {
      this.path = in.readString();
      this.bucketName = in.readString();
      this.mimeType = in.readString();
      this.dateAdded = in.readLong();
      this.latitude = in.readFloat();
      this.longitude = in.readFloat();
      this.size = in.readLong();
      this.dateTaken = in.readLong();
      this.title = in.readString();
      this.mediaType = in.readInt();
   }

   public void setBucketName(String bucketName) {
      this.bucketName = bucketName;
   }

   public void setLongitude(float longitude) {
      this.longitude = longitude;
   }

   public void setDateAdded(long dateAdded) {
      this.dateAdded = dateAdded;
   }

   public void setLatitude(float latitude) {
      this.latitude = latitude;
   }

   public void setMediaType(int mediaType) {
      this.mediaType = mediaType;
   }
}
