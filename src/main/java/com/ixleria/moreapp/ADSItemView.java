/*
 * Shows one advertisement slot as an image with a description text, and loads its data from the
 * server. getHTTPADS tags the view with a position name and posts a request. The delegate parses
 * the reply, saves it through the hosting MoreActivity's controller, and posts MSG_SHOW_ADS to
 * MoreActivity's handler, which leads back to setADS. setADS copies the data, enables the image
 * and loads the bitmap; a tap on the image then opens hrefUrl.
 */
package com.ixleria.moreapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.moreapp.util.ADSinfo;
import com.ixleria.moreapp.util.Common;
import com.ixleria.moreapp.util.CustomerHttpClient;
import com.ixleria.moreapp.util.ImageUtil;
import com.ixleria.moreapp.util.LOG;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ADSItemView extends RelativeLayout implements View.OnTouchListener {
        public TextView ads_description;
        public ImageView ads_image;
        /**
         * Cast from the constructor argument, so every constructor needs an Activity; the reply
         * delegate further needs it to be a MoreActivity.
         */
        Activity context;

        /**
         * Owned by this view: setADS copies fields into it rather than keeping the caller's
         * object. The name set in getHTTPADS is what the controller matches replies against.
         */
        public ADSinfo info;
        CustomerHttpClient httpClient;

        /**
         * Errors are dropped, so a failed request leaves the slot as it was.
         */
        CustomerHttpClient.CustomerHTTPDelegate ADSHttpDelegate = new CustomerHttpClient.CustomerHTTPDelegate() {

                @Override
                public void withError(String data) {

                }

                @Override
                public void withReceiver(String data) {
                        try {
                                JSONObject dataJSONObject = new JSONObject(data);

                                // Only a code of "0" is handled, and any other code leaves the
                                // slot unchanged. A missing field throws JSONException, which is
                                // logged.
                                String code = dataJSONObject.getString("code");
                                //success
                                if (code.compareTo("0") == 0) {



                                        JSONObject objJSONObject = dataJSONObject.getJSONObject("obj");
                                        info.url = "http://" + objJSONObject.getString("url");
                                        info.hrefUrl = objJSONObject.getString("hrefUrl");
                                        info.description = objJSONObject.getString("description");
                                        info.period = objJSONObject.getInt("period");
                                        info.time_stamp = objJSONObject.getLong("time_stamp");
                                        ((MoreActivity) context).adsViewController.saveADSInfo(info);

                                        // The view is not updated here; showing it goes through
                                        // MoreActivity's static handler, with this view's info as
                                        // the payload.
                                        Message msg = Message.obtain();
                                        msg.what = MoreActivity.MoreHandler.MSG_SHOW_ADS;
                                        msg.obj = info;

                                        MoreActivity.morehandler.sendMessage(msg);
                                        LOG.i(ADSItemView.class, "withReceiver \n");
                                        LOG.i(ADSItemView.class, info.toString());
                                }

                        } catch (JSONException e) {
                                e.printStackTrace();
                                LOG.e(MoreActivity.class, "json pase error!!");
                        }
                }
        };




        public ADSItemView(Context context, AttributeSet attrs, int defStyle) {
                super(context, attrs, defStyle);
                this.context = (Activity) context;

                LayoutInflater inflater = this.context.getLayoutInflater();

                inflater.inflate(R.layout.adsitem, this);

                ads_description = findViewById(R.id.ads_description);

                ads_image = findViewById(R.id.ads_image);
                ads_image.setOnTouchListener(this);
                // Disabled until setADS runs; Android does not call the touch listener of a
                // disabled view, so an empty slot cannot be tapped.
                ads_image.setEnabled(false);

                info = new ADSinfo();

        }

        public ADSItemView(Context context, AttributeSet attrs) {

                super(context, attrs);

                this.context = (Activity) context;

                LayoutInflater inflater = this.context.getLayoutInflater();

                inflater.inflate(R.layout.adsitem, this);

                ads_description = findViewById(R.id.ads_description);
                ads_image = findViewById(R.id.ads_image);
                ads_image.setOnTouchListener(this);
                ads_image.setEnabled(false);


                info = new ADSinfo();

        }

        public ADSItemView(Context context) {
                super(context);
                this.context = (Activity) context;

                LayoutInflater inflater = this.context.getLayoutInflater();

                inflater.inflate(R.layout.adsitem, this);

                ads_description = findViewById(R.id.ads_description);

                ads_image = findViewById(R.id.ads_image);
                ads_image.setOnTouchListener(this);

                ads_image.setEnabled(false);

                info = new ADSinfo();


        }

        /**
         * Called both when data arrives and when the bitmap arrives, so the image fades twice per
         * setADS.
         */
        public void fadeIn() {
                Animation fAnimation = AnimationUtils.loadAnimation(context,
                                R.anim.fade);

                ads_image.setAnimation(fAnimation);

                fAnimation.start();


        }


        public void setADS(ADSinfo ads	) {


                info.name = ads.name;
                info.url = ads.url;
                info.hrefUrl = ads.hrefUrl;
                info.description = ads.description;
                info.time_stamp = ads.time_stamp;
                info.period = ads.period;
                ads_description.setText(info.description);
                ads_image.setEnabled(true);


                fadeIn();

                // The callback fades again and then sets the bitmap; until then the image keeps
                // whatever it showed before.
                ImageUtil.setView(info.url, ads_image, context, new ImageUtil.ImageCallback() {

                        @Override
                        public void loadImage(Bitmap bitmap, String imagePath) {


                                fadeIn();

                                ads_image.setImageBitmap(bitmap);

                        }
                });


        }


        private void jumpToURL() {


                String surl = info.hrefUrl;

                try {
                        // An empty hrefUrl means the ad has no link. Any exception, such as a null
                        // hrefUrl or no app handling the URI, is caught and printed.
                        if (surl.compareTo("") == 0)
                                return;

                        Uri uri = Uri.parse(surl);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(it);
                } catch (Exception e) {
                        e.printStackTrace();
                }

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

                ImageView img = (ImageView) v;
                // Down darkens the image with a black overlay at alpha 100 of 255, up clears it
                // and opens the link, and cancel clears it without opening.
                switch (event.getAction()) {
                // 手指压下屏幕
                case MotionEvent.ACTION_DOWN:


                        img.setColorFilter(Color.argb(100, 0, 0, 0));

                        break;
                case MotionEvent.ACTION_UP: {

                        img.clearColorFilter();
                        jumpToURL();

                        break;
                }
                // 手指在控件上移动

                case MotionEvent.ACTION_MOVE:

                        break;

                case MotionEvent.ACTION_CANCEL:

                        img.clearColorFilter();


                        break;

                default:
                        break;
                }

                // Returning true consumes the down event, so the up event is delivered here.
                return true;
        }

        //加载广告
        public void getHTTPADS(String name, long time) {

                // Set before sending so showADS can match the reply to this view. For example,
                // name "android3" with time 19870606 posts advs_pos=android3 and
                // time_stamp=19870606.
                info.name = name;
                BasicNameValuePair adsPos = new BasicNameValuePair("advs_pos", name);
                BasicNameValuePair timePair = new BasicNameValuePair("time_stamp", "" + time);
                // Each call gets a new client, and each client has the same delegate writing into
                // this view's info.
                httpClient = new CustomerHttpClient();
                httpClient.setDelegate(ADSHttpDelegate);
                httpClient.post(Common.ADS_URL, adsPos, timePair);


        }


}
