/*
 * An empty interface that declares no constants and no methods.
 */
package relax.game.android.util;

public interface Const {
}
