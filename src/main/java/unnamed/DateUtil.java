package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the operation-tracking calls send them: day/month/four-digit year, as the other
 * forward-dated requests do.
 */
public class DateUtil {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy", AppConstants.LOCALE).format(date);
    }

    /**
     * Takes epoch milliseconds as text, the form the filter screen keeps its dates in.
     */
    public static String convertDate(String millis) {
        return formatDate(new Date(Long.parseLong(millis)));
    }
}
