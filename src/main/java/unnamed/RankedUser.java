package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class RankedUser {
  private String ten;
   private String linkphoto;
   private int exp;

   public final String getTen() {
      return this.ten;
   }

   public final void setTen( final String ten) {
      this.ten = ten;
   }

   public final String getLinkphoto() {
      return this.linkphoto;
   }

   public final void setLinkphoto( final String linkphoto) {
      this.linkphoto = linkphoto;
   }

   public final int getExp() {
      return this.exp;
   }

   public final void setExp(final int exp) {
      this.exp = exp;
   }

   /**
    * Leaves ten and linkphoto null and exp 0, skipping the checkParameterIsNotNull checks.
    */
   public RankedUser() {}

/**
 * ten and linkphoto go through checkParameterIsNotNull before anything is stored; exp is taken as given.
 */
public RankedUser(final String ten, final String linkphoto, final int exp) {
      Intrinsics.checkParameterIsNotNull(ten, "ten");
      Intrinsics.checkParameterIsNotNull(linkphoto, "linkphoto");
      this.ten = ten;
      this.linkphoto = linkphoto;
      this.exp = exp;
   }
}
