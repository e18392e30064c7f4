/*
 * Shows the user's favourite cinemas and lets a horizontal swipe remove one. Creation binds the
 * views and requests the cinema list for the current city. When that request succeeds, sendRequest
 * matches the comma-separated ids kept under SHARE_MYFAVCINEMAID against the static
 * CinemaListRequest.cinemaList and fills favCinemas, which the adapter and the item clicks share.
 * A swipe on a row animates it out, then removes that id through the server when a user id is set,
 * or straight from the stored string otherwise, and onLoadHook reloads. The two request fields
 * tell onRequestSucceeded which reply arrived, and each is cleared once handled.
 */
package com.ralrotec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.ralrotec.LeyingTicketApp;
import com.ralrotec.NetworkActiviy;
import com.ralrotec.R;
import com.ralrotec.adapter.CinemaListAdapter;
import com.ralrotec.api.ApiRequest;
import com.ralrotec.api.request.CinemaListRequest;
import com.ralrotec.api.request.FavCinemaRequest;
import com.ralrotec.config.CommonUtils;
import com.ralrotec.model.AppConfig;
import com.ralrotec.model.Product;
import com.ralrotec.util.LogUtil;
import com.ralrotec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFavCinemaList extends NetworkActiviy implements OnClickListener, OnTouchListener
{

	/**
	 * Touch point of the last ACTION_DOWN, kept until ACTION_UP so that both points can be mapped
	 * to list rows.
	 */
	private float downX;
	private float downY;
	private float upX;
	private float upY;
	/**
	 * Id whose removal was sent to the server; onRequestSucceeded drops it from the local store
	 * once the reply is in.
	 */
	private String cinemaId;
	
	/**
	 * Non-null only while a removal request is pending; onLoadHook skips reloading while it is
	 * set.
	 */
	private FavCinemaRequest favRequest;
	private CinemaListRequest cinemaRequest;
	
	private Button backButton;
	private Button manageButton;
	/**
	 * Shared by the adapter and the item click handler, so a position from either indexes the same
	 * list; it is cleared and refilled in place rather than replaced.
	 */
	List favCinemas = new ArrayList();
	CinemaListAdapter adapter;
	ListView cinemaList;
	
	/**
	 * The outer loop runs over the stored ids, so the list follows their saved order: with "34,12"
	 * cinema 34 comes first. Ids missing from the loaded cinemas are dropped. An empty result
	 * shows the no-favourites message through onServerError, which also hides the list.
	 */
	private void sendRequest()
	{
		String myCinema = LeyingTicketApp.getShareHelper().getString("SHARE_MYFAVCINEMAID");

		if (StringUtils.isNotEmpty(myCinema))
		{
			LogUtil.debug("", "myCinema:" + myCinema);
			String[] item = myCinema.split(",");
			favCinemas.clear();

			for (int i = 0; i < item.length; i++)
			{
				for (int j = 0; j < CinemaListRequest.cinemaList.size(); j++)
				{
					if (((Product) CinemaListRequest.cinemaList.get(j)).getCinemaId().equals(item[i]))
					{
						favCinemas.add(CinemaListRequest.cinemaList.get(j));
					}
				}
			}

			LogUtil.debug("", "cardsInfo.size():" + favCinemas.size());
			if (favCinemas.size() == 0)
			{
				ApiRequest.networkErrorMessage = "暂时没有收藏影院哦,快去收藏吧";
				 onServerError();
			}
			else
			{
				// The adapter is reused; it wraps favCinemas, which was refilled just above.
				cinemaList.setAdapter(getAdapter());
				cinemaList.setVisibility(View.VISIBLE);
				cinemaList.setOnItemClickListener(new OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView parent, View view, int position, long id)
					{
						openCinema((Product) favCinemas.get(position));
					}
				});
			}
		}
		else
		{
			ApiRequest.networkErrorMessage = "暂时没有收藏影院哦,快去收藏吧";
			onServerError();
		}
	}

	private void dismissLoadingView()
	{
		cinemaList.setVisibility(View.GONE);
		// Hides the list and starts the cinema list request for the current city. onRequestSucceeded
		// later builds the favourites from it.
		cinemaRequest = new CinemaListRequest(CommonUtils.currentCity.getCityId(), "0");
		addDebugRecord(cinemaRequest);
	}

	/**
	 * Creates the adapter once around favCinemas; later calls return the same instance.
	 */
	private CinemaListAdapter getAdapter()
	{
		if (adapter == null)
		{
			adapter = new CinemaListAdapter(this, favCinemas);
		}
		return adapter;
	}

	/**
	 * Binds the list and buttons; the list forwards its touches to onTouch, where swipes are
	 * detected.
	 */
	private void startConnect()
	{
		manageButton = (Button) findViewById(R.id.manage_btn);
		manageButton.setOnClickListener(this);
		cinemaList = (ListView) findViewById(R.id.cinema_list);
		cinemaList.setOnTouchListener(this);
		initViews();

		backButton = (Button) findViewById(R.id.btn_left_invalid);
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}



	/**
	 * Passes the chosen cinema to SelectMovies_by_tab2 under CINEMA_INFO and keeps its cinema code
	 * in the static CommonUtils.deviceId.
	 */
	private void openCinema(Product cinemaInfo)
	{
		Intent intent = new Intent(this, SelectMovies_by_tab2.class);
		Bundle bundle = new Bundle();
		// 记录打开的影院
		CommonUtils.deviceId = cinemaInfo.getCinemaCode();
		
		bundle.putSerializable("CINEMA_INFO", cinemaInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Logged-in users remove the favourite through the server with request code 33462. cinemaId is
	 * kept so onRequestSucceeded can also drop it locally. Without a user, only the local store
	 * changes.
	 */
	final void isDigitsOnly(String cinemaId)
	{
		if (StringUtils.isNotEmpty(AppConfig.userId))
		{
			this.cinemaId = cinemaId;
			favRequest = new FavCinemaRequest("2", cinemaId);
			startNetConnect(favRequest, 33462);
		}
		else
		{
			removeFavorite(cinemaId);
		}
	}

	/**
	 * Expects cinemaId to be a whole entry of the stored list. With "12,34,56", removing "34"
	 * deletes from index 2 to 5, giving "12,56". Removing "12" deletes from 0 to 3, giving
	 * "34,56".
	 * An id that is not in the list leaves it as it is.
	 */
	private void removeFavorite(String cinemaId)
	{
		String strFav = LeyingTicketApp.getShareHelper().getString("SHARE_MYFAVCINEMAID");
		LogUtil.verbose(logTag, "strFav:" + strFav);

		// A stored string equal to the id holds only that entry, so the whole key is removed
		// instead of edited.
		if (strFav.equals(cinemaId))
		{
			LeyingTicketApp.getShareHelper().remove("SHARE_MYFAVCINEMAID");
		}
		else
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append(strFav);

			// 查找到要删除的位置
			int start = ("," + strFav + ",").indexOf("," + cinemaId + ",");
			if (start == 0)
			{
				// 位于首位：连同后面的逗号一起删除
				buffer.delete(start, start + cinemaId.length() + 1);
			}
			else if (start > 0)
			{
				// 否则连同前面的逗号一起删除
				buffer.delete(start - 1, start + cinemaId.length());
			}

			// The string is written back even when the id was not found, in which case it is
			// unchanged.
			strFav = buffer.toString();
			LeyingTicketApp.getShareHelper().putString("SHARE_MYFAVCINEMAID", strFav);
		}
		LogUtil.verbose(logTag, "delFromMyFav Account.cinema:" + strFav);
	}

	/**
	 * Slides the row out, and only when the animation ends removes the cinema at that position and
	 * reloads; position is an adapter position and indexes favCinemas.
	 */
	protected void animateItem(final View view, final int position)
	{
		final Animation slideOutAnimation = AnimationUtils.loadAnimation(view.getContext(), R.anim.slide_out);
		slideOutAnimation.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				// No operations
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
				// No operations
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// position is read only now, so favCinemas must not be rebuilt while the animation
				// runs or another cinema would be removed.
				isDigitsOnly(((Product) favCinemas.get(position)).getCinemaId());

				onLoadHook();
			}
		});
		view.startAnimation(slideOutAnimation);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Only the base class handles clicks; the manage button registers here but has no case of its
	 * own.
	 */
	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		switch (v.getId())
		{
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_cinema_list);

		startConnect();
		
		dismissLoadingView();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			LogUtil.debug("", "MotionEvent.ACTION_DOWN");
			downX = event.getX();
			downY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			LogUtil.debug("", "MotionEvent.ACTION_UP");
			upX = event.getX();
			upY = event.getY();

			// pointToPosition gives the adapter position under each point, or INVALID_POSITION
			// when the point is off every row.
			int downPosition = ((ListView) v).pointToPosition((int) downX, (int) downY);
			int upPosition = ((ListView) v).pointToPosition((int) upX, (int) upY);
			// Turns the adapter position into an index among visible children: row 7 with first
			// visible row 5 is child 2.
			int firstVisPos = cinemaList.getFirstVisiblePosition();

			if (downPosition == upPosition && downPosition != ListView.INVALID_POSITION)
			{
				// Only horizontal travel counts. Down at x 100 and up at x 115 is 15 pixels, more
				// than 10, so it is a swipe; vertical travel is not checked.
				if (Math.abs(downX - upX) > 10)
				{
					// 取得view
					View convertView = ((ListView) v).getChildAt(downPosition - firstVisPos);
					if (convertView == null)
					{
						convertView = ((ListView) v).getChildAt(downPosition - firstVisPos);
					}
					animateItem(convertView, downPosition);
					// The swipe is taken, so the list does not also take it as a tap on the row.
					return true;
				}
				// Anything else is left to the list, which handles its own scrolling and clicks.
				return false;
			}
		}
		return false;
	}

	/**
	 * The cinema list reply is handled first. Only when none is pending is the reply taken as the
	 * removal result, which is applied locally before the reload.
	 */
	@Override
	protected void onRequestSucceeded()
	{
		super.onRequestSucceeded();

		if (cinemaRequest != null)
		{
			sendRequest();
			cinemaRequest = null;
		}
		else if (favRequest != null)
		{
			removeFavorite(cinemaId);
			favRequest = null;
			onLoadHook();
		}
	}

	/**
	 * Loads the cinemas again and rebuilds the favourites from them, unless a removal is still
	 * on its way to the server (its answer reloads).
	 */
	@Override
	protected void onLoadHook()
	{
		if (favRequest == null)
		{
			dismissLoadingView();
		}
	}

	/**
	 * Hides the list after the base class has handled the error.
	 */
	@Override
	protected void onServerError()
	{
		super.onServerError();
		
		cinemaList.setVisibility(View.GONE);
	}

}
