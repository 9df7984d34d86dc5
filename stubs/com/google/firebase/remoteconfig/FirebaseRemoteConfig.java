/* Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig): the config service cannot be
 * reached here, so a fetch completes at once with nothing new and every key keeps its default value.
 * The app sets no defaults, so each string reads as the empty string. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    public String getString(String key) {
        return "";
    }
}
