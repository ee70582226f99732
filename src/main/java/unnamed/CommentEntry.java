/*
 * A mutable pair of strings, noidung and thoigian, whose setters accept any value including null,
 * so only the two-argument constructor keeps both fields non-null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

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
    * Leaves noidung and thoigian null, skipping the checkParameterIsNotNull checks in the other constructor.
    */
   public CommentEntry() {}

/**
 * Both arguments go through checkParameterIsNotNull before either field is set.
 */
public CommentEntry(final String noidung, final String thoigian) {
      // A null argument stops construction here with an exception that names that parameter.
      Intrinsics.checkParameterIsNotNull(noidung, "noidung");
      Intrinsics.checkParameterIsNotNull(thoigian, "thoigian");
      this.noidung = noidung;
      this.thoigian = thoigian;
   }
}
