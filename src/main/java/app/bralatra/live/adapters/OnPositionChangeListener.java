/*
 * Callback receiving one int position; it is the type of ChannelAdapter's listener field.
 */
package app.bralatra.live.adapters;

public interface OnPositionChangeListener {
    void onPositionChange(int position);
}
