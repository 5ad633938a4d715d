/*
 * Declares the native entry points of the game library, which is loaded once when the class is
 * first used; callers drive rendering, input and lifecycle through these static methods and read
 * and write the back-key, ad, review and network slots.
 */
package com.brivobex.paperballnew;

public class GL2JNILib {

    static {
        // If the library is missing, System.loadLibrary throws UnsatisfiedLinkError, so the first
        // use of the class fails.
        System.loadLibrary("3DPaperball");
    }
    
    /**
     * @param width the current view width
     * @param height the current view height
     */
    public static native void init(int width, int height);
    public static native void startup();
	public static native void step();
    public static native void pause(int state);
    public static native void destroy();
    public static native void deInit();
	public static native void input(int action, int pointersCount, int fingersIndex);
    public static native void backKeySet();
    public static native int backKeyAction();
    public static native int adAction();
    public static native void adActionSet(int adAction);
    public static native int reviewAction();
    public static native void reviewActionSet(int reviewAction);
    public static native void networkAvailableSet(int networkAvailable);
    public static native void assetLoad(int varIndex, int varIndex2, int value, int width);
    
}
