/*
 * Shows a list of trailers that a switch button toggles between two kinds, and plays a trailer
 * when its row is tapped. setLoadingMessage hides the list, records the type and sends a
 * ReminderCache request. Type 1 sends "2" and type 2 sends "1". onRequestSucceeded then binds the
 * adapter over ReminderCache.movies and shows the list again. Network and server errors keep the
 * list hidden, and onRetry repeats the request for the same type.
 */
package com.ralrotec;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrotec.activity.MyVideoPlayer;
import com.ralrotec.adapter.ReminderAdapter;
import com.ralrotec.api.request.ReminderCache;
import com.ralrotec.model.Record;
import com.ralrotec.util.StringUtils;

public class Tab3 extends NetworkActiviy implements View.OnClickListener{
    private LinearLayout        listContainer;
    private ImageView       switchButton;
    private ListView        trailerList;
    private ReminderAdapter       trailerAdapter;
    private ReminderCache       trailerRequest;
    private int                          currentType;

    private void sendRequest(){
    // If currentType is neither 1 nor 2, no new request is built and the previous trailerRequest
    // is added again.
    if(currentType==1){
      trailerRequest=new ReminderCache("2");
    }else if(currentType==2){
      trailerRequest=new ReminderCache("1");
    }
    addDebugRecord(trailerRequest);
  }
  private ReminderAdapter dismissLoadingView() {
	    // The adapter is created once over the static ReminderCache.movies list and reused by
	    // every later request.
	    if(trailerAdapter == null){
		      trailerAdapter=new ReminderAdapter(this, ReminderCache.movies,trailerList);
	    }
	    return trailerAdapter;
	  }
  private void startConnect(){
    listContainer=(LinearLayout) findViewById(R.id.mainList);
    trailerList=(ListView) findViewById(R.id.list_trailers);
    switchButton=(ImageView) findViewById(R.id.switchBtn);
    switchButton.setOnClickListener(this);
    trailerList.setOnItemClickListener(this);
  }
  private void setLoadingMessage(int type){
    		// The list stays hidden while a request is in progress. onRequestSucceeded shows it
    		// again, and the network and server error handlers keep it hidden.
    		listContainer.setVisibility(View.GONE);
    currentType=type;
    switch(type){
    case 1:
        switchButton.setBackgroundResource(R.drawable.bg_trailer_button);
        break;
      case 2:
        switchButton.setBackgroundResource(R.drawable.bg_trailer_button);
        break;
      
    }
    sendRequest();
  }

  @Override
  protected void onLoadHook(){
    // Uses the same type-to-parameter mapping as sendRequest, but an unknown type sends an empty
    // parameter.
    String param="";
    if(currentType==1){
      param="2";
    }else if(currentType==2){
      param="1";
    }
    trailerRequest=new ReminderCache(param);
    addDebugRecord(trailerRequest);
  }
  @Override
  public void onBackPressed(){
	  handleBackPress(this);
  }

  @Override
  public void onClick(View arg0){
    switch(arg0.getId()){
      case R.id.switchBtn:
        if(!isRequesting()){
          // Toggles between types 1 and 2. Any other value becomes 1. Ignored while a request is
          // in progress.
          currentType=(currentType==1)?2:1;
          setLoadingMessage(currentType);
        }
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tab_three);
    logTag="Tab3";
    // init activity views
    
    startConnect();
    // The first load shows type 1, which requests "2".
    initViews();
    setLoadingMessage(1);
  }


  @Override
  protected void onDestroy(){
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView parent, View v, int position, long id){
    // position indexes ReminderCache.movies. A trailer with an empty URL only shows a throttled
    // toast, and otherwise its URL and name go to MyVideoPlayer under "TRAILERURL" and
    // "TRAILERNAME".
    if(StringUtils.isEmpty(((Record)ReminderCache.movies.get(position)).getTrailerUrl())){
    showToastThrottled("抱歉，此片暂无预告片");
    }else{
    Intent intent=new Intent(this, MyVideoPlayer.class);
    Bundle bundle=new Bundle();
    bundle.putString("TRAILERURL", ((Record)ReminderCache.movies.get(position)).getTrailerUrl());
    bundle.putString("TRAILERNAME", ((Record)ReminderCache.movies.get(position)).getName());
    intent.putExtras(bundle);
    startActivity(intent);
    }
    // The superclass handler is called whether or not a trailer was started.
    super.onItemClick(parent, v, position, id);
    
  }

  @Override
  public boolean onTrackballEvent(MotionEvent event){
    return true;
  }

  @Override
  protected void onPause(){
    super.onPause();
    
  }

  @Override
  protected void onRestart(){
    super.onRestart();
  }

  @Override
  protected void onResume(){
    super.onResume();

  }

  
  @Override
  protected void onRetry(){
    // A retry repeats the request for the type currently selected.
    setLoadingMessage(currentType);
  }

  @Override
  protected void onRequestSucceeded(){
    super.onRequestSucceeded();
    
    trailerList.setAdapter(dismissLoadingView());
    listContainer.setVisibility(View.VISIBLE);
  }

  
  @Override
  protected void onNetworkError(){
    super.onNetworkError();
    listContainer.setVisibility(View.GONE);
  }
  @Override
  protected void onServerError(){
    super.onServerError();
    listContainer.setVisibility(View.GONE);
  }
}
