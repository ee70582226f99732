package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * The full constructor checks its four Strings with checkParameterIsNotNull. The setters and the empty constructor
 * do no checks, so these fields can still be null.
 */
public final class ChatMessage {
  private String userName;
   private String facebookId;
   private String firebaseId;
   private String message;
   /**
    * timeSend is a long, so millisecond-scale values fit; exp and coin are int.
    */
   private long timeSend;
   private int exp;
   private int coin;

   public final String getUserName() {
      return this.userName;
   }

   public final void setUserName( final String userName) {
      this.userName = userName;
   }

   public final String getFacebookId() {
      return this.facebookId;
   }

   public final void setFacebookId( final String facebookId) {
      this.facebookId = facebookId;
   }

   public final String getFirebaseId() {
      return this.firebaseId;
   }

   public final void setFirebaseId( final String firebaseId) {
      this.firebaseId = firebaseId;
   }

   public final String getMessage() {
      return this.message;
   }

   public final void setMessage( final String message) {
      this.message = message;
   }

   public final long getTimeSend() {
      return this.timeSend;
   }

   public final void setTimeSend(final long timeSend) {
      this.timeSend = timeSend;
   }

   public final int getExp() {
      return this.exp;
   }

   public final void setExp(final int exp) {
      this.exp = exp;
   }

   public final int getCoin() {
      return this.coin;
   }

   public final void setCoin(final int coin) {
      this.coin = coin;
   }

   /**
    * Leaves every String null and every number 0.
    */
   public ChatMessage() {}

/**
 * userName, facebookId, firebaseId and message all go through checkParameterIsNotNull before any field is set. The
 * numbers are stored as given.
 */
public ChatMessage(
        final String userName,
        final String facebookId,
        final String firebaseId,
        final String message,
        final long timeSend,
        final int exp,
        final int coin) {
      Intrinsics.checkParameterIsNotNull(userName, "userName");
      Intrinsics.checkParameterIsNotNull(facebookId, "facebookId");
      Intrinsics.checkParameterIsNotNull(firebaseId, "firebaseId");
      Intrinsics.checkParameterIsNotNull(message, "message");
      this.userName = userName;
      this.facebookId = facebookId;
      this.firebaseId = firebaseId;
      this.message = message;
      this.timeSend = timeSend;
      this.exp = exp;
      this.coin = coin;
   }
}
