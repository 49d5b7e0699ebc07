/*
 * A no-argument callback, implemented by the exit dialog's delayed navigation-bar step.
 */
package app.bralatra.live.listener;

public interface CompleteListener {
    void onComplete();
}
