/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.AnimationListener. The real package
 * decodes GIFs in a native library built for Android devices, which cannot load on the JVM host
 * the app runs on here (see README). Only what the app calls is here.
 */
package pl.droidsonroids.gif;

public interface AnimationListener {
    /**
     * Called on the main thread each time the animation has played one loop.
     */
    void onAnimationCompleted(int loopNumber);
}
