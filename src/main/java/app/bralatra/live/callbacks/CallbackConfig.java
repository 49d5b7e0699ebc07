/*
 * Holds a status string plus app, settings, ads and license objects, all null until something
 * assigns them.
 */
package app.bralatra.live.callbacks;

import app.bralatra.live.models.Ads;
import app.bralatra.live.models.App;
import app.bralatra.live.models.License;
import app.bralatra.live.models.Settings;

public class CallbackConfig {
    public String status;
    public App app = null;
    public Settings settings = null;
    public Ads ads = null;
    public License license = null;
}
