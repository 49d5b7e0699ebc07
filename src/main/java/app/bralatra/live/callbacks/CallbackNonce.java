/*
 * Holds a nonce string and a status string, both null until set.
 */
package app.bralatra.live.callbacks;

public class CallbackNonce {
    public String nonce;
    public String status;
}
