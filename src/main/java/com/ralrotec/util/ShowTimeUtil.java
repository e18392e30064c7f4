/*
 * Builds the per-date showtime lists behind the seat-selection time picker and answers time
 * questions about shows. loadSeatMap reads shared static date and plan lists, classifies each
 * day's shows with timeSlotOf, orders them with sortByTime and marks slot boundaries with
 * markSlotTops before storing one SessionGroup per date in SelectSeat_Smallmap.timeListData.
 * timeToSeconds supplies the scale on which hours before 06:00 sort after late evening.
 */
package com.ralrotec.util;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.activity.buy_ticket.SelectSeatActivity;
import com.ralrotec.activity.buy_ticket.SelectSeat_Smallmap;
import com.ralrotec.api.request.DataStore;
import com.ralrotec.api.request.DateMovieList;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.model.MovieDate;
import com.ralrotec.model.ShowDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ShowTimeUtil {

	/**
	 * Slot 1 spans 21600 to 43200 seconds inclusive, slot 2 runs up to 64800, slot 3 up to 86399,
	 * and slot 4 covers anything later; 91800, the value timeToSeconds gives for 01:30:00, is slot
	 * 4. A null plan or a value below 21600 gives -1.
	 */
	public static int timeSlotOf(HallInfo plan) {
		int timeSlot = -1;
		if (plan != null) {
			if (plan.getTimeSeconds() >= ShowTimeUtil.timeToSeconds("06:00:00")
					&& plan.getTimeSeconds() <= ShowTimeUtil
							.timeToSeconds("12:00:00")) {
				timeSlot = 1;
			} else if (plan.getTimeSeconds() > ShowTimeUtil
					.timeToSeconds("12:00:00")
					&& plan.getTimeSeconds() <= ShowTimeUtil
							.timeToSeconds("18:00:00")) {
				timeSlot = 2;
			} else if (plan.getTimeSeconds() > ShowTimeUtil
					.timeToSeconds("18:00:00")
					&& plan.getTimeSeconds() <= ShowTimeUtil
							.timeToSeconds("23:59:59")) {
				timeSlot = 3;
			} else if (plan.getTimeSeconds() > ShowTimeUtil
					.timeToSeconds("23:59:59")) {
				timeSlot = 4;
			}
		}
		return timeSlot;
	}

	/**
	 * Sets the day of month to today plus timedays, and the lenient Calendar rolls any overflow
	 * into the next month, so day 30 plus 3 in a 31-day month lands on day 2. Month and day are
	 * not zero-padded, so day 5 of month 3 ends in "-3-5".
	 */
	public static String dateAfterDays(int timedays) throws ParseException {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		String smonth = month < 10 ? "0" + month : "" + month;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String sday = day < 10 ? "0" + day : "" + day;
		String currentDate = year + smonth + sday;
		SimpleDateFormat format;
		Date date;
		format = new SimpleDateFormat("yyyyMMdd");
		String Date = "";
		if (currentDate.length() == 8) {
			date = format.parse(currentDate);
			calendar.setTime(date);
			calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE)
					+ timedays);
			format.format(calendar.getTime());
			int m = calendar.get(Calendar.MONTH) + 1;
			Date = calendar.get(Calendar.YEAR) + "-" + m + "-"
					+ calendar.get(Calendar.DATE);
		}
		return Date;
	}

	/**
	 * Takes "HH:mm". Carry from the minutes moves into the hour, and 24 is subtracted at most
	 * once: "23:50" plus 20 gives "00:10".
	 */
	public static String addMinutes(String timeStr, int minutes) {
		String[] tempStr = timeStr.split(":");
		int hours = StringUtils.toInt(tempStr[0]);
		int minute = StringUtils.toInt(tempStr[1]);
		hours = hours + (minute + minutes) / 60;
		if (hours >= 24) {
			hours = hours - 24;
		}
		minute = (minute + minutes) % 60;
		String _h = hours < 10 ? "0" + hours : "" + hours;
		String _m = minute < 10 ? "0" + minute : "" + minute;
		return _h + ":" + _m;
	}

	/**
	 * fromSlotSelect 0 matches DataStore shows by movie id, and 1 matches DateMovieList shows by
	 * name against SelectSeatActivity.selectedSeatNames; any other value leaves timeListData
	 * cleared and empty. plan must be non-null.
	 */
	public static void loadSeatMap(int fromSlotSelect, HallInfo plan) {
		SelectSeat_Smallmap.showInfo = plan;
		LogUtil.error("initSeatMapTimeData", "getFormat1: " + SelectSeat_Smallmap.showInfo.getFormat()
				+ " getFormat2:" + plan.getFormat());
		SelectSeat_Smallmap.timeListData.clear();
		if (fromSlotSelect == 0)
		{
			for (int i = 0; i < DataStore.dateList.size(); i++) {
				String datetime = ((ShowDate) DataStore.dateList.get(i)).getDate();
				String matchDateTime = "";
				ArrayList<HallInfo> childTemp = new ArrayList<HallInfo>();
				for (int j = 0; j < DataStore.planList.size(); j++) {
					if (((HallInfo) DataStore.planList.get(j)).showDate.equals(datetime)
							&& ((HallInfo) DataStore.planList.get(j))
									.getMovieId()
									.equals(plan.getMovieId())) {
						HallInfo data = (HallInfo) DataStore.planList.get(j);
						// The slot is written back onto the shared HallInfo objects and stays on
						// them after this call.
						int slot = timeSlotOf(data);
						data.setTimeSlot(slot);
						if (matchDateTime.equals("")) {
							matchDateTime = data.getDateLabel();
						}
						childTemp.add(data);
					}
				}
				sortByTime(childTemp);
				markSlotTops(childTemp);
				SessionGroup tempGroup = new SessionGroup();
				tempGroup.label = matchDateTime;
				tempGroup.date = datetime;
				tempGroup.items = childTemp;
				SelectSeat_Smallmap.timeListData.add(tempGroup);
			}
		} else if (fromSlotSelect == 1) {
			for (int i = 0; i < DateMovieList.dateList.size(); i++) {
				String datetime = ((MovieDate) DateMovieList.dateList.get(i)).getDate();
				String matchDateTime = "";
				ArrayList<HallInfo> childTemp = new ArrayList<HallInfo>();
				for (int j = 0; j < DateMovieList.planList.size(); j++) {
					if (((HallInfo) DateMovieList.planList.get(j)).showDate.equals(datetime)
							&& ((HallInfo) DateMovieList.planList.get(j)).getMovieName()
									.equals(SelectSeatActivity.selectedSeatNames)) {
						HallInfo data = (HallInfo) DateMovieList.planList.get(j);
						int slot = timeSlotOf(data);
						data.setTimeSlot(slot);
						if (matchDateTime.equals("")) {
							matchDateTime = data.getDateLabel();
						}
						childTemp.add(data);
					}
				}
				sortByTime(childTemp);
				markSlotTops(childTemp);
				SessionGroup tempGroup = new SessionGroup();
				tempGroup.label = matchDateTime;
				tempGroup.date = datetime;
				tempGroup.items = childTemp;
				LogUtil.error("movieDateTime1", datetime);
				SelectSeat_Smallmap.timeListData.add(tempGroup);
			}
		}
	}
	
	// Marks the first show of each day slot and flags the show just before it
	public static void markSlotTops(ArrayList<HallInfo> showtimeList){
		// A single show becomes the top of its own slot, with slot 4 lowered to 3.
		if (showtimeList.size() == 1) {
			showtimeList.get(0).dayTimeTop = ShowTimeUtil.timeSlotOf(showtimeList.get(0));
			showtimeList.get(0).dayTimeTop = showtimeList.get(0).dayTimeTop > 3 ? 3 : showtimeList.get(0).dayTimeTop;
			LogUtil.debug("", "childTemp.get(0).dayTimeTop:" + showtimeList.get(0).dayTimeTop);
			showtimeList.get(0).lastInSlot = false;
			return;
		}
		// Expects the list already sorted by time; each pass stops at the first show in slot 1, 2,
		// or 3 and later. For slots 1,1,2,3,3, the first, third and fourth shows become tops 1, 2
		// and 3, and the second and third get lastInSlot.
		for (int timeflag = 0; timeflag < 3; timeflag++) {
			for (int t = 0; t < showtimeList.size(); t++) {
				HallInfo data = showtimeList.get(t);
				if (timeflag == 0) {
					if (timeSlotOf(data) == 1) {
						data.dayTimeTop = 1;
						break;
					}
				} else if (timeflag == 1) {
					if (timeSlotOf(data) == 2) {
						data.dayTimeTop = 2;
						if (t != 0)
							((HallInfo) showtimeList.get(t - 1)).lastInSlot = true;
						break;
					}
				} else if (timeflag == 2) {
					if (timeSlotOf(data) >= 3) {
						data.dayTimeTop = 3;
						if (t != 0)
							((HallInfo) showtimeList.get(t - 1)).lastInSlot = true;
						break;
					}
				}
			}
		}
	}

	/**
	 * Unparsable text counts as past; a time equal to now or later is not past.
	 */
	public static boolean isPast(String t) {
		boolean bPast = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date cur = new Date();
		Date targetDate = null;
		try {
			targetDate = sdf.parse(t);
		} catch (ParseException e) {
			e.printStackTrace();
			bPast = true;
			return bPast;
		}
		try {
				if (cur.getTime() - targetDate.getTime() <= 0) {
					bPast = false;
				}
				else {
					bPast = true;
				}
		} catch (Exception e) {
			e.printStackTrace();
			bPast = true;
		}

		return bPast;
	}
	
	/**
	 * Returns true when at least tm minutes remain before t: a start 90.5 minutes away truncates
	 * to 90, so "30" gives true and "120" false.
	 */
	public static boolean isStartingSoon(String t, String tm) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date cur = new Date();
		Date targetDate = sdf.parse(t);
		long l = targetDate.getTime() - cur.getTime();
		long minutes = l / 1000 / 60;
		if (StringUtils.toInt(tm) <= (int) minutes)
			return true;
		else
			return false;
	}
	
	// Hours before 06:00 count as belonging to the previous day
	public static long timeToSeconds(String time){
		String[] t;
		try{
			// Only split is guarded, so a null time returns 0. Results run from 21600 (06:00:00)
			// to 107999 (05:59:59), and "05:30:00" gives 106200.
			t = time.split(":");
		} catch (Exception ex){
			ex.printStackTrace();
			return 0;
		}
		int h = StringUtils.toInt(t[0]);
		if (h < 6)
			h += 24;
		int m = StringUtils.toInt(t[1]);
		int s = StringUtils.toInt(t[2]);
		return h * 3600 + m * 60 + s;
	}
	
	/**
	 * Bubble sort ascending by getTimeSeconds that stops after a pass with no swap; equal times
	 * are never swapped, so their order is kept.
	 */
	public static void sortByTime(ArrayList<HallInfo> arr){
		for(int i=0;i<arr.size()-1;i++){ 
		    Boolean exchange=false;
		     for(int j=arr.size()-2;j>=i;j--){
		        if(arr.get(j).getTimeSeconds()>arr.get(j+1).getTimeSeconds()){ 
		        	HallInfo temp=new HallInfo();
		            temp=arr.get(j+1);
		            arr.set(j+1, arr.get(j));
		            arr.set(j, temp);
		            exchange=true;
		        } 
		    }
		    if(!exchange)
		    	break;
		}
	}
	
	/**
	 * Returns true at most once per day: the first call stores today's dateAfterDays(0) string,
	 * and later calls that day find it and return false.
	 */
	public static boolean shouldShowToday(String version) {
		boolean bCanShow = true;
		String lastDate = LeyingTicketApp.getShareHelper().getSecureString("SHARE_SHOW_ACTIVITY_DIALOG");
		if (StringUtils.isEmpty(lastDate)) {
			try {
				LeyingTicketApp.getShareHelper().putSecureString("SHARE_SHOW_ACTIVITY_DIALOG", ShowTimeUtil.dateAfterDays(0));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				if (!lastDate.equals(ShowTimeUtil.dateAfterDays(0))) {
					LeyingTicketApp.getShareHelper().putSecureString("SHARE_SHOW_ACTIVITY_DIALOG", ShowTimeUtil.dateAfterDays(0));
				}
				else {
					bCanShow = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return bCanShow;
	}
}
