/*
 * Static app info, filled when the game activity starts.
 */
package relax.game.android.util;

public class CFG {
	public static String m_sPackageName;
	public static String m_sVersion;
	public static String m_sAppName;
	public static String m_sChannel;
}
