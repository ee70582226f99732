package unnamed;

public final class CommentEntry {
  private String noidung;
   private String thoigian;

   public final String getNoidung() {
      return this.noidung;
   }

   public final void setNoidung( final String noidung) {
      this.noidung = noidung;
   }

   public final String getThoigian() {
      return this.thoigian;
   }

   public final void setThoigian( final String thoigian) {
      this.thoigian = thoigian;
   }

   /**
    * Leaves noidung and thoigian null, skipping the ajp.b checks in the other constructor.
    */
   public CommentEntry() {}

/**
 * Both arguments go through ajp.b before either field is set.
 */
public CommentEntry(final String noidung, final String thoigian) {
      ajp.b(noidung, "noidung");
      ajp.b(thoigian, "thoigian");
      this.noidung = noidung;
      this.thoigian = thoigian;
   }
}
