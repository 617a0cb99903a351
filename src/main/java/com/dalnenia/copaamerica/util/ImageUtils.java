package com.dalnenia.copaamerica.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public class ImageUtils {

    private static ImageUtils instance;

    public static ImageUtils getInstance(Context context) {
        if (instance == null) instance = new ImageUtils();
        return instance;
    }

    /**
     * The bitmap with its corners rounded by roundPx pixels (a square bitmap of side 2*roundPx
     * comes out as a circle), scaled to width x height; 0 keeps the bitmap's own size.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int roundPx, int width, int height) {
        int w = width > 0 ? width : bitmap.getWidth();
        int h = height > 0 ? height : bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0, 0, w, h);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(dst, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * What the view shows, drawn into a width x height bitmap (white where the view is
     * transparent).
     */
    public Bitmap takeScreenshot(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
