/*
 * Test host only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its
 * signatures, and android-all 15 lacks it, so any WallpaperManager call failed to load on SDK 35.
 * Its methods that use it run on SDK 36 alone; this empty class only lets the shadow load.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
