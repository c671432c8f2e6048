package prinevel.qq1508444061.pm.Util;

/**
 * A time-of-day window, HH:mm:ss to HH:mm:ss, that Main.onTimes fills through Gson.
 */
public class Times {
	private String startTime;
	private String endTime;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
