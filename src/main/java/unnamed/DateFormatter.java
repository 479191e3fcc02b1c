/*
 * Turns a timestamp in seconds into relative Chinese text. Under a minute, or in the future, it
 * returns the default text. Otherwise it returns minutes, hours, or up to three days ago, and
 * after that a calendar date.
 */
package unnamed;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
	

	private static SimpleDateFormat thisYear = new SimpleDateFormat("MM月dd日");
	private static SimpleDateFormat onlyDate = new SimpleDateFormat(
			"yyyy年MM月dd日");

	public static String format(long timeStamp) {
		return formatRelativeTime(timeStamp);
	}

	public static String formatRelativeTime(long timeStamp) {
		// timeStamp is in seconds, hence the factor of 1000.
		long timeSpan = System.currentTimeMillis() - timeStamp * 1000;
		String timeBefore = "刚刚";

		// Exactly 24 hours is not over a day, so it is shown as 24 hours. For example, 2.5 days
		// gives a count of 2. A count of 4 or more switches to a date that includes the year only
		// when that year is earlier than the current one.
		if (timeSpan > DateUtils.DAY_IN_MILLIS) {
			int count = (int) (timeSpan / DateUtils.DAY_IN_MILLIS);
			if (count <= 3)
				timeBefore = count + "天前";
			else if (new Date(timeStamp * 1000).getYear() < new Date().getYear())
			{
				timeBefore = onlyDate.format(new Date(timeStamp * 1000));
			}
			else 
				timeBefore=thisYear.format(new Date(timeStamp * 1000));
		} else if (timeSpan > DateUtils.HOUR_IN_MILLIS) {
			int count = (int) (timeSpan / DateUtils.HOUR_IN_MILLIS);
			if (count > 0)
				timeBefore = count + "小时前";

		} else if (timeSpan > DateUtils.MINUTE_IN_MILLIS) {
			int count = (int) (timeSpan / DateUtils.MINUTE_IN_MILLIS);
			if (count > 0)
				timeBefore = count + "分钟前";

		}

		return timeBefore;
	}
}
