package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds title, tienthuong, solvedby, solveddate and linkimg. The full constructor checks each
 * String with checkParameterIsNotNull; the setters do not.
 */
public final class ApprovedPicture {
  private String title;
   private int tienthuong;
   private String solvedby;
   private String solveddate;
   private String linkimg;

   public final String getTitle() {
      return this.title;
   }

   /**
    * Accepts any value, null included; no checkParameterIsNotNull check runs here.
    */
   public final void setTitle(final String title) {
      this.title = title;
   }

   public final int getTienthuong() {
      return this.tienthuong;
   }

   public final void setTienthuong(final int tienthuong) {
      this.tienthuong = tienthuong;
   }

   public final String getSolvedby() {
      return this.solvedby;
   }

   public final void setSolvedby(final String solvedby) {
      this.solvedby = solvedby;
   }

   public final String getSolveddate() {
      return this.solveddate;
   }

   public final void setSolveddate(final String solveddate) {
      this.solveddate = solveddate;
   }

   public final String getLinkimg() {
      return this.linkimg;
   }

   public final void setLinkimg(final String linkimg) {
      this.linkimg = linkimg;
   }

   /**
    * Leaves every String null and tienthuong 0. The checks in the full constructor do not apply to
    * objects made this way.
    */
   public ApprovedPicture() {}

/**
 * Each String argument goes through checkParameterIsNotNull before any field is set. tienthuong is stored as given,
 * negatives included.
 */
public ApprovedPicture(
        final String title,
        final int tienthuong,
        final String solvedby,
        final String solveddate,
        final String linkimg) {
      Intrinsics.checkParameterIsNotNull(title, "title");
      Intrinsics.checkParameterIsNotNull(solvedby, "solvedby");
      Intrinsics.checkParameterIsNotNull(solveddate, "solveddate");
      Intrinsics.checkParameterIsNotNull(linkimg, "linkimg");
      this.title = title;
      this.tienthuong = tienthuong;
      this.solvedby = solvedby;
      this.solveddate = solveddate;
      this.linkimg = linkimg;
   }
}
