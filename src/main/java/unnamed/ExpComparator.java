package unnamed;

import java.util.Comparator;

// Compare hai exp của user theo thứ tự giảm dần
final class ExpComparator<T> implements Comparator<UserProfile> {
    public static final ExpComparator INSTANCE = new ExpComparator();

    public final int compareExp(UserProfile user1, UserProfile user2) {
        int exp1 = user1.getExp();
        int exp2 = user2.getExp();
        // Descending order. An exp of 80 against 50 gives 50 − 80 = −30, so 80 sorts first. Equal
        // exp gives 0.
        return  exp2 - exp1;
    }

    @Override
    public int compare(UserProfile a,UserProfile b)
    {
        return this.compareExp(a, b);
    }

}
