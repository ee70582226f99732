package unnamed;

import kotlin.jvm.internal.Intrinsics;

 /**
  * The full constructor checks name, linkmp3, linkshare and title with checkParameterIsNotNull. The setters and the
  * empty constructor do not, so these fields can still be null.
  */
 public final class SongInfo {
  private String name;
   private String linkmp3;
   private String linkshare;
   private int tienthuong;
   private String title;

   public final String getName() {
      return this.name;
   }

   public final void setName( final String name) {
      this.name = name;
   }

   public final String getLinkmp3() {
      return this.linkmp3;
   }

   public final void setLinkmp3( final String linkmp3) {
      this.linkmp3 = linkmp3;
   }

   public final String getLinkshare() {
      return this.linkshare;
   }

   public final void setLinkshare( final String linkshare) {
      this.linkshare = linkshare;
   }

   public final int getTienthuong() {
      return this.tienthuong;
   }

   public final void setTienthuong(final int tienthuong) {
      this.tienthuong = tienthuong;
   }

   public final String getTitle() {
      return this.title;
   }

   public final void setTitle( final String title) {
      this.title = title;
   }

   /**
    * Leaves every String null and tienthuong 0.
    */
   public SongInfo() {}

/**
 * All four Strings go through checkParameterIsNotNull before any field is set; tienthuong is stored as given.
 */
public SongInfo(
        final String name,
        final String linkmp3,
        final String linkshare,
        final int tienthuong,
        final String title) {
      Intrinsics.checkParameterIsNotNull(name, "name");
      Intrinsics.checkParameterIsNotNull(linkmp3, "linkmp3");
      Intrinsics.checkParameterIsNotNull(linkshare, "linkshare");
      Intrinsics.checkParameterIsNotNull(title, "title");
      this.name = name;
      this.linkmp3 = linkmp3;
      this.linkshare = linkshare;
      this.tienthuong = tienthuong;
      this.title = title;
   }
}
