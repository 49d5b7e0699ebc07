// Stand-in for Firebase's FirebaseApp (firebase-common). Firebase can't start here without a
// Google services configuration and Google Play services; like the real initializeApp when no
// configuration is found, this one initializes nothing and returns null.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public final class FirebaseApp {
    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        Log.i("FirebaseApp", "Default FirebaseApp failed to initialize because no default options were found.");
        return null;
    }
}
