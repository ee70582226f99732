package unnamed;

import java.util.Comparator;

// Compare hai diem của user theo thứ tự giảm dần
final class ScoreComparator<T> implements Comparator<RankingUser> {
    public static final ScoreComparator INSTANCE = new ScoreComparator();

    public final int compareDiem(RankingUser user1, RankingUser user2) {
        int diem1 = user1.getDiem();
        int diem2 = user2.getDiem();
        // Descending order. A diem of 30 against 70 gives 70 − 30 = 40, which is positive, so 70
        // sorts first.
        return  diem2 - diem1;
    }

    @Override
    public int compare(RankingUser a,RankingUser b)
    {
        return this.compareDiem(a, b);
    }

}
