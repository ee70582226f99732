package unnamed;

import java.util.Comparator;

// Compare hai exp của user theo thứ tự giảm dần
final class WeeklyExpComparator<T> implements Comparator<RankedUser> {
    public static final WeeklyExpComparator INSTANCE = new WeeklyExpComparator();

    public final int compareExp(RankedUser user1, RankedUser user2) {
        int exp1 = user1.getExp();
        int exp2 = user2.getExp();
        // Descending order. a with exp 10 and b with exp 40 gives 30, which is positive, so b
        // sorts first.
        return exp2 - exp1;
    }

    @Override
    public int compare(RankedUser a, RankedUser b) {
        return this.compareExp(a, b);
    }

}
