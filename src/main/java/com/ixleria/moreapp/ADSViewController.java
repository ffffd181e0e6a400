/*
 * Manages the ad slots held in MoreActivity's ADStable. makeADS first ensures four placeholder
 * slots, then fills slots from rows stored in the gameadslist table, then, if the network is up,
 * requests twenty positions from the server. Replies come back through each ADSItemView, are saved
 * by saveADSInfo, and are shown by showADS, which matches them to slots by name.
 */
package com.ixleria.moreapp;

import android.app.Activity;
import android.content.ContentValues;

import com.ixleria.moreapp.db.ADSDBControl;
import com.ixleria.moreapp.util.ADSinfo;
import com.ixleria.moreapp.util.LOG;
import com.ixleria.moreapp.util.NetWorkIsConnect;

import java.util.ArrayList;
import java.util.List;

//广告栏目管理
public class ADSViewController {
        /**
         * Views awaiting server replies; addHTTPADS rebuilds it and showADS searches it.
         */
        public List<ADSItemView> itemViews;
        MoreActivity context;
        ADSDBControl adsdbControl = null;


        public ADSViewController(Activity ct) {
                // The cast requires a MoreActivity.
                context = (MoreActivity) ct;
                adsdbControl = new ADSDBControl(ct);
                itemViews = new ArrayList<ADSItemView>();

        }


        public void makeADS() {

                addDefaultADS();
                addDBADS();
                if (NetWorkIsConnect.theNetIsOK(context)) {
                        addHTTPADS();
                }

        }


        private void addDefaultADS() {

                int padsNum = 4;

                // Example: with 7 children, views 4 to 6 are removed, leaving exactly 4; with 2
                // children, two new slots are added.
                if (context.ADStable.getChildCount() > padsNum) {
                        int deleteNum = context.ADStable.getChildCount() - padsNum;
                        context.ADStable.removeViews(padsNum, deleteNum);
                }

                for (int i = 0; i < padsNum; i++) {
                        // getChildAt returns null past the last child, which is how missing slots
                        // are found; every child is cast to ADSItemView.
                        ADSItemView itemView = (ADSItemView) context.ADStable.getChildAt(i);


                        if (itemView == null) {
                                itemView = new ADSItemView(context);
                                context.ADStable.addView(itemView);
                        } else {
                                // Existing slots stay but cannot be tapped until new data arrives.
                                itemView.ads_image.setEnabled(false);
                        }

                }
        }


        private void addDBADS() {
                List<Object> ls = adsdbControl.query("gameadslist",
                                null);

                int i = 0;

                // Rows fill slots in query order from index 0, adding slots beyond the current
                // child count.
                for (Object obj : ls) {
                        ADSinfo ads = (ADSinfo) obj;


                        ADSItemView itemView = (ADSItemView) context.ADStable.getChildAt(i);


                        if (itemView == null) {
                                itemView = new ADSItemView(context);
                                context.ADStable.addView(itemView);
                        }


                        itemView.setADS(ads);

                        i++;


                }
        }

        /**
         * The table delete at the end runs on the calling thread right after the thread starts, so
         * it does not wait for replies; replies saved afterward repopulate the table.
         */
        public void addHTTPADS() {

                // Requests are set up on a background thread, and each view then posts its own
                // request.
                new Thread() {
                        @Override
                        public void run() {

                                itemViews.removeAll(itemViews);

                                for (int i = 0; i < 20; i++) {

                                        ADSItemView view = (ADSItemView) context.ADStable
                                                        .getChildAt(i);

                                        // Views past the existing children are created but not
                                        // attached; showADS adds them to ADStable when their reply
                                        // matches.
                                        if (view == null) {
                                                view = new ADSItemView(context);
                                        }


                                        //循环请求服务器广告列表
                                        itemViews.add(view);

                                        // Positions run from "android1" for i = 0 to "android20"
                                        // for i = 19.
                                        String advs_pos = "android" + (i + 1);
                                        long time_stamp = 19870606;

                                        view.getHTTPADS(advs_pos, time_stamp);
                                }


                        }

                }.start();


                //请求之后清空广告表
                adsdbControl.doSql("delete from 'gameadslist'");

        }


        public void showADS(ADSinfo info) {

                LOG.i(ADSDBControl.class, info.toString());

                for (int i = 0; i < itemViews.size(); i++) {

                        ADSItemView view = itemViews.get(i);

                        if (view == null)
                                continue;

                        // Matches on the position name set in getHTTPADS, so a reply for
                        // "android5" updates only the view that requested "android5".
                        if (view.info.name.compareTo(info.name) == 0) {
                                view.setADS(info);

                                // A view is attached only when ADStable is not already its parent,
                                // so it is never added twice.
                                if (view.getParent() != context.ADStable) {
                                        context.ADStable.addView(view);

                                }

                        }

                }


        }


        public void saveADSInfo(final ADSinfo info) {


                new Thread() {
                        @Override
                        public void run() {


                                // Runs on a background thread; a null context, a null info or an
                                // empty name skips the insert.
                                if (context == null)
                                        return;


                                if (info == null)
                                        return;

                                if (info.name.compareTo("") == 0)
                                        return;


                                // Inserts one row per saved reply, holding every ADSinfo field.
                                ContentValues adsInfo = new ContentValues();
                                adsInfo.put("name", info.name);
                                adsInfo.put("description", info.description);
                                adsInfo.put("hrefurl", info.hrefUrl);
                                adsInfo.put("url", info.url);
                                adsInfo.put("period", info.period);
                                adsInfo.put("time_stamp", info.time_stamp);
                                adsdbControl.insert("gameadslist",
                                                adsInfo);

                        }

                        ;


                }.start();
        }

}
