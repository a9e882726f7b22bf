/*
 * Robolectric shadow that replaces AssetManager's native list call with Robolectric's own listing
 * cut down to top-level names.
 */
package com.pelrolix.pakistan_free;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/** The host's part: AssetManager.list names only a folder's own entries, as a device does. */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class ShadowAssetList extends ShadowArscAssetManager14 {
	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		LinkedHashSet<String> names = new LinkedHashSet<>();
		for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) {
			// Each name keeps its part before the first slash, and the LinkedHashSet drops repeats
			// in order: "a/b.png", "a/c.png", "d.txt" give "a", "d.txt".
			names.add(name.split("/")[0]);
		}
		return names.toArray(new String[0]);
	}
}
