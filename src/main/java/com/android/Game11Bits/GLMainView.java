/*
 * Bridges a SurfaceView to the native engine in GameLib. The first surfaceChanged starts the
 * engine with the files directory, OBB path, APK path, size and rotation; later sizes only change
 * its resolution. The EGL display, config, context and window surface are static and shared by
 * every instance, and the engine drives them in order: initGL once, then createGLSurface on the
 * most recently constructed view, swapBuffers per frame, and destroyGLSurface before a new surface
 * is made. Touch events, rotation-vector readings, pause, resume and Back are turned into GameLib
 * calls.
 */
package com.android.Game11Bits;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Locale;

/**
 * The game's view: hands its surface, touches, device motion, pause, resume and Back to the
 * native engine. The engine draws through the static EGL calls, which GLHelper forwards.
 */
public class GLMainView extends SurfaceView implements
	SurfaceHolder.Callback,
	SensorEventListener
{
	/**
	 * The most recently created view; createGLSurface makes its window surface on this view.
	 */
	private static GLMainView	currentView	= null;
	/**
	 * Static, so the process holds one display, config, context and surface whichever view created
	 * them.
	 */
	private static EGLDisplay	eglDisplay	= EGL14.EGL_NO_DISPLAY;
	private static EGLConfig	eglConfig	= null;
	private static EGLContext	eglContext	= EGL14.EGL_NO_CONTEXT;
	private static EGLSurface	eglSurface	= EGL14.EGL_NO_SURFACE;
	
	/**
	 * Passed to GameLib.init on the first surfaceChanged.
	 */
	private String apkPath;
	/**
	 * Per instance: a new view starts the engine again on its first size.
	 */
	private boolean initialized;
	
	public GLMainView(Context context, String apkPath)
	{
		super(context);
		
		this.apkPath = apkPath;
		initialized = false;
		// Holder callbacks deliver the surface sizes; focus in touch mode lets the view keep key
		// events such as Back while the user touches the screen.
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		
		// Each construction replaces the view createGLSurface draws on.
		currentView = this;
	}
	
	static public void initGL()
	{
		Log.w("GLMainView", "initGL");
		eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		// Writes the EGL major version to version[0] and the minor to version[1].
		EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
		
		// Asks for an OpenGL ES 2 config with at least a 16-bit depth and an 8-bit stencil buffer;
		// eglChooseConfig returns at most one, and that first match is used.
		int[] configAttribs = {
			EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
			EGL14.EGL_DEPTH_SIZE, 16,
			EGL14.EGL_STENCIL_SIZE, 8,
			EGL14.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] numConfigs = new int[1];
		EGL14.eglChooseConfig(eglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0);
		eglConfig = configs[0];
		
		int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
		// An ES 2 context that shares objects with no other context.
		eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT, contextAttribs, 0);
	}
	
	static public void createGLSurface()
	{
		Log.w("GLMainView", "createGLSurface");
		int[] surfaceAttribs = { EGL14.EGL_NONE };
		// Needs initGL to have run and a view to exist; the surface is made on that view's holder.
		eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, currentView.getHolder(), surfaceAttribs, 0);
		// EGL binds the context to the calling thread, so the engine must draw and swap on this
		// same thread.
		EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
	}
	
	static public void destroyGLSurface()
	{
		Log.w("GLMainView", "destroyGLSurface");
		// Unbinding first means the surface is not current when destroyed; resetting the field
		// marks that no surface exists until createGLSurface runs again.
		EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
		EGL14.eglDestroySurface(eglDisplay, eglSurface);
		eglSurface = EGL14.EGL_NO_SURFACE;
	}
	
	static public void swapBuffers()
	{
		// Shows the frame drawn since the last swap on the current window surface.
		EGL14.eglSwapBuffers(eglDisplay, eglSurface);
	}
	
	public void surfaceCreated(SurfaceHolder holder)
	{
		// The surface's lifetime reaches EGL only through the engine's createGLSurface and
		// destroyGLSurface calls, so the holder callbacks for creation and destruction just log.
		Log.w("GLMainView", "surfaceCreated");
	}
	
	/**
	 * The first size starts the engine; each later one changes its resolution.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Log.w("GLMainView", String.format("surfaceChanged: %dx%d", width, height));
		if (!initialized)
		{
			initialized = true;
			// A null OBB path is passed as "", so with no OBB, files directory F and APK A the
			// engine gets "F", "", "A", then width, height and rotation.
			String mainOBBPath = BaseActivity.getMainOBBPath();
			// Rotation is one of Surface's ROTATION_0 to ROTATION_270 constants, 0 to 3.
			int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
			// The language is set before init.
			GameLib.setLanguage(Locale.getDefault().getLanguage());
			GameLib.init(getContext().getFilesDir().getAbsolutePath(), mainOBBPath == null ? "" : mainOBBPath, apkPath, width, height, rotation);
		}
		else
		{
			GameLib.changeScreenResolution(width, height);
		}
	}
	
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.w("GLMainView", "surfaceDestroyed");
	}
	
	/**
	 * Each pointer's down, move and up go to the engine; a cancel lifts every pointer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// getActionMasked strips the pointer index bits that POINTER_DOWN and POINTER_UP carry.
		int action = event.getActionMasked();
		for (int i = 0; i < event.getPointerCount(); i++)
		{
			int id = event.getPointerId(i);
			float x = event.getX(i);
			float y = event.getY(i);
			// Only the pointer that changed counts for down and up: with two fingers down, lifting
			// the second gives POINTER_UP with action index 1, so only that pointer gets touchUp.
			boolean acting = (i == event.getActionIndex());
			switch (action)
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				if (acting) GameLib.touchDown(id, x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// A move event carries every pointer's position, so each one is reported.
				GameLib.touchMove(id, x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if (acting) GameLib.touchUp(id, x, y);
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancel ends the gesture for every pointer, so each gets a touchUp at its last
				// position.
				GameLib.touchUp(id, x, y);
				break;
			default:
				break;
			}
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
	public void EnableDeviceMotionInput(boolean enable)
	{
		SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
		if (enable)
		{
			// SENSOR_DELAY_GAME is the sensor rate suited to games.
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_GAME);
		}
		else
		{
			// Removes this listener from every sensor it was registered on.
			sensorManager.unregisterListener(this);
		}
	}
	
	/**
	 * The rotation vector is axis * sin(angle / 2); the engine gets the unit axis and the angle.
	 */
	public void onSensorChanged(SensorEvent event)
	{
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// For values (0, 0, sin 0.5, cos 0.5): sinHalf is sin 0.5, cosHalf cos 0.5, the angle 2 ×
		// 0.5 = 1, and the axis becomes (0, 0, 1).
		float sinHalf = (float) Math.sqrt(x * x + y * y + z * z);
		// When the sensor gives only three values, cos(angle/2) comes from the unit quaternion;
		// the max with 0 keeps rounding from taking a square root of a negative number.
		float cosHalf = event.values.length > 3 ? event.values[3] : (float) Math.sqrt(Math.max(0, 1 - sinHalf * sinHalf));
		float angle = 2 * (float) Math.atan2(sinHalf, cosHalf);
		// With no rotation sinHalf is 0, so the axis stays (0, 0, 0) with angle 0 instead of
		// dividing by zero.
		if (sinHalf > 0)
		{
			x /= sinHalf;
			y /= sinHalf;
			z /= sinHalf;
		}
		GameLib.injectDeviceRotation(x, y, z, angle);
	}
	
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
	
	/**
	 * The activity stays in the stack while paused.
	 */
	public void onPause()
	{
		GameLib.pause(true);
	}
	
	public void onResume()
	{
		GameLib.resume();
	}
	
	public boolean onBackPressed()
	{
		// Returns whatever the engine reports; the caller decides what to do with it.
		return GameLib.onBackPressed();
	}
}
