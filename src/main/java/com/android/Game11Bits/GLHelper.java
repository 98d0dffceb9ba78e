/*
 * Static entry points that connect the game to Android: they forward GL surface calls to
 * GLMainView, read asset offsets, open URLs and settings pages through the registered
 * GameActivity, pass purchase queries to a PurchaseDelegate, and send Apsalar analytics events.
 * The activity, view and resources live in static fields that GameActivity fills in during
 * onCreate, and most methods that use them check for null and then do nothing or return a default.
 * An analytics event with parameters is built in three steps: PrepareAnalyticsEvent opens one
 * pending event, the Add*Param methods fill it, and SubmitAnalyticsEvent sends it and clears it.
 * The resource lookups read a field of a generated R inner class by reflection and turn its id
 * into a string or an int.
 */
package com.android.Game11Bits;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.apsalar.sdk.Apsalar;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GLHelper {
	/**
	 * These are shared by every caller and stay null until the matching setter below is called.
	 */
	private static GameActivity 	gameActivity 	= null;
	private static GLMainView		gameView		= null;
	private static Resources		resources 		= null;	
	/**
	 * eventName and eventInfo describe the one pending event; both are non-null only between
	 * PrepareAnalyticsEvent and SubmitAnalyticsEvent.
	 */
	private static String 			eventName		= null;
	private static JSONObject		eventInfo		= null;
	/**
	 * Null is a valid state that means purchases are unavailable; each purchase method checks it
	 * and falls back to false, null or doing nothing.
	 */
	private static PurchaseDelegate	inAppDelegate	= null;
		
	static public void	InitGLContext()
	{
		GLMainView.initGL();
	}

	static public void	InitGLSurface()
	{		
		Log.w("GLHelper", "InitGLSurface");		
		GLMainView.createGLSurface();
	}

	static public void	DestroyGLSurface()
	{
		Log.w("GLHelper", "DestroyGLSurface");
		GLMainView.destroyGLSurface();
	}

	static public void	SwapBuffers()
	{
		GLMainView.swapBuffers();
	}
	
	/**
	 * Returns the byte offset of an asset inside the package file. An IOException, such as a
	 * missing or compressed asset, gives 0. SetResources must run first, because only IOException
	 * is caught.
	 */
	static public int GetResourceOffset( String resourcePath ) 
	{
		try
		{
		    AssetFileDescriptor afd = resources.getAssets().openFd( resourcePath );                
		    int fdOffset = (int)afd.getStartOffset();
		    afd.close();
		    return fdOffset;
		}
		catch ( IOException e )
		{            
		}
		return 0;
	}
	
	static public void	SetResources( Resources res )
	{
		resources = res;
	}	
	
	static public void setGameActivity( GameActivity activity )
	{
		gameActivity = activity;
	}
	
	static public void setMainView( GLMainView view )
	{
		gameView = view;
	}
	
	static public void openUrl( String urlString )
	{
		// Ignored until setGameActivity has been called.
		if(gameActivity == null) {
		    return;
		}
		
		Uri url = Uri.parse(urlString);
		gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, url));
	}
		
	static public void	EnableDeviceMotionInput(boolean enable)
	{
		if ( gameView != null )
		{
			gameView.EnableDeviceMotionInput(enable);
		}
	}
	
	/**
	 * True only for the listed model strings together with that exact manufacturer string; any
	 * other model from the same maker returns false.
	 */
	static public boolean RunsOnKindle()
	{
		if (Build.MANUFACTURER.equals("Amazon")
	            && (Build.MODEL.equals("Kindle Fire")
	                    || Build.MODEL.equals("KFOT")
	                    || Build.MODEL.equals("KFTT")
	                    || Build.MODEL.equals("KFJWI")
	                    || Build.MODEL.equals("KFJWA"))) {
	        return true;
	    }
	    return false;
	}
	
	static public void	AnalyticsEvent(String eventName)
	{
		Log.w("GLHelper", String.format("AnalyticsEvent: %s", eventName));
		Apsalar.event(eventName);
	}
	
	static public void AnalyticsEvent(String eventName, String param)
	{
		Log.w("GLHelper", String.format("AnalyticsEvent: %s with param %s", eventName, param));
		Apsalar.event(eventName, param);
	}
	
	/**
	 * Only one event can be pending. If an earlier Prepare was never submitted, this returns false
	 * and drops the new name, and the older event stays in place.
	 */
	static public boolean PrepareAnalyticsEvent(String eventNameP)
	{
		if( (eventInfo != null) || (eventName != null) )
		{
			Log.w("GLHelper", String.format("Report %s failed", eventNameP));
			return false;
		}
		
		Log.w("GLHelper", String.format("Report %s created", eventNameP));
		eventName = eventNameP;
		eventInfo = new JSONObject();
		return true;
	}
	
	/**
	 * With no pending event, the parameter is logged and thrown away. Adding the same key twice
	 * keeps only the later value, because JSONObject.put replaces entries.
	 */
	static public void AddIntParamToAnalyticsEvent(String key, int value)
	{
		if(eventInfo != null){
			try {			
				Log.w("GLHelper", String.format("Report param: %s=%d", key, value));
				eventInfo.put(key, value);
			} catch (JSONException e) {
				Log.w("GLHelper", String.format("Report param: %s=%d - EXCEPTION!", key, value));
				// Do nothing
			}
		}else{
			Log.w("GLHelper", String.format("Report param: %s - eventInfo is null!", key));
		}
	}
	
	/**
	 * The float is widened to double for JSONObject.put. A NaN or infinite value makes put throw
	 * JSONException, so the parameter is logged and dropped.
	 */
	static public void AddFloatParamToAnalyticsEvent(String key, float value)
	{
		if(eventInfo != null){
			try {			
				Log.w("GLHelper", String.format("Report param: %s=%f", key, value));
				eventInfo.put(key, value);
			} catch (JSONException e) {
				Log.w("GLHelper", String.format("Report param: %s=%f - EXCEPTION!", key, value));
				// Do nothing		
			}
		}else{
			Log.w("GLHelper", String.format("Report param: %s - eventInfo is null!", key));
		}
	}

	static public void AddStrParamToAnalyticsEvent(String key, String value)
	{
		if(eventInfo != null){
			try {
				Log.w("GLHelper", String.format("Report param: %s=%s", key, value));
				eventInfo.put(key, value);
			} catch (JSONException e) {
				Log.w("GLHelper", String.format("Report param: %s=%s - EXCEPTION!", key, value));
				// Do nothing
			}		
		}else{
			Log.w("GLHelper", String.format("Report param: %s - eventInfo is null!", key));
		}
	}
	
	/**
	 * The pending state is cleared even when nothing was sent, so a failed submit still frees the
	 * slot for the next PrepareAnalyticsEvent.
	 */
	static public void SubmitAnalyticsEvent()
	{
		if( (eventInfo != null) && (eventName != null) )
		{
			Apsalar.eventJSON(eventName, eventInfo);
			Log.w("GLHelper", "Report submited!");
		}else{
			Log.w("GLHelper", "Report not submited - eventInfo or eventName is null!");
		}
		eventName = null;
		eventInfo = null;
	}
	
	static public void showPSGNIcon()
	{
		if(gameActivity != null) {
			gameActivity.showPSGNIcon();
		}
	}
	
	static public void hidePSGNIcon()
	{
		if(gameActivity != null) {
			gameActivity.hidePSGNIcon();
		}
	}
	
	
	/**
	 * Passing null is accepted and turns purchases off; GameActivity.initInAppDelegate passes null
	 * by default.
	 */
	static public void setInAppDelegate( PurchaseDelegate delegate )
	{
		if(delegate == null)
		{
			Log.w("GLHelper", "purchase delegate set to null");
		}
		else
		{
			Log.w("GLHelper", "purchase delegate set to not null");
		}
		inAppDelegate = delegate;
	}
	
	/**
	 * Returns false both when the delegate refuses the request and when no delegate is set.
	 */
	static public boolean requestPurchase( String productId )
	{
		boolean rv = false;
		if(inAppDelegate != null)
		{
			Log.w("GLHelper", "requesting purchase...");
			rv = inAppDelegate.requestPurchase(productId);
			if(rv)
			{
				Log.w("GLHelper", "purchase request success");
			}
			else
			{
				Log.w("GLHelper", "purchase request failed!");
			}
		}
		else
		{
			Log.w("GLHelper", "trying to send purchase request with null PurchaseDelegate! Ignoring...");
		}
		return rv;
	}
	
	/**
	 * Returns null when no delegate is set.
	 */
	static public String getProductPrice( String productId )
	{
		String rv = null;
		if(inAppDelegate != null)
		{
			Log.w("GLHelper", "getting product price...");
			rv = inAppDelegate.getProductPrice(productId);
		}
		else
		{
			Log.w("GLHelper", "trying to get product price with null PurchaseDelegate! Ignoring...");
		}
		return rv;
	}
	
	static public String getDefaultCurrency()
	{
		String rv = null;
		if(inAppDelegate != null)
		{
			Log.w("GLHelper", "getting default currency...");
			rv = inAppDelegate.getDefaultCurrency();
		}
		else
		{
			Log.w("GLHelper", "trying to get default currency with null PurchaseDelegate! Ignoring...");
		}
		return rv;
	}
	
	static public void downloadProductInfo( String[] productIds )
	{
		if(inAppDelegate != null)
		{
			Log.w("GLHelper", "downloading product info...");
			inAppDelegate.downloadProductInfo(productIds);
		}
		else
		{
			Log.w("GLHelper", "trying to download product info with null PurchaseDelegate! Ignoring...");
		}
	}
	
	static public boolean isProductInfoReady()
	{
		boolean rv = false;
		if(inAppDelegate != null)
		{
			rv = inAppDelegate.isProductInfoReady();
		}
		else
		{
			Log.w("GLHelper", "trying to check product info with null PurchaseDelegate! Ignoring...");
		}
		return rv;
	}
	
	static public boolean areInAppPurchasesAvailable()
	{
		boolean rv = false;
		if(inAppDelegate != null)
		{
			Log.w("GLHelper", "checking purchases availibility...");
			rv = inAppDelegate.areInAppPurchasesAvailable();
			if(rv)
			{
				Log.w("GLHelper", "delegate is present; purchases available!");
			}
			else
			{
				Log.w("GLHelper", "delegate is present; purchases unavailable!");
			}			
		}
		else
		{
			Log.w("GLHelper", "delegate is null; purchases unavailable!");
		}
		return rv;
	}
	
	/**
	 * Unlike the other purchase methods, this method and confirmPurchase do nothing silently when
	 * there is no delegate.
	 */
	static public void restoreTransactions()
	{
		if(inAppDelegate != null)
		{
			inAppDelegate.restoreTransactions();
		}		
	}
	
	static public void confirmPurchase(String purchaseId)
	{
		if(inAppDelegate != null)
		{
			inAppDelegate.confirmPurchase(purchaseId);
		}				
	}
	
	/**
	 * The result depends on whether any activity resolves the sound-settings intent. If none does,
	 * a device is still reported as available when its manufacturer string matches and it runs API
	 * 16 or later. gameActivity is used without a null check, so setGameActivity must have run.
	 */
	static public boolean IsHtcSoundEnhancerAvailable()
	{
		Intent i = new Intent("com.htc.HtcSoundEnhancerSetting.ShowSettingPage");
		List<ResolveInfo> resolveInfo = gameActivity.getPackageManager().queryIntentActivities(i, 0);
		if(!resolveInfo.isEmpty()) Log.w("GLHelper", "IsHtcSoundEnhancerAvailable: TRUE");
		else Log.w("GLHelper", "IsHtcSoundEnhancerAvailable: FALSE");
		if(resolveInfo.isEmpty())
		{
			//HTC devices on API 16+ are treated as having the sound enhancer
			boolean enhancedHtc = "HTC".equals(Build.MANUFACTURER);
			boolean api16up = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
			Log.w("GLHelper", "IsHtcSoundEnhancerAvailable: "+Build.MANUFACTURER+"  "+Build.VERSION.SDK_INT);
			return (enhancedHtc && api16up);
		}
		return true; 
	}
		
	/**
	 * Follows the same decision as IsHtcSoundEnhancerAvailable. It opens the dedicated page when
	 * that page resolves; otherwise, in the manufacturer and API fallback case, it opens the
	 * general system Settings screen. On any other device it does nothing.
	 */
	static public void StartHtcSoundEnhancer()
	{
		Intent i = new Intent("com.htc.HtcSoundEnhancerSetting.ShowSettingPage");
        List<ResolveInfo> resolveInfo = gameActivity.getPackageManager().queryIntentActivities(i, 0);
        if(!resolveInfo.isEmpty())
        {
        	gameActivity.startActivity(i);
        }
        else
        {
        	//HTC devices on API 16+ are treated as having the sound enhancer
        	boolean enhancedHtc = "HTC".equals(Build.MANUFACTURER);
        	boolean api16up = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        	if(enhancedHtc && api16up)
        	{
        		//open default settings
        		i = new Intent(Settings.ACTION_SETTINGS);
        		gameActivity.startActivity(i);
        	}
        }			
	}
	
	/**
	 * Gets the id from R$string through getResource and then loads that string's text. A missing
	 * field gives null, and any failure, such as a field value that is not an Integer, is caught
	 * and also gives null.
	 */
	static public String getStringResource(Context context, String name)
	{
		//convert string to resource
		try
		{
			String stringResult = null;
			Object obj = getResource(context, name);
			if(obj != null)// object should be valid
			{
				Log.w("GLHelper", "getStringResource: cast to integer");
				Integer intValueWrapper = (Integer)obj;
				Log.w("GLHelper", "getStringResource: integer object: "+intValueWrapper.toString());
				int intValue = intValueWrapper.intValue();
				Log.w("GLHelper", "getStringResource: integer value: "+intValue);
				stringResult = context.getString(intValue);
				Log.w("GLHelper", "getStringResource: string value: "+stringResult);
			}
			return stringResult;
		}
		catch (Exception ex)
		{
			Log.w("GLHelper", "getStringResource: ERROR! Returning null...");
		}
		return null;
	}
	
	/**
	 * literal chooses the R inner class, so literal "string" behaves like the two-argument form.
	 */
	static public String getStringResource(Context context, String name, String literal)
	{
		//convert string to resource of the given type
		try
		{
			String stringResult = null;
			Object obj = getResource(context, name, literal);
			if(obj != null)// object should be valid
			{
				Log.w("GLHelper", "getStringResource: cast to integer");
				Integer intValueWrapper = (Integer)obj;
				Log.w("GLHelper", "getStringResource: integer object: "+intValueWrapper.toString());
				int intValue = intValueWrapper.intValue();
				Log.w("GLHelper", "getStringResource: integer value: "+intValue);
				stringResult = context.getString(intValue);
				Log.w("GLHelper", "getStringResource: string value: "+stringResult);
			}
			return stringResult;
		}
		catch (Exception ex)
		{
			Log.w("GLHelper", "getStringResource: ERROR! Returning null...");
		}
		return null;
	}
	
	static public int getIntResource(Context context, String name)
	{
		return getIntResource(context, name, false);
	}
	
	/**
	 * With pure set, the resource id itself is returned. Otherwise the named string's text is
	 * parsed as a decimal int: "42" gives 42, while "4x" or a missing resource gives 0. Every
	 * failure path returns 0, so a failure looks the same as a real zero.
	 */
	static public int getIntResource(Context context, String name, boolean pure)
	{
		//convert string to resource
		try
		{
			int intValue = 0;
			if(pure)
			{
				Object obj = getResource(context, name);
				if(obj != null)
				{
					Log.w("GLHelper", "getIntResource: cast to integer");
					Integer intValueWrapper = (Integer)obj;
					Log.w("GLHelper", "getIntResource: integer object: "+intValueWrapper.toString());
					intValue = intValueWrapper.intValue();
					Log.w("GLHelper", "getIntResource: integer value: "+intValue);
				}
			}
			else
			{
				//Convert string to resource
				String stringResult = getStringResource(context, name);
				if(stringResult != null)// object should be valid
				{
					try
					{
						//now convert to int
						intValue = Integer.parseInt(stringResult);
					}
					catch (Exception exInner)
					{
						Log.w("GLHelper", "getIntResource: error while parsing \""+stringResult+"\". Returning 0...");
					}				
				}
				else
				{
					Log.w("GLHelper", "getIntResource: error - parsing null. Returning 0...");
				}
			}
			return intValue;
		}
		catch (Exception ex)
		{
			Log.w("GLHelper", "getIntResource: ERROR! Returning 0...");
		}
		return 0;		
	}
	
	static public int getIntResource(Context context, String name, String literal)
	{
		return getIntResource(context, name, literal, false);
	}
	
	/**
	 * Works in the same two modes as the three-argument form, but both the id lookup and the
	 * string lookup use the R inner class named by literal.
	 */
	static public int getIntResource(Context context, String name, String literal, boolean pure)
	{
		//convert string to resource
		try
		{
			int intValue = 0;
			if(pure)
			{
				Object obj = getResource(context, name, literal);
				if(obj != null)
				{
					Log.w("GLHelper", "getIntResource: cast to integer");
					Integer intValueWrapper = (Integer)obj;
					Log.w("GLHelper", "getIntResource: integer object: "+intValueWrapper.toString());
					intValue = intValueWrapper.intValue();
					Log.w("GLHelper", "getIntResource: integer value: "+intValue);
				}
			}
			else
			{
				//Convert string to resource
				String stringResult = getStringResource(context, name, literal);
				if(stringResult != null)// object should be valid
				{
					try
					{
						//now convert to int
						intValue = Integer.parseInt(stringResult);
					}
					catch (Exception exInner)
					{
						Log.w("GLHelper", "getIntResource: error while parsing \""+stringResult+"\". Returning 0...");
					}				
				}
				else
				{
					Log.w("GLHelper", "getIntResource: error - parsing null. Returning 0...");
				}
			}
			return intValue;
		}
		catch (Exception ex)
		{
			Log.w("GLHelper", "getIntResource: ERROR! Returning 0...");
		}
		return 0;		
	}
	
	/**
	 * Builds the class name from the context's package, so package a.b gives a.b.R$string. It
	 * loads that class and reads the field named name. field.get(null) works because R fields are
	 * static. Any reflection failure, such as a missing class or field, is logged with its stack
	 * trace and the method returns null.
	 */
	static public Object getResource(Context context, String name)
	{
		Object obj = null;
		String completeClassName = context.getPackageName() + ".R$string";
		try
		{
			//get class object for strings
			Log.w("GLHelper", "getResource: get class \""+completeClassName+"\"");
			Class<?> innerClass = Class.forName(completeClassName);
			//now get value from the class by name
			Log.w("GLHelper", "getResource: get field \""+name+"\"");
			Field field = innerClass.getDeclaredField(name);
			Log.w("GLHelper", "getResource: get value object");
			obj = field.get(null);
			String debugString = (obj == null ? "<<NULL>>" : obj.toString());
			Log.w("GLHelper", "getResource: value object retrieved: "+debugString);
		}
		catch (Exception ex)
		{
			String msg = "getResource EXCEPTION: className="+completeClassName+", name="+name;
			Log.w("GLHelper", msg);
			String trace = Log.getStackTraceString(ex);
			Log.w("GLHelper", trace);
		}		
		return obj;
	}
	
	/**
	 * literal is placed directly after R$, so it must match a generated inner class name such as
	 * string, integer or drawable.
	 */
	static public Object getResource(Context context, String name, String literal)
	{
		Object obj = null;
		String completeClassName = context.getPackageName() + ".R$" + literal;
		try
		{
			//get class object for the given resource type
			Log.w("GLHelper", "getResource: get class \""+completeClassName+"\"");
			Class<?> innerClass = Class.forName(completeClassName);
			//now get value from the class by name
			Log.w("GLHelper", "getResource: get field \""+name+"\"");
			Field field = innerClass.getDeclaredField(name);
			Log.w("GLHelper", "getResource: get value object");
			obj = field.get(null);
			String debugString = (obj == null ? "<<NULL>>" : obj.toString());
			Log.w("GLHelper", "getResource: value object retrieved: "+debugString);
		}
		catch (Exception ex)
		{
			String msg = "getResource EXCEPTION: className="+completeClassName+", name="+name;
			Log.w("GLHelper", msg);
			String trace = Log.getStackTraceString(ex);
			Log.w("GLHelper", trace);
		}		
		return obj;
	}
}
