/*
 * Same shape as CompleteListener: a single no-argument onComplete callback.
 */
package app.bralatra.live.listener;

public interface OnCompleteListener {
    void onComplete();
}
