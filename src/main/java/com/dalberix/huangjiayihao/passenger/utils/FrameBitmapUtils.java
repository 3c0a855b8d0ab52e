/*
 * Loads numbered animation frames from assets as downsampled bitmaps and keeps them in a
 * process-wide LRU cache keyed by frame number. On the first cache miss it reads the frame's
 * bounds to choose a sample size, stores that size statically and reuses it for every later frame.
 * releaseMemory empties the cache but keeps that sample size.
 */
package com.dalberix.huangjiayihao.passenger.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

public class FrameBitmapUtils {

    /**
     * -1 means the size is not yet computed; nothing resets it, so maxWidth and maxHeight only
     * take effect on the first decode.
     */
    static int inSampleSize=-1;
    /**
     * 内存缓存
     */
    private static final LruCache<String, Bitmap> BITMAPS;

    static {
        // Lru缓存器
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // The budget is a tenth of the heap limit in bytes; for example, a 256 MB limit allows
        // about 25.6 MB of frames.
        int cacheSize = maxMemory / 10;
        BITMAPS = new LruCache<String, Bitmap>(cacheSize) {
            // 存入缓存大小计算
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counting each bitmap's bytes puts entries in the same unit as the byte budget,
                // so eviction is driven by memory use and not by entry count.
                return value.getByteCount();
            }
        };
    }

    /**
     * 读取动画帧图片
     *
     * @param manager  AssetManager
     * @param id       帧序号
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     */
    public static Bitmap readBitmap(AssetManager manager, int id, int maxWidth, int maxHeight) {
        // 取出内存中的图片
        final String strFrame = "frame";
        Bitmap bitmap = BITMAPS.get(strFrame + id);

        if (bitmap == null) {
            InputStream is = null;
            Bitmap mBitmap = null;
            try {
                is = manager.open("animation/Frame"+id+".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 读取图片指定宽度的大小
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            if(inSampleSize==-1){
                mOptions.inJustDecodeBounds = true;
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, but
                // it consumes the stream, which is why the stream is reopened before the real
                // decode.
                BitmapFactory.decodeStream(is, null, mOptions);

                // 对图片进行尺寸缩放
                mOptions.inSampleSize = calculateInSampleSize(mOptions, maxWidth, maxHeight);
                // 设置为可读取
                mOptions.inJustDecodeBounds = false;
                inSampleSize=mOptions.inSampleSize;
                // 读尺寸时已读过流，重新打开
                try {
                    is.close();
                    is = manager.open("animation/Frame"+id+".jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 按缩放后大小取出图片
                mBitmap = BitmapFactory.decodeStream(is, null, mOptions);
            }else{
                // 对图片进行尺寸缩放
                mOptions.inSampleSize =inSampleSize;
                // 按缩放后大小取出图片
                mBitmap = BitmapFactory.decodeStream(is, null, mOptions);
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 存入内存中
            BITMAPS.put(strFrame + id, mBitmap);

            return mBitmap;
        }

        return bitmap;
    }


    public static void releaseMemory() {
        BITMAPS.evictAll();
    }


    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 图片的原始宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // The size is only ever reduced: an image within both limits keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            // 按比例将图片宽高变为指定宽高
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // The smaller ratio is chosen so that at least one side stays at or above its limit.
            // For example, 1080x1920 with limits 540x640 gives ratios 2 and 3, and 2 is picked.
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // 选取较小比例
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }
}
