// Stand-in for the Facebook SDK's com.facebook.Profile: the profile of the signed-in local Facebook account.
package com.facebook;

public final class Profile {
    /**
     * This is kept in memory only, unlike the SDK, which also caches the current profile on disk.
     */
    private static Profile current;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static synchronized Profile getCurrentProfile() {
        return current;
    }

    public static synchronized void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
