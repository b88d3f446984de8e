package com.mivorio.dev680484.app777729;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The image loader that the grid and the photo viewer share. It loads assets through Glide and
 * keeps each drawable it has loaded.
 */
public class CaptionSettings {
    private static CaptionSettings instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private CaptionSettings(Context context) {
        this.context = context;
    }

    public static synchronized CaptionSettings getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionSettings(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the drawable at once when it is kept already. Otherwise it returns null, and the
     * callback gets the drawable once Glide has loaded it.
     */
    public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                            drawables.put(assetPath, loaded);
                            callback.onImageLoaded(loaded);
                        }
                    });
        }
        return drawable;
    }
}
