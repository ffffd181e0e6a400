/*
 * Routes analytics calls to MobclickAgent through one shared instance: shareUmengAnalytics creates
 * it once, and event, beginLogPageView and endLogPageView pass the id along with the stored
 * Activity. handleEvent picks one of those three by a numeric type.
 */
package com.ixleria.luoji;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * Holds one process-wide instance. The first Activity passed in stays the context for every
 * MobclickAgent call until releaseShare drops the instance.
 */
public class UmengAnalytics {
    /**
     * Codes accepted by handleEvent's event_type: 0 sends a single event, while 1 and 2 mark the
     * start and end of a timed one.
     */
    public static final int EventType_EVENT_BEGIN = 1;
    public static final int EventType_EVENT_END = 2;
    public static final int EventType_EVENT = 0;

    private static UmengAnalytics _instance = null;
    public Activity context;

    private UmengAnalytics(Activity ct) {

        context = ct;
    }

    /**
     * Later calls return the existing instance and ignore their Activity argument.
     */
    public static UmengAnalytics shareUmengAnalytics(Activity ct) {

        if (_instance == null) {
            _instance = new UmengAnalytics(ct);
        }

        return _instance;
    }

    /**
     * After this, the next shareUmengAnalytics call binds a new Activity.
     */
    public static void releaseShare() {

        if (_instance != null) {
            _instance = null;
        }

    }


    public void event(String event_id) {

        MobclickAgent.onEvent(context, event_id);

    }

    public void beginLogPageView(String page){

        MobclickAgent.onEventBegin(context, page);
    }

    public void endLogPageView(String page){

        MobclickAgent.onEventEnd(context, page);
    }

    /**
     * Any other type, e.g. 5, is logged and then ignored.
     */
    public void handleEvent(String event_id , int event_type){

        Log.d("handerEvenrt", "event_id:"+event_id+"-------event_id :" + event_type);

        switch (event_type) {
            case EventType_EVENT:{
                event(event_id);
            }
            break;

            case EventType_EVENT_BEGIN: {
                beginLogPageView(event_id);
            }
            break;

            case EventType_EVENT_END: {
                endLogPageView(event_id);
            }
            break;

            default:
                break;
        }
    }
}
