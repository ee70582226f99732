/*
 * Sorts UserProfile objects by getDiemhainao(), highest first, by returning b minus a; compare
 * casts both arguments, so any other element type throws ClassCastException. With scores 5 and 9,
 * 9 comes first.
 */
package unnamed;

import java.util.Comparator;

final class DiemHaiNaoComparator<T> implements Comparator {

    public static final DiemHaiNaoComparator INSTANCE = new DiemHaiNaoComparator();

    public final int compareDescending(UserProfile a, UserProfile b) {
        int diemhainaoA = a.getDiemhainao();
        int diemhainaoB = b.getDiemhainao();
        return diemhainaoB - diemhainaoA;
    }

    @Override
    public int compare(Object a, Object b) {
        return compareDescending((UserProfile) a, (UserProfile) b);
    }
}
