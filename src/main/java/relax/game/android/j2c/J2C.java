/*
 * A single static native entry that forwards a function id and a text parameter to the engine.
 */
package relax.game.android.j2c;

/**
 * Java to engine calls; the engine's native library that BaseActivity loads implements them.
 */
public class J2C {
	public static native void _callbackPlatformFunc(int funcId, String param, boolean runOnGLThread);
}
