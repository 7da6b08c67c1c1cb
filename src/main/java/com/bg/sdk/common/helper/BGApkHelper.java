/*
 * Draws an account name and a password as two black text lines on a white 600 by 240 bitmap and
 * writes it as a PNG into the shared Pictures directory, under the name bg_account_ followed by
 * the account.
 */
package com.bg.sdk.common.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.bg.sdk.common.BGLog;

import java.io.File;
import java.io.FileOutputStream;

public class BGApkHelper {

    /**
     * 把新注册的账号密码画成图片存到相册，方便玩家保存
     */
    public static void createAccountBitmap(String account, String password) {
        Bitmap bitmap = Bitmap.createBitmap(600, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(36);
        canvas.drawText("账号：" + account, 30, 100, paint);
        canvas.drawText("密码：" + password, 30, 170, paint);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "bg_account_" + account + ".png");
        // Any exception while opening or writing the file is only logged and the caller gets no
        // result; a file already saved for the same account is overwritten.
        try {
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            BGLog.e("账号图片保存失败：" + e);
        }
    }
}
