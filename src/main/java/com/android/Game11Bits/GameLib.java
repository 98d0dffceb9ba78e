/*
 * Declares the JNI entry points into the native game library: start-up, OBB package access, touch
 * and rotation input, pause and resume, language and in-app receipt validation. The static block
 * runs the first time GameLib is used, so the first native call loads openal and then the game
 * library.
 */
package com.android.Game11Bits;

public class GameLib 
{

    static {
    	System.loadLibrary("openal");
    	System.loadLibrary("AndroidAnomaly");
    }    
    
    public static native void addItemToInAppValidationQueue( String PurchaseId, String receipt, boolean isCryptoResponse );
    
    public static native void changeScreenResolution( int width, int height ); 
    
    public static native boolean crcCheck(String path, long crc32);
    
    /**
     * getOBBIndex returns the index that getOBBOffset and getOBBSize take as input.
     */
    public static native int  getOBBIndex(String name);
    public static native int  getOBBOffset(int index);
    public static native int  getOBBSize(int index);
    
    public static native void init( String resPath, String mainPackName, String apkPath, int screenWidth, int screenHeight, int modelRotation);
    public static native void initAnalytics();
    public static native boolean initOBBFile(String path, int flags);
    public static native boolean isFinalBuild();
    public static native boolean onBackPressed();
    public static native void pause( boolean inStack );
    public static native void requestRenderingFeatures(boolean enableMultisampling, boolean enableDepthBuffer, boolean enableStencilBuffer);
    public static native void resume();
    public static native void setLanguage(String language);
    
    public static native void injectDeviceRotation(float x, float y, float z, float angle); 
    
    public static native void touchDown( int pointerId, float x, float y );
    public static native void touchMove( int pointerId, float x, float y );
    public static native void touchUp( int pointerId, float x, float y );  
}
