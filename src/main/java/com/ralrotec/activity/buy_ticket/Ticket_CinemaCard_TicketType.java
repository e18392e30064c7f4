/*
 * Lets the buyer split already chosen seats among cinema-card ticket types before paying. onCreate
 * reads the hall from the intent, fills a summary of cinema, seat count and seat labels, caps
 * ticketLimit and builds one row per price in seatMapList. Each row's minus and plus touch
 * listeners get that row's count text and price and call back into the package-visible methods
 * here. Those methods show or hide rows by ticket type and group and drop entries from soldSeats,
 * using the seatMapList, soldSeats, lockedSeats, seatCounts and seatRowCounts it shares with its
 * superclass. Confirming needs the summed row counts to equal the number of selected seats.
 */
package com.ralrotec.activity.buy_ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.cinemacard.request.CardDiscount;
import com.ralrotec.cinemacard.model.CardInfo;
import com.ralrotec.cinemacard.model.CardPriceInfo;
import com.ralrotec.cinemacard.model.CardState;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.SeatInfo;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;

public class Ticket_CinemaCard_TicketType extends SelectSeatActivity_network {

	protected Button confirmButton;
	protected Button cancelButton;

	private ViewGroup priceListContainer;
	private LayoutInflater layoutInflater;
	/**
	 * Read only in onServerError, where a null value or a false reloadOnError leaves the card data
	 * in place.
	 */
	private CardDiscount controller;

	/**
	 * Sum of the row counts found by refreshPriceList, lowered by one for each entry that
	 * removeSameGroupItems drops; confirmSelection compares it with the number of selected seats.
	 */
	int selectedTicketCount = 0;
	/**
	 * Set in onCreate and after request step 28 to the smaller of the hall's maximum and
	 * seatLimit: with seatLimit 6, a hall maximum of "8" gives 6 and "4" gives 4.
	 */
	public static int ticketLimit = 6;
	protected static int ticketCount = 0;
	public static boolean ticketsConfirmed = false;

	/**
	 * Ticket type tier now open for picking, 2, 1, 0 or -1; isPriceUpgradable only passes types
	 * above it.
	 */
	int currentTicketType = 0;
	/**
	 * Highest type with a nonzero seatRowCounts entry, or -1 if there is none; isPriceSelectable
	 * uses it to decide which rows show.
	 */
	private int initialTicketType = 0;
	/**
	 * isPriceUpgradable treats type 0 as full when seatCounts[0] equals this value.
	 */
	public static int zeroTicketCount = 0;
	/**
	 * Not changed in this class, so row i of seatMapList is always container child i.
	 */
	private int childOffset = 0;
	boolean seatsChanged = false;

	/**
	 * Needs hall and selectedSeats set first; it also fetches the price container that
	 * refreshPriceList fills.
	 */
	private void initSummaryViews() {
		priceListContainer = (ViewGroup) findViewById(R.id.cinema_ticket_count_value_now);
		TextView cinemaNameElement = ((TextView) findViewById(R.id.cinema_ticket_info_value_cinema));
		TextView ticketCountElement = ((TextView) findViewById(R.id.now_ticket_count_value));
		TextView seatIdsElement = ((TextView) findViewById(R.id.now_ticket_id_value));

		cinemaNameElement.setText(hall.getCinemaName() + "("
				+ hall.getHallName() + ")");
		ticketCountElement.setText(selectedSeats.size() + "张");

		// Comma-separated labels of at most six selected seats
		String seatsStr = "";
		int selectedCount = selectedSeats.size();
		for (int i = 0; i < 6; i++) {
			if (i < selectedCount) {
				String seatLabel = ((SeatInfo) selectedSeats.get(i)).getSeatLabel();
				// The last selected seat gets no trailing comma, so seats A1 and A2 give "A1,A2".
				if (i == selectedCount - 1) {
					seatsStr = seatsStr + seatLabel;
				} else {
					seatsStr = seatsStr + seatLabel + ",";
				}
			}
		}
		seatIdsElement.setText(seatsStr);

		confirmButton = ((Button) findViewById(R.id.confirm_final_ticket_select_button));
		cancelButton = ((Button) findViewById(R.id.cancel_final_ticket_select_button));
		confirmButton.setOnClickListener(new TicketTypeClickListener(this));
		cancelButton.setOnClickListener(new seatOrderTask(this));
	}

	/**
	 * Runs from onCreate and after request step 28, so the whole list can be rebuilt from the
	 * current seatMapList.
	 */
	private void refreshPriceList() {
		LogUtil.verbose(this.logTag,
				"CinemaCardPriceArray.size():" + this.seatMapList.size());
		// With an empty seatMapList the previous type choices stay and the container is only
		// emptied.
		if (seatMapList.size() > 0) {
			// Start with the highest ticket type that is available
			if (seatRowCounts[2] != 0) {
				initialTicketType = 2;
			} else if (seatRowCounts[1] != 0) {
				initialTicketType = 1;
			} else if (seatRowCounts[0] != 0) {
				initialTicketType = 0;
			} else {
				// With -1, isPriceSelectable returns false for every price, so every row is
				// hidden.
				initialTicketType = -1;
			}
			LogUtil.verbose(this.logTag, "currentTicketType init:"
					+ currentTicketType);
			currentTicketType = initialTicketType;
		}

		selectedTicketCount = 0;
		// A rebuild replaces the rows built before, so row i stays child i + childOffset.
		priceListContainer.removeAllViews();
		for (int i = 0; i < seatMapList.size(); i++) {
			RelativeLayout row = (RelativeLayout) layoutInflater.inflate(2130903042,
							null);
			priceListContainer.addView(row);
			CardPriceInfo priceInfo = (CardPriceInfo) seatMapList.get(i);
			LogUtil.verbose(this.logTag, "price:" + priceInfo.getTicketType());
			// Rows that fail the test are still added, only hidden, so each view's position keeps
			// matching its list index.
			if (!isPriceSelectable(priceInfo)) {
				priceListContainer.getChildAt(i + childOffset).setVisibility(
						View.GONE);
			}

			ImageView iconImage = ((ImageView) row
					.findViewById(R.id.cinema_ticket_icon));
			// Any type other than "2" or "1" gets the third icon.
			if (priceInfo.getTicketType().equals("2")) {
				iconImage
						.setBackgroundResource(2130837831);
			} else if (priceInfo.getTicketType().equals("1")) {
				iconImage
						.setBackgroundResource(2130837830);
			} else {
				iconImage
						.setBackgroundResource(2130837829);
			}

			TextView descText = ((TextView) row
					.findViewById(R.id.cinema_ticket_desc));
			descText.setText(priceInfo.getDescription());

			TextView priceText = ((TextView) row
					.findViewById(R.id.cinema_ticket_price));
			priceText.setText("¥" + StringUtils.formatPrice(priceInfo.getPrice()) + "/张");

			TextView countText = ((TextView) row
					.findViewById(R.id.cinema_ticket_count));
			countText.setText("" + priceInfo.getCount());
			// Counts of hidden rows are summed too; rows holding 2 and 1 give 3.
			selectedTicketCount += priceInfo.getCount();

			ImageButton decreaseButton = ((ImageButton) row
					.findViewById(R.id.cinema_ticket_minus));
			// Each listener holds this row's count text and price object, so it can change the
			// shown number and the stored count together.
			decreaseButton.setOnTouchListener(new TicketMinusTouchListener(this,
					countText, priceInfo));
			ImageButton increaseButton = ((ImageButton) row
					.findViewById(R.id.cinema_ticket_add));
			increaseButton.setOnTouchListener(new TicketPlusTouchListener(this, countText,
					priceInfo));
		}
	}

	/**
	 * With 4 seats and counts summing to 3, only a toast appears and nothing else changes.
	 */
	final void confirmSelection() {
		if (selectedSeats.size() != selectedTicketCount) {
			showToastThrottled("抱歉,您设置的购票张数和选择的座位数不一致!请重选。");
		} else {
			seatCounts[0] = 0;
			seatCounts[1] = 0;
			seatCounts[2] = 0;
			totalPrice = 0.0D;
			// Sums the price of every soldSeats entry: two entries at 30.0 and 45.0 give 75.0.
			for (int i = 0; i < soldSeats.size(); i++) {
				CardPriceInfo seatInfo = (CardPriceInfo) soldSeats.get(i);
				CardPriceInfo priceInfo = seatInfo;
				totalPrice += priceInfo.getPrice();
			}
			// The activity closes before the flag is set and before the payment screen may start.
			finish();
			ticketsConfirmed = true;
			// A card whose orders are paid online goes on to choose the channel, for the chosen
			// prices and the card fees of each ticket.
			if (cinemaInfo != null && cinemaInfo.onlinePayFlag != null && cinemaInfo.onlinePayFlag.endsWith("1")) {
				// For two entries at 75.0 in total, the amount is 75.0 plus twice the sum of the
				// card ticket fee and service fee.
				totalAmount = totalPrice + (CardState.cardTicketFee + CardState.cardServiceFee) * soldSeats.size();
				startActivity(new Intent(this, Ticket_Pay_Cinema_Discount_Pay.class).putExtra("selectHall", hall));
			}
		}
	}

	/**
	 * Acts only when the group of priceInfo has two or more rows, one of them type 0; it then
	 * shows every type-0 row in the list, not just that group's, with its count reset to 0.
	 */
	private void showZeroPriceRows(CardPriceInfo priceInfo) {
		if (hasEligibleGroup(priceInfo)) {
			for (int i = 0; i < seatMapList.size(); i++) {
				CardPriceInfo currentPrice = (CardPriceInfo) seatMapList.get(i);
				if (currentPrice.getTicketType().equals("0")) {
					currentTicketType = 0;
					currentPrice.setCount("0");
					LogUtil.verbose("gggggggg", "1111mLayout.getChildAt:" + i);
					priceListContainer.getChildAt(i + childOffset)
							.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * For each item, removes every soldSeats entry with the same group and type, lowering that
	 * type's seatCounts and selectedTicketCount. Callers pass lockedSeats, so clearing it at the
	 * end empties the list for their next pass; an empty list changes nothing.
	 */
	private void removeSameGroupItems(ArrayList itemList) {
		if (itemList.size() != 0) {
			for (int j = 0; j < itemList.size(); j++) {
				CardPriceInfo itemPrice = (CardPriceInfo) itemList.get(j);
				for (int k = 0; k < soldSeats.size(); k++) {
					CardPriceInfo selectedPrice = (CardPriceInfo) soldSeats
							.get(k);
					if (itemPrice.getGroupId().equals(selectedPrice.getGroupId())
							&& itemPrice.getTicketType().equals(selectedPrice.getTicketType())) {
						LogUtil.verbose(logTag, "remove same group id item "
								+ selectedPrice.getDescription());
						int index = soldSeats.indexOf(selectedPrice);
						int ticketType = StringUtils
								.toInt(selectedPrice.getTicketType());
						seatCounts[ticketType]--;
						soldSeats.remove(index);
						selectedTicketCount--;
					}
				}
			}
			lockedSeats.clear();
		}
	}

	/**
	 * Opens type 1 while type-1 seats exist and their count is below type1Limit, else type 0: with
	 * a limit of "2", a count of 1 gives 1 and a count of 2 gives 0.
	 */
	private void updateTicketTypeSelection(boolean isSelected,
			CardPriceInfo priceInfo) {
		if (seatRowCounts[1] != 0
				&& seatCounts[1] != StringUtils
						.toInt(CardInfo.type1Limit)) {
			currentTicketType = 1;
		} else {
			currentTicketType = 0;
		}

		if (currentTicketType == 1) {
			for (int i = 0; i < seatMapList.size(); i++) {
				CardPriceInfo currentPrice = (CardPriceInfo) seatMapList.get(i);
				if (currentPrice.getTicketType().equals("1")) {
					currentPrice.setCount("0");
					LogUtil.verbose("gggggggg", "1111mLayout.getChildAt:" + i);
					priceListContainer.getChildAt(i + childOffset)
							.setVisibility(View.VISIBLE);
				}
			}
		} else if (currentTicketType == 0) {
			showZeroPriceRows(priceInfo);
		}

		// Only a two-row group that has a type-0 row gets that group's type-0 row shown again.
		if (hasEligibleGroup(priceInfo)
				&& countSameGroup(priceInfo) == 2) {
			restoreGroupRows(priceInfo);
		}
	}

	/**
	 * The plus control's call when the member (type 1) limit is reached: the next type's rows
	 * come in, as updateTicketTypeSelection shows them.
	 */
	void hideMemberTypeRows(boolean isSelected, CardPriceInfo priceInfo) {
		updateTicketTypeSelection(isSelected, priceInfo);
	}

	/**
	 * Shows the type-0 rows of the same group as priceInfo, each with its count reset to 0.
	 */
	private void restoreGroupRows(CardPriceInfo priceInfo) {
		if (hasEligibleGroup(priceInfo)) {
			for (int i = 0; i < seatMapList.size(); i++) {
				CardPriceInfo currentPrice = (CardPriceInfo) seatMapList.get(i);
				if (priceInfo.getGroupId()
						.equals(currentPrice.getGroupId())
						&& currentPrice.getTicketType().equals("0")) {
					currentPrice.setCount("0");
					priceListContainer.getChildAt(i + childOffset)
							.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * While the type-2 count differs from type2Limit, only the group's type-0 rows come back. Once
	 * both type 2 and type 1 are at their limits, every type-1 and type-0 row is shown with count
	 * 0, and currentTicketType ends as the type of the last such row in list order.
	 */
	void restoreRowsForType(boolean isSelected, CardPriceInfo priceInfo) {
		if (!CardInfo.type2Limit
				.equals("" + seatCounts[2])) {
			restoreGroupRows(priceInfo);
		} else if (CardInfo.type2Limit
				.equals("" + seatCounts[2])
				&& CardInfo.type1Limit
						.equals("" + seatCounts[1])) {
			for (int i = 0; i < seatMapList.size(); i++) {
				CardPriceInfo currentPrice = (CardPriceInfo) seatMapList.get(i);
				if (currentPrice.getTicketType().equals("1")) {
					currentTicketType = 1;
					currentPrice.setCount("0");
					priceListContainer.getChildAt(i + childOffset)
							.setVisibility(View.VISIBLE);
				} else if (currentPrice.getTicketType().equals("0")) {
					currentTicketType = 0;
					currentPrice.setCount("0");
					priceListContainer.getChildAt(i + childOffset)
							.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Counts the seatMapList rows sharing the group id, priceInfo's own row included if it is in
	 * the list.
	 */
	private int countSameGroup(CardPriceInfo priceInfo) {
		int groupCount = 0;
		for (int i = 0; i < seatMapList.size(); i++) {
			CardPriceInfo currentPrice = (CardPriceInfo) seatMapList.get(i);
			if (currentPrice.getGroupId().equals(priceInfo.getGroupId())) {
				groupCount++;
			}
		}
		return groupCount;
	}

	void hideUnselectedRows(boolean isSelected, CardPriceInfo priceInfo) {
		// Only a deselection hides rows: each row that now fails isPriceSelectable gets count 0 in
		// both data and view and is hidden.
		if (!isSelected) {
			for (int i = 0; i < seatMapList.size(); i++) {
				CardPriceInfo currentPrice = (CardPriceInfo) seatMapList.get(i);
				if (!isPriceSelectable(currentPrice)) {
					currentPrice.setCount("0");
					TextView countText = (TextView) priceListContainer
							.getChildAt(i + childOffset).findViewById(
									R.id.cinema_ticket_count);
					countText.setText("0");
					priceListContainer.getChildAt(i + childOffset)
							.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * True when the group has at least two rows and one of them is type "0".
	 */
	private boolean hasEligibleGroup(CardPriceInfo priceInfo) {
		boolean hasEligible = false;
		if (countSameGroup(priceInfo) >= 2) {
			for (int i = 0; i < seatMapList.size(); i++) {
				CardPriceInfo currentPrice = (CardPriceInfo) seatMapList.get(i);
				if (currentPrice.getGroupId().equals(priceInfo.getGroupId())
						&& currentPrice.getTicketType().equals("0")) {
					hasEligible = true;
					break;
				}
			}
		}
		return hasEligible;
	}

	/**
	 * True only when the type is above currentTicketType and its count equals its limit: with
	 * current type 1, a type-2 price, type2Limit "1" and seatCounts[2] of 1 it returns true. Type
	 * 0 passes the first test only when currentTicketType is -1.
	 */
	boolean isPriceUpgradable(CardPriceInfo priceInfo) {
		boolean isTypeGreater = StringUtils
				.toInt(priceInfo.getTicketType()) > currentTicketType;
		boolean isLimitReached = false;

		if (priceInfo.getTicketType().equals("2")) {
			isLimitReached = (""
					+ seatCounts[StringUtils
							.toInt(priceInfo.getTicketType())]).equals(CardInfo.type2Limit);
		} else if (priceInfo.getTicketType().equals("1")) {
			isLimitReached = (""
					+ seatCounts[StringUtils
							.toInt(priceInfo.getTicketType())]).equals(CardInfo.type1Limit);
		} else if (priceInfo.getTicketType().equals("0")) {
			isLimitReached = seatCounts[StringUtils
					.toInt(priceInfo.getTicketType())] == zeroTicketCount;
		}

		return isTypeGreater && isLimitReached;
	}

	void clearLowerPriceItems(CardPriceInfo priceInfo) {
		// Emptied first so entries gathered earlier are not removed by the first pass.
		lockedSeats.clear();
		int priceType = StringUtils.toInt(priceInfo.getTicketType());

		// First pass: entries in priceInfo's group with a lower type.
		for (int i = 0; i < soldSeats.size(); i++) {
			CardPriceInfo soldPrice = (CardPriceInfo) soldSeats.get(i);
			if (soldPrice.getGroupId().equals(priceInfo.getGroupId())
					&& StringUtils
							.toInt(soldPrice.getTicketType()) < priceType) {
				LogUtil.verbose(logTag, "remove same group id item "
						+ soldPrice.getDescription());
				lockedSeats.add(soldPrice);
			}
		}
		removeSameGroupItems(lockedSeats);

		// Second pass: every type-0 entry whose group has more than one row, in any group.
		for (int i = 0; i < soldSeats.size(); i++) {
			CardPriceInfo soldPrice = (CardPriceInfo) soldSeats.get(i);
			if (StringUtils.toInt(soldPrice.getTicketType()) == 0
					&& countSameGroup(soldPrice) > 1) {
				lockedSeats.add(soldPrice);
			}
		}
		removeSameGroupItems(lockedSeats);

		// Third pass, for type 2 only: when priceInfo's group has three rows, every type-1 entry
		// goes.
		if (priceType == 2) {
			for (int i = 0; i < soldSeats.size(); i++) {
				CardPriceInfo soldPrice = (CardPriceInfo) soldSeats.get(i);
				if (StringUtils
						.toInt(soldPrice.getTicketType()) == 1
						&& countSameGroup(priceInfo) == 3) {
					lockedSeats.add(soldPrice);
				}
			}
		}
		removeSameGroupItems(lockedSeats);

		// Only logs what is left.
		for (int i = 0; i < soldSeats.size(); i++) {
			LogUtil
					.debug(
							"clearBeLowPriceclearBeLowPriceclearBeLowPriceclearBeLowPrice",
							"SelectSeatArrayList size:" + soldSeats.size()
									+ " des:"
									+ ((CardPriceInfo) soldSeats.get(i)).getDescription());
		}
	}

	/**
	 * True for a non-"0" type whose group has no type "2" row; type "0" always gives false.
	 */
	private boolean isGroupWithoutType2(CardPriceInfo priceInfo) {
		boolean result = false;
		if (!priceInfo.getTicketType().equals("0")) {
			boolean hasType2 = false;
			for (int j = 0; j < seatMapList.size(); j++) {
				CardPriceInfo currentPrice = (CardPriceInfo) seatMapList.get(j);
				if (currentPrice.getGroupId().equals(priceInfo.getGroupId())) {
					if (currentPrice.getTicketType().equals("2")) {
						hasType2 = true;
						break;
					}
				}
			}
			if (!hasType2) {
				result = true;
			}
		}
		return result;
	}

	// Whether a price row is shown, depending on the initial ticket type and the price's group
	private boolean isPriceSelectable(CardPriceInfo priceInfo) {
		boolean isSelectable = false;
		// With initial type 2, type-2 rows always show. Single rows of type 1 or 0 show if seats
		// of that type exist. A two-row group shows only if it lacks type 2 and type-1 seats
		// exist.
		if (initialTicketType == 2) {
			if (priceInfo.getTicketType().equals("" + initialTicketType)) {
				isSelectable = true;
			} else {
				if (countSameGroup(priceInfo) == 1) {
					if ((priceInfo.getTicketType().equals("1")
							&& seatRowCounts[1] != 0)
							|| (priceInfo.getTicketType().equals("0") && seatRowCounts[0] != 0)) {
						isSelectable = true;
					} else {
						isSelectable = false;
					}
				} else if (countSameGroup(priceInfo) == 2) {
					if (isGroupWithoutType2(priceInfo)
							&& seatRowCounts[1] != 0) {
						isSelectable = true;
					} else {
						isSelectable = false;
					}
				} else if (countSameGroup(priceInfo) == 3) {
					if ((priceInfo.getTicketType().equals("1")
							&& CardInfo.type2Limit
									.equals("" + seatCounts[2]))
							|| (priceInfo.getTicketType().equals("0")
									&& CardInfo.type2Limit
											.equals("" + seatCounts[2]) && seatCounts[1] == StringUtils
									.toInt(CardInfo.type1Limit))) {
						isSelectable = true;
					} else {
						isSelectable = false;
					}
				}
			}
		} else if (initialTicketType == 1) {
			LogUtil.verbose(logTag, "1111 price.getTicketType():"
					+ priceInfo.getTicketType());
			LogUtil.verbose(logTag, "1111 priceSameGroupNum(price):"
					+ countSameGroup(priceInfo));
			LogUtil.verbose(logTag,
					"1111 Ticket_CinemaCard_TicketType.ticketType[0]:"
							+ seatRowCounts[0]);
			if (priceInfo.getTicketType().equals("" + initialTicketType)) {
				isSelectable = true;
			} else if (priceInfo.getTicketType().equals("0")
					&& countSameGroup(priceInfo) == 1
					&& seatRowCounts[0] != 0) {
				isSelectable = true;
			} else {
				isSelectable = false;
			}
		} else if (initialTicketType == 0) {
			if (priceInfo.getTicketType().equals("" + initialTicketType)) {
				isSelectable = true;
			} else {
				isSelectable = false;
			}
		}
		return isSelectable;
	}

	protected void clearCardData() {
		clearCinemaCardData();
	}

	@Override
	public void onBackPressed() {
		// Entries picked here are dropped so they do not carry over to the previous screen.
		soldSeats.clear();
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(3);
		setContentView(2130903150);
		logTag = "Ticket_CinemaCard_TicketType";
		hall = ((HallInfo) getIntent().getSerializableExtra("selectHall"));
		layoutInflater = LayoutInflater.from(this);

		initSummaryViews();
		CommonUtils.isPaused = true;

		if (StringUtils.toInt(hall.getMaxTicketCount()) >= seatLimit) {
			ticketLimit = seatLimit;
		} else {
			ticketLimit = StringUtils
					.toInt(hall.getMaxTicketCount());
		}
		refreshPriceList();
		ticketsConfirmed = false;
	}

	@Override
	public void onRequestSucceeded() {
		// Only step 28 is handled; it hides the loading view, recomputes ticketLimit and rebuilds
		// the list from the fresh data.
		switch (netUploadStep) {
		case 28:
			// The step is reset so that a later answer with no pending request falls through to
			// the default case.
			netUploadStep = -1;
			hideLoading();
			if (StringUtils.toInt(hall.getMaxTicketCount()) >= seatLimit) {
				ticketLimit = seatLimit;
			} else {
				ticketLimit = StringUtils
						.toInt(hall.getMaxTicketCount());
			}
			refreshPriceList();
			break;
		default:
			break;
		}
	}

	/**
	 * The network error toast shows for every step; for step 28 the step is reset, loading is
	 * hidden and card data is cleared when the controller asks for it.
	 */
	@Override
	protected void onServerError() {
		showLongToastThrottled(ApiRequest.networkErrorMessage);
		switch (netUploadStep) {
		case 28:
			netUploadStep = -1;
			hideLoading();
			if (controller != null && controller.reloadOnError) {
				clearCardData();
			}
			break;
		default:
			break;
		}
	}
}
