/*
 * A no-argument callback; implementers do their work in onAction.
 */
package app.bralatra.live.listener;

public interface ActionListener {
    void onAction();
}
