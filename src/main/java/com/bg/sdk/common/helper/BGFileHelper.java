/*
 * Resolves a picked image Uri to a file path.
 */
package com.bg.sdk.common.helper;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class BGFileHelper {

    /**
     * 相册返回的uri转为文件路径
     */
    public static String getPath(Activity activity, Uri uri) {
        // A file: Uri already carries the path; any other scheme is queried for the MediaStore
        // DATA column, and the method returns null when there is no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
        }
        return null;
    }
}
