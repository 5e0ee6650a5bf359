/*
 * Queries the device's external image store and groups the rows into Album objects: first one
 * album that holds every image, then one album per bucket name. loadAlbums stores the activity
 * before calling scanImages, because scanImages needs it for the content resolver. scanImages
 * walks the cursor, adding every image to the all-images album and to a HashMap that maps each
 * bucket name to its album. Each bucket album is then sorted with ImageItem.compareTo and appended
 * after the all-images album, in HashMap iteration order rather than by name.
 */
package com.mitador.breakingnewsvideo.gallery;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageFetcher {
   /**
    * The column order sets the indexes that scanImages reads: 0 path, 1 bucket, 2 MIME type, 3
    * date added, 4 latitude, 5 longitude, 6 size.
    */
   private static final String[] PROJECTION = new String[]{"_data", "bucket_display_name", "mime_type", "date_added", "latitude", "longitude", "_size"};
   private Activity activity;
   private Cursor cursor;

   public ArrayList<Album> loadAlbums(Activity activity) {
      this.activity = activity;
      HashMap<String, Object> albumMap = new HashMap();
      Album allAlbum = new Album();
      allAlbum.setAllImages(true);
      allAlbum.setName("All Image");
      this.scanImages(albumMap, allAlbum);
      ArrayList<Album> albums = new ArrayList();
      albums.add(allAlbum);
      // This is always true here, because the all-images album was just added, so the bucket
      // albums are always appended.
      if (albums.size() > 0) {
         Iterator<Map.Entry<String, Object>> iterator = albumMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            Album album = (Album)entry.getValue();
            // Sorts in place, newest date added first; the all-images album is not re-sorted and
            // keeps the query's datetaken descending order.
            Collections.sort(album.getImages());
            albums.add(album);
         }
      }

      return albums;
   }

   private void scanImages(HashMap<String, Object> albumMap, Album allAlbum) {
      try {
         // Rows come back newest date taken first, so every album's list starts in that order.
         this.cursor = this.activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "datetaken DESC");
         if (this.cursor != null) {
            while(true) {
               ImageItem imageItem;
               Album album;
               String bucket;
               // The inner loop keeps adding images to buckets that already have an album. It
               // exits only when a bucket is seen for the first time, and the code after it
               // creates that album. When the cursor runs out, the loop closes the cursor and
               // returns from inside.
               do {
                  if (!this.cursor.moveToNext()) {
                     this.cursor.close();
                     return;
                  }

                  imageItem = new ImageItem();
                  String path = this.cursor.getString(0);
                  bucket = this.cursor.getString(1);
                  String mimeType = this.cursor.getString(2);
                  long date = this.cursor.getLong(3);
                  float latitude = this.cursor.getFloat(4);
                  float longitude = this.cursor.getFloat(5);
                  long size = this.cursor.getLong(6);
                  imageItem.setMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                  imageItem.setPath(path);
                  imageItem.setBucketName(bucket);
                  imageItem.setMimeType(mimeType);
                  imageItem.setDateAdded(date);
                  imageItem.setLatitude(latitude);
                  imageItem.setLongitude(longitude);
                  imageItem.setSize(size);
                  allAlbum.addImage(imageItem);
                  // HashMap accepts a null key, so rows without a bucket name end up together in
                  // one album whose name is null.
                  album = (Album)albumMap.get(bucket);
                  if (album != null) {
                     album.addImage(imageItem);
                  }
               } while(album != null);

               album = new Album();
               album.setName(bucket);
               album.addImage(imageItem);
               albumMap.put(bucket, album);
            }
         }
      } catch (Exception e) {
         // The exception is only logged, and loadAlbums still returns whatever albums were filled
         // before the failure, or at least the all-images album.
         Log.e("ImageFetcher", "scanImageFile: " + e.getMessage());
      }
   }
}
