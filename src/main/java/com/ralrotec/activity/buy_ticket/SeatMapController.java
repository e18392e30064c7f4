/*
 * Builds, zooms and pans the seat grid of the seat screen. createSeatGrid wraps the static seat
 * array in a SeatAdapter and sizes the grid, the cross-line overlay, the row-number column and the
 * hall banner from seatColumns and seatRows; scaleSeats redoes that sizing for a new seat width.
 * onTouch handles events of the container and grid, whose touch listener is the activity. A tap
 * without scrolling goes to SeatSelectHelper.onSeatClick, and a two-finger pinch becomes pixel
 * steps for scaleSeats. initViews must run before either builder. The thumbnail is shown on each
 * touch and marked for hiding by a tick counter.
 */
package com.ralrotec.activity.buy_ticket;

import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrotec.R;
import com.ralrotec.adapter.SeatAdapter;
import com.ralrotec.api.request.SeatLayoutConfig;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.CustomScrollView;
import com.ralrotec.widget.DrawSeatCross;
import com.ralrotec.widget.SeatLineLayout;
import com.ralrotec.widget.ThumbnailImageView;

/**
 * 放映厅座位图控制
 */
public class SeatMapController {
    /**
     * Static grid dimensions, set outside this class. The grid, overlay and row labels are all
     * sized as columns or rows times the seat size.
     */
    protected static int seatColumns = 0;//座位布局 列数
    protected static int seatRows = 0;//座位布局 排数
    /**
     * Cleared when createSeatGrid builds a grid from the current seat array.
     */
    public static boolean seatDataChanged;// 座位数据
    /**
     * In dp; it is converted with dpToPx wherever it is used as a width.
     */
    public static int defaultLineNumWidth = 24;
    /**
     * 0 means no gesture, 1 a single-finger press, and 2 a two-finger pinch.
     */
    private int touchMode = 0;
    private int gridWidth;
    private DrawSeatCross seatCrossView;
    private AbsoluteLayout.LayoutParams lineNumParams;
    private AbsoluteLayout.LayoutParams seatInfoParams;
    private LinearLayout seatInfoLayout;
    private LinearLayout lineNumLayout;
    private RelativeLayout.LayoutParams seatGridParams;
    /**
     * Starts as 44 dp and is converted to pixels in the constructor, like minSeatWidth.
     */
    protected int maxSeatWidth = 44;
    protected int doubleMinSeatWidth;// 两倍的标准最小座位宽
    protected int minSeatWidth = 16;
    /**
     * Holds minSeatWidth in pixels once the constructor has run; new grids start at this width.
     */
    private int seatWidth = minSeatWidth;
    private int defaultSeatWidth = 39;
    /**
     * Finger distance in pixels at the last zoom step. Each move event zooms by the change since
     * the previous step, not since the pinch began.
     */
    private float lastZoomDistance = 1.0F;
    /**
     * Grid position under the finger at ACTION_DOWN, or AdapterView.INVALID_POSITION when no cell
     * was hit.
     */
    private int pressedPosition = 0;
    /**
     * The scroll offsets at down and up are compared; a tap counts only when both are unchanged.
     */
    private int downScrollX = 0;
    private int upScrollX = 0;
    private int downScrollY = 0;
    private int upScrollY = 0;
    private SeatSelectHelper touchHandler;
    /**
     * True until adjustScroll has done its one-time centering scroll after a grid is built.
     */
    private boolean firstLayout = true;
    private TextView seatInfoText;
    /**
     * Cleared as soon as a second finger goes down or a pinch moves, so a pinch never ends in a
     * seat click.
     */
    private boolean clickPending = false;
    /**
     * Seat width at build time. updateSeatInfo scales the banner by the current width relative to
     * this one.
     */
    private int seatInfoColumns;
    protected RelativeLayout seatContainer;
    private int seatInfoBaseWidth;
    protected GridView seatGridView;
    private RelativeLayout thumbnailLayout;
    private ThumbnailImageView thumbnailView;
    /**
     * Ticks since the thumbnail was last shown or touched.
     */
    private int thumbnailHideCounter;
    private boolean thumbnailShowFlag;
    /**
     * Horizontal scroll that centers the grid within the space beside the row-number column.
     */
    private int seatMoveX;
    private CustomScrollView seatScrollView;
    private SeatLineLayout seatLineLayout;
    protected SeatAdapter seatAdapter;
    public int seatMapScale;// 座位缩放比例
    public SelectSeat_Smallmap activity;
    /**
     * Non-zero disables pinch zoom. createSeatGrid sets it to the seat width when that exceeds
     * twice the minimum.
     */
    private int zoomLocked;

    public SeatMapController(SelectSeat_Smallmap seatMap) {
        activity = seatMap;
        touchHandler = new SeatSelectHelper(SeatMapController.this);
        // dp values are converted to pixels in place here. From then on every seat width in this
        // class is in pixels.
        maxSeatWidth = CommonUtils.dpToPx(activity, maxSeatWidth);
        minSeatWidth = CommonUtils.dpToPx(activity, minSeatWidth);
        seatWidth = minSeatWidth;
        defaultLineNumWidth = 24;
        defaultSeatWidth = CommonUtils.dpToPx(activity, 26.0F);
        doubleMinSeatWidth = minSeatWidth * 2;
    }

    /**
     * Needs at least two pointers. Example: pointers at (0,0) and (30,40) give a spacing of 50 px.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        LogUtil.error("spacing", "event0:x0:" + event.getX(0) + "  y0:" + event.getY(0));
        LogUtil.error("spacing", "event1:x1:" + event.getX(1) + "  y1:" + event.getY(1));
        return FloatMath.sqrt(x * x + y * y);
    }

    /**
     * 判断排是否有座位
     * @param Y
     * @return
     */
    private boolean hasSeatInRow(int Y) {
        boolean hasSeat = false;
        int position = 0;
        for (int X = 0; X < SeatLayoutConfig.columnCount; X++) {
            position = Y * SeatLayoutConfig.columnCount + X;
            if (StringUtils.toInt(SelectSeat_Smallmap.seatItems[position].getSeatNo()) >= 0) {
                hasSeat = true;
                break;
            }
        }
        return hasSeat;
    }

    private void updateLineNumbers() {
        lineNumParams = (AbsoluteLayout.LayoutParams) this.lineNumLayout.getLayoutParams();
        // seatGridParams must already be set, because the label column takes its height from the
        // grid.
        lineNumParams.height = seatGridParams.height;
        lineNumParams.width = CommonUtils.dpToPx(activity, defaultLineNumWidth);
        int textSize;
        // The text size is half the smaller of the seat height and the column width. For example,
        // a 40 px seat and a 63 px column give 20 px.
        if (seatAdapter.getItemHeight() < lineNumParams.width) {
            textSize = seatAdapter.getItemHeight();
        } else {
            textSize = lineNumParams.width;
        }
        textSize /= 2;
        this.lineNumLayout.removeAllViews();
        // Only rows with seats are numbered, so aisle rows get a blank label and use up no number.
        // Seat, empty and seat rows read "01", "", "02". Numbers below 10 get a leading zero.
        int rowId = 1;
        for (int i = 0; i < seatRows; i++) {
            TextView TextView = new TextView(activity);
            TextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, seatAdapter.getItemHeight()));
            if (hasSeatInRow(i)) {
                if (rowId < 10) {
                    TextView.setText("0" + rowId);
                } else {
                    TextView.setText(rowId + "");
                }
                rowId++;
            } else {
                TextView.setText("");
            }
            //  2131296303
            TextView.setTextAppearance(activity, R.style.line_number_text_style);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so textSize is in pixels. Gravity 17 is
            // Gravity.CENTER.
            TextView.setTextSize(0, textSize);
            TextView.setGravity(17);
            this.lineNumLayout.addView(TextView);
        }
        this.lineNumLayout.setLayoutParams(lineNumParams);
    }

    /**
     * 更新座位信息，如18厅1号银幕
     */
    private void updateSeatInfo() {
        seatInfoText.setTextSize(11);
        String hallText = activity.hall.getHallName() + " " + activity.hall.getScreenName() + "银幕";
        seatInfoText.setText(hallText);
        this.seatInfoParams = (AbsoluteLayout.LayoutParams) this.seatInfoLayout.getLayoutParams();
        // Banner width is seatInfoBaseWidth × current seat width / build-time seat width. For
        // example, a 1000 px base built at 40 px seats becomes 1500 px at 60 px.
        this.seatInfoParams.width = ((this.seatInfoBaseWidth * seatAdapter.getItemWidth()) / this.seatInfoColumns);
        this.seatInfoLayout.setLayoutParams(this.seatInfoParams);
    }

    private void hideThumbnail() {
        // Hands the scroll view and adapter to the thumbnail before hiding it; createSeatGrid
        // calls this last.
        thumbnailView.attachSeatMap(seatScrollView, seatAdapter);
        this.thumbnailView.setVisibility(View.GONE);
    }

    private void refreshViews() {
        this.thumbnailView.invalidate();
        this.lineNumLayout.invalidate();
    }

    private void showThumbnail() {
        this.thumbnailView.setVisibility(View.VISIBLE);
        // Resets the counter so the hide countdown restarts on every touch down.
        this.thumbnailHideCounter = 0;
    }

    protected void initViews() {
        // Must run before createSeatGrid or scaleSeats, which use every view looked up here. The
        // container and grid send their touches to the activity.
        this.seatScrollView = (CustomScrollView) activity.findViewById(R.id.seat_scrollView);
        LogUtil.debug("SelectSeat_Smallmap_SeatMap", "init --  seat_scrollView");
        this.seatContainer = (RelativeLayout) activity.findViewById(R.id.seat_container);
        this.seatLineLayout = (SeatLineLayout) activity.findViewById(R.id.seat_head_view);
        this.seatLineLayout.setScrollView(this.seatScrollView);
        this.lineNumLayout = (LinearLayout) activity.findViewById(R.id.seat_lineNumLayout);
        this.seatInfoLayout = (LinearLayout) activity.findViewById(R.id.seat_tip_layout);
        this.seatInfoText = (TextView) activity.findViewById(R.id.seat_tip_text);
        this.thumbnailLayout = (RelativeLayout) activity.findViewById(R.id.thumbnail_layout);
        this.seatGridView = (GridView) activity.findViewById(R.id.seat_GridView);
        this.seatCrossView = (DrawSeatCross) activity.findViewById(R.id.draw_seat_cross);
        this.seatContainer.setOnTouchListener(activity);
        this.seatGridView.setOnTouchListener(activity);
        this.thumbnailView = (ThumbnailImageView) activity.findViewById(R.id.thumbnailView);
    }

    /**
     * 缩放座位
     * @param scalePx
     */
    protected void scaleSeats(int scalePx) {
        if (this.seatAdapter != null) {
            /* 计算新的座位宽高*/
            CommonUtils.pageIndex = scalePx;
            gridWidth = seatAdapter.getItemWidth() + CommonUtils.pageIndex;
            LogUtil.error("scaleSeat", "scale:" + CommonUtils.pageIndex + " gridWidth:" + gridWidth);
            // The new width is clamped to the pixel range. For example, with a minimum of 32 px, a
            // 40 px seat and a step of -12 gives 28, which becomes 32.
            if (gridWidth > maxSeatWidth) {
                gridWidth = maxSeatWidth;
            } else if (gridWidth < minSeatWidth) {
                gridWidth = minSeatWidth;
            }
            /* 新座位宽高*/
            seatAdapter.setItemWidth(gridWidth);
            seatAdapter.setItemHeight(gridWidth);
            // Grid and overlay get full-size params: columns × width by rows × height. Setting the
            // adapter again makes the grid recreate its cells at the new size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(seatColumns * seatAdapter.getItemWidth(),
                    seatRows * seatAdapter.getItemHeight());
            seatGridView.setLayoutParams(layoutParams);
            seatGridView.setNumColumns(seatColumns);
            seatGridView.setAdapter(seatAdapter);
            /* 十字指示线*/
            seatCrossView.setLayoutParams(layoutParams);
            // The line width grows in proportion to the seat width: 5 at the minimum width, 10 at
            // twice the minimum.
            seatCrossView.setStrokeWidth(5.0F * gridWidth / this.minSeatWidth);
            /* 刷新*/
            seatCrossView.invalidate();
            /* 新座位宽高*/
            seatGridParams = (RelativeLayout.LayoutParams) seatGridView.getLayoutParams();
            seatGridParams.width = (seatColumns * gridWidth);
            seatGridParams.height = (seatRows * gridWidth);
            /* 行号*/
            updateLineNumbers();
            /* 顶部放映信息条。如18厅1号银幕*/
            updateSeatInfo();
        }
    }

    /**
     * 根据缩放比例计算新的位置
     * @param posX           缩放焦点X
     * @param posY           缩放焦点Y
     * @param lastPicWidth
     * @param lastPicHeight
     * @param logicPicWidth
     * @param logicPicHeight
     */
    public void scrollToPosition(int posX, int posY, int lastPicWidth, int lastPicHeight, int logicPicWidth, int logicPicHeight) {
        // Maps the focus point from the old content size to the new one, then scrolls by the shift
        // so the same content stays under it. For example, posX 100 with widths 1000→1500 gives
        // 150, so the view scrolls 50 px further.
        int x = posX * logicPicWidth / lastPicWidth;
        int y = posY * logicPicHeight / lastPicHeight;
        int screenWidth = this.seatScrollView.getWidth();
        int screenHeight = this.seatScrollView.getHeight();
        x = this.seatScrollView.getScrollX() + (x - posX);
        y = y - posY + this.seatScrollView.getScrollY();
        // Each axis is capped at the largest scroll the new content allows. No scroll happens at
        // all, vertical included, unless x is positive.
        if (x > logicPicWidth - screenWidth) {
            x = logicPicWidth - screenWidth;
        }
        if (y > logicPicHeight - screenHeight) {
            y = logicPicHeight - screenHeight;
        }
        if (x > 0) {
            this.seatScrollView.scrollTo(x, y);
        }
    }

    public boolean onTouch(View view, MotionEvent event) {
        int pointerCount = event.getPointerCount();// 触点的数目
        int action = event.getAction();// 获取动作
        // ACTION_MASK strips the pointer index bits, so a second finger's down or up arrives as
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
        int actionCode = action & MotionEvent.ACTION_MASK;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN: // 点击
                this.downScrollX = this.seatScrollView.getScrollX();// 获取滚动的位置
                this.downScrollY = this.seatScrollView.getScrollY();// 获取滚动的位置
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();
                // Coordinates are taken from the event as delivered and passed to the grid's
                // pointToPosition; the result is kept for the tap at ACTION_UP.
                pressedPosition = this.seatGridView.pointToPosition(touchX, touchY);
                LogUtil.error("ACTION_DOWN", "event:---------------------------->>>>>>");
                this.touchMode = 1; // 标记单点操作
                this.clickPending = true;
                showThumbnail();
                break;
            case MotionEvent.ACTION_POINTER_UP: // 多点释放
                this.touchMode = 0;
                CommonUtils.pageIndex = 0;
                break;
            case MotionEvent.ACTION_UP:
                this.touchMode = 0;
                this.upScrollX = this.seatScrollView.getScrollX();
                this.upScrollY = this.seatScrollView.getScrollY();
                // A seat click fires only when the scroll position has not changed since the down
                // event and no pinch has happened in between.
                if ((this.upScrollX == this.downScrollX) && (this.upScrollY == this.downScrollY)
                        && (this.clickPending)) {
                    CommonUtils.pageIndex = 0;// 单击恢复缩放比例
                    this.touchHandler.onSeatClick(pressedPosition, (int) event.getX(), (int) event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_2_UP:
                this.touchMode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 多点按下
                // Disables the scroll view for the pinch and records the starting finger distance.
                this.seatScrollView.setFocusable(false);
                this.seatScrollView.setEnabled(false);
                this.lastZoomDistance = getFingerSpacing(event);// 获取两指间距
                this.touchMode = 2;
                LogUtil.error("ACTION_POINTER_DOWN", "event:x0:" + (int) event.getX() + "  y0:" + (int) event.getY());
                this.clickPending = false;
                break;
            case MotionEvent.ACTION_MOVE: // 移动
                LogUtil.debug("ACTION_MOVE", "mode:" + this.touchMode);
                // Anything other than mode 2 with exactly two pointers only refreshes the
                // thumbnail and row labels.
                if ((this.touchMode == 1) || (this.touchMode != 2)
                        || (pointerCount != 2)) {
                    LogUtil.verbose("ACTION_MOVE",
                            "event:x4:" + (int) event.getX() + "  y4:" + (int) event.getY());
                    refreshViews();
                    break;
                }
                clickPending = false;
                float newDist = getFingerSpacing(event);
                // Zooming needs a finger distance over 10 px and no zoom lock.
                if (newDist > 10F && zoomLocked == 0) {
                    // ZOOM模式
                    float scale = (newDist - lastZoomDistance) ; // 缩放比例
                    lastZoomDistance = newDist;
                    LogUtil.error("ACTION_MOVE", "newDist:" + newDist + "  scale:" + scale);
                    // The distance change is cast to int and then divided by 4. Spreading from 200
                    // to 230 px gives a step of 7; pinching by 30 px gives -7.
                    CommonUtils.pageIndex = (int) scale / 4;
                    scaleSeats(CommonUtils.pageIndex);
                }
                refreshViews();
                LogUtil.debug("ACTION_MOVE", "mode = ZOOM  ConstMethod.scalePx:" + CommonUtils.pageIndex);
                break;
        }
        return true;
    }

    /**
     * 跟据配置创建座位列表
     */
    protected void createSeatGrid() {
        LogUtil.debug("createSeat_GridView", "maxSeatWidth:" + CommonUtils.pxToDp(activity, maxSeatWidth));
        LogUtil.debug("createSeat_GridView", "minSeatWidth:" + CommonUtils.pxToDp(activity, minSeatWidth));
        LogUtil.debug("createSeat_GridView", "defaultLineNumWidth:" + CommonUtils.pxToDp(activity, defaultLineNumWidth));
        LogUtil.debug("createSeat_GridView", "39:" + CommonUtils.pxToDp(activity, 39.0F));
        // Seats are square and each new grid starts at seatWidth, whatever zoom the previous grid
        // had.
        int seatHeight = seatWidth;
        this.zoomLocked = 0;
        int availableWidth = CommonUtils.screenWidth - CommonUtils.dpToPx(activity, defaultLineNumWidth);
        if (this.seatWidth > this.doubleMinSeatWidth) {
            this.zoomLocked = this.seatWidth;
        }
        this.firstLayout = true;
        // Half the overflow of the grid past the space beside the row labels. For example, 40
        // columns × 32 px = 1280 and 1080 − 48 = 1032 give (1280 − 1032) / 2 = 124.
        this.seatMoveX = ((seatColumns * seatWidth - availableWidth) / 2);
        // The adapter is nulled before the empty-data return, so scaleSeats does nothing when
        // there is no seat data.
        this.seatAdapter = null;
        // 数据为空退出
        if (SelectSeat_Smallmap.seatItems == null ||
                SelectSeat_Smallmap.seatItems.length == 0) {
            return;
        }
        seatDataChanged = false;
        this.seatAdapter = new SeatAdapter(activity,
                SelectSeat_Smallmap.seatItems, seatWidth, seatHeight);
        this.seatGridParams = (RelativeLayout.LayoutParams) this.seatGridView.getLayoutParams();
        this.seatGridParams.width = (seatColumns * this.seatWidth);
        this.seatGridParams.height = (seatRows * seatHeight);
        this.seatGridView.setNumColumns(seatColumns);
        this.seatGridView.setAdapter(this.seatAdapter);
        this.seatGridView.setHorizontalSpacing(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(seatColumns * seatAdapter.getItemWidth(),
                seatRows * seatAdapter.getItemHeight());
        this.seatCrossView.setVisibility(View.VISIBLE);
        this.seatCrossView.setStrokeWidth(5.0F * seatWidth / this.minSeatWidth);
        this.seatCrossView.setLayoutParams(layoutParams);
        updateLineNumbers();
        // updateLineNumbers must run first, because it sets lineNumParams, whose width is
        // subtracted here. The current item width becomes the reference for banner scaling.
        this.seatInfoParams = (AbsoluteLayout.LayoutParams) this.seatInfoLayout.getLayoutParams();
        this.seatInfoBaseWidth = (CommonUtils.screenWidth - this.lineNumParams.width);
        this.seatInfoColumns = this.seatAdapter.getItemWidth();
        updateSeatInfo();
        hideThumbnail();
        this.seatMapScale = 100;
        this.touchHandler.pendingSelect = true;
    }

    protected void onLayoutChanged() {
    }

    /**
     * 滚动到居中位置
     */
    protected void adjustScroll() {
        // The first call after a build centers the grid. Later calls shift the banner by seatMoveX
        // − scrollX, for example 124 − 200 = −76, so it moves with the grid.
        if (this.firstLayout) {
            LogUtil.error("isSeatAdjust", "seatMoveX:" + this.seatMoveX + "  seatMoveY:0");
            this.seatScrollView.scrollTo(this.seatMoveX, 0);
            this.firstLayout = false;
        } else {
            this.seatInfoParams.x = (-this.seatScrollView.getScrollX() + this.seatMoveX);
            this.seatInfoLayout.setLayoutParams(this.seatInfoParams);
            this.seatInfoLayout.invalidate();
        }
        refreshViews();
    }

    /**
     * 有需要就隐藏缩略图
     */
    public void hideThumbnailIfShown() {
        // Acts on the flag set by updateThumbnailTimer, which only changes fields.
        if (this.thumbnailShowFlag) {
            this.thumbnailView.setVisibility(View.GONE);
            this.thumbnailShowFlag = false;
        }
    }

    /**
     * 更新缩略图隐藏计数
     */
    public void updateThumbnailTimer() {
        // Called from SeatMapRefreshRunnable's loop about every 25 ms, so it changes only fields
        // and leaves the view to hideThumbnailIfShown. Counting runs only while the thumbnail is
        // visible, and touching it resets the count. After 51 idle ticks, roughly 1.3 s, it is
        // marked for hiding.
        if (this.thumbnailView.getVisibility() == View.VISIBLE) {
            if (ThumbnailImageView.touching) {
                this.thumbnailHideCounter = 0;
                this.thumbnailShowFlag = false;
            } else {
                this.thumbnailHideCounter += 1;
                if (this.thumbnailHideCounter > 50) {
                    this.thumbnailShowFlag = true;
                }
            }
        }
    }

}
