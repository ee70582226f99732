package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeUtils {
    public static final Companion companion = new Companion();
    /**
     * For example, part = 30000 and whole = 120000 gives 25. The fraction is truncated toward zero.
     */
    public final int percent( long part,  long whole) {
        return (int)((double)part / whole * 100);
    }

    /**
     * Hours appear only when nonzero: 125000 ms gives "02:05" and 3725000 ms gives "1:02:05".
     */
    public final  String formatDuration( long milli) {
        int hours = (int)(milli / (1000 * 60 * 60));
        int minutes = (int)((milli % (1000 * 60 * 60) / (1000 * 60)));
        int seconds = (int)(((milli % (1000 * 60 * 60)) % (1000 * 60) / 1000));
        return (hours > 0 ? hours + ":" : "") + (minutes < 10 ? "0" + minutes : "" + minutes) + ":" + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    public static final class Companion {
        // Year, zero-padded month and unpadded day in Vietnam time, concatenated.
        public final  String formatDate(long timestamp) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone(TimeZone.getTimeZone("Asia/Ho_Chi_Minh"));
            cal.setTimeInMillis(timestamp);
            // MONTH counts from 0, hence the +1. Month 3, day 5 ends in "035", while month 11, day 5
            // ends in "115".
            return cal.get(Calendar.MONTH) + 1 < 10 ? String.valueOf(cal.get(Calendar.YEAR)) + "0" + String.valueOf(cal.get(Calendar.MONTH) + 1) + String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) : String.valueOf(cal.get(Calendar.YEAR))
                    + String.valueOf(cal.get(Calendar.MONTH) + 1) + String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        }

        private Companion() {

        }


    }


}
