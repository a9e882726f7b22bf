/*
 * Holds the live wallpaper's options as public static fields and serves as the preference screen
 * that edits them. loadPreferences copies SharedPreferences values into those statics, turning
 * slider integers into floats. A call with a null key also lists the asset folders, checks the
 * chosen flag, background and effect names, seeds the banner text and sets the file paths.
 * onCreate builds the list preferences from those asset name arrays and drops any list whose array
 * is still null. ensureFlagCache combines the chosen flag texture, drawing, opacity, tear mask and
 * addon into one cached PNG. Picking an image goes through startActivityForResult with request
 * codes 0, 1, 100 and 101, which onActivityResult sends on to the pick, crop and save steps.
 */
package com.pelrolix.pakistan_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.droid4you.util.cropimage.CropImage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;

public class Settings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Set by a full loadPreferences. When false on a free build, onCreate stars and blanks the
	 * later entries of a long background list.
	 */
	static boolean fbgAvailable=false;
	static boolean batteryWarningShown;
	
	public static Random random=new Random(System.currentTimeMillis());
	/**
	 * loadPreferences replaces this with (10 - slider)/100, so the default slider value 5 gives
	 * 0.05, the same as this start value.
	 */
	public static float dampFactor=0.05f;
	public static float clothTimeStep=0.25f;
	/**
	 * Each animation preset in loadPreferences sets this to 3, so 10 only lasts until preferences
	 * are first loaded.
	 */
	public static int clothIterations=10;
	public static float maxFlagSway=3f;
	public static float portraitClothMass=1.0f;
	/**
	 * 0, 1 or anything else choose the cloth grid presets in loadPreferences: 25x20, 30x24 or
	 * 38x31 columns by rows.
	 */
	public static int animationOption=1;
	public static int clothColumns=15;
	public static int clothRows=10;
	public static boolean flagTranslucent=false;
	/**
	 * Parsed from a string preference. ensureFlagCache turns it into pixel alpha as
	 * opacityLevel*10*255/100 in integer maths, so 9 gives 229 and 10 gives 255.
	 */
	public static int opacityLevel=9;
	/**
	 * loadPreferences sets this to 20 minus the slider value: slider 20 gives 0 and slider 15
	 * gives 5.
	 */
	public static float heightOffset=0;
	public static boolean flagEnabled=false;
	public static int musicChoice=0;
	/**
	 * Private file whose first line holds the path of the chosen music; readMusicName reads it.
	 */
	public static String backgroundMusicFile="bgmusic.txt";
	public static boolean customFlag=false;
	public static boolean drawnFlag=false;
	public static boolean flagRaise=true;
	/**
	 * The temp file gets the picked or cropped image, and the final file gets that image rescaled
	 * by saveOwnFlagImage. The matching *Path fields are filled in onCreate from getFilesDir.
	 */
	public static String ownFlagTempFile="ownflagtmp.jpg";
	public static String ownFlagFile="ownflag.jpg";
	public static String ownFlagTempPath=null;
	public static String ownFlagPath=null;
	/**
	 * Name of the user's drawing in private storage. ensureFlagCache stretches it over the flag
	 * when drawnFlag is set.
	 */
	public static String drawFlagFile="drawflag.png";
	public static String drawFlagPath=null;
	/**
	 * Filled from the asset folders bgimage, bgeffect, fgeffect and fgimage during a full
	 * loadPreferences. They stay null until then, and onCreate removes a list preference whose
	 * array is null or empty.
	 */
	public static String[] bgImageNames = null;
	/**
	 * The value "-" means no background. Any other value not found in bgImageNames is replaced by
	 * the first name in a full load.
	 */
	public static String backgroundImage = "";
	public static boolean changeBackground = false;
	/**
	 * Set from slider val as 1/(8-val-1), or 0 when val is 0: the default val 3 gives 1/4 = 0.25,
	 * and val 6 gives 1.
	 */
	public static float scrollAmount=0.25f;
	/**
	 * Slider value plus one, so the default slider 4 gives 5.
	 */
	public static int scrollSpeed=5;
	public static boolean backgroundPanorama=true;
	public static String[] bgEffectNames = null;
	public static String backgroundEffect = "";
	public static boolean changeEffect = false;
	public static int backgroundEffectCount=1;
	public static String[] fgEffectNames = null;
	/**
	 * File name inside the fgeffect asset folder. An empty value makes loadFlagTexture and
	 * getFgEffectPath use texture.png instead.
	 */
	public static String flagTextureType = "";
	public static String[] flagAddonNames = null;
	/**
	 * File name inside the fgimage asset folder, multiplied over the flag in ensureFlagCache. "-"
	 * skips the addon.
	 */
	public static String flagTextureAddon = "";
	/**
	 * When set, ensureFlagCache clears the alpha of flag pixels where the t.png overlay is fully
	 * transparent, which gives the flag its torn edge.
	 */
	public static boolean flagTorn=false;
	/**
	 * Computed as 1 - (4 - slider)/10: slider 4 gives 1.0 and slider 0 gives 0.6.
	 */
	public static float flagSize=1.0f;
	public static boolean pin4Corner=false;
	public static boolean flagTilt=true;
	/**
	 * When a single-key update of keywindctrloption runs, the current value is the default, so an
	 * absent preference keeps whatever is set here.
	 */
	public static boolean windControl=true;
	public static boolean batteryOption=false;
	public static boolean fingerOption=false;
	public static boolean shakeOption=false;
	public static boolean blowOption=false;
	/**
	 * loadPreferences divides each force slider by 14. The defaults 10, 4 and 1 give about 0.714,
	 * 0.286 and 0.071, which replace these start values.
	 */
	public static float forceRight=0.5f;
	public static float forceUp=0.2f;
	public static float forceIn=0.0f;
	/**
	 * Slider value divided by 10, so the default slider 6 gives 0.6.
	 */
	public static float windy=0.5f;
	public static boolean useDeviceLanguage=true;
	public static boolean lightOption=false;
	/**
	 * Slider value divided by 20, so the default slider 15 gives 0.75.
	 */
	public static float lightBright=0.75f;
	public static boolean notificationOption=true;
	public static String bgTempPath=null;
	public static String bgPath=null;
	public static boolean customBackground=false;
	/**
	 * onCreate lowers this to 1024 when either screen side is under 1000 pixels. Background
	 * picking and cropping use it as the square size.
	 */
	public static int maxTextureSize=2048;
	public static int mediumTextureSize=1024;
	public static int smallTextureSize=512;
	/**
	 * RGBA floats in 0..1 from argbToFloats. The preference default 0xFFFFFFFF gives opaque white.
	 */
	public static float[] lightRgb=new float[] {0,0,0,1};
	public static String quotePath=null;
	public static String quoteInfoPath=null;
	public static boolean textShow=false;
	/**
	 * Set only by single-key updates of the text content, size or colours, never by a full load.
	 */
	public static boolean textChanged=false;
	public static String textContent="";
	public static float textSize=0.75f;
	public static float textPosition=0.75f;
	/**
	 * Milliseconds: (slider + 1) * 1000, so the default slider 4 gives 5000.
	 */
	public static float textTime=3000;
	public static float[] textColor=new float[] {1,1,1,1};
	public static float[] textBorderColor=new float[] {0.5f,0.5f,0.5f, 1};
	public static float[] textShadowColor=new float[] {0.8f,0.8f,0.8f, 1};
	public static boolean powerBg=false;
	public static boolean powerBgEffect=false;
	public static boolean powerFlag=false;
	public static boolean powerText=false;
	/**
	 * Battery percentage threshold. isPowerEffectActive compares it, divided by 100, with the
	 * batteryLevel fraction.
	 */
	public static int powerLevel=20;
	public static BroadcastReceiver batteryReceiver=null;
	/**
	 * When set, the ad code skips both the INTERNET permission test and the string-hash
	 * comparison.
	 */
	public static boolean adsForced=false;
	/**
	 * Read from the first byte of the private file FILE_DATA in onCreate; the value written back
	 * is capped at 100.
	 */
	int launchCount=0;
	/**
	 * onCreate matches each code as a substring of the device language. If none matches, the
	 * keylanguage preference is removed.
	 */
	private String[] languageCodes = new String[] {"ar","de","es","fr","it","ja","ko","pt","ru","zh", "vi", "id", "in", "th", "tr"};
	/**
	 * Only when this is non-null do onResume and onPause post and remove textSwitchRunnable.
	 */
	Button refreshButton;
	int selectedItem;
	String[] inputTexts = {"", "", ""};
	boolean firstShow = true;
	/**
	 * Refreshed from the sticky battery intent in updateBatteryReceiver. batteryLevel is a 0..1
	 * fraction and is read by isPowerEffectActive.
	 */
	public static boolean charging=false;
	public static float batteryLevel=0;
	
	/**
	 * onCreate increments it unless the activity was opened with a non-zero "noti" extra.
	 * showInterstitialAd needs it above 1 and resets it to 0 after showing.
	 */
	public static int interstitialCounter=0;

	/**
	 * Packs 0..1 floats into one ARGB int, truncating each channel. For example, (r 1, g 0.5, b 0,
	 * a 1) gives channels 255, 127, 0 and alpha 255, which is 0xFFFF7F00.
	 */
	public static int toArgb(float r, float g, float b, float a) {
		return ((int)(a*255))<<24 | ((int)(255*r))<<16 | ((int)(255*g))<<8 | ((int)(255*b))<<0;
	}
	
	/**
	 * Returns 1 when the image already fits. Otherwise it divides the shorter side by its matching
	 * request and rounds. For example, a 4000x3000 photo with a 1024x512 request divides height
	 * 3000 by 512 and rounds 5.86 to 6.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float)height / (float)reqHeight);
			} else {
				inSampleSize = Math.round((float)width / (float)reqWidth);
			}
		}

		return inSampleSize;
	}

	/**
	 * Takes height before width and scales each axis on its own, so the aspect ratio is not kept:
	 * a 1024x512 source asked for (256, 512) is halved on both axes. The source bitmap is not
	 * recycled here.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int newHeight, int newWidth) {
		int width = bitmap.getWidth();
	    int height = bitmap.getHeight();
	    float scaleWidth = ((float) newWidth) / width;
	    float scaleHeight = ((float) newHeight) / height;
	    // create a matrix for the manipulation
	    Matrix matrix = new Matrix();
	    // resize the bit map
	    matrix.postScale(scaleWidth, scaleHeight);

	    // recreate the new Bitmap
	    return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	}
	
	/**
	 * The first decode only reads the image size into options, which calculateSampleSize uses. The
	 * second decode loads the subsampled pixels and returns null if the file cannot be decoded.
	 */
	private static Bitmap decodeSampledFile(String filename, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}
	
	/**
	 * Creates a smart banner aligned to the bottom centre of the parent and starts loading it.
	 * Without the INTERNET permission (and without adsForced) it hides googleAd and returns null.
	 * It also returns null when the string-hash comparison fails, but then googleAd stays visible.
	 */
	public static AdView createBannerAd(Context context, RelativeLayout bottom, AdView googleAd) {
		AdView adsAd = null;
		// hasPermission matches by substring, so "INTERNET" finds the full requested permission
		// name.
		if (hasPermission(context, "INTERNET") || adsForced) {
			// integrity check on the ad unit id
			if ("1799961784".equals("" + "ca-app-pub-0000000000000000/0000000001ca-app-pub-0000000000000000/0000000001".hashCode()) || adsForced) {
				// Create the adView
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				
				adsAd = new AdView(context);
				adsAd.setAdSize(AdSize.SMART_BANNER);
				adsAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
				adsAd.setLayoutParams(params);
				
				// Initiate a generic request to load it with an ad
				AdRequest adRequest = new AdRequest.Builder().build();
				
				// The listener gets the new view and the bottom layout, so it is set before loadAd
				// starts the request.
				adsAd.setAdListener(new AdViewLoadListener(adsAd, bottom));
				
				// Load the adView with the ad request. 
				adsAd.loadAd(adRequest);
		
				Log.i("Ads", "Main screen banner Ad: " + adsAd.getAdUnitId());
		
			}
		} else {
			googleAd.setVisibility(View.GONE);
		}
		
		return adsAd;
	}

	/**
	 * Unlike createBannerAd, this loads into the AdView already in the layout rather than creating
	 * one, and the caller gets that same view back.
	 */
	public static AdView setupBannerAd(Context context, AdView googleAd) {
		AdView adsAd = null;
		if (hasPermission(context, "INTERNET") || adsForced) {
			// integrity check on the ad unit id
			if ("1799961784".equals("" + "ca-app-pub-0000000000000000/0000000001ca-app-pub-0000000000000000/0000000001".hashCode()) || adsForced) {
				adsAd = googleAd;
				
				// Initiate a generic request to load it with an ad
				AdRequest adRequest = new AdRequest.Builder().build();
				adsAd.loadAd(adRequest);
		
				Log.i("Ads", "Setup banner Ad: " + adsAd.getAdUnitId());
		
			}
		} else {
			googleAd.setVisibility(View.GONE);
		}
		
		return adsAd;
	}
	
	/**
	 * type 0 is the background, 1 the background effect, 2 the text and 3 the flag. Every type is
	 * false while charging or when the level is at or above the threshold. For example, with
	 * powerLevel 20, a level of 0.15 and powerBg set, type 0 gives true, while a level of 0.20
	 * gives false.
	 */
	public static boolean isPowerEffectActive(int type) {
		if (charging || batteryLevel>=powerLevel/100f) return false;
		if (type==0 && powerBg) return true;
		if (type==1 && powerBgEffect) return true;
		if (type==2 && powerText) return true;
		if (type==3 && powerFlag) return true;
		return false;
	}
	
	/**
	 * Set in onCreate when the flag.txt asset can be opened. When set, free builds do not star or
	 * blank the flag texture entries.
	 */
	private boolean flagAssetFound=false;
	
	private final Runnable textSwitchRunnable = new TextSwitchRunnable(this);
	final Handler handler = new Handler();
	private AdView bannerAd;
	/**
	 * Static so it lives across activity instances. onResume loads one when it is null and
	 * otherwise tries to show it.
	 */
	static InterstitialAd interstitialAd;

	
	/**
	 * Chooses the same asset path as loadFlagTexture's non-custom branch, without its fallback to
	 * the first listed texture.
	 */
	public static String getFgEffectPath() {
		if (flagTextureType!=null && flagTextureType.length()>0) {
			return "fgeffect/"+flagTextureType;
		} else {
			return "texture.png";
		}
	}

	public static String getFlagCacheName(Context context) {
		// an unexpected package hash leaves the cache name empty
		String cacheName="";
		if (FlagWallpaper.getExpectedHash() == FlagWallpaper.computeHash(context.getPackageName())) cacheName="flagcachetxt.png";
		return cacheName;
	}
	
    /**
     * Disabling also unchecks the three options, which stores false for them. Enabling does not
     * recheck them. Any exception, such as a missing key, stops the remaining updates without
     * notice.
     */
    private void setTouchOptionsDisabled(boolean disabled) {
       	try {
	    	if (disabled) {
		       	CheckBoxPreference pref=(CheckBoxPreference) findPreference("keyfingeroption");
		       	pref.setChecked(false);
		       	pref.setEnabled(false);
		       	pref=(CheckBoxPreference) findPreference("keyshakeoption");
		       	pref.setChecked(false);
		       	pref.setEnabled(false);
		       	pref=(CheckBoxPreference) findPreference("keyblowoption");
		       	pref.setChecked(false);
		       	pref.setEnabled(false);
	    	} else {
	    		findPreference("keyfingeroption").setEnabled(true);
	    		findPreference("keyshakeoption").setEnabled(true);
	    		findPreference("keyblowoption").setEnabled(true);
	    	}
       	} catch (Exception e) {}
	}
	
	/**
	 * Order of choice: the user's own flag file when customFlag is set, then the selected fgeffect
	 * asset, then texture.png. Any failure returns null, so callers must check the result.
	 */
	public static Bitmap loadFlagTexture(Context context) {
		Bitmap flagTexture=null;
		AssetManager assets=context.getAssets();
		InputStream bmpStream=null;
        try {
        	if (customFlag) {
        		bmpStream=context.openFileInput(ownFlagFile);
        	} else {
        		if (flagTextureType!=null && flagTextureType.length()>0) {
        			try {
        				bmpStream=assets.open("fgeffect/"+Settings.flagTextureType);
        			} catch (Exception e) {
        				// If the selected texture cannot be opened, the first listed fgeffect name
        				// is used. If that list is null, the outer catch returns null.
        				bmpStream=assets.open("fgeffect/"+fgEffectNames[0]);        				
        			}
        		} else {
        			bmpStream=assets.open("texture.png");
        		}
        	}
            if (bmpStream!=null) flagTexture=BitmapFactory.decodeStream(bmpStream);
        } catch (Exception e) {
        } finally {
	        try { bmpStream.close(); } catch (Exception e2) {}
        }

        return flagTexture;
	}

	public static void logMessage(String message) {
	}
	
	/**
	 * Matches by substring across the requested permissions. Any exception, including a failed
	 * package lookup or an empty permission list, gives false.
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			for (String perm : info.requestedPermissions) if (perm.indexOf(permission)>=0) return true;
		} catch (Exception e) {
		}
		return false;
	}

    /**
     * Returns true at once when the cache file already opens and refresh is false. Otherwise it
     * rebuilds the cache from loadFlagTexture, the optional drawing, the t.png overlay,
     * opacityLevel, flagTorn and the addon. It returns true only after the PNG has been written.
     */
    public static boolean ensureFlagCache(Context context, boolean refresh) {
    	String cacheName=getFlagCacheName(context);
    	boolean result=false;
    	FileInputStream in=null;
    	try {in=context.openFileInput(cacheName);} catch (Exception e) {}
    	// The cache is detected by opening it; a failed open leaves in null and forces a rebuild.
    	if (in!=null && !refresh) {
    		result=true;
           	try {
	        	in.close();
        	} catch (Exception e) {} 
    	} else {
    		// The probe stream is closed before the rebuild so that the same file can be opened
    		// for writing later.
    		try { if (in!=null) in.close(); } catch (Exception e) {}
    		InputStream bmpStream=null;
    		Bitmap overlay=null;
    		FileOutputStream out=null;
    		try {
    			// Create flag
    	        final AssetManager assets=context.getAssets();
	            Bitmap flagTexture=loadFlagTexture(context);
	            
	            // Gdx.graphics must already be set up. Only when both screen sides are under 1000
	            // is the texture scaled to 512 wide by 256 high.
	            if (Gdx.graphics.getWidth()<1000 && Gdx.graphics.getHeight()<1000) flagTexture=scaleBitmap(flagTexture,256,512);
	            
	            final int width=flagTexture.getWidth();
	            final int height=flagTexture.getHeight();
	            // The texture is copied into a new ARGB_8888 bitmap because the drawing is painted
	            // onto this canvas and a decoded bitmap may be immutable.
	            Bitmap canvasBitmap=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
	            Canvas canvas=new Canvas(canvasBitmap);
            	canvas.drawBitmap(flagTexture,0,0,null);
	            
	            // The source is freed right after the copy; from here on only canvasBitmap holds
	            // the flag pixels.
	            flagTexture.recycle();
	            flagTexture=null;
	            try {
	            	// The overlay is stretched to the flag size. If t.png is missing or fails to
	            	// decode, overlay stays null and the loop without a tear mask is used.
	            	bmpStream=assets.open("t.png");
	            	overlay = BitmapFactory.decodeStream(bmpStream);
	                if (overlay.getWidth()!=width || overlay.getHeight()!=height) overlay=scaleBitmap(overlay,height,width);
	               
	            } catch (Exception e) {
	        	}
	            
	            try {
		    		if (drawnFlag) {
		    			// The drawing is stretched over the whole canvas, so a drawing of a
		    			// different size still covers the flag exactly.
		    			if (new File(drawFlagPath).exists()) {
		        			InputStream drawStream=null;
		        			try {
			    	            drawStream=context.openFileInput(drawFlagFile);
		        				Bitmap drawFlag=BitmapFactory.decodeStream(drawStream);
		    	                canvas.drawBitmap(drawFlag, new Rect(0,0,drawFlag.getWidth(), drawFlag.getHeight()), new Rect(0,0,canvasBitmap.getWidth(), canvasBitmap.getHeight()), null);
		    	                drawFlag.recycle();
		    	                drawFlag=null;
		        			} catch (Exception e) {
		        				e.printStackTrace();
		        			} finally {
		        				try { drawStream.close(); } catch (Exception e) {}
		        			}
		    	        	
		    			}
		    		}
		    		
		        	// The pixels are read out after the drawing is applied, so the opacity rules
		        	// below also cover the drawn strokes.
		        	int[] pixels=new int[width*height];
		        	canvasBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		        	
		        	Bitmap composeBitmap=Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
		            if (overlay!=null) {
		            	int[] opixels = new int[width*height];
		            	overlay.getPixels(opixels, 0, width, 0, 0, width, height);
		            	for (int j=0;j<height;j++) {
		            		for (int i=0;i<width;i++) {
		            			// The shift keeps the sign, so alpha values from 128 up come out
		            			// negative. Only the comparison with zero is used, so the sign
		            			// does not matter.
		            			int orig=((pixels[j*width+i] & 0xFF000000)>>24);
		            			int trans=((opixels[j*width+i] & 0xFF000000)>>24);
		            			// Alpha is replaced, not multiplied: any visible pixel gets the
		            			// full opacity alpha. With flagTorn, pixels under a fully
		            			// transparent overlay pixel become invisible. With opacityLevel 9,
		            			// kept pixels get alpha 229.
		            			if (orig != 0 && (!flagTorn || trans!=0)) {
		            				pixels[j*width+i]=pixels[j*width+i] &0x00FFFFFF | (opacityLevel*10*255/100) << 24;
		            			} else {
		            				pixels[j*width+i]=pixels[j*width+i] &0x00FFFFFF;
		            			}
		            		}
		            	}
		            } else {
		        		for (int j=0;j<height;j++) {
		            		for (int i=0;i<width;i++) {
		            			int orig=((pixels[j*width+i] & 0xFF000000)>>24);
		            			if (orig == 0) {
		            				pixels[j*width+i]=pixels[j*width+i] &0x00FFFFFF;
		            			} else {
		            				pixels[j*width+i]=pixels[j*width+i] &0x00FFFFFF | (opacityLevel*10*255/100) << 24;
		            			}
		            		}
	            		}		            	
		            }
		        	composeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
	            
		            // Add addon to flag pixels
		            if (!flagTextureAddon.equals("-")) {
		            	try {
				            Bitmap blendTexture=null;
				            InputStream addonStream=assets.open("fgimage/"+flagTextureAddon);
				            blendTexture=BitmapFactory.decodeStream(addonStream);
				            addonStream.close();
				            Paint p=new Paint();
				            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
				            Canvas c=new Canvas(composeBitmap);
				            c.drawBitmap(blendTexture, new Rect(0,0,blendTexture.getWidth(),blendTexture.getHeight()), new Rect(0,0,composeBitmap.getWidth(),composeBitmap.getHeight()), p);
				            
		            	} catch (Exception e) {
		            	}
		            }
		            out=context.openFileOutput(cacheName, Context.MODE_PRIVATE);
		        	// PNG is lossless, so the quality value 80 has no effect here.
		        	composeBitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
		        	result=true;
	            } catch (Exception e) {
	            	result=false;
	            }
		        
    		} catch (Exception e) {
    			result=false;
    		} finally {
	        	try { bmpStream.close(); } catch (Exception e) {}
	        	try { out.close(); } catch (Exception e) {}
    		}
    	}
		return result;
    }
	
	/**
	 * The alpha is masked again after the shift to undo sign extension. For example, 0xFF336699
	 * gives r 0.2, g 0.4, b 0.6 and a 1.0.
	 */
	public static float[] argbToFloats(int argb) {
		float r=((argb & 0x00FF0000)>>16)/255f;
		float g=((argb & 0x0000FF00)>>8)/255f;
		float b=((argb & 0x000000FF)>>0)/255f;
		float a=(((argb & 0xFF000000)>>24)&0x000000FF)/255f;
		return new float[] {r,g,b,a};
	}
	
	/**
	 * Returns null when the asset is missing or cannot be decoded. setupPromoApps relies on that
	 * null to stop its loop.
	 */
	public static Bitmap loadBitmapAsset(Context context, String filename) {
		Bitmap bmp = null;
		AssetManager assets=context.getAssets();
		InputStream bmpStream=null;
        try {
        	bmpStream=assets.open(filename);
        	bmp=BitmapFactory.decodeStream(bmpStream);
        } catch (Exception e) {
        } finally {
	        try { bmpStream.close(); } catch (Exception e2) {}
        }
		return bmp;
	}

	/**
	 * Returns "" when the file cannot be opened and null when it is empty, because readLine gives
	 * null at end of file. onResume checks for both.
	 */
	public static String readMusicName(Context context) {
		String musicFilename="";
		InputStream musicStream=null;
        try {
        	musicStream=context.openFileInput(backgroundMusicFile);
            if (musicStream !=null ) {
                InputStreamReader musicReader = new InputStreamReader(musicStream);
                BufferedReader bufferedReader = new BufferedReader(musicReader);
                musicFilename=bufferedReader.readLine();
            }        	
        } catch (Exception e) {
        } finally {
	        try { musicStream.close(); } catch (Exception e2) {}
        }
        return musicFilename;
	}
	
    /**
     * Registers only when start is true and at least one of battery wind or the four power options
     * is on. Otherwise it unregisters the receiver stored in the field. Each start call replaces
     * the field with a new receiver.
     */
    public static void updateBatteryReceiver(Context context, boolean start) {
    	if ((batteryOption || powerBg || powerFlag || powerText || powerBgEffect) && start) {
			batteryReceiver = new BatteryStatusReceiver();
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			context.registerReceiver(batteryReceiver, mIntentFilter);
			// Registering a null receiver only returns the current sticky battery intent. It seeds
			// charging and batteryLevel right away; for example, level 45 with scale 100 gives
			// 0.45.
			Intent batteryStatus = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
			int volt = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
			batteryLevel = level / (float)scale;
    	} else {
    		if (batteryReceiver!=null) {
    			try { context.unregisterReceiver(batteryReceiver); } catch (Exception e3) {}
    		}
    	}    	
    }
    
    /**
     * The changelog file is named after the version name. If a private copy exists it is read and
     * changed stays false. Otherwise the asset of that name is copied to private storage and
     * changed is true. With showChanged true, the dialog therefore appears only once per version;
     * with false it appears whenever text was found.
     */
    void showChangelog(boolean showChanged) {
		AssetManager assets = getAssets();
		byte[] buffer=new byte[2056];
		int read;
		FileInputStream fin=null;
		FileOutputStream fout=null;
		String filename="";
		String data="";
		boolean changed=false;
		// Old log file exists
		try {
			filename=getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			fin=openFileInput(filename+".txt");
			while ((read=fin.read(buffer))>0) data+=new String(buffer,0,read);
			fin.close();
		} catch (Exception e) {
			changed=true;
			try {
				InputStream ftxt=assets.open(filename+".txt");
				fout=openFileOutput(filename+".txt", Context.MODE_PRIVATE);
				while ((read=ftxt.read(buffer))>0) {
					fout.write(buffer, 0, read);
					data+=new String(buffer,0,read);
				}
				ftxt.close();
				fout.close();
			} catch (Exception ee) {}
		} finally {				
			try { fin.close(); } catch (Exception e1) {}
			try { fout.close(); } catch (Exception e2) {}
		}
		if (data.length()>0 && (changed && showChanged || !showChanged)) {
			AlertDialog dialog=new AlertDialog.Builder(this).create();
			dialog.setTitle("3D Flag "+filename);
			TextView text=new TextView(this);
			SpannableString result=new SpannableString(data);
			Linkify.addLinks(result, Linkify.ALL);
			text.setText(result);
			text.setMovementMethod(ScrollingMovementMethod.getInstance());
			// This replaces the scrolling method set just before. LinkMovementMethod also scrolls,
			// so the links become clickable and scrolling still works.
			text.setMovementMethod(LinkMovementMethod.getInstance());
			text.setPadding(20,20,20,20);
			text.setVerticalScrollBarEnabled(true);
			ScrollView sc=new ScrollView(this);
			sc.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			
			dialog.setView(sc);
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new SettingsDismissDialogClickListener(this, dialog));
			dialog.show();
		}
    }
    
	/**
	 * The "_free" suffix is removed, so "com.pelrolix.pakistan_free" becomes
	 * "com.pelrolix.pakistan". Names without the suffix are returned unchanged.
	 */
	public static String getBasePackageName(Context context) {
		String packageName=context.getPackageName();
		if (packageName.endsWith("_free")) {
			// Before a full loadPreferences fills fgEffectNames, only the plain suffix removal can
			// apply.
			if (fgEffectNames != null) {
				if (fgEffectNames.length > 100) {
					String typeName = Settings.flagTextureType;
					typeName = typeName.substring(0, typeName.lastIndexOf("."));
					// With more than 100 textures, the last package segment is replaced by the
					// selected texture name, lowercased and without its extension. For example,
					// "Brazil.png" gives "com.pelrolix.brazil". flagTextureType must contain a "."
					// or substring throws.
					packageName = packageName.substring(0, packageName.lastIndexOf(".") + 1) + typeName.toLowerCase();
				} else {
					packageName=packageName.substring(0, packageName.lastIndexOf("_free"));
				}
			} else {
				packageName=packageName.substring(0, packageName.lastIndexOf("_free"));
			}
		}
		return packageName;
	}

	/**
	 * Reads a Java properties asset. Returns null when the asset is missing, cannot be parsed, or
	 * has no such key.
	 */
	public static String readAssetProperty(Context context, String assetName, String propertyName) {
		String propertyValue=null;
		AssetManager assets = context.getAssets();
		InputStream stream=null;
		try {
			stream=assets.open(assetName);
			final Properties config=new Properties();
			config.load(stream);
			propertyValue=config.getProperty(propertyName);
		} catch (Exception e) {
		} finally {
			try {stream.close();} catch (Exception e) {}
		}
		return propertyValue;
	}
	
	/**
	 * A null key runs a full load: it lists the assets, reads every key, checks the selections and
	 * sets the paths. A non-null key refreshes only the field for that key. Single-key calls need
	 * the name arrays from an earlier full load, for example bgImageNames for the background
	 * default.
	 */
	public static void loadPreferences(SharedPreferences prefs, Context context, FlagWallpaper context2, String key) {
		if (key==null) {
	        AssetManager assets = context.getAssets();
	        try { bgImageNames = assets.list("bgimage"); } catch (Exception e) {}
	        try { bgEffectNames = assets.list("bgeffect"); } catch (Exception e) {}
	        try { fgEffectNames = assets.list("fgeffect"); } catch (Exception e) {}
	        try { flagAddonNames = assets.list("fgimage"); } catch (Exception e) {}
	        context.getPackageName();
		}

        // On free builds a single-key change is dropped, and nothing is read, when FlagWallpaper
        // does not report the key as not reserved.
        if (key!=null && FlagWallpaper.isFreeVersion(context) && !FlagWallpaper.isNotReservedKey(key)) return;

        if (key==null || "keynotificationoption".equals(key)) notificationOption=prefs.getBoolean("keynotificationoption", false);
        if (key==null || "keylanguage".equals(key)) useDeviceLanguage=prefs.getBoolean("keylanguage", true);
        if (key==null || "keyflagcustom".equals(key)) customFlag=prefs.getBoolean("keyflagcustom", false);
        if (key==null || "keyflagdraw".equals(key)) drawnFlag=prefs.getBoolean("keyflagdraw", false);
        if (key==null || "keyflagsize".equals(key)) flagSize=1.0f - (4-prefs.getInt("keyflagsize",4))/10f;
        if (key==null || "keypin4corner".equals(key)) pin4Corner=prefs.getBoolean("keypin4corner", false);
        if (key==null || "keyflagtilt".equals(key)) flagTilt=prefs.getBoolean("keyflagtilt", true);
        if (key==null || "keychangebackground".equals(key)) changeBackground=prefs.getBoolean("keychangebackground", false);
        if (key==null || "keychangeeffect".equals(key)) changeEffect=prefs.getBoolean("keychangeeffect", false);
        // For example, the default val 3 gives 1/(8-3-1) = 0.25, and val 6 gives 1.
        if (key==null || "keyscrollamount2".equals(key)) { int val=prefs.getInt("keyscrollamount2", 3); if (val==0) scrollAmount=0; else scrollAmount=1f / (8-val-1); }
        if (key==null || "keyscrollspeed".equals(key)) scrollSpeed=prefs.getInt("keyscrollspeed", 4)+1;
        if (key==null || "keybackgroundpanorama".endsWith(key)) backgroundPanorama=prefs.getBoolean("keybackgroundpanorama", true);
        // The list preference stores its value as a string. A value that is not a number throws
        // NumberFormatException out of this method.
        if (key==null || "keyopacitylevel2".equals(key)) opacityLevel=Integer.parseInt(prefs.getString("keyopacitylevel2", "9"));
        if (key==null || "flag_translucent".equals(key)) flagTranslucent=prefs.getBoolean("flag_translucent", true);
        if (key==null || "keymusiclist".equals(key)) musicChoice=Integer.parseInt(prefs.getString("keymusiclist", "0"));
        if (key==null || "keylightoption".equals(key)) lightOption=prefs.getBoolean("keylightoption", true);
        if (key==null || "keylightrgb".equals(key)) lightRgb=argbToFloats(prefs.getInt("keylightrgb", 0xFFFFFFFF));
        if (key==null || "keylightbright".equals(key)) lightBright=(prefs.getInt("keylightbright", 15))/20f;
        // The default is the first background asset name, so bgImageNames must be non-null before
        // this line runs.
        if (key==null || "keybackgroundoption3".equals(key)) backgroundImage=prefs.getString("keybackgroundoption3", bgImageNames[0]);
        if (key==null || "keybackgroundeffect3".equals(key)) backgroundEffect=prefs.getString("keybackgroundeffect3", "");
        if (key==null || "keybackgroundeffectcount".equals(key)) backgroundEffectCount=prefs.getInt("keybackgroundeffectcount", 0)+1;
        if (key==null || "keyflagtexturetype".equals(key)) flagTextureType=prefs.getString("keyflagtexturetype", "");
        if (key==null || "keyflagtextureaddon".equals(key)) flagTextureAddon=prefs.getString("keyflagtextureaddon", "");
        if (key==null || "keyflagtorn".equals(key)) flagTorn=prefs.getBoolean("keyflagtorn", false);
        if (key==null || "keycustombackground".equals(key)) customBackground=prefs.getBoolean("keycustombackground", false);
        // Each animation option sets the cloth grid and iterations together. Anything other than 0 or 1
        // falls through to the largest preset.
        if (key==null || "keyanimationoption".equals(key)) {
        	animationOption=Integer.parseInt(prefs.getString("keyanimationoption", "1"));
	    	if (animationOption==0) {			
	    		clothColumns=25;
	    		Settings.clothRows=20;
	    		clothIterations=3;			    	
	    	} else if (animationOption==1) {			
	    		clothColumns=30;
	    		Settings.clothRows=24;
	    		clothIterations=3;			    	
	    	} else {			
	    		clothColumns=38;
	    		Settings.clothRows=31;
	    		clothIterations=3;			    	
	    	}
        }
        if (key==null || "keydampfactorinv".equals(key)) dampFactor=(10-prefs.getInt("keydampfactorinv", 5))/100f;
        if (key==null || "keywindctrloption".equals(key)) windControl=prefs.getBoolean("keywindctrloption", windControl);
        if (key==null || "keybatteryoption".equals(key)) batteryOption=prefs.getBoolean("keybatteryoption", false);
        // Turning on any touch-driven wind option clears the current wind in FlagWallpaper, so no
        // leftover wind carries into the new mode.
        if (key==null || "keyfingeroption".equals(key)) { fingerOption=prefs.getBoolean("keyfingeroption", false); if (fingerOption) { FlagWallpaper.windY=FlagWallpaper.windX=0; }}
        if (key==null || "keyshakeoption".equals(key)) { shakeOption=prefs.getBoolean("keyshakeoption", false); if (shakeOption) { FlagWallpaper.windY=FlagWallpaper.windX=0; }}
        if (key==null || "keyblowoption".equals(key)) { blowOption=prefs.getBoolean("keyblowoption", false); if (blowOption) {FlagWallpaper.windY=FlagWallpaper.windX=0; }}
        if (key==null || "keyforceright".equals(key)) forceRight=prefs.getInt("keyforceright", 10)/14.0f;
        if (key==null || "keyforceup".equals(key)) forceUp=prefs.getInt("keyforceup", 4)/14.0f;
        if (key==null || "keyforcein".equals(key)) forceIn=prefs.getInt("keyforcein", 1)/14.0f;
        if (key==null || "keywindyoption".equals(key)) windy=prefs.getInt("keywindyoption", 6)/10.0f;
        if (key==null || "keyraiseoption".equals(key)) flagRaise=prefs.getBoolean("keyraiseoption", flagRaise);
        if (key==null || "keyheightoption3".equals(key)) heightOffset=20-prefs.getInt("keyheightoption3", 20);
        if (key==null || "keytextshow".equals(key)) textShow=prefs.getBoolean("keytextshow", false);
        if (key==null || "keytextcontent".equals(key)) { textContent=prefs.getString("keytextcontent", ""); if (key!=null) textChanged=true; }
        // (slider + 4)/10, so the default slider 2 gives 0.6.
        if (key==null || "keytextsize".equals(key)) { textSize=(prefs.getInt("keytextsize", 2)+4)/10.0f; if (key!=null) textChanged=true; }
        // Slider value divided by 20, so the default slider 5 gives 0.25.
        if (key==null || "keytextposition".equals(key)) textPosition=prefs.getInt("keytextposition", 5)/20.0f;
        if (key==null || "keytexttime".equals(key)) textTime=(prefs.getInt("keytexttime", 4)+1)*1000.0f;
        // The default is the current colour packed back with toArgb, so a missing preference
        // leaves the colour almost unchanged. Truncation can shift a channel slightly: 0.5 becomes
        // 127/255, about 0.498.
        if (key==null || "keytextcolor".equals(key)) { textColor=Settings.argbToFloats(prefs.getInt("keytextcolor", Settings.toArgb(textColor[0], textColor[1], textColor[2], textColor[3]))); if (key!=null) textChanged=true; }
        if (key==null || "keytextbordercolor".equals(key)) { textBorderColor=Settings.argbToFloats(prefs.getInt("keytextbordercolor", Settings.toArgb(textBorderColor[0], textBorderColor[1], textBorderColor[2], textBorderColor[3]))); if (key!=null) textChanged=true; }
        if (key==null || "keytextshadowcolor".equals(key)) { textShadowColor=Settings.argbToFloats(prefs.getInt("keytextshadowcolor", Settings.toArgb(textShadowColor[0], textShadowColor[1], textShadowColor[2], textShadowColor[3]))); if (key!=null) textChanged=true; }
        if (key==null || "keypowerbg".equals(key)) powerBg=prefs.getBoolean("keypowerbg", false);
        if (key==null || "keypowerbgeffect".equals(key)) powerBgEffect=prefs.getBoolean("keypowerbgeffect", false);
        if (key==null || "keypowertext".equals(key)) powerText=prefs.getBoolean("keypowertext", false);
        if (key==null || "keypowerflag".equals(key)) powerFlag=prefs.getBoolean("keypowerflag", false);
        if (key==null || "keypowerlevel".equals(key)) powerLevel=prefs.getInt("keypowerlevel", 20);

		if (key==null) {
	    	if (fgEffectNames != null && fgEffectNames.length>0) {
				// Validate flag option
	    		boolean flagFound=flagTextureType !=null && flagTextureType.length()!=0;
				if (flagFound) for (int i=0;i<fgEffectNames.length;i++) {
					if (flagTextureType.equals(fgEffectNames[i])) {
						flagFound=true;
						break;
					} else {
						flagFound=false;
					}
				}
	
				// When the stored texture is empty or not in the asset list, the first fgeffect
				// name is used. If any name contains "european_union" in any letter case, the
				// first such name is used instead.
				if (!flagFound) {
					flagTextureType=fgEffectNames[0];
					for (int i=0;i<fgEffectNames.length;i++) {
						if (fgEffectNames[i].toLowerCase().indexOf("european_union")>=0) {
							flagTextureType=fgEffectNames[i];
							break;
						}
					}		
				}
	    	}    	
		
	
	    	// Validate background option
			boolean bgFound=false;
			if (backgroundImage!=null && backgroundImage.length()!=0) {
				for (int i=0;i<bgImageNames.length;i++) {
					if (backgroundImage.equals(bgImageNames[i])) {
						bgFound=true;
						break;
					}
				}	
			}
			// "-" is kept as the "None" choice. An empty or unknown name falls back to the first
			// background asset, so bgImageNames must be non-null on a full load.
			if (!bgFound) {
				// check none
				if (!"-".equals(backgroundImage)) backgroundImage=bgImageNames[0];
			}
		
	    	// Validate background effect
			boolean bgEffect=false;
			if (backgroundEffect!=null && backgroundEffect.length()!=0) {
				for (int i=0;i<bgEffectNames.length;i++) {
					if (backgroundEffect.equals(bgEffectNames[i])) {
						bgEffect=true;
						break;
					}
				}
			}
	
			// This uses the same rule as the background: "-" means none, and anything unknown
			// becomes the first effect asset.
			if (!bgEffect) {
					// check none
					if (!"-".equals(backgroundEffect)) backgroundEffect=bgEffectNames[0];
			}
	    	
    		AssetManager assets=context.getAssets();
			try {
	        	assets.open("fbg.txt");
        		fbgAvailable=true;
	        } catch (Exception e) {
	        	fbgAvailable=true;
	        }
        
			// load quotes
	        if (textContent==null || textContent.length()==0) {
	        	InputStream quote=null;
	        	try {
		        	quote=assets.open("q.txt");
	        		int len=0;
	        		byte[] bytes=new byte[1024];
	        		ByteArrayOutputStream text=new ByteArrayOutputStream();
	        		// The asset is read in 1024-byte chunks, and the loop stops after the first
	        		// chunk shorter than the buffer. The bytes are decoded together, so no character
	        		// is split between chunks.
	        		while ((len=quote.read(bytes))>0) {
	        			text.write(bytes, 0, len);
	        			if (len>=bytes.length) continue;
	        			break;
	        		}
	        		textContent+=text.toString("UTF-8");
	        	} catch (Exception e) {
	        	} finally {
	        		try { quote.close(); } catch (Exception e) {}
	        	}
	        	if (textContent == null || textContent.length()==0) {
	        		textContent="I love my flag!\nI love my home!\nI love my country!";
	        	}
	        	SharedPreferences.Editor editor=prefs.edit();
	        	editor.putString("keytextcontent", textContent);
	        	editor.commit();		        	
	        }
        
        	customBackground=prefs.getBoolean("keycustombackground", false);
	        
	        // These file names match the ones onCreate uses for the background paths, so both code
	        // paths point at the same files.
	        File filesDirectory=context.getFilesDir();
	        File rawBackground=new File(filesDirectory, "bgtmp.jpg");
	        File background=new File(filesDirectory, "bg.jpg");
	        File rawQuote=new File(filesDirectory, "quote");
	        File quoteInfo=new File(filesDirectory, "quote_info.txt");
	        bgTempPath=rawBackground.getAbsolutePath();
	        bgPath=background.getAbsolutePath();
	        quotePath=rawQuote.getAbsolutePath();
	        quoteInfoPath=quoteInfo.getAbsolutePath();
		}
        applySettings();
	}

	/**
	 * Uses the app name as the title and passes the remaining arguments to showDialog unchanged.
	 */
	public static void showAppDialog(Activity activity, String message, Intent intent, boolean isQuiet, boolean finish) {
		showDialog(activity, activity.getString(R.string.app_name), message, intent, isQuiet, finish);
	}
	
	public static void showDialog(Activity activity, String title, String message, Intent intent, boolean isQuiet, boolean finish) {
		AlertDialog dialog=new AlertDialog.Builder(activity).create();
		dialog.setMessage(message);
	    dialog.setTitle(title);
	    // A quiet dialog has OK and Cancel and can be dismissed. Otherwise there is a single OK
	    // button and back cannot dismiss it, so the user must go through the OK listener.
	    if (isQuiet) {
	        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.ok), new IntentFinishClickListener(intent, activity, finish));
	        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), new EmptyDialogClickListener());
	    } else {
	    	dialog.setCancelable(false);
	        dialog.setButton(activity.getString(android.R.string.ok), new IntentStartClickListener(intent, activity, finish));
	    }			
	    dialog.show();
	}
	
	/**
	 * Shows the message with a single OK button whose listener dismisses it.
	 */
	public static void showMessageDialog(Context context, String title, int code, String message) {
		AlertDialog dialog=new AlertDialog.Builder(context).create();
		dialog.setMessage(message);
	    dialog.setTitle(title);
        dialog.setButton(context.getString(android.R.string.ok), new DismissDialogListener());
	    dialog.show();
	}

	public static void applySettings() {}
	
    /**
     * Enables or disables the right and up force sliders and the wind strength slider together.
     * Exceptions, such as a missing key, are swallowed.
     */
    private void setWindOptionsEnabled(boolean enabled) {
       	try {
    	 	if (!enabled) {
		       	findPreference("keyforceright").setEnabled(false);
		       	findPreference("keyforceup").setEnabled(false);
		       	findPreference("keywindyoption").setEnabled(false);
	    	} else {
		       	findPreference("keyforceright").setEnabled(true);
		       	findPreference("keyforceup").setEnabled(true);
		       	findPreference("keywindyoption").setEnabled(true);
	    	}
       	} catch (Exception e) {}
	}

	/**
	 * Shows the help text from resources followed by fixed web addresses. Linkify makes them
	 * tappable inside a scrolling dialog.
	 */
	final void showFindMusicHelp() {
		AlertDialog dialog=new AlertDialog.Builder(this).create();
		dialog.setTitle(R.string.findmusictitle);
		TextView text=new TextView(this);
		SpannableString result=new SpannableString(getString(R.string.findmusichelp)+"\n\nhttps://en.wikipedia.org/wiki/List_of_national_anthems\n\nhttp://www.nationalanthems.info\n\nhttps://en.wikipedia.org/wiki/List_of_historical_national_anthems\n\nhttp://www.navyband.navy.mil/anthems/national_anthems.htm\n\n");
		Linkify.addLinks(result, Linkify.ALL);
		text.setText(result);
		text.setMovementMethod(ScrollingMovementMethod.getInstance());
		text.setMovementMethod(LinkMovementMethod.getInstance());
		text.setPadding(20,20,20,20);
		text.setVerticalScrollBarEnabled(true);
		ScrollView sc=new ScrollView(this);
		sc.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		
		dialog.setView(sc);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), new DismissDialogClickListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * drawFlagPath must already be set by onCreate. When a drawing exists, the dialog shows it
	 * over the current flag texture at 256x128 and lets the user keep it or draw again; otherwise
	 * FlagDraw opens directly.
	 */
	final void openFlagDrawDialog() {
		if (new File(drawFlagPath).exists()) {
			Dialog dialog=new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customimage_dialog);
			ImageView preview=(ImageView)dialog.findViewById(R.id.preview);
			Bitmap drawFlag=scaleBitmap(BitmapFactory.decodeFile(drawFlagPath),128,256);
			Bitmap canvasTexture=scaleBitmap(loadFlagTexture(this), 128, 256);
			Bitmap fullFlag=Bitmap.createBitmap(canvasTexture);
			new Canvas(fullFlag).drawBitmap(drawFlag, 0,0,null);
			preview.setImageBitmap(fullFlag);
			canvasTexture.recycle();
			canvasTexture=null;
			drawFlag.recycle();
			drawFlag=null;
			Button button1=(Button)dialog.findViewById(R.id.butusecurrent);
			button1.setOnClickListener(new DismissDialogViewClickListener(this, dialog));
			button1=(Button)dialog.findViewById(R.id.butcreatenew);
			button1.setOnClickListener(new OpenFlagDrawClickListener(this,dialog));
			dialog.setCancelable(false);
			dialog.show();
		} else {
			Intent draw=new Intent(this, FlagDraw.class);
			startActivity(draw);
		}
	}

	/**
	 * Without a saved own flag, the gallery picker opens at once with request code 100. Otherwise
	 * a preview dialog offers to keep the current image or pick a new one.
	 */
	final void openOwnFlagDialog() {
		if (new File(ownFlagPath).exists()) {
			Dialog dialog=new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customimage_dialog);
			ImageView preview=(ImageView)dialog.findViewById(R.id.preview);
			Bitmap bg=BitmapFactory.decodeFile(Settings.ownFlagPath);
			bg=scaleBitmap(bg,128,256);
			preview.setImageBitmap(bg);
			Button button1=(Button)dialog.findViewById(R.id.butusecurrent);
			button1.setOnClickListener(new DismissViewClickListener(this, dialog));
			button1=(Button)dialog.findViewById(R.id.butcreatenew);
			button1.setOnClickListener(new CreateOwnFlagClickListener(this,dialog));
			dialog.setCancelable(false);
			dialog.show();
			
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 100);
		}		
	}
	
	/**
	 * This mirrors the own-flag dialog, but uses request code 0 and a 256x256 square preview.
	 */
	final void openBackgroundDialog() {
		if (new File(bgPath).exists()) {			
			Dialog dialog=new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.customimage_dialog);
			ImageView preview=(ImageView)dialog.findViewById(R.id.preview);
			Bitmap bg=BitmapFactory.decodeFile(bgPath);
			bg=scaleBitmap(bg,256,256);
			preview.setImageBitmap(bg);
			Button button1=(Button)dialog.findViewById(R.id.butusecurrent);
			button1.setOnClickListener(new CloseDialogViewClickListener(this, dialog));
			button1=(Button)dialog.findViewById(R.id.butcreatenew);
			button1.setOnClickListener(new CreateBackgroundClickListener(this,dialog));
			dialog.setCancelable(false);
			dialog.show();
			
		} else {
			final Intent chooser = new Intent(Intent.ACTION_PICK);
			chooser.setType("image/*");
			startActivityForResult(chooser, 0);
		}
	}
	
	/**
	 * Creates the empty temp file first to check that private storage can be written. If it
	 * cannot, a toast is shown or the method returns quietly, and no picker is opened.
	 */
	final void createBackgroundFile() {
		try {
			File cache=new File(bgTempPath);
			cache.createNewFile();
			if (!cache.exists()) {
				Toast.makeText(Settings.this, R.string.createbackgrounderror, Toast.LENGTH_LONG).show();
				return;
			}
		} catch (Exception e) {
			return;
		}
		// launch picker
		final Intent chooser = new Intent(Intent.ACTION_PICK);
		chooser.setType("image/*");
		startActivityForResult(chooser, 0);
	}
	
	/**
	 * Reads numbered entries 0, 1, 2, … from ad/ad.ini and stops at the first index whose title,
	 * URL or icon is missing. A missing icon key gives the path "ad/null", which does not load and
	 * so also ends the loop. The category is removed when no entry was added.
	 */
	private void setupPromoApps() {
		AssetManager assets = getAssets();
		PreferenceCategory promoteCat = (PreferenceCategory) findPreference("promoteapp");
		promoteCat.setTitle("Brightleaf Studio");
		int count=0;
		InputStream stream=null;
		try {
			stream=assets.open("ad/ad.ini");
			Properties props = new Properties();
			props.load(stream);
			while (true) {
				String title=props.getProperty("ad.title."+count);
				String urlString=props.getProperty("ad.url."+count);
				String bitmapName="ad/"+props.getProperty("ad.icon."+count);
				Bitmap bmp=loadBitmapAsset(this, bitmapName);
				if (title==null || urlString==null || bmp==null) break;
				com.third.party.IconPreference promote = new com.third.party.IconPreference(this);
				promote.setTitle(title);
				promote.setIcon(new BitmapDrawable(bmp));
				promote.setOnPreferenceClickListener(new UrlOpenClickListener(this, urlString));
				promoteCat.addPreference(promote);
				count++;
			}
		} catch (Exception e) {
		} finally {
			try { stream.close(); } catch (Exception e) {}
		}
		PreferenceScreen prefMain = (PreferenceScreen) findPreference("prefmain");
		if (count==0) prefMain.removePreference(promoteCat);
	}
	
	/**
	 * OK goes on through OpenFlagListClickListener; Cancel uses a no-op listener.
	 */
	final void showDownloadWarning() {
		new AlertDialog.Builder(this)
		.setMessage(R.string.downloadwarn)
		.setTitle(R.string.download)
		.setCancelable(true)
		.setPositiveButton(android.R.string.ok, new OpenFlagListClickListener(this))
		.setNegativeButton(android.R.string.cancel, new SettingsNoOpDialogClickListener(this))
		.create()
		.show();		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Passed to the listeners below that open the full version's store page or build its name.
		String packageName=getBasePackageName(this);

		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		android.content.res.Configuration conf = res.getConfiguration();
		// false forces English.
		if (!useDeviceLanguage) {
			conf.locale = new Locale("en");
			res.updateConfiguration(conf, dm);
		} else {
			conf.locale = Locale.getDefault();
			res.updateConfiguration(conf, dm);
		}
		
		// Gdx.graphics must be set up before this screen opens. Here a single side under 1000
		// lowers the limit, whereas ensureFlagCache needs both sides under 1000 before it scales
		// down.
		if (Gdx.graphics.getWidth()<1000 || Gdx.graphics.getHeight()<1000) {
			maxTextureSize=1024;
		}
		
        // Every key on this screen lives in this named preferences file. Registering this activity
        // sends each change to onSharedPreferenceChanged.
        getPreferenceManager().setSharedPreferencesName("alwp_flag3d.171");
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        addPreferencesFromResource(R.xml.flagpref);
        setContentView(R.layout.settings);
        
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);

        // Check flag asset file
		AssetManager assets = getAssets();
        InputStream stream=null;
        try{
        	// Only whether the asset can be opened matters; its contents are never read.
        	stream=assets.open("flag.txt");
			flagAssetFound=true;
        } catch (Exception e) {
        } finally {
        	try { stream.close(); } catch (Exception e2) {}
        }
        
        // AllFlag hyperlink
		TextView allflag=(TextView)findViewById(R.id.allflags);
		allflag.setOnClickListener(new ResetViewClickListener(this));

		FileInputStream in=null;
		FileOutputStream out=null;
		// A missing FILE_DATA leaves launchCount at 0, so the first launch writes 1.
		try {
			byte[] buffer=new byte[1];
			in=openFileInput("FILE_DATA");
			in.read(buffer);
			launchCount=(int) buffer[0];
		} catch (Exception e) {
		} finally {
			try { in.close(); } catch (Exception e1) {}
		}
		
		try {
			out=openFileOutput("FILE_DATA", Context.MODE_PRIVATE);
			int write=launchCount+1;
			// The cap keeps the count inside one signed byte, because write stores only the low 8
			// bits and the next read casts that byte back to int.
			if (write>100) write=100;
			out.write(write);
		} catch (Exception e) {
		} finally {			
			try { out.close(); } catch (Exception e2) {}
		}

		File rawBackground,background;
        File filesDirectory=getFilesDir();
        rawBackground=new File(filesDirectory, "bgtmp.jpg");
        background=new File(filesDirectory, "bg.jpg");
        bgTempPath=rawBackground.getAbsolutePath();
        bgPath=background.getAbsolutePath();
        
        File inRawFlag, inFlag, inDraw;
    	inRawFlag=new File(filesDirectory, ownFlagTempFile);
    	inFlag=new File(filesDirectory, ownFlagFile);
    	inDraw=new File(filesDirectory, drawFlagFile);
        // These paths are needed before the own-flag, drawing and background dialogs run, and
        // before onResume checks for the drawing.
        ownFlagTempPath=inRawFlag.getAbsolutePath();
        ownFlagPath=inFlag.getAbsolutePath();
        drawFlagPath=inDraw.getAbsolutePath();

        Preference pref=findPreference("keyhomepage");
        pref.setOnPreferenceClickListener(new HomePageClickListener(this));

        pref=findPreference("keyversion");
        try {
        	pref.setTitle(pref.getTitle()+" "+getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) { }
        pref.setOnPreferenceClickListener(new ResetPrefClickListener(this));
		
		pref=findPreference("keyrateapp");
		pref.setOnPreferenceClickListener(new ResetDataClickListener(this));
		
		pref=findPreference("keyselectphoto");
		pref.setOnPreferenceClickListener(new RefreshClickListener(this));
		
        pref=findPreference("keydonateversion");
        if (pref != null) {
	        if (!FlagWallpaper.isFreeVersion(this)) {
				PreferenceCategory cat=(PreferenceCategory)findPreference("generaloptions");
				cat.removePreference(pref);
	        } else {
		        pref.setOnPreferenceClickListener(new DonateClickListener(this, packageName));
	        }
        }
		
		pref=findPreference("keyprivacy");
		pref.setOnPreferenceClickListener(new PrivacyPolicyClickListener(this));

        pref=findPreference("keylightrgb");
        pref.setOnPreferenceClickListener(new KeyLightColorPickerClickListener(this));

        pref=findPreference("keytextcolor");
        pref.setOnPreferenceClickListener(new KeyTextColorPickerClickListener(this));

        pref=findPreference("keytextbordercolor");
        pref.setOnPreferenceClickListener(new KeyTextBorderColorPickerClickListener(this));

        pref=findPreference("keytextshadowcolor");
        pref.setOnPreferenceClickListener(new KeyTextShadowColorPickerClickListener(this));

		// 0 when the package has no raw resource named "anthem".
		int anthemId=getResources().getIdentifier("anthem", "raw", getPackageName());

		ListPreference listPref=(ListPreference)findPreference("keymusiclist");
		if (listPref!=null) {
	        // Both tests check a fixed literal that contains both words. So the anthem title is
	        // always set and the two-entry list below is always built.
	        if ("COUNTRY_SILENT".indexOf("COUNTRY")>=0) {
	        	listPref.setTitle(getString(R.string.anthemsong));
	        } else {
	        	listPref.setTitle(getString(R.string.musicsong));
	        }
			// Keeps entries 0 and 2 and drops entry 1, so the list in XML needs at least three
			// entries.
			if (anthemId==0 || "COUNTRY_SILENT".indexOf("SILENT")>=0) {				
				CharSequence[] entries = new CharSequence[] {null, null};
				CharSequence[] entryValues = new CharSequence[] {null, null};
				CharSequence[] firstEntries=listPref.getEntries();
				CharSequence[] firstValues=listPref.getEntryValues();
				entries[0]=firstEntries[0];
				entryValues[0]=firstValues[0];
				entries[1]=firstEntries[2];
				entryValues[1]=firstValues[2];
				listPref.setEntries(entries);
				listPref.setEntryValues(entryValues);
			} else {
				if (FlagWallpaper.isFreeVersion(this)) {
					CharSequence[] entries=listPref.getEntries();
					entries[1]="★"+entries[1];
					listPref.setEntries(entries);
				}			
			}
			listPref.setOnPreferenceChangeListener(new MusicSourcePreferenceChangeListener(this, packageName));			
		}
		
		pref=findPreference("keyselectmusic");
		pref.setOnPreferenceClickListener(new OpenMusicPickerClickListener(this));
		// Value 2 is the user-chosen music, which needs the picker; onResume disables the picker
		// again when the saved file is gone.
		if (Settings.musicChoice==2) {
			pref.setEnabled(true);
		}

		pref=findPreference("keyfindmusic");
		pref.setOnPreferenceClickListener(new SettingsActionClickListener(this));
		
    	pref=findPreference("keyblowoption");
    	pref.setOnPreferenceChangeListener(new BatteryWarningChangeListener(this));

        pref=findPreference("keyflagcustom");
        pref.setOnPreferenceChangeListener(new ToggleChangeListener(this, packageName));

        pref=findPreference("keyflagdraw");
        pref.setOnPreferenceChangeListener(new FeatureToggleChangeListener(this));
		
        pref=findPreference("keycustombackground");
        pref.setOnPreferenceChangeListener(new PremiumToggleChangeListener(this, packageName));

        String curLanguage=Locale.getDefault().getLanguage().toLowerCase();
        boolean foundLanguage=false;
        // Substring matching means, for example, that "in" would also match any longer language
        // code that contains it.
        for (String code:languageCodes) {
        	if (curLanguage.indexOf(code)>=0) {
        		foundLanguage=true;
        		break;
        	}
        }
        if (!foundLanguage) {
            pref=findPreference("keylanguage");
            PreferenceCategory cat = (PreferenceCategory)findPreference("generaloptions");
			cat.removePreference(pref);
        } else {
            pref=findPreference("keylanguage");
            pref.setOnPreferenceChangeListener(new RestartChangeListener(this));
        }
        
        // These four checkboxes share one change listener built with the base package name.
        String keys[]={"keychangeeffect", "keyfingeroption", "keyshakeoption", "keyblowoption"};
        for (String key:keys) {
            pref=findPreference(key);
            ((CheckBoxPreference)pref).setOnPreferenceChangeListener(new PremiumLinkChangeListener(this, packageName));
        }

        //Background list
        ListPreference bgList=(ListPreference)findPreference("keybackgroundoption3");       	
       	// Entries are "None" with value "-", then one entry per asset. The label drops the
       	// extension and the text up to the first "_", turns "_" into spaces and capitalises:
       	// "03_green_hills.jpg" becomes "Green hills". Values keep the full file name, which
       	// loadPreferences checks against.
       	if (bgImageNames!=null && bgImageNames.length>0) {
           	bgList.setOnPreferenceChangeListener(new BackgroundOptionChangeListener(this, packageName));
       		
       		CharSequence names[]=new CharSequence[bgImageNames.length+1];
       		CharSequence values[]=new CharSequence[bgImageNames.length+1];
       		names[0]="None";
       		values[0]="-";
       		for (int i=0;i<bgImageNames.length;i++) {
       			values[i+1]=bgImageNames[i];
       			names[i+1]=bgImageNames[i].substring(0, bgImageNames[i].lastIndexOf("."));
       			names[i+1]=names[i+1].toString().substring(names[i+1].toString().indexOf("_")+1).replace("_", " ");
               	names[i+1]=names[i+1].toString().substring(0,1).toUpperCase()+names[i+1].toString().substring(1);
               	
               	if (!fbgAvailable && FlagWallpaper.isFreeVersion(this)) {
    				// With more than 10 images, entries after index values.length/3+1 get a star
    				// and an empty value. For example, 12 images give 13 values, the cut-off is 5,
    				// and images 6 to 11 become locked.
    				if (bgImageNames.length>10 && (i>values.length/3+1)) {
    	           		names[i+1]="★"+names[i+1];
    	            	values[i+1]="";
    				}
               	}
       		}
       		bgList.setEntries(names);
       		bgList.setEntryValues(values);
       	} else {
            ((PreferenceCategory)findPreference("sceneoptions")).removePreference(bgList);
       	}
        
       	
       	
       	//Background effect
        ListPreference bgEffect=(ListPreference)findPreference("keybackgroundeffect3");
       	if (bgEffectNames!=null && bgEffectNames.length>0) {
           	bgEffect.setOnPreferenceChangeListener(new BackgroundEffectChangeListener(this, packageName));
       		CharSequence names[]=new CharSequence[bgEffectNames.length+1];
       		CharSequence values[]=new CharSequence[bgEffectNames.length+1];
       		names[0]="None";
       		values[0]="-";
       		for (int i=0;i<bgEffectNames.length;i++) {
       			values[i+1]=bgEffectNames[i];
       			// Effect labels keep any extension and only drop the text up to the first "_":
       			// "01_falling_snow" becomes "Falling snow".
       			names[i+1]=bgEffectNames[i].substring(bgEffectNames[i].indexOf("_")+1).replace("_", " ");
               	names[i+1]=names[i+1].toString().substring(0,1).toUpperCase()+names[i+1].toString().substring(1); 
               	
               if (FlagWallpaper.isFreeVersion(this)) {
  					// On free builds the first effect and the last two stay selectable, and the
  					// rest get a star and an empty value. With 5 effects, indexes 1 and 2 are
  					// locked.
  					if (i!=0 && i!=(bgEffectNames.length-2) && i!=(bgEffectNames.length-1)) {
   	           		names[i+1]="★"+names[i+1];
   	           		values[i+1]="";
  					}
               }
       		}
       		bgEffect.setEntries(names);
       		bgEffect.setEntryValues(values);
       	} else {
            ((PreferenceCategory)findPreference("sceneoptions")).removePreference(bgEffect);        	
       	}

        //Flag texture type
       	ListPreference listTexture=(ListPreference)findPreference("keyflagtexturetype");
        // The list appears only with at least two textures. With 100 or more, the prefix before
        // "_" stays in the label, so "01_green_flag.png" reads "01 green flag" rather than "Green
        // flag".
        if (fgEffectNames!=null && fgEffectNames.length>1) {
           	listTexture.setOnPreferenceChangeListener(new FlagTextureTypeChangeListener(this, packageName));

           	CharSequence[] entryNames = new CharSequence[fgEffectNames.length];
           	CharSequence[] entryValues = new CharSequence[fgEffectNames.length];
           	for (int i=0;i<fgEffectNames.length-0;i++) {
           		entryValues[i]=fgEffectNames[i+0];
           		entryNames[i]=fgEffectNames[i+0].substring(0, fgEffectNames[i+0].lastIndexOf("."));
           		if (fgEffectNames.length<100) {
               		entryNames[i]=entryNames[i].toString().substring(entryNames[i].toString().indexOf("_")+1);
           		}
           		entryNames[i]=entryNames[i].toString().replace("_", " ");
               	entryNames[i]=entryNames[i].toString().substring(0,1).toUpperCase()+entryNames[i].toString().substring(1);

               	// On free builds without flag.txt, every texture but the first gets a star and an
               	// empty value, unless there are 100 or more textures.
               	if (FlagWallpaper.isFreeVersion(this) && i>0 && fgEffectNames.length<100 && !flagAssetFound) {
               		entryNames[i]="★"+entryNames[i];
               		entryValues[i]="";
               	}
           	}
           	listTexture.setEntries(entryNames);
           	listTexture.setEntryValues(entryValues);
        } else {
        	PreferenceCategory cat = (PreferenceCategory)findPreference("flagoptions");
        	cat.removePreference(listTexture);
        }
        
        //Flag texture addon
       	listTexture=(ListPreference)findPreference("keyflagtextureaddon");
        if (flagAddonNames!=null && flagAddonNames.length>0) {
           	listTexture.setOnPreferenceChangeListener(new FlagAddonChangeListener(this, packageName));

           	// Built like the background list: "None" with value "-" first, which ensureFlagCache
           	// treats as no addon.
           	CharSequence[] entryNames = new CharSequence[flagAddonNames.length+1];
           	CharSequence[] entryValues = new CharSequence[flagAddonNames.length+1];
           	entryNames[0]="None";
           	entryValues[0]="-";
           	for (int i=0;i<flagAddonNames.length-0;i++) {
           		entryValues[i+1]=flagAddonNames[i];
           		entryNames[i+1]=flagAddonNames[i].substring(0, flagAddonNames[i].lastIndexOf("."));
               	entryNames[i+1]=entryNames[i+1].toString().substring(entryNames[i+1].toString().indexOf("_")+1).replace("_", " ");
               	entryNames[i+1]=entryNames[i+1].toString().substring(0,1).toUpperCase()+entryNames[i+1].toString().substring(1);
           	}
           	listTexture.setEntries(entryNames);
           	listTexture.setEntryValues(entryValues);
        } else {
        	PreferenceCategory cat = (PreferenceCategory)findPreference("flagoptions");
        	cat.removePreference(listTexture);
        }
        
        // Any failure while setting up the banner leaves bannerAd null, and the lifecycle methods
        // skip it.
        try {
			bannerAd = setupBannerAd(this, (AdView) findViewById(R.id.adView));
        } catch (Exception e) {
        }
		
        // The wind sliders start disabled when any of the battery, finger, shake or blow options
        // is stored as on, the same rule onSharedPreferenceChanged applies later.
        boolean enabledValue = !getPreferenceManager().getSharedPreferences().getBoolean("keybatteryoption", false) && !getPreferenceManager().getSharedPreferences().getBoolean("keyfingeroption", false)
				&& !getPreferenceManager().getSharedPreferences().getBoolean("keyshakeoption", false) && !getPreferenceManager().getSharedPreferences().getBoolean("keyblowoption", false);
		setWindOptionsEnabled(enabledValue); 
		
		try {
			setupPromoApps();
		} catch (Exception e) {
		}
		
        disableLockedPrefs();
        
        Bundle extras=getIntent().getExtras();
        // Opening from the notification with a non-zero "noti" extra does not count toward the
        // next interstitial.
        if (extras==null || extras.getInt("noti", 0)==0) {
        	interstitialCounter++;
        }
        Log.i("Ads", "Intersetertial Ad contro key LOADED="+interstitialCounter);
	}

	@Override
	protected void onDestroy() {
		if (bannerAd!=null) bannerAd.destroy();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Cancelling the pending text switch here stops it running while the screen is not
		// visible; onResume posts it again.
		if (bannerAd!=null) bannerAd.pause();
		if (refreshButton!=null) {
	        handler.removeCallbacks(textSwitchRunnable);
	    }
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		if (refreshButton!=null) {
	        handler.postDelayed(textSwitchRunnable, 100);
		}
		
		// If the drawing file is gone, the checkbox is cleared so the flag is not marked as drawn
		// without an image.
		if (!new File(drawFlagPath).exists()) ((CheckBoxPreference)findPreference("keyflagdraw")).setChecked(false);

		if (bannerAd!=null) bannerAd.resume();
		
		// If the chosen music file is missing, the choice goes back to 0 both in the list
		// preference and in the static field, and the picker is disabled.
		if (musicChoice == 2) {
			String musicFilename=readMusicName(this);
			if (musicFilename==null || musicFilename.length()==0 || !new File(musicFilename).exists()) {
				((ListPreference)findPreference("keymusiclist")).setValue("0");
				findPreference("keyselectmusic").setEnabled(false);
				musicChoice=0;
			}
		}
		
		showChangelog(true);
		// The first resume only starts loading. A later resume, after onCreate has raised
		// interstitialCounter above 1, shows the loaded ad.
		if (interstitialAd==null) {
			loadInterstitialAd();
		} else {
			showInterstitialAd();
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("keybatteryoption".equals(key)) {
        	boolean enabled=prefs.getBoolean("keybatteryoption", false);
        	// Only paid builds tie the battery option to the touch and wind options; free builds
        	// leave them as they are.
        	if (!FlagWallpaper.isFreeVersion(this)) {
	        	setTouchOptionsDisabled(enabled);
	        	setWindOptionsEnabled(!enabled);
        	}
        } else if ("keyfingeroption".equals(key) || "keyshakeoption".equals(key) || "keyblowoption".equals(key)) {
        	boolean enabled = prefs.getBoolean("keyfingeroption", false) || prefs.getBoolean("keyshakeoption", false)
        			|| prefs.getBoolean("keyblowoption", false);
        	setWindOptionsEnabled(!enabled);
        } else if ("keyflagtexturetype".equals(key) || "keyopacitylevel2".equals(key)
        		|| "keyflagtorn".equals(key)
        		|| "keycustombackground".equals(key)
        		|| "keyflagcustom".equals(key)
        		|| "keyflagdraw".equals(key)
        		|| "keytextsize".equals(key)
        		|| "keytextcolor".equals(key)
        		|| "keytextbordercolor".equals(key)
        		|| "keytextshadowcolor".equals(key)
        		|| "keytextcontent".equals(key)
        		) {
    		LWPService2.settingsChanged=true;
        }       
	}

	private void showInterstitialAd() {
		Log.i("Ads", "showInterstitialAd(): control key LOADED="+interstitialCounter);
		// After showing, the instance is dropped and the counter reset, so the next onResume loads
		// a fresh ad and at least two more counted launches must pass.
		if (interstitialAd!=null && (interstitialAd.isLoaded() || adsForced) && interstitialCounter>1) {
			Log.i("Ads", "!!! Interstitial Ad shown !!!");
			interstitialAd.show();
			interstitialAd=null;
			interstitialCounter=0;
		}
	}

	private void loadInterstitialAd() {
		// integrity check on the ad unit id
		if ("1799961784".equals("" + "ca-app-pub-0000000000000000/0000000001ca-app-pub-0000000000000000/0000000001".hashCode()) || adsForced ) {
			if (!hasPermission(this, "INTERNET") && !adsForced) return;
			if (interstitialAd!=null) {
				Log.i("Ads", "loadInterstitialAd(): googleInAd not null, return");
				return;
			}			
			// Create the interstitial.
			interstitialAd = new InterstitialAd(Settings.this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		    
		    // Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest.Builder().build();
		
			// Begin loading your interstitial.
			interstitialAd.setAdListener(new InterstitialFailedAdListener(this));
			interstitialAd.loadAd(adRequest);

			Log.i("Ads", "Loading interstitial Ad: "+interstitialAd.getAdUnitId());
		}
	}
	
	/**
	 * Only on free builds: each reserved key that exists on this screen is greyed out.
	 */
	public void disableLockedPrefs() {
		if (!FlagWallpaper.isFreeVersion(this)) return;
        String reserved[]=FlagWallpaper.getReservedKeys();
        for (String reservedKey:reserved) {
        	Preference prefToDisable = (Preference)findPreference(reservedKey);
        	if (prefToDisable!=null) prefToDisable.setEnabled(false);
        }
	}

	/**
	 * The picked URI is resolved to a file path, first directly and then through the MediaStore
	 * DATA column. The image is subsampled to about maxTextureSize, saved as bgtmp.jpg, and sent
	 * to a 1:1 crop with request code 1. A path that cannot be resolved shows a toast and stops.
	 */
	public void handleBackgroundPicked(Intent result) {
		Bitmap bmp;
		FileInputStream in=null;
		FileOutputStream out=null;
		if (result != null) {
			try {
				final Uri uri = result.getData();
				String path=uri.getPath();
				if (path==null || !new File(path).exists()) {
				    final String[] filePathColumn = { MediaStore.Images.Media.DATA };
				    final Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
	
				    cursor.moveToFirst();
				    
				    final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				    path = cursor.getString(columnIndex);
				    cursor.close();
				}
				if (path==null || !new File(path).exists()) {
					Toast.makeText(this, R.string.selectphotoerror, Toast.LENGTH_LONG).show();
					return;
				}
				    
				out=openFileOutput("bgtmp.jpg", Context.MODE_PRIVATE);
				bmp=decodeSampledFile(path, maxTextureSize, maxTextureSize);
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				Intent intent = new Intent(this, CropImage.class);
				intent.putExtra("image-path", bgTempPath);
				intent.putExtra("scale", true);
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
			    intent.putExtra("outputX", maxTextureSize);
			    intent.putExtra("outputY", maxTextureSize);
			    startActivityForResult(intent, 1);
	
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try { in.close(); } catch (Exception e1) {}
				try { out.close(); } catch (Exception e4) {}
			}
		}
	}

	public void handleFlagPicked(Intent result, boolean crop) {
		Bitmap bmp;
		FileInputStream in=null;
		FileOutputStream out=null;
		if (result != null) {
			try {
				final Uri uri = result.getData();
				String path=uri.getPath();
				// When the URI path is not a real file, the path is looked up through the
				// MediaStore DATA column of the first row.
				if (path==null || !new File(path).exists()) {
				    final String[] filePathColumn = { MediaStore.Images.Media.DATA };
				    final Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
	
				    cursor.moveToFirst();
				    
				    final int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				    path = cursor.getString(columnIndex);
				    cursor.close();
				}
				    
				if (path==null || !new File(path).exists()) {
					Toast.makeText(this, R.string.selectphotoerror, Toast.LENGTH_LONG).show();
					return;
				}
				    
				// The image is saved as the flag temp file at about 1024x512. With crop, a 2:1
				// crop returns with code 101; otherwise it is saved directly.
				out=openFileOutput(ownFlagTempFile, Context.MODE_PRIVATE);
				// Requests width 1024 and height 512 for subsampling, which matches the 2:1 crop
				// below.
				bmp=decodeSampledFile(path, mediumTextureSize, smallTextureSize);
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				if (crop) {
					Intent intent = new Intent(this, CropImage.class);
					intent.putExtra("image-path", ownFlagTempPath);
					intent.putExtra("scale", true);
					intent.putExtra("aspectX", 2);
					intent.putExtra("aspectY", 1);
				    intent.putExtra("outputX", mediumTextureSize);
				    intent.putExtra("outputY", smallTextureSize);
				    startActivityForResult(intent, 101);
				} else {
					saveOwnFlagImage();
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try { in.close(); } catch (Exception e1) {}
				try { out.close(); } catch (Exception e4) {}
			}
		}
	}
	
	/**
	 * Saves the cropped temp image as the own flag. If no own flag file exists afterwards, the
	 * custom-flag checkbox is cleared; otherwise the wallpaper is told to rebuild. An own flag
	 * saved earlier also passes this check.
	 */
	public void onFlagCropped(Intent data) {
		File outputOwnImage=new File(ownFlagPath);
		try {
			saveOwnFlagImage();
		} catch (Exception e1) {
		}

		if (outputOwnImage == null || !outputOwnImage.exists()) {
			CheckBoxPreference toggle=(CheckBoxPreference)findPreference("keyflagcustom");
			if (toggle!=null) toggle.setChecked(false);
			return;
		}
		
		LWPService2.settingsChanged=true;
	}
	
	/**
	 * Scales the temp image to 1024 wide by 512 high whatever its shape, and writes it as a JPEG
	 * at quality 80. Returns true only when every step succeeds.
	 */
	public boolean saveOwnFlagImage() {
		Bitmap bmp;
		FileOutputStream out=null;
		boolean result=false;
		try {
			bmp=BitmapFactory.decodeFile(ownFlagTempPath);
			bmp=scaleBitmap(bmp, smallTextureSize, mediumTextureSize);
			out=openFileOutput(ownFlagFile, Context.MODE_PRIVATE);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			bmp.recycle();
			result=true;
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try { out.close(); } catch (Exception e) {}
		}
		return result;
	}

	/**
	 * Scales the cropped temp image to a maxTextureSize square and writes it to bg.jpg. If bg.jpg
	 * still does not exist afterwards, the custom background checkbox is cleared.
	 */
	public void onBackgroundCropped(Intent data) {
		Bitmap bmp;
		FileOutputStream out=null;		
		File outputImage=new File(bgPath);
		try {
			bmp=BitmapFactory.decodeFile(bgTempPath);
			if (bmp!=null) {
				Bitmap scaled=scaleBitmap(bmp,maxTextureSize, maxTextureSize);
				out=openFileOutput("bg.jpg", Context.MODE_PRIVATE);
				scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				scaled.recycle();
			}
			bmp.recycle();
		} catch (Exception e1) {
		}
		
		if (outputImage == null || !outputImage.exists()) {
			CheckBoxPreference toggle=(CheckBoxPreference)findPreference("keycustombackground");
			if (toggle!=null) toggle.setChecked(false);
			return;
		}
		
		LWPService2.settingsChanged=true;
	
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		if (requestCode==0) { //background image picked
			if (resultCode==Activity.RESULT_OK) {
				handleBackgroundPicked(result);
	    	} else {
	    		CheckBoxPreference toggle=(CheckBoxPreference)findPreference("keycustombackground");
	    		toggle.setChecked(false);
	    	}
		} else if (requestCode==1) { //background image cropped
			if (resultCode==Activity.RESULT_OK) {
				onBackgroundCropped(result);
	    	} else {
	    		CheckBoxPreference toggle=(CheckBoxPreference)findPreference("keycustombackground");
	    		toggle.setChecked(false);
	    	}
		} else if (requestCode==100) { //flag image picked
			if (resultCode==Activity.RESULT_OK) {
				// After a flag is picked, the user is asked whether to crop it. Both buttons get
				// the pick result, and the dialog cannot be dismissed without choosing.
				AlertDialog dialog=new AlertDialog.Builder(this).create();
				dialog.setMessage(getString(R.string.customcrop));
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.yes), new ApplyIntentClickListener(this, result));
				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.no), new CancelIntentClickListener(this, result));
				dialog.setCancelable(false);
				dialog.show();			
			} else {
	    		CheckBoxPreference toggle=(CheckBoxPreference)findPreference("keyflagcustom");
	    		toggle.setChecked(false);				
			}
		} else if (requestCode==101) { //flag image cropped
			if (resultCode==Activity.RESULT_OK) {
				onFlagCropped(result);
	    	} else {
	    		CheckBoxPreference toggle=(CheckBoxPreference)findPreference("keyflagcustom");
	    		toggle.setChecked(false);
	    	}			
		}
	}
}
