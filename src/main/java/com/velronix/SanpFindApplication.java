/*
 * Configures the shared image loader once at application start, so screens can use
 * ImageLoader.getInstance() already initialised. It creates an image cache folder inside the app's
 * cache directory, sets default display options, picks a disk cache for that folder and passes all
 * of it to init.
 */
package com.velronix;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;

public class SanpFindApplication extends Application {
  public static final String TAG = "Qweety";

  @Override
  public void onCreate() {
    super.onCreate();
    File cacheDir = new File(this.getCacheDir(), "imgcachedir");
    if (!cacheDir.exists()) {
      cacheDir.mkdir();
    }

    // Defaults for each display call: memory and disk caching, EXIF orientation honoured, the
    // default profile picture for a null or empty URI, and a 300 ms fade-in.
    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
        .cacheOnDisc(true)
        .considerExifParams(true)
        .showImageForEmptyUri(R.drawable.ic_default_profile_pic)
        .imageScaleType(ImageScaleType.EXACTLY)
        .displayer(new FadeInBitmapDisplayer(300))
        .build();

    // The size limit holds only for a cache that keeps one; discCacheSize is not applied to a
    // cache given here.
    DiskCache discCache;
    try {
      // 100 * 1024 * 1024 is 104,857,600 bytes; if this constructor throws IOException, an
      // unbounded cache on the same folder is used instead.
      discCache = new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 100 * 1024 * 1024);
    } catch (IOException e) {
      discCache = new UnlimitedDiskCache(cacheDir);
    }

    // At most three loader threads at lowest priority; weakly held bitmaps can be reclaimed under
    // memory pressure, and only one size per image stays in memory.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(
        3)
        .threadPriority(Thread.MIN_PRIORITY)
        .denyCacheImageMultipleSizesInMemory()
        .defaultDisplayImageOptions(defaultOptions)
        .memoryCache(new WeakMemoryCache())
        .discCache(discCache)
        .discCacheSize(100 * 1024 * 1024)
        .build();

    ImageLoader.getInstance()
        .init(config);
  }

  protected void onDestroy() {
    //clean up
    ImageLoader.getInstance()
        .destroy();
  }

}
