/*
 * One grid cell that inflates iconitem into itself and keeps its own copy of a ProductInfo. Its
 * icon acts as a button: it darkens on press, and on release opens the app or its URL through
 * MoreActivity. The icon stays disabled until setProductImage runs. The framework skips a disabled
 * view's OnTouchListener, so an unfilled cell ignores taps.
 */
package com.ixleria.moreapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.moreapp.util.CustomerHttpClient;
import com.ixleria.moreapp.util.ProductInfo;

public class ProductItemView extends FrameLayout implements View.OnTouchListener{

	 public TextView product_name;
	 public ImageView product_image;
	 public ImageView product_new;
	 /**
	  * Own instance: setProductImage copies fields into it, so later changes to the source object
	  * are not seen here.
	  */
	 public ProductInfo info;
	 Activity context;
	CustomerHttpClient httpclient;
	public ProductItemView(Context context) {
        super(context); 
        // The context must be an Activity, or this cast throws; each constructor needs its layout
        // inflater.
        this.context=(Activity)context;
        this.context.getLayoutInflater().inflate(R.layout.iconitem, this);    
        product_name=findViewById(R.id.moreapp_icon_name);
        product_image=findViewById(R.id.moreapp_icon_image);
        product_new=findViewById(R.id.moreapp_icon_new);
        product_image.setOnTouchListener(this);
        product_image.setEnabled(false);
        info=new ProductInfo();
	}

	public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=(Activity)context;
        this.context.getLayoutInflater().inflate(R.layout.iconitem, this);         
        product_name=findViewById(R.id.moreapp_icon_name);
        product_image=findViewById(R.id.moreapp_icon_image);
        product_new=findViewById(R.id.moreapp_icon_new);
        product_image.setOnTouchListener(this);
        product_image.setEnabled(false);
        info=new ProductInfo();
	}

	public ProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=(Activity)context;
        this.context.getLayoutInflater().inflate(R.layout.iconitem, this);                                        
        product_name=findViewById(R.id.moreapp_icon_name);
        product_image=findViewById(R.id.moreapp_icon_image);
        product_new=findViewById(R.id.moreapp_icon_new);
        product_image.setOnTouchListener(this);
        product_image.setEnabled(false);
        info=new ProductInfo();
	}     
	/**
	 * Gives each view its own fade loaded from R.anim.fade, since one Animation instance drives a
	 * single view.
	 */
	public void fadeIn() {
		Animation myFade;
		myFade = AnimationUtils.loadAnimation(context,R.anim.fade);
		product_name.setAnimation(myFade);
		myFade = AnimationUtils.loadAnimation(context,R.anim.fade);
		product_image.setAnimation(myFade);
		myFade.start();
		myFade = AnimationUtils.loadAnimation(context,R.anim.fade);
		product_new.setAnimation(myFade);
		myFade.start();
	}    
	public void setProductImage(ProductInfo productinfo)
	{	
		info.creatime= productinfo.creatime;
		info.description=productinfo.description;
		info.href_url=productinfo.href_url;
		info.id=productinfo.id;
		info.order_no=productinfo.order_no;
		info.path=productinfo.path;
		info.status=productinfo.status;
		info.packageName = productinfo.packageName;
		product_image.setEnabled(true);
		fadeIn();
		int icon_id;
		
		
		// The id picks one of twelve bundled icons; an id outside 1 to 12 falls back to icon1, so
		// id 13 shows icon1.
		switch(productinfo.id){
		case 1:
			icon_id= R.drawable.icon1;
			break;
		case 2:
			icon_id= R.drawable.icon2;
			break;
		case 3:
			icon_id= R.drawable.icon3;
			break;
		case 4:
			icon_id= R.drawable.icon4;
			break;
		case 5:
			icon_id= R.drawable.icon5;
			break;
		case 6:
			icon_id= R.drawable.icon6;
			break;
		case 7:
			icon_id= R.drawable.icon7;
			break;
		case 8:
			icon_id= R.drawable.icon8;
			break;
		case 9:
			icon_id= R.drawable.icon9;
			break;
		case 10:
			icon_id= R.drawable.icon10;
			break;
		case 11:
			icon_id= R.drawable.icon11;
			break;
		case 12:
			icon_id= R.drawable.icon12;
			break;
		default:
			icon_id = R.drawable.icon1;
			break;
		}
		Log.v("imageView", "setImageView " + productinfo.id);
		product_image.setImageDrawable(context.getResources().getDrawable(icon_id));
		product_name.setText(info.description);
	}
	private void jumpToURL(){
		// Passes packageName first, so an installed app is launched instead of opening href_url.
		MoreActivity.sendMSG_downLoadTheApplication(info.packageName, info.href_url);
		

	}
	public boolean onTouch(View v, MotionEvent event) {		
		ImageView imgView = (ImageView) v;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
					// Dims the icon with a black filter at alpha 100 while it is held.
					imgView.setColorFilter(Color.argb(100, 0, 0, 0));
					break;
			case MotionEvent.ACTION_UP:
					imgView.clearColorFilter();
					// Fires on release only. A pull in MoreActivity sends ACTION_CANCEL instead,
					// which just clears the filter.
					jumpToURL();
					break;
			case MotionEvent.ACTION_CANCEL:
					imgView.clearColorFilter();
				break;
		}
		// Returns true so the icon keeps getting the rest of the gesture, including the release.
		return true;
	}
}
