/*
 * Keeps the seat, hall, show time, price and order state of a ticket purchase in static fields, so
 * every instance and other screens see the same values until someone changes them; QuickBuyFail,
 * for one, reads movieId. A private locked flag is set and read only through its three static
 * methods. The two login methods start Login for a result, passing the hall and setting shared
 * flags first, and getSeatSummary formats the selected seats for display.
 */
package com.ralrotec.activity.buy_ticket;

import android.content.Intent;
import android.widget.EditText;

import com.ralrotec.NetworkActiviy;
import com.ralrotec.TabManager;
import com.ralrotec.activity.Login;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.Bill;
import com.ralrotec.model.CardInfo;
import com.ralrotec.model.SeatInfo;

import java.util.ArrayList;

public class SelectSeatActivity extends NetworkActiviy {
    public static boolean hasSelectedSeats = false;
    /**
     * Private, so the lock state changes only through markSeatsLocked and unlockSeats.
     */
    private static boolean locked = false;
	public static int maxSeats = 6;
	public static int seatLimit = 6;
	public static int columnCount = 0;
	public static String movieId;
	public static String cinemaId = "42";
	public static CardInfo cinemaInfo;
	public static String hallId = "23";
	public static SeatInfo[] seatItems;
	public static String hallName;
	public static String selectedCinemaName = "";
	public static ArrayList seatRowsB = new ArrayList();
	public static String selectedSeatNames = "";
	public static String rowLabel = "a";
	public static String showDate = "01月01日";
	public static String weekdayText = "今  周一";
	public static String showDateText = "2012-12-12";
	public static String showTime = "";
	public static String lastUpdateTime = "0000-00-00 00:00:00";
	public static boolean needLogin = false;
	public static ArrayList selectedSeatList;
	public static ArrayList<SeatInfo> selectedSeats = new ArrayList<SeatInfo>();
	public static ArrayList seatRowsA = new ArrayList();
	public static Bill currentOrder = null;
	public static Bill previousOrder = null;
	public static ArrayList soldSeats = new ArrayList();
	public static ArrayList lockedSeats = new ArrayList();
	public static ArrayList seatMapList = new ArrayList();
	public static int[] seatRowCounts = { 0, 0, 0 };
	protected static int rowCount = 0;
	public static double unitPrice;
	public static double feeAmount;
	public static double totalAmount;
	public static double paidAmount;
	protected static double minPrice = 0.0;
	public static double discountAmount;
	public static double ticketPrice;
	public static double serviceCharge;
	public static int seatCount;
	protected static int selectedCount = 0;
	public static double totalDiscount = 0.0D;
	public static double extraAmount = 0.0D;
	/** What the order costs: the pay page's amount, a card's price, the settled order's price. */
	public static double totalPrice;
	/** What the chosen cinema card's balance has to cover. */
	public static double cardBalance;
	protected static String seatText = new String();
	protected static int pageIndex = 0;
	protected static int selectedIndex = -1;
	public static int retryCount = 0;
	public HallInfo hall;
	protected int[] seatCounts = { 0, 0, 0 };
	protected EditText verifyCodeEdit;

	 public static void markSeatsLocked()
	 {
	     locked = true;
	 }

	 public static void unlockSeats()
	 {
	     locked = false;
	 }

	 public static boolean isSeatsLocked()
	 {
	     return locked;
	 }
	
	protected void loginForBooking() {
		// Login.resultCode is a shared static that also serves as the request code, so it is set
		// right before the call; this method uses 2 with CommonUtils.isTablet false, and
		// loginForMember uses 3 with true.
		needLogin = true;
		CommonUtils.isTablet = false;
		Intent i = new Intent(this, Login.class);
		i.putExtra("selectHall", this.hall);
		Login.resultCode = 2;
		startActivityForResult(i, Login.resultCode);
	}

	protected void loginForMember() {
		needLogin = true;
		CommonUtils.isTablet = true;
		Intent i = new Intent(this, Login.class);
		i.putExtra("selectHall", this.hall);
		Login.resultCode = 3;
		startActivityForResult(i, Login.resultCode);
	}

	protected void clearSeatItems() {
		// Clears the seat array for all instances, since seatItems is static.
		seatItems = null;
	}

	/**
	 * Joins the names of up to six selected seats, breaking the line after the third.
	 */
	public String getSeatSummary()
	  {
	    String str = "";
	    // With seats A, B, C, D, the text after j=2 is "A  B  C  " plus a line break, and j=3 adds
	    // "D" with nothing after it. j=4 and j=5 add nothing, and j=6 returns. An empty list gives
	    // an empty string, and seats past the sixth are never read.
	    int i = selectedSeats.size();
	    for (int j = 0; ; j++)
	    {
	      if (j >= 6)
	        return str;
	      if (j < i)
	      {
	        str = str + ((SeatInfo)selectedSeats.get(j)).getSeatName();
	        // The last name gets no separator, so exactly three seats give one line with no
	        // trailing break.
	        if (j == i - 1)
	          continue;
	        if (j == 2)
	        {
	          str = str + "  " + System.getProperty("line.separator");
	          continue;
	        }
	        str = str + "  ";
	      }
	    }
	  }
	protected void goToMain() {
		Intent intent = new Intent(this, TabManager.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
