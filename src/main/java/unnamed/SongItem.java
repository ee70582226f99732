/*
 * Holds one song's tenBaiHat, linkBaiHat and id as set by the constructor; there are no setters,
 * so the values stay as built.
 */
package unnamed;

public final class SongItem {
  private String tenBaiHat;
   private String linkBaiHat;
   private int id;

   public final String getTenBaiHat() {
      return this.tenBaiHat;
   }

   public final String getLinkBaiHat() {
      return this.linkBaiHat;
   }

   public final int getId() {
      return this.id;
   }

/**
 * One song of the games' song list: its title, its mp3 link and its id.
 */
public SongItem(final String tenBaiHat, final String linkBaiHat, final int id) {
      this.tenBaiHat = tenBaiHat;
      this.linkBaiHat = linkBaiHat;
      this.id = id;
   }
}
