/*
 * Orders UserProfile objects by getDiemdoanchu(), highest score first.
 */
package unnamed;

import java.util.Comparator;

final class ScoreDescComparator<T> implements Comparator {
   public static final ScoreDescComparator INSTANCE = new ScoreDescComparator();

   public final int compareByScore(UserProfile first, UserProfile second) {
      int firstScore = first.getDiemdoanchu();
      // For scores 10 and 30 this returns 30 - 10 = 20, so the 30 sorts first.
      return second.getDiemdoanchu() - firstScore;
   }

   @Override
   public int compare(Object first, Object second) {
      return this.compareByScore((UserProfile)first, (UserProfile)second);
   }
}
