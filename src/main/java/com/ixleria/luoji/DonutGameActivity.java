/*
 * Unity activity that turns static calls from the game into Android UI actions and service calls.
 * Each static sendMSG_ method, and playVoice, packs its arguments into a Message and posts it to
 * the shared MYhander. Because that handler is created in onCreate on the main thread,
 * handleMessage runs there and dispatches on the what code to instance methods for dialogs, sound,
 * links, downloads, analytics and the gallery copy. The static context and myhandler are both
 * assigned in onCreate, so every static entry point needs onCreate to have run first. onDestroy
 * drops the shared AlbumUtils and UmengAnalytics instances.
 */
package com.ixleria.luoji;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ixleria.moreapp.MoreActivity;
import com.ixleria.nativetools.AndroidToolsForNative;
import com.ixleria.utils.ComtonDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.unity3d.player.UnityPlayer;

import java.util.List;

@SuppressLint("HandlerLeak") 
public class DonutGameActivity extends UnityPlayerNativeActivity {
	/**
	 * Set to this activity in onCreate. Static methods use it for package queries, starting
	 * activities and toasts.
	 */
	public static Context context;
	  /**
	   * Time of the last back-to-exit request. It starts at class load, so a request within two
	   * seconds of loading opens the dialog at once.
	   */
	  public static long exitdialogtime=System.currentTimeMillis();
	   public static MYhander myhandler;
	   
		  /**
		   * Created with no explicit Looper on the main thread, so every case below runs on the UI
		   * thread whichever thread posted the message.
		   */
		  class MYhander extends Handler
			{
			    
			    public static final int UMENG_ANALYTICS = 1;
			    public static final int PLAY_END = 2;
			    public static final int EXIT_DIALOG = 3;
			    public static final int EXIT_APP = 4;
			    public static final int UPDATE_MEDIAIMAGE = 5;
			    public static final int SAVE_FB=6;
			    public static final int PLAY_VOID_END=7;
			    public static final int RECORDEND_AND_PLAIED=8;
			    public static final int PLAY_VOICE=9;
			    public static final int START_RECORD = 10;
			    
			    public static final int TO_NET_WEIBO = 11;
			    public static final int TO_NET_GRADE = 12;
			    public static final int  TO_NET_WEIXING = 13;
			    public static final int  TO_NET_QQ = 14;
			    
			    public static final int  TO_NET_SHOW_MAIL = 15;
			    
			    public static final int TO_NET_DONUT_HOME=16;
			  
			    public static final int UMENG_SHARE=17;
			    
			    public static final int PUSH_DOWN_APP = 18;
			    
			    /**
			     * A Pay360 message only logs the tag carried under "pay_tag".
			     */
			    public static final int Pay360= 30;
			    
			    public static final int SHOWCANNOTGETMSG=19;


			    public static final int OPEN_URL = 21;
			    //打开更多应用界面
			    public static final int OPEN_MORE_APP = 31;
			    
			    public static final int PLAY_WEDIO = 0;
			    @Override
				public void handleMessage(Message msg) 
				{
					// A what code with no case here, such as PLAY_END, is ignored.
					switch(msg.what)
					{
						case MYhander.UMENG_ANALYTICS:
							String event_id=msg.getData().getString("event_id");
							int event_type=msg.getData().getInt("event_type");
							UmengAnalytics(event_id,event_type);
							break;
						case MYhander.EXIT_DIALOG:
							showCloseAppDialog();
							break;
							
						case MYhander.EXIT_APP:
							// After finish, System.exit(0) ends the whole process rather than
							// waiting for the activity to be torn down.
							finish();
							System.gc();
							System.exit(0);
							break;
						case MYhander.UPDATE_MEDIAIMAGE:
							{
								String imagepath=msg.getData().getString("imagepath");
								updateMediaImage(imagepath);
								break;
							}
						case MYhander.PLAY_VOICE:
							// MediaPlayer.create returns null when the path cannot be prepared; in
							// that case playback is simply skipped.
							MediaPlayer player = MediaPlayer.create(DonutGameActivity.this, Uri.parse(msg.getData().getString("path")));
							if (player != null) player.start();
							break;
						case MYhander.TO_NET_GRADE:
							//进入“评分”界面	
							showGrade();
						break;
						case MYhander.TO_NET_DONUT_HOME:
							toDonutHome();
							break;	
						case MYhander.PUSH_DOWN_APP:
							String apppath=msg.getData().getString("app_path");
							pushDownApp(apppath);
							break;
						case MYhander.OPEN_MORE_APP:
							openTheMoreAppView();
							break;
							
						case MYhander.Pay360:
							int tag = msg.getData().getInt("pay_tag");
							Log.v("Pay360","Pay360:" + tag);
							break;
						case MYhander.SHOWCANNOTGETMSG:
							{
								// The number arrives in arg1 rather than in a Bundle and is put
								// into the dialog text.
								int i = msg.arg1;
								CantOpenScene(i);
							}
							break;
							
						case MYhander.OPEN_URL:
							{
								String url = msg.getData().getString("url");
								openURL(url);
							}
						
						default:
							
					}
				}
		}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MobclickAgent.updateOnlineConfig(this);
		
        context = this;
        
        PushAgent mPushAgent = PushAgent.getInstance(this);
     mPushAgent.enable();
      String device_token = UmengRegistrar.getRegistrationId(context);
     Log.d("device_token",""+device_token);

		
		PushAgent.getInstance(this).onAppStart();
		
		AndroidToolsForNative.setContext(this);
		
		// Every static sendMSG_ method dereferences this field, so calling one before this line
		// throws a NullPointerException.
		myhandler=new MYhander();

	}
	
	
	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 AlbumUtils.releaseShare();
		 UmengAnalytics.releaseShare();
	 }
	 
   @Override
    public void onResume() {
        super.onResume();
       
        MobclickAgent.onResume(this);

        // The screen size is measured here only to be printed.
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int widthPixels= dm.widthPixels;  
        int heightPixels = dm.heightPixels;
        
        System.out.println("widthPixels:heightPixels ["+widthPixels+":"+heightPixels+"]");
    }
   
   @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
       
    }
  
  //进入“评分”界面
  public static void sendMSG_showGrade()
  {
    	myhandler.sendEmptyMessage(MYhander.TO_NET_GRADE);
  }
  
  public void showGrade(){ myAppAssessment(); }
  //open more app
  public static void sendMSG_showOpenMoreApp()
  {
  		myhandler.sendEmptyMessage(MYhander.OPEN_MORE_APP);
  }
  public void openTheMoreAppView()
  {
	  Intent moreAppIntent = new Intent(this,MoreActivity.class);
	  // Request code 4 marks the return from this screen in onActivityResult.
	  startActivityForResult(moreAppIntent, 4);
  }
  //find the application
   public static boolean sendMSG_findTheApplication(String appStr)
  {
	  PackageManager packageManager = context.getPackageManager();
	  List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
	  for(int i =0 ;i < pInfo.size();i++){
	    PackageInfo p = pInfo.get(i);
	    String packageName = p.packageName;

	
	    if(packageName.equals(appStr))
	    {
	   	 return true;
	    }
	    
	  }
	  return false;
	  
  }
  /**
   * Launches the installed app if appStr matches a package. Otherwise it opens url through
   * openURL, which needs context to be a DonutGameActivity.
   */
  public static void sendMSG_downLoadTheApplication(String appStr,
		  String url)
  {
	  PackageManager packageManager = context.getPackageManager();
	  List<PackageInfo> pInfo = packageManager.getInstalledPackages(0);
	  for(int i =0 ;i < pInfo.size();i++){
	    PackageInfo p = pInfo.get(i);
	    String packageName = p.packageName;

	
	    if(packageName.equals(appStr))
	    {
	    	Intent intent = packageManager.getLaunchIntentForPackage(packageName);        
	    	context.startActivity(intent);  
		    return ;
	    }
	    
	  }
	  
	  ((DonutGameActivity) context).openURL(url);
	  
  }
  //360 pay 
  public static void sendMSG_360Pay(int tag)
  {
	  	// Message.obtain reuses a pooled message instead of allocating a new one.
	  	Message msg = Message.obtain();
    	msg.what=MYhander.Pay360;
    	Bundle b= new Bundle();
    	b.putInt("pay_tag", tag);
    	msg.setData(b);
    	myhandler.sendMessage(msg);
  }
  
  
  //进入“甜甜小站”界面
  public static void sendMSG_toDonutHome()
  {
    myhandler.sendEmptyMessage(MYhander.TO_NET_DONUT_HOME);
  }


  public  void toDonutHome()
  {
	
    // Opens this fixed page in whatever app handles ACTION_VIEW for it.
    String homeUrl = "http://donut.example"; 
    Uri uri = Uri.parse(homeUrl); 
    startActivity(new Intent(Intent.ACTION_VIEW,uri));
		
  }

  
  public static void playVoice(String path)
  {
    Message msg = Message.obtain();
    msg.what=MYhander.PLAY_VOICE;
    Bundle b= new Bundle();
    b.putString("path", path);
    msg.setData(b);
    myhandler.sendMessage(msg);    
    
  }
  
  public static void sendMSG_UpdateMediaImages(String path)
  {
    Message msg = Message.obtain();
    msg.what=MYhander.UPDATE_MEDIAIMAGE;
    Bundle b= new Bundle();
    b.putString("imagepath", path);
    msg.setData(b);
    myhandler.sendMessage(msg);
  }

  
  public void updateMediaImage(String path)
  {
	  // The copy runs on a background thread inside AlbumUtils, so this call returns at once.
	  AlbumUtils.shareAlbumUtils(this).installImagetoAlbum(path);
  }
  
  public static void appDialogCloseApp()
  {
		// Sends "1" to the messageTheCloseApp method of the Unity object named "Main Camera".
		UnityPlayer.UnitySendMessage("Main Camera", "messageTheCloseApp", "1");
  }
  public static void sendMSG_ColoseAPPDialog()
  {
    	myhandler.sendEmptyMessage(MYhander.EXIT_DIALOG);
  }
  
  public void showCloseAppDialog()
  {
	  // The dialog appears only on a second request within 2000 ms. Requests 1500 ms apart show
	  // it; requests 3000 ms apart show the hint toast. Both branches reset the timer, so every
	  // request starts a new window.
	  long currenttime=System.currentTimeMillis();
	  if(currenttime-exitdialogtime<2000)
	  {
		  exitdialogtime=System.currentTimeMillis();
		  Resources res = getResources();
		  ComtonDialog dialog = new ComtonDialog( 
	                this,  
	                res.getString(R.string.DialogTitle),  
	                res.getString(R.string.closeAppMsg));
		dialog.show();
	
	    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

	      @Override
	      public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

	        // Consuming the first back-key press keeps the dialog open; any other key falls
	        // through to the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) { // 点击的是“后退键”
	        	return true;

	        }
	        return false;
	      }
	    });
		
    	dialog.show();
	  }
	  else
	  {
		  exitdialogtime=System.currentTimeMillis();
		  Toast.makeText(context, R.string.exittishi,Toast.LENGTH_SHORT).show();
	  }
  }
  
  public void myAppAssessment(){  
      Intent marketIntent = new Intent(Intent.ACTION_VIEW);  
      // The market scheme opens this app's own store page, identified by getPackageName.
      String mAddress = "market://details?id="+getPackageName();  
      marketIntent.setData(Uri.parse(mAddress)); 
      startActivity(marketIntent); 
  } 
  public static void sendMSG_Exitapp()
  {
    	myhandler.sendEmptyMessage(MYhander.EXIT_APP);
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, 
		  Intent data) {  
    super.onActivityResult(requestCode, resultCode, data); 
   
    Log.d("Chirstmas", "#######################playend::requestCode:"+requestCode+"resultCode:"+resultCode); 
    
    // Request code 3 is answered by posting PLAY_END; code 4 is the return from openTheMoreAppView
    // and is only logged.
    if(requestCode==3)
      myhandler.sendEmptyMessage(MYhander.PLAY_END);
    else if(requestCode==4){
    		
    	Log.v("more app","back from moreapp view");
    }
    
    
      
    
  }   
  
  public static void sendMSG_OpenURL(String url)
  {
	  Message msg = Message.obtain();
	  msg.what=MYhander.OPEN_URL;
	  Bundle b= new Bundle();
	  b.putString("url", url);
	  msg.setData(b);
	  myhandler.sendMessage(msg);
  }
  public void openURL(String url)
  {
	  try {

          // Null and empty urls are ignored. An exception from parsing or from startActivity, such
          // as no app handling the scheme, is printed and swallowed.
          if(url!=null && url.compareTo("")!=0)
          {    
        	  Uri uri = Uri.parse(url); 
        	  startActivity(new Intent(Intent.ACTION_VIEW,uri));
          }
          
    } catch (Exception e) {
    	e.printStackTrace();
    }
  }
  
  public static  void sendMSG_UmengAnalytics(String event_id,int type)
  {
	  // The log is written on the caller's thread, before the handler processes the event.
	  Log.d(UmengAnalytics.class.getName(),"event_id:"+event_id+"\t type:"+type);
    Message msg = Message.obtain();
    msg.what=MYhander.UMENG_ANALYTICS;
    
    Bundle b= new Bundle();
    b.putString("event_id", event_id);
    b.putInt("event_type", type);


    msg.setData(b);
    myhandler.sendMessage(msg);
  }

  private void UmengAnalytics(String event_id,int event_type)
  {
    // Hands the event to the shared UmengAnalytics instance, which is released in onDestroy.
    UmengAnalytics.shareUmengAnalytics(this).handleEvent(event_id,event_type);
  }

	public static  void sendMSG_downApp(String path)
	  {
	    Message msg = Message.obtain();
	    msg.what=MYhander.PUSH_DOWN_APP;
	    Bundle b= new Bundle();
	    b.putString("app_path", path);
	    msg.setData(b);
	    myhandler.sendMessage(msg);
	  }
  
	 @SuppressLint("NewApi") private void pushDownApp(String path)
	  {
		 //获取DownloadManager 
		    DownloadManager downloadManager=(DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE); 
		    //设置下载url 
		   	
		    Uri uri=Uri.parse(path); 
		    // The download may use mobile or Wi-Fi networks and is kept out of the downloads
		    // screen. The id returned by enqueue is not kept.
		    DownloadManager.Request request=new DownloadManager.Request(uri); 

		    //允许通过移动网络和wifi下载 
		    request.setAllowedNetworkTypes( DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI ); 
		   //不在下载管理界面中显示 
		    request.setVisibleInDownloadsUi(false); 
		    
		    downloadManager.enqueue(request);
		 
	  }
	 
	 /**
	  * Asks the launcher to add a home-screen shortcut that reopens this activity. The "duplicate"
	  * extra is false, so no second shortcut is requested.
	  */
	 private void addShortcut()
	    {
	        Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	        // 不允许重复创建
	        addShortcut.putExtra("duplicate", false);
	        
	        // 名字
	        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,getString(R.string.app_name));
	        
	        // 图标
	        Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.app_icon);
	        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

	        // 设置关联程序
	        Intent shortcutIntent = new Intent(this,DonutGameActivity.class);
	        addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

	        // 发送广播
	        sendBroadcast(addShortcut);
	    }
	 
	public static void sendMSG_CantOpenScene(int i)
	{
  	  Message msg = Message.obtain();
       msg.what=MYhander.SHOWCANNOTGETMSG;
       msg.arg1 =i;
       myhandler.sendMessage(msg);
	}
	private void CantOpenScene(int i)
	{
		Resources res = getResources();
		 // The cannotgetmsg string is a format, and i is substituted into it. The single confirm
		 // button only dismisses the dialog.
		 AlertDialog.Builder builder1 =new AlertDialog.Builder(this).setTitle(R.string.DialogTitle)
	        .setMessage(String.format(res.getString(R.string.cannotgetmsg),i))
	        .setPositiveButton(R.string.Ensure,new DialogInterface.OnClickListener(){

	          @Override
	          public void onClick(DialogInterface dialog, int which) {

	              dialog.dismiss();
	            
	          }
	          
	        });
		 
		 AlertDialog alertDialog = builder1.create();
		 alertDialog.show();
	}
	
}
