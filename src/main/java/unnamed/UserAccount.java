/*
 * Mutable holder for three strings: a name and two ids, firebaseId and facebookId.
 */
package unnamed;

public final class UserAccount {
    /**
     * Keeps the arguments unchecked; the no-argument constructor leaves all three fields null
     * until the setters run.
     */
    public UserAccount(String firebaseId, String facebookId, String name) {
        this.firebaseId = firebaseId;
        this.facebookId = facebookId;
        this.name = name;
    }
    private String firebaseId;
    private String facebookId;
    private String name;

    public UserAccount() {
    }

    public final String getFacebookId() {
        return this.facebookId;
    }
    public final String getFirebaseId() {
        return this.firebaseId;
    }
    public final String getName() {
        return this.name;
    }
    public final void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public final void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
