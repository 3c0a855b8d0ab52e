// Stand-in for afinal's FinalBitmap: loads an image URL into a view.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalBitmap {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalBitmap");
            t.setDaemon(true);
            return t;
        }
    });
    /** The last URL asked for each view (main thread only), so a late answer cannot replace a newer one. */
    private final Map<View, String> mWanted = new WeakHashMap<View, String>();

    private FinalBitmap(Context context) {
        mContext = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        // Each call builds a new instance with its own three-thread pool, whereas afinal's create
        // hands back one shared instance.
        return new FinalBitmap(context);
    }

    /** Downloads and decodes the image off the main thread, then shows it in the view. */
    public void display(final View view, final String url) {
        mWanted.put(view, url);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) return;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(mWanted.get(view))) return;
                        if (view instanceof ImageView) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                // The image is decoded at full size and kept in no memory or disk cache, so every
                // display downloads it again, unlike afinal, which caches and scales bitmaps.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.w("FinalBitmap", "cannot load " + url, e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
