package unnamed;

import java.util.Comparator;

// Compare hai diem của user theo thứ tự giảm dần
final class ScoreComparator<T> implements Comparator<UserProfile> {
    public static final ScoreComparator INSTANCE = new ScoreComparator();

    public final int compareDiem(UserProfile user1, UserProfile user2) {
        int diem1 = user1.getDiem();
        int diem2 = user2.getDiem();
        // Descending order. A diem of 30 against 70 gives 70 − 30 = 40, which is positive, so 70
        // sorts first.
        return  diem2 - diem1;
    }

    @Override
    public int compare(UserProfile a,UserProfile b)
    {
        return this.compareDiem(a, b);
    }

}
