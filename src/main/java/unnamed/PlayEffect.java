/*
 * A mutable pair of ids, one for an image and one for a sound, stored as the constructor gets them
 * and changed only through the setters.
 */
package unnamed;

/**
 * Has no empty constructor. Both ids are Integer, so either may be null, and unboxing a null one
 * into int throws NullPointerException.
 */
public final class PlayEffect {
  private Integer idImage;
   private Integer idSound;

   /**
    * Returns the boxed value, so callers who compare with == compare references for values outside
    * the Integer cache and should use equals instead.
    */
   public final Integer getIdImage() {
      return this.idImage;
   }

   public final void setIdImage(Integer idImage) {
      this.idImage = idImage;
   }

   public final Integer getIdSound() {
      return this.idSound;
   }

   public final void setIdSound(Integer idSound) {
      this.idSound = idSound;
   }

   public PlayEffect(Integer idImage, Integer idSound) {
      this.idImage = idImage;
      this.idSound = idSound;
   }
}
