// The host's part: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, which
// android-all 15 lacks; an empty one lets WallpaperManager load.
package android.app.wallpaper;

public class WallpaperDescription {
}
