/*
 * Holds a list of users that starts empty and a message that starts as an empty string.
 */
package app.bralatra.live.callbacks;

import app.bralatra.live.models.User;

import java.util.ArrayList;
import java.util.List;

public class CallbackUser {
    public List<User> users = new ArrayList<>();
    public String message = "";
}
