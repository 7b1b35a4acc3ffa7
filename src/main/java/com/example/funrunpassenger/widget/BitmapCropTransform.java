/*
 * Glide bitmap transformation that draws the loaded image as a circle or as a rounded rectangle,
 * chosen in transform by the static radius. Both paths take an output bitmap from the BitmapPool,
 * or create one when the pool has none, and paint the source through a clamped, anti-aliased
 * BitmapShader.
 */
package com.example.funrunpassenger.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.funrunpassenger.util.Logger;

/**
 * Glide图片加载器的图片处理器
 */
public class BitmapCropTransform extends BitmapTransformation {

    /**
     * Static, so one value is shared by every instance; 0 selects the circle crop, and any other
     * value is the corner radius in pixels used by cropRoundRect.
     */
    private static float radius = 0f;

    public BitmapCropTransform(Context context) {
        super  (context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (radius == 0f) {
            return cropCircle(pool, toTransform);
        } else {
            return cropRoundRect(pool, toTransform);
        }
    }

    @Override
    public String getId() {
        // Glide uses this id as part of its cache key, so every instance counts as the same
        // transformation whatever the radius.
        return getClass().getName();
    }

    /**
     *  裁剪圆形图片,"1:1"比例
     * @param pool 位图池
     * @param source 资源图片
     * @return 新的图片
     */
    private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Takes the centred square of the source: a 300x200 image gives size 200, x = 50 and y =
        // 0, so the middle 200x200 part is kept.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        // When pool.get yields null, a fresh bitmap of the same size and config is made.
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        // Draws a circle of radius size/2 centred in the square, radius 100 at (100, 100) in that
        // example, so only pixels inside it are painted.
        canvas.drawCircle(r, r, r, paint);
        Logger.info("fxp", "返回数据");
        return result;
    }

    /**
     * 加载矩形图片
     *
     * @param pool 位图池
     * @param source 资源图片
     * @return 新的图片
     */
    private static Bitmap cropRoundRect(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Logger.info("fxp", "加载矩形");
        // Output keeps the full source size; nothing is cropped away, and only the corners are
        // rounded by drawRoundRect.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
