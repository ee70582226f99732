/*
 * Checks the leaderboard comparators by sorting the same three users, passed in the order C, B, A,
 * and reading their names back in sorted order. Each comparator is expected to rank by a different
 * field, highest first. Because A, B and C rank differently in every field, one set of users
 * checks all the comparators at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;

public class LeaderboardComparatorTest {

    /** Sorts the users given in the order C, B, A and returns their names. */
    @SuppressWarnings("unchecked")
    private static String sorted(Comparator comparator, Object c, Object b, Object a) {
        List<Object> users = new ArrayList<>(Arrays.asList(c, b, a));
        Collections.sort(users, comparator);
        StringBuilder names = new StringBuilder();
        for (Object user : users) {
            // RankedUser is not a UserProfile, so the weekly board's entries are read through
            // their own getTen.
            names.append(user instanceof UserProfile ? ((UserProfile) user).getTen() : ((RankedUser) user).getTen());
        }
        return names.toString();
    }

    /** Each board's comparator puts the highest value of its own field first, whatever the other fields say. */
    @Test
    public void eachComparatorOrdersByItsOwnFieldHighestFirst() {
        // fields: diem, diemhainao, diemdoanchu, sotienvnd, exp
        UserProfile a = new UserProfile("A", "", 300, 10, 2000, 30000, 20, 0, 1, 0);
        UserProfile b = new UserProfile("B", "", 200, 30, 1000, 10000, 30, 0, 1, 0);
        UserProfile c = new UserProfile("C", "", 100, 20, 3000, 20000, 10, 0, 1, 0);
        // Each expected string traces one field. For example, diemdoanchu values of 2000, 1000 and
        // 3000 give C, A, B for ScoreDescComparator, and exp values of 20, 30 and 10 give B, A, C
        // for ExpComparator.
        assertEquals("ABC", sorted(ScoreComparator.INSTANCE, c, b, a));
        assertEquals("BCA", sorted(DiemHaiNaoComparator.INSTANCE, c, b, a));
        assertEquals("CAB", sorted(ScoreDescComparator.INSTANCE, c, b, a));
        assertEquals("ACB", sorted(MoneyComparator.INSTANCE, c, b, a));
        assertEquals("BAC", sorted(ExpComparator.INSTANCE, c, b, a));
        // The third constructor argument is what the weekly board ranks by, so 9, 7 and 5 give B,
        // C, A.
        assertEquals("BCA", sorted(WeeklyExpComparator.INSTANCE,
                new RankedUser("C", "", 7), new RankedUser("B", "", 9), new RankedUser("A", "", 5)));
    }
}
