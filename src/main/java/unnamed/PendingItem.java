package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PendingItem {
  private String title;
   private int tienthuong;

   public final String getTitle() {
      return this.title;
   }

   public final void setTitle(final String title) {
      this.title = title;
   }

   public final int getTienthuong() {
      return this.tienthuong;
   }

   public final void setTienthuong(final int tienthuong) {
      this.tienthuong = tienthuong;
   }

   /**
    * Leaves title null and tienthuong 0, skipping the checkParameterIsNotNull check.
    */
   public PendingItem() {}

/**
 * Only title goes through checkParameterIsNotNull; tienthuong is stored as given.
 */
public PendingItem(final String title, final int tienthuong) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      this.title = title;
      this.tienthuong = tienthuong;
   }
}
