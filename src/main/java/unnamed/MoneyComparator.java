/*
 * Sorts UserProfile objects by getSotienvnd(), highest first, by returning b minus a; with 200 and
 * 500 compare gives 300, so 500 sorts ahead.
 */
package unnamed;

import java.util.Comparator;

final class MoneyComparator<T> implements Comparator {

    public static final MoneyComparator INSTANCE = new MoneyComparator();

    public final int compareDescending(UserProfile a, UserProfile b) {
        int sotienvndA = a.getSotienvnd();
        int sotienvndB = b.getSotienvnd();
        return sotienvndB - sotienvndA;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareDescending((UserProfile) a, (UserProfile) b);
    }
}
