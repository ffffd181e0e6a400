/*
 * Shows a screen of other apps: a horizontal ads strip above a grid of product icons, with a
 * pull-down header that starts a refresh. onCreate posts MSG_MAKE_ADS to MoreHandler, which has
 * the ads and product controllers build their views and then closes the header. dispatchTouchEvent
 * moves headerState among four states, and changeHeaderViewByState draws each one. The static
 * context and morehandler fields are set in onCreate and let the static helpers and the
 * controllers reach the latest instance, so they must not be used before an instance exists.
 */
package com.ixleria.moreapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixleria.moreapp.util.ADSinfo;

import java.util.Date;
import java.util.List;

public class MoreActivity extends Activity {

	/**
	 * Latest created instance; the static sendMSG_ helpers use it and cast it back to
	 * MoreActivity.
	 */
	public static Context context;
	/**
	 * Built in onCreate with no Looper, so it runs messages on the main thread; controllers post
	 * here from other threads.
	 */
	static MoreHandler morehandler;
	private boolean isfirstrun = true;
	/**
	 * Time in ms of the last accepted refresh; onRefresh compares against it.
	 */
	public long updatetime;
	private LayoutInflater inflater;
	public LinearLayout header;
	public ImageButton backbtn;
	private LinearLayout globleLayout;
	private TextView tipsTxt;
	private RotateAnimation tipsAnimation;
	/**
	 * Set when the state leaves RELEASE_To_REFRESH, so the PULL_To_REFRESH case plays the reverse
	 * arrow animation once.
	 */
	private boolean isBack;
	private TextView lastUpdateTxt;
	private ProgressBar headProgress;
	/**
	 * Measured header height; a top padding of minus this value hides the header entirely.
	 */
	private int headerHeight;
	private int headerState = DONE;
	private int lastHeaderPadding;
	/** Where the touch being followed went down; startY is -1 while there is none. */
	private int startX;
	private int startY = -1;
	private RotateAnimation reverseAnimation;
	private Button reflush;
	
	/**
	 * Header states: finger past the threshold, finger above it, refresh running, and idle with
	 * the header hidden.
	 */
	private static final int RELEASE_To_REFRESH = 0;
	private static final int PULL_To_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	public ImageView arrowImage;
	public ScrollView  scrollview;
	public HorizontalScrollView  ads_HorizontalScrollView;
	public LinearLayout ADStable;
	public GridView gridview;
	ADSViewController adsViewController;
	ProductViewController productViewController;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.moreactivity);
		morehandler=new MoreHandler();
		adsViewController=new ADSViewController(this);	
		productViewController=new ProductViewController(this);
		scrollview=findViewById(R.id.moreapp_scrollview);
		ads_HorizontalScrollView=findViewById(R.id.moreapp_ads_scrollview);
		ADStable=findViewById(R.id.moreapp_ads_table);
		gridview=findViewById(R.id.more_icon_gridview);
		scrollview.requestChildFocus(ads_HorizontalScrollView, null);
		// MSG_MAKE_ADS builds both the ads strip and the product grid. Posting it instead of
		// calling it directly makes it run after onCreate has returned.
		morehandler.sendEmptyMessage(MoreHandler.MSG_MAKE_ADS); //初始化UI
		backbtn = findViewById(R.id.moreapp_back_btn);
		backbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
		// onRefreshComplete, run at the end of the posted MSG_MAKE_ADS, uses the views built here;
		// that works only because the message runs after this call.
		init(this);
		
	}
	
	

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on release by finishing; super still gets the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}



	/**
	 * Inflates the header, measures it before any layout to learn its height, and inserts it as
	 * the first child of globleLayout. It then applies DONE, which hides it with negative padding.
	 */
	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		header = (LinearLayout) inflater.inflate(R.layout.pull_to_refresh_header, null);
		arrowImage = header.findViewById(R.id.head_arrowImageView);
		headProgress = header.findViewById(R.id.head_progressBar);
		tipsTxt = header.findViewById(R.id.head_tipsTextView);
		lastUpdateTxt = header.findViewById(R.id.head_lastUpdatedTextView);
		// Flips the arrow from 0 to -180 degrees about its centre in 250 ms and keeps the end
		// pose; reverseAnimation turns it back in 200 ms.
		tipsAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		tipsAnimation.setDuration(250);
		tipsAnimation.setFillAfter(true);
		reverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setDuration(200);
		reverseAnimation.setFillAfter(true);
		// The header is not laid out yet, so getMeasuredHeight is valid only after this explicit
		// measure.
		measureView(header);
		headerHeight = header.getMeasuredHeight();
		globleLayout = findViewById(R.id.globleLayout);
		globleLayout.addView(header, 0);
		changeHeaderViewByState();
	}

	/**
	 * Follows a pull before any view takes the touch. Once the finger has gone down past the touch
	 * slop, more than sideways, while the scroll view is at its top, the view under it gets a
	 * cancel and the header opens with the finger; a release past the header's height refreshes.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		// Taken before the switch, so the state at the start of this event decides the branch.
		boolean pulling = headerState == PULL_To_REFRESH || headerState == RELEASE_To_REFRESH;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = (int) event.getX();
			startY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling) {
				// While refreshing, or while the list is not at its top, the start point follows
				// the finger, so no pull can begin. Once the list reaches its top, the pull
				// distance counts from there.
				if (headerState == REFRESHING || scrollview.getScrollY() > 0) {
					startY = y;
				}
				// Example with a slop of 16 px: a down at (100,200) and a move to (110,230) gives
				// dy 30, which is above 16 and above dx 10, so the pull starts.
				if (startY < 0 || y - startY <= ViewConfiguration.get(this).getScaledTouchSlop()
						|| y - startY <= Math.abs(event.getX() - startX)) {
					break;
				}
				// Sent through super so the children drop the gesture they had begun, for example
				// the pressed icon in the grid.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			// With headerHeight 120, a dy of 80 gives PULL with padding -40, so the header is
			// partly shown. A dy of 150 gives RELEASE with padding 30.
			int state = y - startY < headerHeight ? PULL_To_REFRESH : RELEASE_To_REFRESH;
			if (state != headerState) {
				isBack = headerState == RELEASE_To_REFRESH;
				headerState = state;
				changeHeaderViewByState();
			}
			// Math.max stops the header from going above fully hidden when the finger moves back
			// above its start.
			header.setPadding(0, Math.max(y - startY, 0) - headerHeight, 0, 0);
			// Consumed, so no view sees moves during a pull.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			// A touch that never became a pull passes through untouched.
			if (!pulling) {
				break;
			}
			if (headerState == RELEASE_To_REFRESH) {
				headerState = REFRESHING;
				changeHeaderViewByState();
				onRefresh();
			} else {
				headerState = DONE;
				changeHeaderViewByState();
			}
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
	/**
	 * Throttles refreshes to one every 30 s. With updatetime 100000 ms and now 120000 ms, the gap
	 * is 20000 < 30000, so the header just closes and nothing is rebuilt. onResume also resets
	 * updatetime, so the first 30 s after resuming never rebuild.
	 */
	public void onRefresh(){
	
		long currenttime=System.currentTimeMillis();
		if((currenttime-updatetime)<30*1000){
		  onRefreshComplete();
		}else{
			updatetime=currenttime;
			// MSG_MAKE_ADS rebuilds both sections and closes the header itself.
			morehandler.sendEmptyMessage(MoreHandler.MSG_MAKE_ADS); //初始化UI
		}
		
	}
	
	/**
	 * MSG_GET_ADS_INFO has no case, so such messages are ignored.
	 */
	class MoreHandler extends Handler{
		public static final int MSG_MAKE_ADS=0;
		public static final int MSG_GET_ADS_INFO=1; 
		public static final int MSG_SHOW_ADS=2;
		public static final int MSG_SHOW_PRODUCT=3;
		@Override
		public void handleMessage(Message msg) {		
			switch(msg.what){
			case MSG_MAKE_ADS:
				adsViewController.makeADS();		
				productViewController.makeProduct();						
				onRefreshComplete();
				break;			
			case MSG_SHOW_ADS:
				// MSG_SHOW_ADS must carry an ADSinfo in obj.
				ADSinfo info=(ADSinfo) msg.obj;
				adsViewController.showADS(info);
				break;
			case MSG_SHOW_PRODUCT:
				productViewController.showProducts();		
				onRefreshComplete();
				break;
			}			
		}
	}

	/**
	 * Scans the installed packages for an exact name match and stops at the first one.
	 */
	public static  boolean   sendMSG_findTheApplication(String packageName)  {  

		boolean isadd = false;

		PackageManager pm=context.getPackageManager();

		List<PackageInfo>pinfo=pm.getInstalledPackages(0);

		for(int i=0;i<pinfo.size();i++)

		{

			final PackageInfo p=pinfo.get(i);

			final String pName=p.packageName;

			if(pName.equals(packageName))

			{

				isadd = true;

				break;

			}

		}
		return isadd;

	}  
	/**
	 * If the package is installed, starts its launch intent; otherwise falls through to opening
	 * the url in this activity.
	 */
	public static void sendMSG_downLoadTheApplication(String currentpackName,String url) {// 放入带启动的应用程序

		PackageManager pm=context.getPackageManager();

		List<PackageInfo>pinfo=pm.getInstalledPackages(0);

		for(int i=0;i<pinfo.size();i++)

		{

			final PackageInfo p=pinfo.get(i);

			final String pName=p.packageName;

			if(pName.equals(currentpackName))

			{

				Intent intent = pm.getLaunchIntentForPackage(pName);

				context.startActivity(intent);

				return;

			}

		}
		((MoreActivity)context).openURL(url);

	}
	/**
	 * A null or empty string does nothing. Any exception from parsing or starting the view intent,
	 * such as no app handling the URI, is printed and swallowed.
	 */
	public void openURL(String str) {
		try {
			if (str != null && str.compareTo("") != 0) {
				Uri uri = Uri.parse(str);
				this.startActivity(new Intent(Intent.ACTION_VIEW, uri));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * REFRESHING sets padding 0, which shows the whole header with the spinner. DONE sets padding
	 * to minus headerHeight, which hides it. The two pull states only change the arrow and the
	 * tip.
	 */
	private void changeHeaderViewByState() {
		switch (headerState) {
		case RELEASE_To_REFRESH:
	
			arrowImage.setVisibility(View.VISIBLE);
			headProgress.setVisibility(View.GONE);
			tipsTxt.setVisibility(View.VISIBLE);
			lastUpdateTxt.setVisibility(View.VISIBLE);
			// Cleared first so the flip restarts from 0 even if the arrow still holds a finished
			// rotation.
			arrowImage.clearAnimation();
			arrowImage.startAnimation(tipsAnimation);
			tipsTxt.setText("松开刷新");
			
	
			break;
		case PULL_To_REFRESH:
	
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				isBack = false;
				arrowImage.startAnimation(reverseAnimation);
	
				tipsTxt.setText("下拉刷新");
			} else {
				tipsTxt.setText("下拉刷新");
	
			}
			break;
	
		case REFRESHING:

			lastHeaderPadding = 0;
			header.setPadding(0, lastHeaderPadding, 0, 0);
			header.invalidate();
	
			headProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.INVISIBLE);
			tipsTxt.setText("正在刷新...");
			lastUpdateTxt.setVisibility(View.VISIBLE);
	
			break;
		case DONE:

			lastHeaderPadding = -1 * headerHeight;
			header.setPadding(0, lastHeaderPadding, 0, 0);
			header.invalidate();
	
			headProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			tipsTxt.setText("下拉刷新");
			lastUpdateTxt.setVisibility(View.VISIBLE);
	
			break;
		}
	}
	
	/**
	 * Stamps the local time in the header and hides it.
	 */
	public void onRefreshComplete() {  
        headerState = DONE;   
        lastUpdateTxt.setText("最近更新:" + new Date().toLocaleString());  
        changeHeaderViewByState();  
    }  
	/**
	 * Needed because a header inflated with a null parent has no layout params; defaults are
	 * supplied here. A positive fixed height is measured exactly, and any other height is measured
	 * unconstrained so the view takes its natural size.
	 */
	private void measureView(View childView) {
	
		ViewGroup.LayoutParams p = childView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}
	

    /**
     * Also runs right after onCreate, so the throttle window starts at first launch too.
     */
    @Override  
    protected void onResume() {  
        super.onResume();   
        updatetime=System.currentTimeMillis();
    }  


}
