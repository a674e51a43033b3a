/*
 * payID is a String, so Gson keeps a numeric payID as its digits.
 */
package relax.game.petdog;

/**
 * The engine's pay request, as Gson reads it from {"payID":N}.
 */
public class JavaBeanResult {
    public String payID;
}
