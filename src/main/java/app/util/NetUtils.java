/*
 * Network and download helpers. It checks for Wi-Fi, derives a file name from a URL or a
 * Content-Disposition header, and uses an MD5 hex digest for fallback names. It can also build an
 * SSL context and chooses an image loader depending on whether OkHttp is present.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public final class NetUtils {

    /**
     * Returns false for a null context, a missing ConnectivityManager, no active network or a
     * non-Wi-Fi network.
     */
    static boolean isWifiConnected(Context context) {
        boolean wifiConnet = false;
        if(context == null){
            return wifiConnet;
        }

        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return wifiConnet;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        if(isConnected)
            wifiConnet = true;
        return wifiConnet;
    }

    static String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            BigInteger bigInt = new BigInteger(1, messageDigest);
            StringBuilder hexString = new StringBuilder(bigInt.toString(16));
            // BigInteger.toString drops leading zeros, so the 128-bit digest is padded back to 32
            // hex digits; a digest whose first byte is 0x0a would otherwise give 31.
            while (hexString.length() < 32){
                hexString.insert(0, "0");
            }
            return hexString.toString();

        } catch (Exception e) {
            // On any failure a random 32-character id is returned, so the name is not repeatable
            // for the same input.
            return randomUuid();
        }
    }
    static String randomUuid(){
        // The 36-character UUID string minus its four hyphens gives 32 hex characters.
        return UUID.randomUUID()
                .toString()
                .trim()
                .replaceAll("-", "");
    }

    static String getFileNameFromUrl(String url) {
        // 这里返回默认的文件名
        String defname = md5(url) + ".down";

        // Example: a URL ending in /clips/video.mp4?x=1 gives video.mp4, while one ending in
        // /stream has no dot and gets the md5 name plus .down. A slash at index 0, or none at all,
        // also gives the default.
        int lastSlashIndex = url.lastIndexOf("/");
        if (lastSlashIndex > 0) {
            String fileName = url.substring(lastSlashIndex + 1);
            int end = fileName.indexOf("?");
            if (end > 0) {
                fileName = fileName.substring(0, end);
            }
            return fileName.contains(".") ? fileName : defname;
        }
        return defname;
    }

    static SSLContext createSslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            // Uses the platform's default trust managers.
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
            // Callers get null when the protocol is unavailable or initialisation fails.
            return null;
        }
        return sslContext;
    }

    public static String getFileName(String requestUrl, String contentDisposition) {
        String fileName = null;
        if (!TextUtils.isEmpty(contentDisposition)) {
            String keyWord = "filename";
            int index = contentDisposition.indexOf(keyWord);
            // The text after the keyword and one more character, the equals sign in
            // filename=clip.mp4, is returned as is, without URL decoding; a keyword at index 0
            // falls back to the URL.
            if (index > 0) {
                index += keyWord.length() + 1;
                return contentDisposition.substring(index, contentDisposition.length());
            } else {
                fileName = getFileNameFromUrl(requestUrl);
            }
        } else {
            fileName = getFileNameFromUrl(requestUrl);
        }
        try {
            // URL-derived names are percent-decoded; if UTF-8 is unsupported, the undecoded name
            // is returned.
            return URLDecoder.decode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return fileName;
    }

    static ImageLoader createLoader() {
        try {
            // The preferred loader is used only when OkHttp can be loaded.
            Class.forName("okhttp3.OkHttpClient");
            return PreferredImageLoader.create();
        } catch (final ClassNotFoundException e) {
            return FallbackImageLoader.create();
        }
    }

}
