/*
 * Captures the generic type ArrayList<User> so Gson can rebuild typed lists.
 */
package app.bralatra.live.databases.prefs;

import app.bralatra.live.models.User;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class SharedPref$1 extends TypeToken<ArrayList<User>> {}
