/*
 * Test host only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * methods, and the SDK 35 runtime lacks it, so WallpaperManager can't load without it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
