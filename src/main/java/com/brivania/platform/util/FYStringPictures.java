/*
 * A lazily created singleton renders the two strings into a bitmap and inserts it through
 * MediaStore. Every failure on the way ends as a false return, not an exception.
 */
package com.brivania.platform.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * Saves a picture of the account and its password to the gallery, so the player keeps them.
 */
public class FYStringPictures {
    private static FYStringPictures instance;

    /**
     * Synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized FYStringPictures getInstance() {
        if (instance == null) {
            instance = new FYStringPictures();
        }
        return instance;
    }

    /**
     * Draws the two lines on a white picture and stores it as a PNG; true when it was stored.
     */
    public boolean saveScan(Context context, String account, String password) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
        // Width is the wider text plus 40 px of margin on each side, matching drawText's x of 40;
        // texts measuring 300 and 250 px give 380.
        int width = (int) Math.max(paint.measureText(account), paint.measureText(password)) + 80;
        // The width is raised to at least 400, so the 380 above becomes 400; the height of 200
        // holds baselines at 80 and 150 for 40 px text.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 400), 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawText(account, 40, 80, paint);
        canvas.drawText(password, 40, 150, paint);

        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The timestamp keeps repeated saves from sharing a display name.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "account_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            // A null uri means no row was created, so no stream is opened.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            try {
                // The finally closes the stream even when compress throws; the outer catch then
                // turns that into false.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
