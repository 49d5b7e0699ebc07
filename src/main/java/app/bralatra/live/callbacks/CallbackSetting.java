/*
 * Holds a status string and a Settings object stored under the name post, which is null until set.
 */
package app.bralatra.live.callbacks;

import app.bralatra.live.models.Settings;

public class CallbackSetting {
    public String status;
    public Settings post = null;
}
