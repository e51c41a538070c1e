/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable. The real package decodes
 * GIFs in a native library built for Android devices, which cannot load on the JVM host the app
 * runs on here (see README). This one shows the GIF's first frame and, once the frame delays of
 * one loop have run out, tells each listener on the main thread. Only what the app calls is here.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's GifDrawable, which keeps decoding and drawing successive frames and reports
 * each finished loop, this one never moves past the first frame and calls its listeners only once.
 */
public class GifDrawable extends Drawable {

    private final Bitmap mFirstFrame;
    private final int mWidth;
    private final int mHeight;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final List<AnimationListener> mListeners = new ArrayList<>();

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        byte[] gif = readAll(assets.open(assetName));
        if (gif.length < 13 || gif[0] != 'G' || gif[1] != 'I' || gif[2] != 'F') {
            throw new IOException(assetName + " is not a GIF");
        }
        mWidth = u16(gif, 6);
        mHeight = u16(gif, 8);
        mFirstFrame = BitmapFactory.decodeByteArray(gif, 0, gif.length);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (AnimationListener listener : new ArrayList<>(mListeners)) {
                    // The loop number passed here is always 0, whereas the library passes the
                    // number of the loop that has just ended.
                    listener.onAnimationCompleted(0);
                }
            }
        }, loopDuration(gif));
    }

    public void addAnimationListener(AnimationListener listener) {
        mListeners.add(listener);
    }

    /**
     * Sums the delays of the graphic control extensions, in milliseconds (GIF gives hundredths).
     */
    private static long loopDuration(byte[] gif) throws IOException {
        long millis = 0;
        int p = 13;
        if ((gif[10] & 0x80) != 0) {
            p += 3 << ((gif[10] & 7) + 1);
        }
        while (p < gif.length) {
            int block = gif[p++] & 0xff;
            if (block == 0x3B) {
                return millis;
            } else if (block == 0x21) {
                int label = gif[p++] & 0xff;
                if (label == 0xF9) {
                    millis += 10L * u16(gif, p + 2);
                }
                p = skipSubBlocks(gif, p);
            } else if (block == 0x2C) {
                int packed = gif[p + 8] & 0xff;
                p += 9;
                if ((packed & 0x80) != 0) {
                    p += 3 << ((packed & 7) + 1);
                }
                p = skipSubBlocks(gif, p + 1);
            } else {
                throw new IOException("Broken GIF block " + block);
            }
        }
        return millis;
    }

    private static int skipSubBlocks(byte[] gif, int p) {
        while (p < gif.length && gif[p] != 0) {
            p += (gif[p] & 0xff) + 1;
        }
        return p + 1;
    }

    private static int u16(byte[] b, int p) {
        return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mFirstFrame != null) {
            canvas.drawBitmap(mFirstFrame, null, getBounds(), mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
