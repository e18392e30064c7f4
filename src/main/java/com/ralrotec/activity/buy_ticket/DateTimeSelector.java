/*
 * Drives the date and session picker panel of the seat screen, keeping its choice in static fields
 * of SelectSeat_Smallmap (dateIndex, timeIndex, playlist) that outlive the panel. init binds the
 * views, pads and builds the date grid, then replays the stored date and session. Tapping a date
 * loads that day's sessions into the list. Selecting a session writes the indices, list and hall
 * back to the statics, refreshes the hall, starts the activity's connection and hides the panel.
 * show re-highlights the stored choice and retries through the handler when no session row was
 * highlighted; hide reselects the stored date.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralrotec.R;
import com.ralrotec.adapter.SessionListAdapter;
import com.ralrotec.adapter.ScheduleDateAdapter;
import com.ralrotec.api.request.OrderRequest2;
import com.ralrotec.cinemacard.model.HallInfo;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.SessionGroup;
import com.ralrotec.widget.MessageDialog;

import java.util.ArrayList;

/**
 * 日期时间选择器
 */
public class DateTimeSelector {
    protected RelativeLayout container;
    private ScheduleDateAdapter dateAdapter;
    private SessionListAdapter timeAdapter;
    private LinearLayout.LayoutParams dateGridParams;
    private int selectedDateIndex;
    /**
     * Number of date cells the grid should show at least. init replaces this default with screen
     * width divided by the cell width.
     */
    private int visibleDateCount = 5;
    /**
     * Count of real date groups before padding. Only grid cells below this index get their
     * background switched.
     */
    private int dateCount = 0;
    private HorizontalScrollView dateScroll;
    public GridView dateGrid;
    private ImageView closeIcon;
    private ListView timeListView;
    /**
     * The handler is bound to the thread that creates this selector, so restoreSelection retries
     * run on that thread.
     */
    protected Handler handler = new DateTimeHandler(this);
    /**
     * Sessions of the currently shown date. TimeItemClickListener reads it by tapped position, so
     * it must match the list view's adapter.
     */
    ArrayList timeList;
    SelectSeat_Smallmap activity;
    /**
     * Row index of a consecutive session awaiting confirmation. TimeItemClickListener sets it;
     * showSeatConfirmDialog and ConfirmSeatClickListener read it.
     */
    int pendingTimeIndex;

    public DateTimeSelector(SelectSeat_Smallmap ctx) {
        activity = ctx;
    }

    /**
     * 日期格子选中事件
     * @param position
     */
    void selectDate(int position) {
        LogUtil.error("selectMovieDate", "Date position:" + position);
        SessionGroup sessionGroup = (SessionGroup) SelectSeat_Smallmap.timeListData.get(position);
        // A null group or one with an empty date leaves selectedDateIndex and the session list
        // unchanged.
        if ((sessionGroup == null || sessionGroup.date.equals("")))
            return;
        this.selectedDateIndex = position;
        LogUtil.debug("selectMovieDate", "选择日期" + sessionGroup.date + "， "
                + " 重新设置场次列表 movieTime.size:" + sessionGroup.items.size());
        setTimeList(sessionGroup.items);
        View item;
        // getChildAt returns null for cells not currently attached, so only laid-out cells are
        // restyled. Padding cells at or above dateCount keep their look.
        for (int i = 0; i < this.dateGrid.getCount(); i++) {
            if (i < this.dateCount) {
                item = dateGrid.getChildAt(i);
                if (item != null) {
                    if (i == position) {
                        item.setBackgroundResource(R.drawable.date_bg_selected);
                    } else {
                        item.setBackgroundResource(R.drawable.date_bg_normal);
                    }
                }
            }
        }
    }

    /**
     * 设置放映列表
     * @param list
     */
    private void setTimeList(ArrayList list) {
        // A new adapter and listener are created on every date change instead of updating the old
        // adapter, so the list always shows exactly the given group's items.
        this.timeList = list;
        this.timeAdapter = new SessionListAdapter(activity,
                this.timeList, activity.hall);
        this.timeListView.setAdapter(this.timeAdapter);
        this.timeListView.setOnItemClickListener(new TimeItemClickListener(this));
    }

    /**
     * 放映时间选中事件
     * @param position
     */
    final void selectTime(int position) {
        LogUtil.error("selectMovieTime", "Time position:" + position);
        // A session without a start time is rejected before any shared state changes.
        if (((HallInfo) this.timeList.get(position)).getStartTime() == null) {
            return;
        }
        SelectSeat_Smallmap.timeIndex = position;
        SelectSeat_Smallmap.dateIndex = this.selectedDateIndex;
        SelectSeat_Smallmap.playlist = this.timeList;
        // The shared seat picks are cleared on every session selection, even when the same session
        // is chosen again.
        SelectSeat_Smallmap.selectedSeats.clear();
        // 关键
        activity.hall = (HallInfo) SelectSeat_Smallmap.playlist.get(position);
        this.timeAdapter.setSelectedCard(activity.hall);
        activity.setHallInfo();
        for (int index = 0; index < this.timeListView.getCount(); index++) {
            View item = this.timeListView.getChildAt(index);
            if (item != null) {
                if (index == position) {
                    item.setBackgroundResource(SessionListAdapter.selectedBackground);
                } else {
                    item.setBackgroundResource(SessionListAdapter.normalBackground);
                }
            }
        }
        LogUtil.error("**selectMovieTime**", "选择放映时间:" + activity.hall.getStartTime() + "  位置：position:" + position
                + " list_movieTime总数:" + this.timeListView.getCount());
        // hide runs after startConnect and calls selectDate with the stored dateIndex, which
        // rebuilds the session adapter for that date.
        activity.startConnect();
        hide();
        return;
    }

    /**
     * 获取控件
     */
    private void bindViews() {
        // Every view field is looked up here, so this must run before setupDateGrid, selectDate or
        // selectTime touch the views.
        this.container = (RelativeLayout) activity.findViewById(R.id.select_seat_datetime_scrollView);
        this.dateScroll = (HorizontalScrollView) activity.findViewById(R.id.date_scrollView);
        this.dateGrid = (GridView) activity.findViewById(R.id.date_GridView);
        // The grid's own layout params object is kept so that setupDateGrid can change its width
        // in place.
        this.dateGridParams = ((LinearLayout.LayoutParams) this.dateGrid.getLayoutParams());
        this.timeListView = (ListView) activity.findViewById(R.id.time_ListView);
        this.closeIcon = (ImageView) activity.findViewById(R.id.seat_datetime_close);
    }

    /**
     * 设置日期列表
     */
    private void setupDateGrid() {
        int dateCount = SelectSeat_Smallmap.timeListData.size();
        LogUtil.error("setMovieDate", "mTimeListData.size():" + dateCount);
        this.dateCount = dateCount;
        // Pads the shared date list up to visibleDateCount by adding the same empty SessionGroup
        // instance several times. For example, 4 dates with 6 visible cells adds 2 entries, giving
        // 6 columns. dateCount keeps the real count of 4.
        if ((this.visibleDateCount - dateCount > 0)) {
            SessionGroup sessionGroup = new SessionGroup();
            for (int index = 0; index < this.visibleDateCount - dateCount; index++) {
                SelectSeat_Smallmap.timeListData.add(sessionGroup);
            }
        }
        // Clears the shared seat array; createSeatGrid builds no seat grid while it is null.
        SelectSeat_Smallmap.seatItems = null;
        this.dateAdapter = new ScheduleDateAdapter(activity, SelectSeat_Smallmap.timeListData,
                activity.hall);
        this.dateAdapter.setItems(SelectSeat_Smallmap.timeListData);
        // The grid is a single row as wide as all its cells, for example 7 cells × 120 px = 840
        // px, so the horizontal scroll view can scroll through the dates.
        this.dateGridParams.width = (this.dateAdapter.getCount() * this.dateAdapter.getItemWidth());
        this.dateGrid.setNumColumns(this.dateAdapter.getCount());
        this.dateGrid.setAdapter(this.dateAdapter);
        this.dateGrid.setOnItemClickListener(new DateItemClickListener(this));
        return;
    }

    /**
     * 恢复日期与场次的选中状态，返回场次是否未选中
     */
    final boolean restoreSelection() {
        // Reads the stored indices and list again, so callers may change the statics first.
        this.selectedDateIndex = SelectSeat_Smallmap.dateIndex;
        this.timeList = SelectSeat_Smallmap.playlist;
        LogUtil.error("---openSetDateTimeView---", "DateIndex:" + this.selectedDateIndex + " TimeIndex:"
                + SelectSeat_Smallmap.timeIndex);
        LogUtil.debug("openSetDateTimeView", "list_movieTime.getCount:"
                + this.timeListView.getCount());
        LogUtil.debug("openSetDateTimeView", "    selectHallList.size:"
                + this.timeList.size());
        View item;
        for (int i = 0; i < this.dateGrid.getCount(); i++) {
            if (i < this.dateCount) {
                item = this.dateGrid.getChildAt(i);
                if (item != null) {
                    if (i == this.selectedDateIndex) {
                        item.setBackgroundResource(R.drawable.date_bg_selected);
                    } else {
                        item.setBackgroundResource(R.drawable.date_bg_normal);
                    }
                }
            }
        }
        boolean timeNotSelected = true;
        HallInfo cardInfo;
        // Indexes timeList with the list view's positions, so it assumes the list holds at least
        // as many entries as the view's adapter. A row is highlighted when its session id equals
        // activity.hall's; other rows keep their current background.
        for (int i = 0; i < this.timeListView.getCount(); i++) {
            item = this.timeListView.getChildAt(i);
            cardInfo = (HallInfo) this.timeList.get(i);
            if ((item != null) && (activity.hall.getSessionId().equals(cardInfo.getSessionId()))) {
                item.setBackgroundResource(SessionListAdapter.selectedBackground);
                timeNotSelected = false;
            }
        }
        // Returns true when no attached row matched, for example when the rows are not laid out
        // yet or the hall is on another date.
        return timeNotSelected;
    }

    public void init() {
        bindViews();
        // screenWidth here holds one date cell's width in pixels. With a 1080 px screen and 216 px
        // cells, integer division gives 5 visible dates.
        int screenWidth = CommonUtils.dpToPx(activity, ScheduleDateAdapter.itemSizeDp);
        this.visibleDateCount = (CommonUtils.screenWidth / screenWidth);
        setupDateGrid();
        // selectDate must come first because it fills timeList, which selectTime reads by index.
        selectDate(SelectSeat_Smallmap.dateIndex);
        // Stores the list here as well, because selectTime returns without writing playlist when
        // the stored session has no start time.
        SelectSeat_Smallmap.playlist = this.timeList;
        selectTime(SelectSeat_Smallmap.timeIndex);
    }

    /**
     * 确认座位弹框
     */
    protected void showSeatConfirmDialog() {
        // pendingTimeIndex must already be set, because it picks the session whose start and end
        // times the message shows.
        HallInfo selectCardInfo = (HallInfo) this.timeList.get(this.pendingTimeIndex);
        String message = "连场场次 开场:" + selectCardInfo.getStartTime() + "  散场:" + selectCardInfo.getEndTime()
                + System.getProperty("line.separator") + OrderRequest2.tipText;
        MessageDialog confirmDialog = new MessageDialog(activity,
                R.style.confirm_dialog, 1);
        confirmDialog.setMessage(message);
        // Only the positive button leads to selectTime, through ConfirmSeatClickListener. The
        // negative one only dismisses the dialog.
        confirmDialog.setPositiveButton("去选座", new ConfirmSeatClickListener(this, confirmDialog));
        confirmDialog.setNegativeButton("取消", new CancelDialogClickListener(this, confirmDialog));
        confirmDialog.show();
    }

    protected boolean isVisible() {
        return this.container.getVisibility() == View.VISIBLE;
    }

    /** The submit button's name for isVisible. */
    protected boolean isShowing() {
        return isVisible();
    }

    protected void show() {
        this.container.setVisibility(View.VISIBLE);
        this.closeIcon.setVisibility(View.VISIBLE);
        this.selectedDateIndex = SelectSeat_Smallmap.dateIndex;
        this.timeList = SelectSeat_Smallmap.playlist;
        // When no session row could be highlighted yet, posting message 0 queues a second
        // restoreSelection after the work already queued on the handler's looper.
        if (restoreSelection()) {
            Message message = new Message();
            message.what = 0;
            this.handler.sendMessage(message);
        }
    }

    protected void hide() {
        this.container.setVisibility(View.GONE);
        this.closeIcon.setVisibility(View.GONE);
        // Reselects the stored date, so that browsing another date without choosing a session does
        // not leave that date's sessions in the list.
        selectDate(SelectSeat_Smallmap.dateIndex);
        activity.dismissLoadingView();
    }
}
