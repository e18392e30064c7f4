/*
 * Applies the seat-map tap rules. onSeatClick reads the tapped seat's status string ("0" free,
 * "10" selected, anything else sold), enforces a six-seat cap, and handles linked seats and
 * single-seat gaps. checkSeatLinkable and canCancelSeat inspect neighbours in the shared seatItems
 * array and set the static linkState when they refuse; a MessageDialog then asks the user, and its
 * listeners read linkState to pick the neighbour. Seat changes go through markSeatSelected and
 * markSeatUnselected, which update seatItems, the shared selectedSeats list and the grid child
 * view. Refreshes are announced by posting message 2 to the activity handler.
 */
package com.ralrotec.activity.buy_ticket;

import android.os.Message;
import com.ralrotec.adapter.SeatView;
import com.ralrotec.api.request.SeatLayoutConfig;
import com.ralrotec.model.SeatInfo;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;
import com.ralrotec.widget.MessageDialog;

public class SeatSelectHelper {
	/**
	 * Owning controller: supplies the grid view, adapter item sizes, scaling, and the activity
	 * whose handler receives every message posted here.
	 */
	SeatMapController host;
	/**
	 * Static so the dialog listeners can read it after the check has returned; the checks write it
	 * only when they refuse.
	 */
	public static int linkState = 0;// 当前的联动状态 0没有联动 1选择的时候和左边的要连起来 2选择的时候和右边的要连起来 3取消的时候和左边的要连起来 4取消的时候和右边的要连起来

	/**
	 * Created on the first prompt and reused for later ones; only the decline listeners set it
	 * back to null.
	 */
	MessageDialog confirmDialog;

	/**
	 * When true, the next tap on a valid seat only zooms the map and clears the flag, leaving
	 * every seat unchanged.
	 */
	protected boolean pendingSelect = false;
	/**
	 * While false, both checks return true at once, which turns off the link and gap rules.
	 */
	private boolean linkEnabled = true;
	/**
	 * Per-side result of checkSeatLinkable: 1 means no free seat directly beside, 2 means exactly
	 * one free seat before a non-free seat or the row edge, and 3 means at least two free seats.
	 */
	private int leftStatus = 0;
	private int rightStatus = 0;
	
	/**
	 * Filled by canCancelSeat: the run of consecutive selected seats on each side (at most 5), and
	 * the status of the first non-selected seat after that run, or -1 at the row edge.
	 */
	private int cancelLeftNum = 0;
	private int cancelRightNum = 0;
	private int cancelLeftNextStatus = 0;
	private int cancelRightNextStatus = 0;
	
	public SeatSelectHelper(SeatMapController host) {
		this.host = host;
	}
	
	
	/**
	 * Message 2 makes SeatMessageHandler refresh the total price, the confirm button text and the
	 * seat list, later on the handler's thread rather than inside this call.
	 */
	final void notifySeatsChanged() {
		Message msg = new Message();
		msg.what = 2;
		host.activity.handler.sendMessage(msg);
	}
	
	
	
	/**
	 * Zooms in when seats are drawn small. It measures the map before and after scaleSeats and
	 * sends the tap point with both sizes as message 1, so the handler can scroll toward the
	 * tapped seat.
	 */
	private void selectWithScale(int x,int y){
		int vw = SeatMapController.seatColumns * host.seatAdapter.getItemWidth();
		int vh = SeatMapController.seatRows * host.seatAdapter.getItemHeight();
		// For example, a minSeatWidth of 40 gives a limit of 60: an item width of 50 triggers the
		// zoom, and 60 or more does nothing.
		int scaleLimits = host.minSeatWidth * 3 / 2;
		int scaleAim = host.doubleMinSeatWidth - host.seatAdapter.getItemWidth();
		LogUtil.verbose("selectSeatOperate选座 点击", "getSeat_ItemW:"+host.seatAdapter.getItemWidth()+"   scaleLimits:"+scaleLimits+"  scaleAim"+scaleAim);

		if (host.seatAdapter.getItemWidth() < scaleLimits) {
			host.scaleSeats(scaleAim);
			int scaleVW = SeatMapController.seatColumns * host.seatAdapter.getItemWidth();
			int scaleVH = SeatMapController.seatRows * host.seatAdapter.getItemHeight();

			// 通知界面播放缩放动画:点击坐标、缩放前后的座位图尺寸
			Message msg = new Message();
			msg.what = 1;
			int[] count = new int[6];
			count[0] = x;
			count[1] = y;
			count[2] = vw;
			count[3] = vh;
			count[4] = scaleVW;
			count[5] = scaleVH;
			msg.obj = count;
			host.activity.handler.sendMessage(msg);
		}
	}
	

	//选择座位
	void markSeatSelected(int position,SeatView seat) {
		// Sets status "10", shows the grid child as checked and appends the seat to selectedSeats,
		// without first looking for it in the list.
		SeatInfo seat_info = SelectSeat_Smallmap.seatItems[position];
		if(seat == null){//按下状态进行传入时 seat 不为空,被动选定时没有
			seat = (SeatView)host.seatGridView.getChildAt(position);
		}
		seat.setChecked(position);
		SelectSeat_Smallmap.seatItems[position].setStatus("10");
		SelectSeat_Smallmap.selectedSeats.add(seat_info);
	}
	
	//取消选择座位
	final void markSeatUnselected(int position){
		// Reverse of markSeatSelected. It sets status "0", shows the child unchecked with an icon
		// picked by seat type (3, 4 or any other), and removes the first list entry with the same
		// getRowAndSeat.
		SeatInfo seat_info = SelectSeat_Smallmap.seatItems[position];
		SeatView seat = (SeatView)host.seatGridView.getChildAt(position);
		SelectSeat_Smallmap.seatItems[position].setStatus("0");
		// 按座位类型恢复未选中的图标
		if(StringUtils.toInt(seat_info.getSeatType()) == 3)
			seat.setUnChecked(2130837788);
		else if((StringUtils.toInt(seat_info.getSeatType())) == 4)
			seat.setUnChecked(2130837794);
		else 
			seat.setUnChecked(2130837786);
		for(int i=0;i<SelectSeat_Smallmap.selectedSeats.size();i++){
			if(SelectSeat_Smallmap.selectedSeats.get(i).getRowAndSeat().equals(seat_info.getRowAndSeat())){
				SelectSeat_Smallmap.selectedSeats.remove(i);
				break;
			}
		}
	}

	

	protected void onSeatClick(int position, int x, int y){
		
		SeatInfo seat_info;
		// A negative position, or a missing grid view or child, ends the tap with no change.
		if (position >= 0) {			
			LogUtil.verbose("selectSeatOperate", "position:"+position);
			seat_info = SelectSeat_Smallmap.seatItems[position];
			if (host.seatGridView == null || host.seatGridView.getChildAt(position) == null) {
				LogUtil.verbose("selectSeatOperate" ,"gv_seat == null || gv_seat.getChildAt(position) == null");
				return;
			}
			//放大化起来了,此时第一次点击后,放大
			if(pendingSelect){
				selectWithScale(x,y);
				pendingSelect = false;
				return;
			}
			//得到这个座位的当前状态
			int item_status = StringUtils.toInt(seat_info.getStatus());
			// Taken before this tap changes anything; the link-seat dialog's confirm listener
			// re-checks the cap with this value.
			int count = SelectSeat_Smallmap.selectedSeats.size();
			
			SeatView seat = (SeatView) host.seatGridView.getChildAt(position); //显示列表使用的布局
			LogUtil.verbose("selectSeatOperate", "status:"+item_status );
			switch (item_status) {
			case 0:// 可选
				// A linked seat brings its partner, so it needs two free slots: with 5 chosen, 5 +
				// 2 exceeds 6 and message 6 is posted, while a single seat needs just one slot.
				boolean notExceedLimit = false;
				if(!seat_info.getLinkId().equals("")){
					if((count+2)<=6)
						notExceedLimit = true;
				} else {
					if((count+1)<=6)
						notExceedLimit = true;
				}
				if(!notExceedLimit){//超出限制
					Message msg = new Message();
					msg.what = 6;
					host.activity.handler.sendMessage(msg);
					return;
				}
				// Linked seats skip the gap check: this seat is selected, then its partner, then a
				// refresh is posted.
				if (!seat_info.getLinkId().equals("")) {//连坐
					markSeatSelected(position, seat);//先选中第1个
					updateLinkedNeighbor(position, true);
					notifySeatsChanged();
				} else {
					// When the check refuses, it has just set linkState to 1 or 2, which picks the
					// prompt text; the confirm listener then selects both seats.
					if(!checkSeatLinkable(position)){
						String alertMessage = "";
						if(linkState == 0){//没有需要联动的座位,直接选
							markSeatSelected(position, seat);
							break;
						} else if(linkState == 1){
							alertMessage = "对不起，你是否愿意连同左侧座位一起选择？";
						}  else if(linkState == 2){
							alertMessage = "对不起，你是否愿意连同右侧座位一起选择？";
						}
						if (confirmDialog == null) {
							confirmDialog = new MessageDialog(host.activity, 2131296333, 0);
						}
						confirmDialog.setMessage(alertMessage);
						// Listeners are built fresh for each prompt so they carry this tap's
						// position and the count taken before it.
						confirmDialog.setPositiveButton("是", new SeatLinkConfirmListener(this, count, position));
						confirmDialog.setNegativeButton("否", new SeatLinkDeclineListener(this));
						confirmDialog.show();
					} else {
						if (seat == null) {
							LogUtil.verbose("selectSeatOperate", "seat == null");
							return;
						}
						markSeatSelected(position, seat);
						notifySeatsChanged();
					}					
				}

				break;
			case 10:// 已选择
				// Unselecting a linked seat also frees its partner and skips the gap check.
				if(!seat_info.getLinkId().equals("")){
					markSeatUnselected(position);
					updateLinkedNeighbor(position,false);
					notifySeatsChanged();
				} else {
					// A refusal leaves linkState at 3 or 4, which picks the prompt text and the
					// neighbour CancelSeatConfirmListener frees as well.
					if(!canCancelSeat(position)){
						String alertMessage = "";
						if(linkState == 0){//没有需要联动的座位,直接取消
							markSeatUnselected(position);
							break;
						} else if(linkState == 3){
							alertMessage = "对不起，取消该座将造成单个座位留空，你是否愿意连同左侧座位一起取消？";
						}  else if(linkState == 4){
							alertMessage = "对不起，取消该座将造成单个座位留空，你是否愿意连同右侧座位一起取消？";
						}
						if (confirmDialog == null) {
							confirmDialog = new MessageDialog(host.activity, 2131296333, 0);
						}
						confirmDialog.setMessage(alertMessage);
						confirmDialog.setPositiveButton("是", new CancelSeatConfirmListener(this, position));
						confirmDialog.setNegativeButton("否", new CancelSeatDeclineListener(this));
						confirmDialog.show();
					} else {
						markSeatUnselected(position);
						notifySeatsChanged();
					}
				}
				

				break;
			default:// 不可选
				// Any status other than 0 or 10 counts as taken; the tap only shows a throttled
				// toast.
				host.activity.showToastThrottled("灰色座位已售出");
				break;
			}
			
		}
	}

	 // 同步选中或取消与该座位同一连坐编号的相邻座位
	 protected void updateLinkedNeighbor(int position,boolean select) {
		 // Looks right first, then left, for an adjacent seat with the same non-empty link id.
		 // When selecting, a right-hand match is selected and the method returns, so the left is
		 // tried only if the right seat is not a partner. When unselecting, it returns once the
		 // right partner is removed from selectedSeats; otherwise it also goes on to check the
		 // left.
		 SeatInfo seat_info_pre  = SelectSeat_Smallmap.seatItems[position];
		 if(position+1<SelectSeat_Smallmap.seatItems.length){
			 SeatInfo seat_info = SelectSeat_Smallmap.seatItems[position+1];
			 if(!seat_info.getLinkId().equals("") && seat_info.getLinkId().equals(seat_info_pre.getLinkId())){
				int removePosition = position+1;
				SeatView seat = (SeatView)host.seatGridView.getChildAt(removePosition);
				if(select){
					markSeatSelected(removePosition, seat);
					return;
				} else {
					// Same steps as markSeatUnselected, done inline on the partner.
					if(StringUtils.toInt(seat_info.getSeatType()) == 3)
						seat.setUnChecked(2130837788);
					else if((StringUtils.toInt(seat_info.getSeatType())) == 4)
						seat.setUnChecked(2130837794);
					else 
						seat.setUnChecked(2130837786);
					SelectSeat_Smallmap.seatItems[removePosition].setStatus("0");
					for(int i=0;i<SelectSeat_Smallmap.selectedSeats.size();i++){
						if(SelectSeat_Smallmap.selectedSeats.get(i).getRowAndSeat().equals(seat_info.getRowAndSeat())){
							SelectSeat_Smallmap.selectedSeats.remove(i);
							return;
						}
					}
				}
			}
		 }
		 if(position-1>=0){
			 SeatInfo seat_info = SelectSeat_Smallmap.seatItems[position-1];
			 if(!seat_info.getLinkId().equals("") && seat_info.getLinkId().equals(seat_info_pre.getLinkId())){
				int removePosition = position-1;
				SeatView seat = (SeatView)host.seatGridView.getChildAt(removePosition);
				if(!select){
					if(StringUtils.toInt(seat_info.getSeatType()) == 3)
						seat.setUnChecked(2130837788);
					else if((StringUtils.toInt(seat_info.getSeatType())) == 4)
						seat.setUnChecked(2130837794);
					else 
						seat.setUnChecked(2130837786);
					SelectSeat_Smallmap.seatItems[removePosition].setStatus("0");
					for(int i=0;i<SelectSeat_Smallmap.selectedSeats.size();i++){
						if(SelectSeat_Smallmap.selectedSeats.get(i).getRowAndSeat().equals(seat_info.getRowAndSeat())){
							SelectSeat_Smallmap.selectedSeats.remove(i);
							break;
						}
					}
				} else {
					markSeatSelected(removePosition, seat);
				}
			}
		 }
		 
	 }
	
	/**
	 * Decides whether selecting a free seat would leave exactly one free seat between it and a
	 * non-free seat or the row edge. The column comes from position % columnCount, so position 23
	 * in a 10-column map is column 3.
	 */
	public boolean checkSeatLinkable(int position){
		boolean linkable = true;
		if(!linkEnabled)
			return true;
		int seatW_max = SeatLayoutConfig.columnCount;
		int seatH_max = SeatLayoutConfig.rowCount;
		int selectSeatX = position % seatW_max;
		int selectSeatY = position / seatW_max;
		SeatInfo seat_info = SelectSeat_Smallmap.seatItems[position];
		this.leftStatus = 0;
		this.rightStatus = 0;
		// 检查左侧情况
		if (selectSeatX - 1 >= 0) {
			int statusLeft1 = StringUtils.toInt(SelectSeat_Smallmap.seatItems[position - 1].getStatus());
			if (statusLeft1 == 0) {
				if (selectSeatX - 2 >= 0) {
					int statusLeft2 = StringUtils.toInt(SelectSeat_Smallmap.seatItems[(position - 2)].getStatus());
					if (statusLeft2 == 0) {
						this.leftStatus = 3;
					} else {
						this.leftStatus = 2;
					}
				} else {
					this.leftStatus = 2;
				}
			} else {
				this.leftStatus = 1;
			}
		} else {
			this.leftStatus = 1;
		}
		// 检查右侧座位情况
		if (selectSeatX + 1 < seatW_max) {
			int statusRight1 = StringUtils
					.toInt(SelectSeat_Smallmap.seatItems[(position + 1)]
							.getStatus());
			if (statusRight1 == 0) {
				if ((selectSeatX + 2) < seatW_max) {
					int statusRight2 = StringUtils
							.toInt(SelectSeat_Smallmap.seatItems[(position + 2)]
									.getStatus());
					if (statusRight2 == 0) {
						this.rightStatus = 3;
					} else {
						this.rightStatus = 2;
					}
				} else {
					this.rightStatus = 2;
				}
			} else {
				this.rightStatus = 1;
			}
		} else {
			this.rightStatus = 1;
		}

		LogUtil.error("selectSeat", "seat_status_left:"+leftStatus+"  seat_status_right:"+rightStatus);
		// 结果处理
		if (this.leftStatus == 3 && this.rightStatus == 3 || this.leftStatus == 1 && this.rightStatus == 1 ) {
			
		} else if(leftStatus == 2){//左面只剩一个空座,需要联动
			if(rightStatus == 1){//右侧紧邻没有空座,不需要联动
				
			} else {
				linkState = 1;//联左
				return false;
			}
		} else if(rightStatus == 2) {//右面只剩一个空座,需要联动
			if(leftStatus == 1){//左侧紧邻没有空座,不需要联动
				
			} else {
				linkState = 2;//联右
				return false;
			}
		}
		return linkable;
	}
	
	
	
	/**
	 * Decides whether unselecting a selected seat would leave an odd run of selected seats on one
	 * side, which the rule treats as stranding a single seat. With only one seat chosen, the
	 * cancel is always allowed.
	 */
	public boolean canCancelSeat(int position){
		boolean cancelable = true;
		if(!linkEnabled)
			return true;
		int seatW_max = SeatLayoutConfig.columnCount;//获取座位图的布局
		int seatH_max = SeatLayoutConfig.rowCount;
		int selectSeatX = position % seatW_max;//座位所在的列
		int selectSeatY = position / seatW_max;
		SeatInfo seat_info = SelectSeat_Smallmap.seatItems[position];
		//已选不止一个时,统计左右两侧连续已选的座位数,看取消后是否会留下单个空座

		if(SelectSeat_Smallmap.selectedSeats.size() ==1){
			return true;
		} else {
			cancelLeftNum = 0;
			cancelRightNum = 0;
			cancelLeftNextStatus = 0;
			cancelRightNextStatus = 0;
			if ((selectSeatX - 1) >= 0) {//有左侧
				// Walks at most 5 seats left while each has status "10". The first other status,
				// or -1 on passing column 0, ends the walk.
				for(int i=1;i<6;i++){
					if(selectSeatX-i<0){
						cancelLeftNextStatus = -1;
						break;
					}
					int statusLeft1 = StringUtils.toInt(SelectSeat_Smallmap.seatItems[(position - i)].getStatus());
					if(statusLeft1 == 10){
						cancelLeftNum++;
					} else {
						cancelLeftNextStatus = statusLeft1;
						break;
					}
				}
			} else {
				cancelLeftNextStatus = -1;
			}
			
			LogUtil.verbose("isCancelSeat", "selectSeatX:"+selectSeatX+"  seatW_max:" + seatW_max);
			
			if ((selectSeatX + 1) < seatW_max) {//右侧有位置
				for(int i=1;i<6;i++){
					LogUtil.verbose("isCancelSeat", "position_i:"+(position+i));
					if(selectSeatX+i>=seatW_max){
						cancelRightNextStatus = -1;
						
						break;
					}
					int statusRight1 = StringUtils.toInt(SelectSeat_Smallmap.seatItems[(position + i)].getStatus());
					LogUtil.verbose("isCancelSeat2", "position_i:"+(position+i)+"  statusRight1:"+statusRight1);
					if(statusRight1 == 10){
						cancelRightNum++;
					} else {
						cancelRightNextStatus = statusRight1;
						break;
					}
				}
			} else {
				cancelRightNextStatus = -1;
			}
			
			LogUtil.verbose("isCancelSeat", "cancelSeat_Left_Num:"+cancelLeftNum+"   cancelSeat_Left_Next_Status:"+cancelLeftNextStatus);
			LogUtil.verbose("isCancelSeat", "cancelSeat_Right_Num:"+cancelRightNum+"  cancelSeat_Right_Next_Status:"+cancelRightNextStatus);
			
			// Example: columns 2, 3 and 4 are selected and column 1 is sold. Cancelling column 4
			// gives a left run of 2 and a right run of 0, both even, so it is allowed. Cancelling
			// column 3 gives an odd left run of 1 and a non-zero right run, so linkState becomes 3
			// and the method returns false, offering to drop column 2 as well.
			if(cancelLeftNum % 2 == 0){
				if(cancelRightNum % 2 == 0){//左右已选座位都是双数,取消不会造成座位留空
					return true;
				} else {//取消这个座位后右侧已选是单数了,就需要检查左侧情况
					// An odd run with nothing selected on the other side is allowed only if that
					// other neighbour is free ("0"); a sold seat or the row edge (-1) refuses. The
					// left-odd branch below applies the same rule mirrored.
					if(cancelLeftNum ==0){
						if(cancelLeftNextStatus != 0){
							linkState = 4;//联右边座位
							return false;
						}
					} else {
						linkState = 4;
						return false;
					}
				}
			} else {//取消这个座位后左侧已选是单数了
				if(cancelRightNum == 0){
					if(cancelRightNextStatus != 0){
						linkState = 3;//联左边座位
						return false;
					}
				} else {
					linkState = 3;
					return false;
				}
			}
		}
		return cancelable;
	}
	
	
}
