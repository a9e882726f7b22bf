/*
 * Renders a live wallpaper with libGDX: a cloth flag simulated in native code through JNICloth,
 * drawn over an optional background texture, particle effects and a scrolling text overlay. The
 * first second after startTime shows a splash. After that, render() builds everything lazily on
 * the first frame. Each later frame steps the physics, then draws the background, effects, flag
 * and quotes in that order, then takes any pending screenshot and eases the scroll offset. Input
 * paths write shared fields that the render thread reads each frame: gestures, the accelerometer,
 * BOService noise levels and wallpaper offsets feed windX/windY, targetOffset and the pending
 * shifts. resume() and resize() dispose GL objects and clear initialized so they are rebuilt.
 * Nearly every choice reads static Settings state.
 */
package com.pelrolix.pakistan_free;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.content.FileProvider;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidWallpaperListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFont.TextBounds;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.GradientColorValue;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter.ScaledNumericValue;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.ndk.cloth.JNICloth;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Vector;

/**
 * Implements both libGDX interfaces, so one object receives the lifecycle and render calls as well
 * as the wallpaper offset and preview callbacks.
 */
public class FlagWallpaper implements ApplicationListener, AndroidWallpaperListener 
{
	////////Drawing Variables////////
	private Texture bgTexture;	
	/**
	 * UVs of the 32×32 panorama grid, two floats per vertex in row-major order.
	 */
	private float[] meshTexCoords;
	/**
	 * One (u, v) pair per cloth node, row-major, spanning 0..1 in both directions.
	 */
	private float[] clothTexCoords;
	private Texture flagTexture;	
	
	/**
	 * Either a 4-vertex quad or a 32×32 curved grid, chosen by Settings.backgroundPanorama;
	 * loadBackgroundTexture creates a new one on each call.
	 */
	private Mesh bgMesh;
	
	private float[] meshPositions;
	/**
	 * Overwritten by updateDimensions from the view width and Settings.flagSize, so these defaults
	 * only matter before the first resize or frame.
	 */
	public float clothWidth = 15; //default cloth (flag) width
	public float clothHeight = 10; //default cloth (flag) height

	private float[] meshNormals;
	/**
	 * Interleaved vertex layout shared by both meshes: 8 floats per vertex, position xyz, then
	 * normal xyz, then uv.
	 */
	private float[] vertexData;
	private short[] meshIndices;

	private float[] clothPositions;
	private float[] clothNormals;
	/**
	 * Reused each frame by updateClothVertices; it is reallocated only on init.
	 */
	private float[] clothVertexData;

	private short[] clothIndices;

	private SpriteBatch spriteBatch;
	private Texture quoteTexture;

	private ParticleEffect[] bgEffects;
	private Mesh clothMesh;
	private BitmapFont font;
	
	public float planeWidth = 41f; //default plane
	public float planeHeight = 41f; //default plane
	/**
	 * Holds the full visible height at depth 10: computeViewExtent(90, 10) gives 2·10·tan 45° =
	 * 20.
	 */
	private float halfViewHeight;
	private float halfViewWidth;
	private long startTime;
	private int currentEffectIndex = 0;
	private TextureRegion quoteRegion;
	private int currentQuoteLine = 0;
	private int quoteCount = 0;
	private int quoteLineHeight = 0;
	/**
	 * Number of text lines on each quote page; the length 16 is also the maximum number of pages
	 * generateQuoteImage writes.
	 */
	private int[] quoteLineCounts = new int[16];
	boolean initialized = false;
	private Matrix4 defaultProjection;
	private boolean validLicense;
	private int screenWidth;

	
	////////Animation Variables////////
	private int currentQuoteIndex = 0;
	/**
	 * A value of 0 tells drawQuotes to load the page texture for currentQuoteIndex and restart the
	 * line timer.
	 */
	private long quoteStartTime = 0;	
	/**
	 * Pixel row of the current line inside the page texture; it advances by quoteLineHeight per
	 * line.
	 */
	private int quoteScrollOffset = 0;	
	private boolean randomGust;
	private long lastRandomTime;	
	/**
	 * Written by onSensorShake and the blow branch of updatePhysics, and decayed toward zero
	 * there; the fields are static, so every instance shares them.
	 */
	public static float windY;
	public static float windX;
	public static float zWindFactor = -0.1f; //scales the z component of the wind
	private float currentWindX; 
	private float currentWindY;
	private float currentWindZ;
	public static float lastClothWidth;
	public static float lastClothHeight;
	private boolean breezeActive; //gentle wind-on activated
	
	////////Scrolling Variables////////
	private float currentOffset = 0.5f;
	float targetOffset = 0.5f;
	boolean hasOffset; 
	boolean flingShiftEnabled;
	float syncRatio;
	
	////////Audio Variables////////
	Sound[] sounds = new Sound[3];

	int screenHeight;

	long lastGustTime;
	boolean resetWind;
	private GestureDetector gestureDetector;
	public static boolean windDisabled;
	int pendingEffectShift; 
	PerspectiveCamera camera;
	float viewHeight;
	float viewWidth;
	private Matrix4 matrix4a = new Matrix4();
	private Matrix4 matrix4b = new Matrix4();
	boolean previewing;
	public boolean wasPreviewing;
	float shakeLevel;
	float accelCurrent;
	float accelLast;
	private SensorManager sensorManager;
	/**
	 * Kept in a final field so the same instance that is registered can later be unregistered in
	 * setServicesActive.
	 */
	private final SensorEventListener sensorListener = new ShakeSensorListener(this);
	Context context;		
	/**
	 * Applied, like pendingEffectShift, at the start of updatePhysics on the render thread, where
	 * textures may be created and disposed.
	 */
	int pendingBgShift; //deferred background shift

	/**
	 * Checked by render after all layers are drawn; takeScreenshot clears it whether or not the
	 * capture succeeds.
	 */
	public static boolean screenshotPending;
	
	/**
	 * Registers the accelerometer only when shaking is enabled. Both acceleration fields start at
	 * standard gravity, the magnitude a resting device reads.
	 */
	public FlagWallpaper(Context context)
	{
		this.context = context;
		gestureDetector = new GestureDetector(context,new FlagGestureListener(this));
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);	
		if(Settings.shakeOption && sensorManager != null)
			sensorManager.registerListener(sensorListener,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
		shakeLevel = 0.0f;
		accelCurrent = SensorManager.GRAVITY_EARTH; //gravity
		accelLast = SensorManager.GRAVITY_EARTH;
	}
		
	/**
	 * Returns 2·distance·tan(fov/2) for fov in degrees, where 0.0174532925 is π/180. Example: fov
	 * 90 at distance 20 gives 2·20·1 = 40 units.
	 */
	private float computeViewExtent(float fov, float distance) 
	{
		float tmp = (fov / 2);
		double rad1 = tmp * 0.0174532925;
		tmp = (float) ((Math.sin(rad1) * distance) / Math.cos(rad1));
		return 2 * tmp;
	}	
	
	/**
	 * Cycles Settings.backgroundEffect through bgEffectNames plus a "-" slot meaning no effect.
	 * With three names: "-" with +1 goes to index 0, index 2 with +1 goes to "-", index 0 with −1
	 * goes to "-", and "-" with −1 goes to index 2. Running effects get allowCompletion so their
	 * live particles finish instead of being cut off, and pendingEffectShift is cleared even when
	 * no effects are loaded.
	 */
	private void switchEffect(int inc)
	{
		if (bgEffects!= null) 
		{
			for(int i=0;i<bgEffects.length;i++)
				bgEffects[i].allowCompletion();
			int idx = -1;
			if ("-".equals(Settings.backgroundEffect)) 
			{
				idx = (inc > 0) ? 0 : Settings.bgEffectNames.length - 1;
			}
			else 
			{
				idx = 0;
				for(String string : Settings.bgEffectNames) 
				{
					if(string.equals(Settings.backgroundEffect)) 
						break;
					idx++;
				}
				idx += inc;
				if (idx >= Settings.bgEffectNames.length)
					idx = -1;
				else if (idx < 0)
					idx = -1;
			}
			Settings.backgroundEffect = (idx == -1) ? "-" : Settings.bgEffectNames[idx];
			if (idx != -1)
			{
				bgEffects[idx].start();
				currentEffectIndex = idx;
			}
		}
		pendingEffectShift = 0;
	}			

	private void drawEffects(GL10 gl)
	{
		{
		
			float[][] goodColors = new float[][] {
					{1f, 0.5f, 0.5f},
					{0.5f, 1f, 0.5f},
					{0.5f, 0.5f, 1f},
					{1f, 1f, 0.5f},
					{1f, 0.5f, 1f},
					{0.5f, 1f, 1f},
					{1f, 1f, 1f},
			};
			// Fireworks are driven per emitter: each finished emitter restarts with a random tint,
			// position, particle count and speed. Example: backgroundEffectCount 3 gives c = 100,
			// so the max count is 100 and the min count is 70..99.
			if (Settings.backgroundEffect.indexOf("Firework") >= 0)
			{
				// Special control for firework
				for(ParticleEmitter emitter: bgEffects[currentEffectIndex].getEmitters()) 
				{
					if (emitter.isComplete()) 
					{
						GradientColorValue colorTint = emitter.getTint();
						float[] colors = colorTint.getColors();
						colorTint.setColors(goodColors[Settings.random.nextInt(goodColors.length)]);
						// screenHeight / 3 is integer division before the float factor 2..2.5, so
						// bursts land between 2/3 and 5/6 of the height; at 800 px that is 266·2 =
						// 532 to 665.
						emitter.setPosition(Settings.random.nextInt(screenWidth), screenHeight / 3 * (2+Settings.random.nextFloat() * 0.5f));
						int c = (Settings.backgroundEffectCount-1) * 10 + 80; 						
						emitter.setMaxParticleCount(c);
						emitter.setMinParticleCount(c - 30 + Settings.random.nextInt(30));
						ScaledNumericValue emission = emitter.getEmission();
						emission.setHighMax(c);
						emission.setHighMin(c);
						ScaledNumericValue velocity = emitter.getVelocity();
						// One burst in five is strong, with both velocity bounds in 160..199 and
						// sound 0; the others start at 80..119 and play sound 1, and sounds play
						// only while BGService reports playing.
						if (Settings.random.nextInt(5) == 0)
						{						
							// Super strong works
							velocity.setHigh(160 + Settings.random.nextInt(40), 160 + Settings.random.nextInt(40));
							if (BGService.isPlaying())
								sounds[0].play();
						}
						else
						{
							// Normal firework
							velocity.setHigh(80 + Settings.random.nextInt(40), 160 + Settings.random.nextInt(40));
							if (BGService.isPlaying())
								sounds[1].play();
						}
						
						ScaledNumericValue scale = emitter.getScale();
						scale.setHigh(1, Settings.backgroundEffectCount-1 + 3);
						emitter.start();						
					}
				}		
			}			
			
			gl.glDisable(GL10.GL_LIGHTING);
			// Maps a fixed 480×800 (or 800×480) window centred on the screen, so effect files laid
			// out for that size show at native pixel scale. Example: 1080×1920 gives an origin of
			// (300, 560). This changes the batch's matrix in place; drawQuotes and drawSplash
			// restore defaultProjection.
			if(viewHeight > viewWidth) //portrait 
				spriteBatch.getProjectionMatrix().setToOrtho2D((screenWidth - 480) / 2, (screenHeight - 800) / 2, 480, 800);	
			else
				spriteBatch.getProjectionMatrix().setToOrtho2D((screenWidth - 800) / 2, (screenHeight - 480) / 2, 800, 480);	
			float deltaTime = Gdx.graphics.getDeltaTime();
			spriteBatch.begin();
			spriteBatch.enableBlending();
			for(int n=0;n<bgEffects.length;n++)
			{
				if(!bgEffects[n].isComplete())
				{
					// An exception thrown while drawing one effect is swallowed, so the remaining
					// effects and layers still draw this frame.
					try
					{
						bgEffects[n].draw(spriteBatch,deltaTime);
					}
					catch(Exception e){}
				}
			}
			spriteBatch.end();
		}
	}
	
	//splits the text into lines that fit the quote bitmap
	private void wrapText(String string, int canvasScale, Paint paint, Vector lines)
	{
		int breakedIndex;
		int subBreakedIndex;
		
		do 
		{
			float[] measuredWidth = new float[1];
			breakedIndex = paint.breakText(string, true, (1024 - 24) / canvasScale, measuredWidth);
			// Forces the whole string as one line whenever its full measured width fits,
			// regardless of what breakText returned.
			if(paint.measureText(string) <= (1024 - 24) / canvasScale)
				breakedIndex = string.length();
			// The lastIndexOf check guarantees the backward scan finds a space; a single word
			// wider than the limit is instead cut at the width.
			if (breakedIndex < string.length() && string.lastIndexOf(' ', breakedIndex - 1) >= 0)
			{
				subBreakedIndex = breakedIndex - 1;
				char c = string.charAt(subBreakedIndex);
				while (c != ' ')
				{
					subBreakedIndex--;
					c = string.charAt(subBreakedIndex);
				}
				breakedIndex = subBreakedIndex;
			}
			lines.add(string.substring(0, breakedIndex));
			// Continues after the character at the break, which is the space when one was found;
			// the loop ends once nothing remains past the break.
			if(string.length() > breakedIndex)
				string = string.substring(breakedIndex + 1);
			else
				return;
		}
		while(true);
	}			

	////////////////Data Validation////////////////
	public static boolean isFreeVersion(Context context)
	{
		// True only when the package name ends with "_free".
		String packageName = context.getPackageName();
		return (packageName.endsWith("_free"));
	}

	/**
	 * Linear search of getReservedKeys; returns false on an exact match and true otherwise,
	 * including for null.
	 */
	public static boolean isNotReservedKey(String key)
	{
		boolean res = true;
		String[] reservedKeys = getReservedKeys();
		for(String string : reservedKeys)
		{
			if(string.equals(key))
			{
				res = false;
				break;
			}
		}
		return res;
	}	

	public static String[] getReservedKeys()
	{
		return new String[]{"keyforceright","keyforceup","keyforcein","keywindyoption","keydampfactorinv"};
	}

	/**
	 * Parses a decimal constant and returns 0 if parsing throws.
	 */
	public static int getExpectedHash()
	{
		int expectedHash = 0;
		try
		{
			String expectedHash2 = "91908";
			expectedHash = Integer.parseInt(expectedHash2);
		}
		catch(Exception ex){}
		return expectedHash;
	}

	/**
	 * Adds the chars at even indices, subtracts those at odd indices, then multiplies by 333.
	 * Example: "ab" gives 97 − 98 = −1, so the result is −333.
	 */
	public static int computeHash(String packageName)
	{
		String s = packageName;
		int flip = 0;
		int l = s.length();
		for (int n = 0; n < l; n++)
		{
			char c = s.charAt(n);
			if (n % 2 == 0)
				flip += c;
			else
				flip -= c;
		}
		return flip * 333;
	}
	//////////////////////////////////////////////

	void shiftFlag(float touchX)
	{
		// Moves targetOffset one Settings.scrollAmount step in the direction of touchX's sign,
		// then clamps to [0, 1]. Example: 0.9 + 0.25 becomes 1.0. A touchX of 0 leaves it
		// unchanged.
		if (touchX < 0 && targetOffset > 0)
			targetOffset -= Settings.scrollAmount;
		else if (touchX > 0 && targetOffset < 1.0f)
			targetOffset += Settings.scrollAmount;
		if (targetOffset < 0)
			targetOffset = 0;
		else if (targetOffset > 1.0f)
			targetOffset = 1.0f;
	}
	
	/**
	 * Uses the same cycling as switchEffect over bgImageNames. The old texture is disposed before
	 * the next asset loads; "-" leaves bgTexture null, which makes drawBackground skip drawing.
	 */
	private void switchBackground(int inc)
	{
		int idx = -1;
		if ("-".equals(Settings.backgroundImage)) 
		{
			idx = (inc > 0) ? 0 : Settings.bgImageNames.length - 1;
		}
		else 
		{
			idx = 0;
			for(String string : Settings.bgImageNames) 
			{
				if(string.equals(Settings.backgroundImage)) 
					break;
				idx++;
			}
			idx += inc;
			if (idx >= Settings.bgImageNames.length)
				idx = -1;
			else if (idx < 0)
				idx = -1;
		}
		
		Settings.backgroundImage = (idx == -1) ? "-" : Settings.bgImageNames[idx];

		if (bgTexture != null)
			bgTexture.dispose();
		bgTexture = null;
		if (idx != -1) 
		{
			String path = "bgimage/" + Settings.backgroundImage;
			bgTexture = new Texture(Gdx.files.internal(path));					
		}
		pendingBgShift = 0;		
	}	
	
	/**
	 * Interleaves the position, normal and uv arrays into clothVertexData and uploads it. The loop
	 * assumes the arrays hold nodes·3, nodes·3 and nodes·2 floats, matching the vertex count
	 * clothMesh was created with.
	 */
	private void updateClothVertices(boolean init)
	{
		int n = 0; int j = 0; int k = 0; int m = 0;
		if(clothVertexData == null || init)
			clothVertexData = new float[clothPositions.length + clothNormals.length + clothTexCoords.length];
		
		while(n < clothVertexData.length)
		{
			clothVertexData[n++] = clothPositions[j++]; 				
			clothVertexData[n++] = clothPositions[j++];
			clothVertexData[n++] = clothPositions[j++]; 	
			clothVertexData[n++] = clothNormals[k++];			
			clothVertexData[n++] = clothNormals[k++];	
			clothVertexData[n++] = clothNormals[k++];
			clothVertexData[n++] = clothTexCoords[m++];
			clothVertexData[n++] = clothTexCoords[m++];
		}
		
		clothMesh.setVertices(clothVertexData);		
	}	
	
	private void buildClothTexCoords()
	{
		// Needs at least two columns and two rows; with one, the float division yields Infinity.
		// Example: 5 columns give u = 0, 0.25, 0.5, 0.75, 1.
		clothTexCoords = new float[Settings.clothColumns * Settings.clothRows * 2];
		float tdx = 1.0f / (Settings.clothColumns - 1);
		float tdy = 1.0f / (Settings.clothRows - 1);
		int k = 0;
		for (int y = 0; y < Settings.clothRows; y++) 
		{
			for (int x = 0; x < Settings.clothColumns; x++) 
			{
				clothTexCoords[k++] = x * tdx;
				clothTexCoords[k++] = y * tdy;
			}
		}	
	}
	
	/**
	 * Mass, damping, timestep and iteration count are passed to the native cloth before
	 * JNICloth.init builds the grid. The initial node positions and normals are then copied out.
	 * lastClothWidth/Height record the size built so resize can detect a change, and the wind
	 * state is zeroed.
	 */
	private void initCloth(boolean forWallpaper)
	{
		JNICloth.setmass(viewHeight > viewWidth ? Settings.portraitClothMass : 3.0f);
		JNICloth.setdamping(Settings.dampFactor);
		JNICloth.settimestep(Settings.clothTimeStep);
		JNICloth.setiteration(Settings.clothIterations);
		JNICloth.init(clothWidth, clothHeight,Settings.clothColumns,Settings.clothRows);
		lastClothWidth = clothWidth;
		lastClothHeight = clothHeight;		
		
		clothPositions = new float[Settings.clothColumns * Settings.clothRows * 3];
		clothNormals = new float[Settings.clothColumns * Settings.clothRows * 3];		
		JNICloth.fillpos(clothPositions);
		JNICloth.fillnor(clothNormals);			
		int firstUnPinnedNodeCount = (Settings.clothColumns - 1) * 3;
			
		buildClothTexCoords();		
				
		//build mesh indices
		buildClothIndices();		
		
		// The index count must be known here, so buildClothIndices has to run first; the mesh
		// holds one vertex per cloth node.
		clothMesh = new Mesh(true, clothPositions.length/3, clothIndices.length,
				new VertexAttribute(Usage.Position, 3, "a_position"),
				new VertexAttribute(Usage.Normal, 3, "a_normal"),	
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_textcoord"));

		clothMesh.setIndices(clothIndices);	

		// Only the first-frame build refreshes the flag cache; rebuilds from resize pass false.
		if(forWallpaper)
			Settings.ensureFlagCache(context, true);
		
		updateClothVertices(true);
		
		// A separate native setup is used only for a landscape screen with pin4Corner on and
		// flagSize ≥ 1.
		if (Settings.pin4Corner && screenWidth > screenHeight && Settings.flagSize >= 1)
		{
			JNICloth.init3();
		}
		else
		{
			JNICloth.init2();
		}
		
		// Gentle wind
		breezeActive = false;
		windY = 0.0f;
		windX = 0.0f;	
		currentWindY = 0.0f; 
		currentWindX = 0.0f;
	}
	
	private void buildClothIndices()
	{
		// Two triangles per grid cell, with clothColumns vertices per row and clothRows
		// rows. Indices are shorts, so clothColumns·clothRows must stay at or below 32767.
		clothIndices = new short[(Settings.clothColumns - 1) * (Settings.clothRows -1) * 6];
		// Example with 3 columns and 2 rows: the first cell gives triangles (0, 3, 1) and (1, 3,
		// 4).
		int k = 0;
		for(int y = 0; y < Settings.clothRows - 1; y++) {
			for (int x = 0; x < Settings.clothColumns - 1; x++) {
				clothIndices[k++] = (short) ((y * Settings.clothColumns) + x);
				clothIndices[k++] = (short) (((y + 1) * Settings.clothColumns) + x);
				clothIndices[k++] = (short) ((y * Settings.clothColumns) + x + 1);

				clothIndices[k++] = (short) ((y * Settings.clothColumns) + x + 1);
				clothIndices[k++] = (short) (((y + 1) * Settings.clothColumns) + x);
				clothIndices[k++] = (short) (((y + 1) * Settings.clothColumns) + x + 1);
			}
		}	
	}
	
	/**
	 * Disposes any earlier effects, then loads each effect with the portrait or landscape
	 * description file, centres it on the screen and calls allowCompletion so it is idle until
	 * started. currentEffectIndex is set to the entry matching Settings.backgroundEffect; when
	 * none matches, activeIndex stays 0.
	 */
	private void loadEffects()
	{		
		if(Settings.bgEffectNames != null && Settings.bgEffectNames.length > 0)
		{
			if(bgEffects != null)
			{
				for(int n=0;n<bgEffects.length;n++)
					bgEffects[n].dispose();
			}
			
			bgEffects = new ParticleEffect[Settings.bgEffectNames.length];
			int activeIndex = 0;
				
			for(int i=0;i<bgEffects.length;i++)
			{
				bgEffects[i] = new ParticleEffect();
				if(viewHeight > viewWidth) //portrait
					bgEffects[i].load(Gdx.files.internal("bgeffect/" + Settings.bgEffectNames[i] + "/effect.txt"), Gdx.files.internal("bgeffect/" + Settings.bgEffectNames[i]));
				else
					bgEffects[i].load(Gdx.files.internal("bgeffect/" + Settings.bgEffectNames[i] + "/effectland.txt"), Gdx.files.internal("bgeffect/" + Settings.bgEffectNames[i]));
				bgEffects[i].setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2);			
				bgEffects[i].allowCompletion();
					
				if(Settings.bgEffectNames[i].equals(Settings.backgroundEffect)) 
				{
					currentEffectIndex = i;
					activeIndex = i;
				}
			}
			
			// For effects other than fireworks, the selected effect's particle counts and emission
			// are multiplied by backgroundEffectCount before it starts; fireworks are restarted
			// emitter by emitter in drawEffects.
			if (Settings.backgroundEffect.indexOf("Firework") < 0)
			{
				for(ParticleEmitter emitter: bgEffects[activeIndex].getEmitters()) 
				{
					// Make the effect bigger
					int maxCount = emitter.getMaxParticleCount();
					int minCount = emitter.getMinParticleCount();
					emitter.setMaxParticleCount(maxCount * (Settings.backgroundEffectCount));
					emitter.setMinParticleCount(minCount * (Settings.backgroundEffectCount));
					ScaledNumericValue emission = emitter.getEmission();
					float highMax = emission.getHighMax();
					float highMin = emission.getHighMin();
					emission.setHighMax(highMax * (Settings.backgroundEffectCount));
					emission.setHighMin(highMin * (Settings.backgroundEffectCount));
				}

				bgEffects[activeIndex].start(); // Start the active as selected																					
			}
		}		
	}
	
	/**
	 * When lighting is off it disables GL lighting and returns early. Otherwise it sets two
	 * directional lights (w = 0), one from +z and one from −z. Ambient is the light colour times
	 * lightBright and diffuse is the colour itself. The two-sided model also lights the back of
	 * the flag. GL_LIGHTING itself is switched on per layer in drawBackground and drawFlag.
	 */
	private void setupLighting()
	{
		GL10 gl10 = Gdx.graphics.getGL10();
		
		if(gl10 != null)
		{
			if (!Settings.lightOption)
			{
				gl10.glDisable(GL10.GL_LIGHTING);
				return;
			}
			
			gl10.glEnable(GL10.GL_LIGHT0);
			gl10.glEnable(GL10.GL_LIGHT1);
						
			float[] light1Position = new float[] { 1f, 1f, 50f, 0f };
			float[] light1Ambient = new float[] { Settings.lightRgb[0]*Settings.lightBright, Settings.lightRgb[1]*Settings.lightBright, Settings.lightRgb[2]*Settings.lightBright, 0.0f };
			float[] light1Diffuse = new float[] { Settings.lightRgb[0], Settings.lightRgb[1], Settings.lightRgb[2], 0.0f };
			gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, light1Position, 0);
			gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, light1Ambient, 0);
			gl10.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, light1Diffuse, 0);
			
			float[] light2Position = new float[] { 1f, 1f, -50f, 0f };				
			float[] light2Ambient = new float[] { Settings.lightRgb[0]*Settings.lightBright, Settings.lightRgb[1]*Settings.lightBright, Settings.lightRgb[2]*Settings.lightBright, 0.0f };
			float[] light2Diffuse = new float[] { Settings.lightRgb[0], Settings.lightRgb[1], Settings.lightRgb[2], 0.0f };
			gl10.glLightfv(GL10.GL_LIGHT1, GL10.GL_POSITION, light2Position, 0);
			gl10.glLightfv(GL10.GL_LIGHT1, GL10.GL_AMBIENT, light2Ambient, 0);
			gl10.glLightfv(GL10.GL_LIGHT1, GL10.GL_DIFFUSE, light2Diffuse, 0);
		
			gl10.glLightModelf(GL10.GL_LIGHT_MODEL_TWO_SIDE, 1.0f);
		}
	}	
	
	/**
	 * Either reuses cached page data or renders Settings.textContent into up to 16 square PNG
	 * pages. The info file is "lineHeight,count0,count1,...". Example: "120,7,3," splits to three
	 * items because trailing empties are dropped, giving quoteCount 2 and line counts 7 and 3. It
	 * also resets the display to page 0.
	 */
	private void generateQuoteImage() 
	{
		Bitmap page;
		Canvas canvas;
		String[] paragraphs;
		Vector lines;
		Paint paint;
		int canvasScale;
		Paint.FontMetrics metrics;
		int lineHeight;
		int lineGap;
		FileOutputStream out = null;
		Rect frame = new Rect();
		
		int lineBottom;
		
		canvasScale = 1;
		// A screen below 512 px in either dimension halves the canvas to 512×512, and font sizes
		// and gaps shrink with it.
		if (screenWidth < 512 || screenHeight < 512)
			canvasScale = 2; // Small screen: half-size canvas						
		
		quoteStartTime = 0;
		currentQuoteIndex = 0;
		try 
		{
			FileHandle quoteInfo = Gdx.files.absolute(Settings.quoteInfoPath);		
			if(quoteInfo.exists() && !Settings.textChanged)
			{
				// Reuse the pages generated before
				String[] counts = quoteInfo.readString().split(",");
				for (int i = 1; i < counts.length; i++)
					quoteLineCounts[i - 1] = Integer.parseInt(counts[i]);
				quoteCount = counts.length - 1;
				quoteLineHeight = Integer.parseInt(counts[0]);
			}
			else
			{				
				paragraphs = Settings.textContent.split("\n");
	
				lines = new Vector();
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
	
				// Text size is 80/canvasScale px times Settings.textSize, which is 80 or 40 px at
				// textSize 1.
				paint.setTextSize((80 / canvasScale) * Settings.textSize);
				for (int i = 0; i < paragraphs.length; i++) 
				{
					// Remove the linefeed and carriages before wordwrap
					paragraphs[i] = paragraphs[i].replaceAll("\n", "");
					paragraphs[i] = paragraphs[i].replaceAll("\r", "");
	
					paragraphs[i] = paragraphs[i].trim(); // Strip everything before wrapping	
	
					wrapText(paragraphs[i], canvasScale, paint, lines);
				}
					
				metrics = new Paint.FontMetrics();
				paint.getFontMetrics(metrics);
	
				paint.setTextAlign(Paint.Align.CENTER);
	
				// Each line slot is the font height (descent − ascent + leading) plus a gap of
				// 40·textSize/canvasScale. The baseline sits one gap above the slot's bottom.
				lineGap = (int) (40 * Settings.textSize / canvasScale);
				lineHeight = (int) (metrics.descent - metrics.ascent + metrics.leading) + lineGap;
	
				quoteLineHeight = lineHeight;
	
				quoteCount = 0;
				quoteLineCounts[quoteCount] = 0;
	
				page = Bitmap.createBitmap(1024/canvasScale, 1024/canvasScale, Bitmap.Config.ARGB_8888);
	
				canvas = new Canvas(page);
				
				//Delete previous quotes
				FileHandle handle;
				// Removes every page path quotePath0..15.png that may exist from earlier text, so
				// fewer new pages leave no stale ones.
				for(int i=0;i<quoteLineCounts.length;i++)
				{
					handle = Gdx.files.absolute(Settings.quotePath+ i + ".png");
					if(handle.exists()) 
						handle.delete();
				}
				
				lineBottom = lineHeight;
				for (int lineIndex = 0; lineIndex < lines.size(); lineIndex++) 
				{
					String s = (String) lines.get(lineIndex);
					// Each line is drawn twice at the canvas centre: first a 5 px outline in the
					// border colour, then a fill with a shadow. The colour arrays are RGBA in 0..1
					// and are reordered to setARGB's order.
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(5);
					paint.setARGB((int) (Settings.textBorderColor[3] * 255), (int) (Settings.textBorderColor[0] * 255), (int) (Settings.textBorderColor[1] * 255), (int) (Settings.textBorderColor[2] * 255));
					canvas.drawText(s, 512/canvasScale, lineBottom - lineGap, paint);
		
					paint.setStyle(Paint.Style.FILL);					
					paint.setARGB((int) (Settings.textColor[3] * 255), (int) (Settings.textColor[0] * 255), (int) (Settings.textColor[1] * 255), (int) (Settings.textColor[2] * 255));
					paint.setShadowLayer(10 * Settings.textSize/canvasScale, 0, 0, Settings.toArgb(Settings.textShadowColor[0], Settings.textShadowColor[1], Settings.textShadowColor[2], Settings.textShadowColor[3]));
					canvas.drawText(s, 512/canvasScale, lineBottom - lineGap, paint);
		
					quoteLineCounts[quoteCount]++;
					lineBottom += lineHeight;
		
					// A page is saved once the next line would pass the bottom, or after the
					// last line. At most 16 pages are kept; later lines are dropped.
					if (lineBottom > 1024/canvasScale || lineIndex == lines.size() - 1) //Check also the last text page 
					{
						out = context.openFileOutput("quote" + quoteCount + ".png", Context.MODE_PRIVATE);						
						page.compress(Bitmap.CompressFormat.PNG, 90, out);
						out.close();
						quoteCount++;
						// Stops once 16 pages are written, so any later lines are never rendered.
						if (quoteCount == quoteLineCounts.length)
							break;
						
						quoteLineCounts[quoteCount] = 0;
						
						// Clears the shared bitmap to transparent so the next page starts empty.
						canvas.drawColor(0, PorterDuff.Mode.CLEAR);						
						
						lineBottom = lineHeight;
					}
				}
				
				String quoteLineCountStr = "";
				quoteLineCountStr += quoteLineHeight + ",";
				for(int i = 0; i < quoteCount; i++)
				{						
					quoteLineCountStr += quoteLineCounts[i] + ",";
				}
								
				quoteInfo = Gdx.files.absolute(Settings.quoteInfoPath);
				if(quoteInfo.exists())
					quoteInfo.delete();
				// Rewrites the info file so the next call can skip rendering while textChanged
				// stays false.
				quoteInfo.writeString(quoteLineCountStr,false);
				
				Settings.textChanged = false;
			}
		}
		catch(Exception ex)
		{ }
		finally
		{
			if(out != null)
			{
				try{out.close();}catch(Exception ex){}				
				out = null;
			}
		}
	}	
	
	/**
	 * A planeWidth × planeHeight quad at z = −10 facing +z. v is 0 at the top edge, so the image
	 * is not flipped.
	 */
	private void initQuadMesh() 
	{
		bgMesh = new Mesh(false, 4, 6,
				new VertexAttribute(Usage.Position, 3, "a_position"),
				new VertexAttribute(Usage.Normal, 3, "a_normal"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_textcoord"));

		vertexData = new float[] {
				-planeWidth / 2, planeHeight / 2, -10.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, // Upper left

				+planeWidth / 2, planeHeight / 2, -10.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, // Upper right

				-planeWidth / 2, -planeHeight / 2, -10.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, // Lower left

				+planeWidth / 2, -planeHeight / 2, -10.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, // Lower right

		};

		bgMesh.setVertices(vertexData);

		meshIndices = new short[] { 0, 1, 2, 2, 1, 3 };

		bgMesh.setIndices(meshIndices);
	}
	
	/**
	 * Bends a 32×32 grid into a half cylinder around the viewer: column x maps to an angle from 0°
	 * to 180°. x = 0 gives (−radius, z 0), x = 31 gives (+radius, z 0), and the middle lies at z ≈
	 * −radius, away from the camera. The radius is half the plane width in portrait and a quarter
	 * in landscape.
	 */
	private void initWaveMesh() 
	{
		// 1024 vertices and 31·31·6 = 5766 indices.
		bgMesh = new Mesh(false, 32 * 32, (31 * 31 * 3 * 2),
				new VertexAttribute(Usage.Position, 3, "a_position"),
				new VertexAttribute(Usage.Normal, 3, "a_normal"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_textcoord"));		
				
		float radius;
		if(viewHeight > viewWidth) //portrait
			radius = planeWidth/2;
		else
			radius = planeWidth/4;

		meshPositions = new float[32 * 32 * 3];

		float arcAngle = 180;
		float startAngle = (180 - arcAngle) / 2;
		int index = 0;
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				double rad = (startAngle + ((float) x / (32 - 1)) * arcAngle) * (Math.PI / 180);
				meshPositions[index++] = (float) Math.cos(rad) * -radius;
				meshPositions[index++] = -planeHeight * y / (32 - 1) + planeHeight / 2; // Center vertically
				meshPositions[index++] = (float) Math.sin(rad) * -radius;							
			}
		}		

		// All normals point along +z; they are not bent to follow the curve.
		meshNormals = new float[32 * 32 * 3];
		index = 0;
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				meshNormals[index++] = 0.0f;
				meshNormals[index++] = 0.0f;
				meshNormals[index++] = 1.0f;
			}
		}

		meshTexCoords = new float[32 * 32 * 2];

		float tdx = 1.0f / (32 - 1);
		float tdy = 1.0f / (32 - 1);

		int k = 0;
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) {
				meshTexCoords[k++] = x * tdx;
				meshTexCoords[k++] = y * tdy;
			}
		}			

		vertexData = new float[meshPositions.length + meshNormals.length + meshTexCoords.length];
		int n = 0; int j = 0; k = 0; int m = 0;
		
		while(n < vertexData.length)
		{
			vertexData[n++] = meshPositions[j++]; 				
			vertexData[n++] = meshPositions[j++];
			vertexData[n++] = meshPositions[j++]; 	
			vertexData[n++] = meshNormals[k++];			
			vertexData[n++] = meshNormals[k++];	
			vertexData[n++] = meshNormals[k++];
			vertexData[n++] = meshTexCoords[m++];
			vertexData[n++] = meshTexCoords[m++];
		}			

		bgMesh.setVertices(vertexData);

		meshIndices = new short[(32 - 1) * (32 - 1) * 3 * 2];
		k = 0;

		for (int y = 0; y < 32 - 1; y++) {
			for (int x = 0; x < 32 - 1; x++) {
				meshIndices[k++] = (short) ((y * 32) + x);
				meshIndices[k++] = (short) (((y + 1) * 32) + x);
				meshIndices[k++] = (short) ((y * 32) + x + 1);

				meshIndices[k++] = (short) ((y * 32) + x + 1);
				meshIndices[k++] = (short) (((y + 1) * 32) + x);
				meshIndices[k++] = (short) (((y + 1) * 32) + x + 1);
			}
		}
		bgMesh.setIndices(meshIndices);
	}	
	
	/**
	 * Always creates a new bgMesh, but loads a texture only when none exists or settings changed,
	 * and validLicense holds. A custom image is first decoded with BitmapFactory; if it is missing
	 * or fails to decode, the current texture is kept. Callers dispose the previous bgMesh first.
	 */
	private void loadBackgroundTexture()
	{
		if (Settings.backgroundPanorama) {
			initWaveMesh();
		} else {
			initQuadMesh();
		}
		if ((bgTexture == null || LWPService2.settingsChanged) && validLicense) 
		{
			String path = null;
			if (Settings.customBackground && Settings.bgPath != null) 
			{
				File f = new File(Settings.bgPath);
				Bitmap bgCheck = null;
				
				if (f.exists())
					bgCheck = BitmapFactory.decodeFile(Settings.bgPath);
				if (bgCheck != null)
				{	
					if(bgTexture != null)
						bgTexture.dispose();
					bgTexture = null;
					bgTexture = new Texture(Gdx.files.absolute(Settings.bgPath));
				}
			} 
			else 
			{
				path = "bgimage/" + Settings.backgroundImage;	
				if (bgTexture != null) 
					bgTexture.dispose();
				bgTexture = null;
										
				if (!"-".equals(Settings.backgroundImage)) 
					bgTexture = new Texture(Gdx.files.internal(path));
			}
			if(bgTexture != null)
				bgTexture.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		}
	}
	
	/**
	 * Called every frame from updatePhysics, but does work only while flagTexture is null. It
	 * prefers the cached flag image in the app files directory and falls back to the bundled asset
	 * when that file is missing or fails to load.
	 */
	private void loadFlagTexture()
	{
		if (flagTexture == null && validLicense)
		{						
			File file2 = context.getFilesDir();
			File quoteFile = new File(file2.getAbsolutePath() + "/" + Settings.getFlagCacheName(context));
			try 
			{
				if(quoteFile.exists())
					flagTexture = new Texture(Gdx.files.absolute(file2.getAbsolutePath() + "/" + Settings.getFlagCacheName(context)));				
				else
					flagTexture = new Texture(Gdx.files.internal(Settings.getFgEffectPath()));
			} 
			catch (Exception ex) 
			{
				flagTexture = new Texture(Gdx.files.internal(Settings.getFgEffectPath()));
			}
			if (flagTexture == null)			
				flagTexture = new Texture(Gdx.files.internal(Settings.getFgEffectPath()));
			flagTexture.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		}		
	}
	
	/**
	 * Example for 1080×1920: aspect 0.5625 gives 20 and 11.25 for the two view fields at depth 10.
	 * The flag width is 11.25·1.25 ≈ 14.06 × flagSize and its height is width·10/15. At depth 20
	 * the view is 40 × 22.5, so the plane is 40 square.
	 */
	private void updateDimensions()
	{
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();		
		// A drag over the whole screen height then moves heightOffset by the 25 units of the view.
		syncRatio = screenHeight / 2f;
		
		float aspect = (float) Gdx.graphics.getWidth()/Gdx.graphics.getHeight();
		float fov = 90 * aspect;
		if(camera == null)
			camera = new PerspectiveCamera(90,aspect,1f);
		else
			camera.viewportWidth = aspect;
		camera.position.z = 10f;
		camera.far = -1000f;

		halfViewHeight = computeViewExtent(90f,10f);
		halfViewWidth = halfViewHeight * aspect;	
		
		if(screenHeight > screenWidth) //portrait
			clothWidth = halfViewWidth + halfViewWidth * 0.25f; //half view width + 25% margin area
		else
			clothWidth = halfViewWidth + halfViewWidth * 0.1f; //half view width + 10% margin area
		clothWidth *= Settings.flagSize;

		if(screenWidth > screenHeight) //landscape
			clothHeight = (clothWidth * 10f) / 20f; //for landscape
		else
			clothHeight = (clothWidth * 10f) / 15f;
	
		viewHeight = computeViewExtent(90f,20f);
		viewWidth = aspect * viewHeight;
		
		if(screenHeight > screenWidth) //portrait
			planeWidth = planeHeight = viewHeight;
		else
			planeWidth = planeHeight = viewWidth;			
	}
	
	private void updateRandomGust()
	{
		if(System.currentTimeMillis() - lastRandomTime < (5000 - Math.random() * 5000)) return;				
		randomGust = (Math.random() < Settings.windy);
		lastRandomTime = System.currentTimeMillis();	
	}
	
	/**
	 * Loads the font once and centres the version line horizontally at two thirds of the height,
	 * with a second line two text heights below it. A failed version lookup leaves the version
	 * empty.
	 */
	private void drawSplash()
	{
		if (font == null)	
			font = new BitmapFont(Gdx.files.internal("font/myfont.fnt"), Gdx.files.internal("font/myfont_0.png"), false);
		
		String version = "";		
		try
		{
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch(Exception ex){}
		
		String initialText = "3D Flag " + version;
		spriteBatch.setProjectionMatrix(defaultProjection);
		spriteBatch.begin();
		font.setColor(1f, 1f, 1f, 1f);
		TextBounds bounds2 = font.getBounds(initialText);
		int x2 = (int) ((Gdx.graphics.getWidth() - bounds2.width) / 2f);
		int y2 = (int) ((Gdx.graphics.getHeight() - bounds2.height) / 3f * 2f);
		font.draw(spriteBatch, initialText, x2, y2);

		initialText = "Presented by Sample Studio";
		bounds2 = font.getBounds(initialText);
		x2 = (int) ((Gdx.graphics.getWidth() - bounds2.width) / 2f);
		y2 = (int) (y2 - bounds2.height * 2);
		font.draw(spriteBatch, initialText, x2, y2);

		spriteBatch.end();
	}
	
	/**
	 * updateDimensions must run first because the effects, meshes and cloth all size themselves
	 * from the view and screen fields. initialized is set last, so if something throws, the next
	 * frame tries again.
	 */
	private void initOnFirstFrame()
	{
		updateDimensions();
		setupLighting();
		if(Settings.bgEffectNames != null && Settings.bgEffectNames.length > 0)
			loadEffects();
		loadBackgroundTexture();
	
		initCloth(true);
		
		if(Settings.textShow)
			generateQuoteImage();
		
		initialized = true;
	}
	
	/**
	 * Applies deferred background and effect switches, then, unless the flag layer is off, steps
	 * the cloth. The isPowerEffectActive indices are those render uses: 0 background, 1 effects, 2
	 * quotes, 3 flag.
	 */
	private void updatePhysics()
	{
		if (pendingBgShift != 0 && !Settings.isPowerEffectActive(0)) 
		{
			switchBackground(pendingBgShift);
		}

		if (pendingEffectShift != 0 &&!Settings.isPowerEffectActive(1)) 
		{
			switchEffect(pendingEffectShift);
		}

		if(!Settings.isPowerEffectActive(3)) 
		{
			loadFlagTexture();
			
			float windZ = 1f;
			
			
			// After zWindFactor (−0.1), the z wind is −0.001 in portrait and +0.1 in landscape.
			if(screenHeight > screenWidth)
			{
				windZ = 0.01f;
			}
			else
			{
				windZ = -1f;						
			}
			
			
			float gravity;
			if(screenHeight > screenWidth) //portrait
				gravity = -0.2f;
			else
				gravity = -0.4f;
				
				
			// Without finger, shake or blow input, random gusts drive the wind using Settings
			// forces scaled by orientation and animationOption.
			if((!Settings.fingerOption && !Settings.shakeOption && !Settings.blowOption)) //non-interactive 
			{
				JNICloth.gravity(0.0f,gravity,0);
				updateRandomGust();
				
				if(randomGust && !windDisabled)
				{
					float multiplier = (viewHeight > viewWidth ? 1.0f : 1.5f);
					
					if (viewHeight > viewWidth)
					{
						if (Settings.animationOption == 1)
							multiplier = 1.2f;
						else if (Settings.animationOption == 2)
							multiplier = 2.4f;
					}
					float forceX = Settings.forceRight;
					float forceY = Settings.forceUp;
					float forceZ = Settings.forceIn;
				
					if (Settings.batteryOption)
					{
						// With the battery option, a charging device uses (20/14, 10/14) ≈ (1.43,
						// 0.71); otherwise both forces scale with Settings.batteryLevel.
						if(Settings.charging)
						{
							forceX = 20f/14f;
							forceY = 10f/14f;						
						}
						else
						{
							forceX = 20 * Settings.batteryLevel / 14f;
							forceY = 10 * Settings.batteryLevel / 14f;
						}
					}
					
					JNICloth.wind(forceX * multiplier,forceY * multiplier,windZ * zWindFactor);

					currentWindX = forceX * multiplier;
					currentWindY = forceY * multiplier;
					currentWindZ = forceZ;
				}
				else
				{						
					// Between gusts only positive components decay, by 0.01 per frame.
					if(currentWindX > 0) //decremental
						currentWindX -= 0.01f; 
					if(currentWindY > 0)
						currentWindY -= 0.01f; 

					JNICloth.wind(currentWindX,currentWindY,windZ * zWindFactor);
				}
			}
			else //interactive (finger, shake or blow)
			{   
				// Interactive mode: resetWind zeroes the wind for one frame, breezeActive applies
				// a fixed light wind, and otherwise windX/windY from input are clamped and
				// decayed.
				if(resetWind)
				{
					windY = 0.0f;
					windX = 0.0f;
					resetWind = false;						
				}
				else if(breezeActive)
				{
					JNICloth.wind(0.05f,0,0.02f);
				}
				else
				{
					//get noise
					if(Settings.blowOption)
					{
						double level = BOService.getNoiseLevel();

						// A noise level above 6, at least 1 s after the last gust, sets windX to
						// level/4. Example: level 10 gives 2.5. The cooldown is shared with shakes
						// through lastGustTime.
						if(level > 6.0f && System.currentTimeMillis() - lastGustTime > 1000)
						{
							windX = Math.abs(((float)level)/4.0f);
							windY = 0;
							lastGustTime = System.currentTimeMillis();
						}
					}						

					float multiplier = (viewHeight > viewWidth ? 1.0f : 1.5f);

					if (viewHeight > viewWidth)
					{
						if (Settings.animationOption == 1)
							multiplier = 1.2f;
						else if (Settings.animationOption == 2)
							multiplier = 2.4f;
					}
					
					// Clamps both components to ±maxFlagSway·multiplier. Example: sway 2 in
					// landscape allows ±3.
					if(windX > Settings.maxFlagSway * multiplier) //limit the sway force
						windX = Settings.maxFlagSway * multiplier;
					else if(windX < -Settings.maxFlagSway * multiplier)
						windX = -Settings.maxFlagSway * multiplier;
					if(windY > Settings.maxFlagSway * multiplier) //limit the sway force
						windY = Settings.maxFlagSway * multiplier;
					else if(windY < -Settings.maxFlagSway * multiplier)
						windY = -Settings.maxFlagSway * multiplier;

					JNICloth.gravity(0.0f,gravity,0);

					float windZ2 = 0.01f;
					// The z wind applies only while there is in-plane wind; otherwise a small
					// constant 0.01 is used.
					if(Math.abs(windX) > 0 || Math.abs(windY) > 0)								
						windZ2 = windZ * zWindFactor;
					
					JNICloth.wind(windX,-windY,windZ2);
					if(System.currentTimeMillis() - lastGustTime > 1000)
					{
						// Decay starts 1 s after the last gust and moves each component 0.01 per
						// frame toward zero.
						if(windX > 0) //deceleration
							windX -= 0.01;
						else if(windX < 0)
							windX += 0.01;
											
						if(windY > 0)
							windY -= 0.01;
						else if(windY < 0)
							windY += 0.01;
					}
				}				
			}
			
			// After stepping, positions and normals are copied back and re-uploaded, so the mesh
			// shows this frame's simulation.
			JNICloth.step(); //update nodes			
			
			JNICloth.fillpos(clothPositions);

			JNICloth.fillnor(clothNormals);

			updateClothVertices(false);
		}		
	}	
	
	/**
	 * Draws only when a built-in image is selected and a texture exists. Portrait pans the plane
	 * by (0.5 − offset)·(planeWidth − viewWidth)/2. Example: 40 and 22.5 give ±4.375 at offsets 0
	 * and 1. Panorama moves forward planeWidth/4 and turns up to ±57.5°. Landscape does not
	 * scroll.
	 */
	private void drawBackground()
	{
		if (Settings.bgImageNames != null && Settings.bgImageNames.length > 0) 
		{			
			if (!"-".equals(Settings.backgroundImage) && bgTexture != null) 
			{
				Gdx.gl10.glMatrixMode(GL10.GL_PROJECTION);
				Gdx.gl10.glLoadMatrixf(camera.combined.val, 0);
			
				Gdx.gl10.glMatrixMode(GL10.GL_MODELVIEW);
				Gdx.gl10.glLoadIdentity();
			
				Gdx.gl10.glEnable(GL10.GL_TEXTURE_2D);			
				if(Settings.lightOption)
					Gdx.gl10.glEnable(GL10.GL_LIGHTING);
				else
					Gdx.gl10.glDisable(GL10.GL_LIGHTING);
			
				Gdx.gl10.glPushMatrix(); // Start Translation
			
				if(viewHeight > viewWidth) //portrait
				{
					if (!Settings.backgroundPanorama) //Normal wallpaper scrolling
					{
						Gdx.gl10.glTranslatef((0.5f - currentOffset) * ((planeWidth - viewWidth)/2f), 0, 0);
					}
					else //Panorama mode
					{
						Gdx.gl10.glTranslatef(0, 0, planeWidth/4f);
						float rotation = 115;
						rotation = (currentOffset - 0.5f) * rotation;
						Gdx.gl10.glRotatef(rotation, 0f, 1f, 0f);
					}
				}
				
				bgTexture.bind();
			
				bgMesh.render(GL10.GL_TRIANGLES);	
				Gdx.gl10.glPopMatrix(); // End Translation									
			}
		}		
	}
	
	private void drawEffectsLayer()
	{		
		if (Settings.bgEffectNames != null && Settings.bgEffectNames.length > 0)
		{													
			if (!"-".equals(Settings.backgroundEffect)) 
			{
				drawEffects(Gdx.gl10);
			}						
		}		
	}
	
	private void drawFlag()
	{
		Gdx.gl10.glMatrixMode(GL10.GL_PROJECTION);
		Gdx.gl10.glLoadMatrixf(camera.combined.val, 0);
		
		Gdx.gl10.glMatrixMode(GL10.GL_MODELVIEW);
		Gdx.gl10.glLoadIdentity();
		
		if(Settings.lightOption)
			Gdx.gl10.glEnable(GL10.GL_LIGHTING);
		else
			Gdx.gl10.glDisable(GL10.GL_LIGHTING);
		Gdx.gl10.glEnable(GL10.GL_BLEND);

		Gdx.gl10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		Gdx.gl10.glEnable(GL10.GL_TEXTURE_2D);
		Gdx.gl10.glPushMatrix();
	
		// Shifts the flag left of centre by half the spare view width plus 5% of it. Vertically it
		// is centred when shorter than the view, then lowered by heightOffset/25 of the view
		// height. A taller flag gets no vertical shift.
		Gdx.gl10.glTranslatef(- (halfViewWidth - clothWidth) / 2 - halfViewWidth * 0.05f, (clothHeight >= halfViewHeight ? 0f : (halfViewHeight - clothHeight) / 2 - (Settings.heightOffset / 25f) * halfViewHeight), 0.0f);
		if (Settings.flagTilt && viewWidth > viewHeight)
		{
			Gdx.gl10.glRotatef(-13.0f, 0.0f, 0.0f , 1.0f);
			Gdx.gl10.glRotatef(-23.0f, 1.0f, 0.0f, 0.0f);
			Gdx.gl10.glTranslatef(0.0f, 3.0f, 0.0f);
		}
	
		flagTexture.bind();
		clothMesh.render(GL10.GL_TRIANGLES);
	
		Gdx.gl10.glPopMatrix();
	}
	
	/**
	 * Shows one line of the current page for Settings.textTime ms. During the first 20% it fades
	 * in while rising from half a line below; during the last 20% it fades out while rising.
	 * Example: textTime 5000 fades in over 0..1000 ms and out over 4000..5000 ms.
	 */
	private void drawQuotes()
	{
		float yScroll;
		float alpha;
		long dt;
		long fadeTime;
		if (Settings.textShow) 
		{
			dt = System.currentTimeMillis() - quoteStartTime;

			if (quoteStartTime == 0)
			{
				quoteScrollOffset = 0;
				currentQuoteLine = 0;
				quoteStartTime = System.currentTimeMillis();
				if (quoteTexture != null)
					quoteTexture.dispose();

				quoteTexture = new Texture(Gdx.files.absolute(Settings.quotePath + currentQuoteIndex + ".png"));
				quoteRegion = new TextureRegion(quoteTexture);

				dt = 0;
			}

			yScroll = 0;
			alpha = 1.0f;
			if (dt < Settings.textTime * 0.2f)
			{
				fadeTime = (long) (Settings.textTime * 0.20f) - dt;
				yScroll = -(fadeTime / (Settings.textTime * 0.20f)) * quoteLineHeight / 2f;
				alpha = 1.0f - (fadeTime / (Settings.textTime * 0.20f));
			}
			else if (dt > Settings.textTime * 0.80f)
			{
				fadeTime = dt - (long) (Settings.textTime * 0.80f);
				alpha = 1.0f - (fadeTime / (Settings.textTime * (1.0f - 0.80f)));
				yScroll = (fadeTime / (Settings.textTime * (1.0f - 0.80f))) * quoteLineHeight / 2f;
			}

			if (alpha < 0.0f)
				alpha = 0.0f;
			else if (alpha > 1.0f)
				alpha = 1.0f;

			// Selects only the strip of the page holding the current line.
			quoteRegion.setRegion(0, quoteScrollOffset, quoteTexture.getWidth(), quoteLineHeight);

			Gdx.gl10.glDisable(GL10.GL_LIGHTING);
			spriteBatch.setProjectionMatrix(defaultProjection);

			spriteBatch.begin();
			spriteBatch.setColor(alpha, alpha, alpha, alpha);
			// Portrait stretches the line across the full width; landscape draws it in a
			// screenHeight-wide band centred horizontally. Height keeps the texture's aspect.
			if(screenHeight > screenWidth) //portrait
				spriteBatch.draw(quoteRegion, 0, screenHeight * Settings.textPosition + yScroll, screenWidth, (quoteLineHeight * screenWidth / quoteTexture.getWidth()));
			else
				spriteBatch.draw(quoteRegion, (screenWidth - screenHeight) / 2, screenHeight * Settings.textPosition + yScroll, screenHeight, (quoteLineHeight * screenHeight / quoteTexture.getWidth()));

			spriteBatch.end();

			// After a page's last line, quoteStartTime is set to 0 so the next frame loads the
			// next page, wrapping to page 0 after quoteCount pages.
			if (dt > Settings.textTime) 
			{
				quoteScrollOffset += quoteLineHeight;
				quoteStartTime = System.currentTimeMillis();
				currentQuoteLine++;
				if(currentQuoteLine == quoteLineCounts[currentQuoteIndex])
				{
					quoteStartTime = 0;
					currentQuoteIndex++;
					if (currentQuoteIndex == quoteCount)
						currentQuoteIndex = 0;
				}
			}
		}
	}

	/**
	 * Runs after every layer is drawn, so the capture shows the finished frame. Older snap_ files
	 * are deleted so only one remains. The new JPEG is shared through FileProvider with the
	 * authority packageName + ".files" and a read grant.
	 */
	private void takeScreenshot()
	{
		try
		{
			sounds[2].play();
			int bpp = 4;
			ByteBuffer pixels = ByteBuffer.allocateDirect(screenWidth * screenHeight * bpp);
			pixels.order(ByteOrder.nativeOrder());
			Gdx.gl10.glReadPixels(0, 0, screenWidth, screenHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
			int pixelsBuffer[] = new int[screenWidth * screenHeight];	
			pixels.asIntBuffer().get(pixelsBuffer);
			// Create a Bitmap from those pixels
			Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
			// Starting at the last row with a negative stride flips the image vertically, since GL
			// rows start at the bottom.
			bmp.setPixels(pixelsBuffer, screenWidth * (screenHeight - 1), -screenWidth, 0, 0, screenWidth, screenHeight);															
			short[] pixels2 = new short[screenWidth * screenHeight];
			ShortBuffer srcBuffer = ShortBuffer.wrap(pixels2);
			bmp.copyPixelsToBuffer(srcBuffer);	
			int tmp;
			
			// Making created bitmap (from OpenGL points) compatible with
			// Android bitmap
			for (int i = 0; i < pixels2.length; ++i) 
			{								
				// Swaps the 5-bit fields at bits 0–4 and 11–15 of each 565 pixel and keeps the
				// 6-bit green field in place.
				tmp = pixels2[i] & 0xFFFF;
				pixels2[i] = (short) (((tmp & 0x1f) << 11) | (tmp & 0x07e0) | ((tmp & 0xf800) >> 11));
			}			
			((Buffer) srcBuffer).rewind();
			bmp.copyPixelsFromBuffer(srcBuffer);
			
			//remove previous screenshot file
			String[] files = context.fileList();
			for(String file : files)
			{
				if(file.startsWith("snap_")) 
					context.deleteFile(file);		
			}
			
			String s = "snap_" + System.currentTimeMillis() + ".jpg";
			FileOutputStream out = context.openFileOutput(s,Context.MODE_PRIVATE);			
			bmp.compress(Bitmap.CompressFormat.JPEG, 95, out); 
			out.close();

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".files", context.getFileStreamPath(s)));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			
			context.startActivity(Intent.createChooser(intent, context.getString(R.string.sharescreenshot)));
		}
		catch(Exception e)
		{}		
		finally
		{
			// Served once: a failed capture or share is not retried on every frame.
			screenshotPending = false;
		}
	}
	
		
	/**
	 * Moves currentOffset by scrollSpeed·0.001 per frame and snaps when within one step. Example:
	 * scrollSpeed 20 moves 0.02 per frame, so 0.5 to 1.0 takes 25 frames.
	 */
	private void easeOffset()
	{
		// Track offset here
		if (Math.abs(currentOffset - targetOffset) > Settings.scrollSpeed * 0.001f) 
		{
			if (currentOffset > targetOffset) 
				currentOffset -= Settings.scrollSpeed * 0.001f;
			else 
				currentOffset += Settings.scrollSpeed * 0.001f;
		} 
		else 
		{
			currentOffset = targetOffset;
		}
	}	
	
	public void onSensorShake(float force) 
	{
		// Ignores forces below 2. A stronger shake, at least 1 s after the last gust, sets windX
		// to force/4; for example, 8 gives 2.
		if (force < 2)
			return;
		if(Settings.shakeOption && System.currentTimeMillis() - lastGustTime > 1000)
		{
			windX = Math.abs((force)/4.0f);
			windY = 0;
			lastGustTime = System.currentTimeMillis();
		}
	}
	
	public void onTouch(MotionEvent event) 
	{
		gestureDetector.onTouchEvent(event);
	}	
		
	/**
	 * Deactivation stops both services and the accelerometer. Activation starts BOService only
	 * when blowing is enabled, re-registers the sensor only when shaking is enabled, and
	 * re-enables wind; BGService is not started here.
	 */
	public void setServicesActive(boolean active) 
	{
		if(!active) //deactivated
		{
			context.stopService(new Intent(context, BGService.class));
			context.stopService(new Intent(context, BOService.class));
			
			if(sensorManager != null)
				sensorManager.unregisterListener(sensorListener);
		}
		else //activated
		{
			if(Settings.blowOption)
				context.startService(new Intent(context, BOService.class));
			
			if(sensorManager != null && Settings.shakeOption)					
				sensorManager.registerListener(sensorListener,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_NORMAL);
				
			windDisabled = false;													
		}				
	}			
	
	@Override
	public void create()
	{		
		// validLicense first compares computeHash of the package name with getExpectedHash. When
		// the INTERNET permission check passes, it is set instead from comparing a constant
		// string's hashCode, in decimal, with another constant.
		validLicense = getExpectedHash() == computeHash(context.getPackageName());
		if(Settings.hasPermission(context,"INTERNET"))
		{
			String adUnitIds = "ca-app-pub-0000000000000000/0000000000ca-app-pub-0000000000000000/0000000000";
			int g = adUnitIds.hashCode();
			String userId2 = "1799961784";
			validLicense = userId2.equals("" + g);
		}		
		initialized = false;
		startTime = System.currentTimeMillis();
		Gdx.gl10.glClearColor(0, 0, 0, 1);
		// Index order matters: drawEffects plays sounds 0 and 1 for fireworks, and takeScreenshot
		// plays sound 2.
		String[] soundFiles = {"snd.ogg","snd2.ogg","snap.ogg"};		
		for(int i=0;i<soundFiles.length;i++)
			sounds[i] = Gdx.audio.newSound(Gdx.files.internal(soundFiles[i]));		
		Settings.updateBatteryReceiver(context,true);
	}
	
	@Override
	public void pause() 
	{
		// Stops battery updates while the wallpaper is not visible; resume restarts them.
		Settings.updateBatteryReceiver(context,false);
		System.gc();
	}
	
	@Override
	public void resume() 
	{	
		Settings.updateBatteryReceiver(context,true);
		
		// After a settings change, or when the last session was not a preview, every GL object is
		// disposed and initialized is cleared. Resetting startTime shows the splash again for a
		// second before the rebuild. settingsChanged is cleared only when leaving a preview for a
		// session that is not one.
		if(LWPService2.settingsChanged || !wasPreviewing) //settings changed
		{
			if (bgMesh != null)
			{
				bgMesh.dispose();
				bgMesh = null;
			}
			if (clothMesh != null)
			{
				clothMesh.dispose();
				clothMesh = null;
			}
			if (flagTexture != null)
			{
				flagTexture.dispose();
				flagTexture = null;
			}
			if (bgTexture != null)
			{
				bgTexture.dispose();
				bgTexture = null;
			}
			if (quoteTexture != null)
			{
				quoteTexture.dispose();
				quoteTexture = null;
			}
			if(spriteBatch != null)
			{
				spriteBatch.dispose();
				spriteBatch = null;
			}
						
			initialized = false;
			
			startTime = System.currentTimeMillis();
			if(!previewing && wasPreviewing)
				LWPService2.settingsChanged = false;
		}
		setupLighting();
	}
	
	@Override
	public void dispose() 
	{
		// Releases the sounds and GL objects that exist, stops both services and unregisters the
		// battery receiver.
		for(int i=0;i<sounds.length;i++) 
		{
			if(sounds[i] != null)
				sounds[i].dispose();
			sounds[i] = null;
		}
		if(bgMesh != null)
		{
			bgMesh.dispose();
			bgMesh = null;
		}
		if(clothMesh != null)
		{
			clothMesh.dispose();
			clothMesh = null;
		}
		if(flagTexture != null)
		{
			flagTexture.dispose();
			flagTexture = null;
		}
		if(bgTexture != null)
		{
			bgTexture.dispose();
			bgTexture = null;
		}
		if(quoteTexture != null)
		{
			quoteTexture.dispose();
			quoteTexture = null;
		}
		if(spriteBatch != null)
		{
			spriteBatch.dispose();
			spriteBatch = null;
		}
		context.stopService(new Intent(context, BGService.class));
		context.stopService(new Intent(context, BOService.class));
				
		Settings.updateBatteryReceiver(context,false);
	}	

	@Override
	public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		// A positive step means the launcher reports pages. targetOffset becomes 1 − xOffset, so
		// xOffset 0.25 gives 0.75; a scrollAmount of 0 leaves the target fixed.
		if(xOffsetStep > 0)
		{
			hasOffset = true;
			if(Settings.scrollAmount != 0) //enable scrolling
				targetOffset = 1.0f - xOffset;
		} 
		else hasOffset = false;
	}

	@Override
	public void previewStateChange(boolean isPreview) 
	{
		previewing = isPreview;
	}

	@Override
	public void render() 
	{
		camera.update();
		camera.apply(Gdx.gl10);			
		Gdx.gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);			
  
		// The batch is created lazily because resume and resize may null it. defaultProjection
		// keeps a copy of its pixel-space matrix, because drawEffects later changes the matrix in
		// place.
		if(spriteBatch == null)
		{
			spriteBatch = new SpriteBatch();
			defaultProjection = spriteBatch.getProjectionMatrix().cpy();
		}
		
		// Nothing is built during the first second after startTime; only the splash draws.
		if(System.currentTimeMillis() - startTime < 1000)
		{
			drawSplash();
			Gdx.gl10.glFlush();
		}
		else
		{
			
			if(!initialized)
				initOnFirstFrame();				
			
			updatePhysics();
		
			if (!Settings.isPowerEffectActive(0)) 			
				drawBackground(); //draw background
								 
			if(!Settings.isPowerEffectActive(1))			
				drawEffectsLayer(); //draw effects

			if (!Settings.isPowerEffectActive(3)) 			
				drawFlag();							

			if(!Settings.isPowerEffectActive(2))		
				drawQuotes();				
		
			if(screenshotPending)
				takeScreenshot();
			if(!Settings.isPowerEffectActive(0))
				easeOffset();
		}
	}	
	
	@Override
	public void resize(int width, int height) 
	{
		// Compares against values from before updateDimensions runs. The cloth check compares the
		// size last built with the current clothWidth/Height. Rebuilding happens here only once
		// initialized; before that, initOnFirstFrame builds everything. The flag and quote
		// textures survive the rebuild.
		boolean sizeChanged = screenWidth != width || screenHeight != height || lastClothWidth != clothWidth || lastClothHeight != clothHeight;
					
		updateDimensions();
		if(sizeChanged && initialized)
		{			
			//dispose the old objects, they will be recreated
			if(bgMesh != null)
			{
				bgMesh.dispose();
				bgMesh = null;
			}
			if(clothMesh != null)
			{
				clothMesh.dispose();
				clothMesh = null;
			}
			if(bgTexture != null)
			{
				bgTexture.dispose();
				bgTexture = null;
			}			
			if(spriteBatch != null)
			{
				spriteBatch.dispose();
				spriteBatch = null;
			}
			
			if(Settings.bgEffectNames != null && Settings.bgEffectNames.length > 0)					
				loadEffects(); //reposition the effects
			initCloth(false);
			loadBackgroundTexture();			
		}		
		Gdx.gl10.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}		
}
