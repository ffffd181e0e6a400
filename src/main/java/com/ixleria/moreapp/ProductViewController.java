/*
 * Fills the product grid. makeProduct reads the bundled appinfodata JSON, parses its appinfos
 * array into productinfos, and sets a TYPE_DB adapter on the activity's grid. In the network path,
 * addHTTProduct posts on a worker thread, and the delegate parses the reply and posts
 * MSG_SHOW_PRODUCT. showProducts then shows the list and saveInfos rewrites the gamelist table on
 * another thread. addDBProduct instead loads the table rows.
 */
package com.ixleria.moreapp;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;

import com.ixleria.moreapp.db.ProductDBControl;
import com.ixleria.moreapp.util.Common;
import com.ixleria.moreapp.util.CustomerHttpClient;
import com.ixleria.moreapp.util.LOG;
import com.ixleria.moreapp.util.ProductInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductViewController {
	
	 ProductDBControl prodbControl;
	 public ProductAdapter listAdapter;
	 /**
	  * setData and the delegate append to this list; only addDBProduct and addHTTProduct replace
	  * it with a new one.
	  */
	 public List<ProductInfo> productinfos;
	 MoreActivity context;
	 CustomerHttpClient httpclient;
		public ProductViewController(Activity context) {
			this.context=(MoreActivity) context;
			prodbControl=new ProductDBControl(context);
			productinfos=new   ArrayList<ProductInfo>();
			httpclient=new CustomerHttpClient();
		}
	
		/**
		 * Loads the bundled product list into the grid.
		 */
		public void makeProduct() {
			
			addDefaultProduct();
		}
		/**
		 * Expects code "0" with obj.dataList. Another code adds nothing, and a missing key throws
		 * JSONException, which is logged. Entries added before the error stay in the list, and no
		 * show message is posted.
		 */
		CustomerHttpClient.CustomerHTTPDelegate  ProductHttpDelegate=new CustomerHttpClient.CustomerHTTPDelegate(){ 	
		@Override
		public void withReceiver(String data) {
			try {
					JSONObject jsonObject=new JSONObject(data); 
					String scode=jsonObject.getString("code");
					if(scode.compareTo("0")==0)//正常状态下
					{
						JSONObject objects=jsonObject.getJSONObject("obj");
						JSONArray array=objects.getJSONArray("dataList");						
						for(int i=0;i<array.length();i++)
						{
							JSONObject object=array.getJSONObject(i);
 							ProductInfo info=new ProductInfo();
							info.id=object.getInt("id");
							info.creatime=object.getLong("creatime");
							info.description=object.getString("description");
							info.href_url=object.getString("href_url");
							info.order_no=object.getInt("order_no");
							info.path=object.getString("path");
							productinfos.add(info);
							LOG.i(ProductItemView.class ,"withReceiver \n");
							LOG.i(ProductItemView.class ,info.toString());
						}	
						
						// Sorts with ProductInfo's own compareTo.
						Collections.sort(productinfos);
						// Posted to the handler created on the main thread, so the grid is rebuilt
						// there.
						MoreActivity.morehandler.sendEmptyMessage(MoreActivity.MoreHandler.MSG_SHOW_PRODUCT);
					}
						} catch (JSONException e) {
						e.printStackTrace();
						LOG.e(MoreActivity.class, "json pase error!!");
					}
				}
			// Failures leave the list as it was and post nothing, so the grid is not rebuilt.
			@Override
			public void withError(String data) {
				
			}  		
	  };
		
	private void addDefaultProduct() {
		String js = getJson();
		setData(js);
		Log.v("MoreApp", "list size " + productinfos.size());
		listAdapter = new ProductAdapter(context,productinfos,ProductAdapter.TYPE_DB);
		context.gridview.setAdapter(listAdapter);
	}
	
	/**
	 * Joins the lines without newlines. If reading fails, whatever was read so far is returned,
	 * and setData then fails to parse it and adds nothing.
	 */
	private String getJson(){
		StringBuilder stringBuilder = new StringBuilder();

		try (BufferedReader bf = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.appinfodata)))) {
			for(String line = bf.readLine(); line!= null; line=bf.readLine()){
	           stringBuilder.append(line);
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}
	
	private void setData(String str){
		try {
			JSONObject jObj = new JSONObject(str);
			JSONArray jArray = jObj.getJSONArray("appinfos");
			int len = jArray.length();
			Log.v("json", "json length + " + len );
			for(int i=0; i<len; i++){
				JSONObject j = jArray.getJSONObject(i);
				ProductInfo info = new ProductInfo();
				info.description = j.getString("name");
				info.href_url = j.getString("url");
				info.packageName = j.getString("packageName");
				// The 1-based position becomes the id that picks the icon: the third entry gets id
				// 3 and icon3.
				info.id = i+1;
				productinfos.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void addDBProduct(){
			// Rows come back as Objects and are cast to ProductInfo; the grid changes only if at
			// least one row exists.
			List<Object> infos = prodbControl.query("gamelist",null);
			productinfos=new   ArrayList<ProductInfo>();
			for (Object object : infos){				
				ProductInfo info =(ProductInfo) object;
				productinfos.add(info);
			}
			
			if(productinfos.size()>0)
			{
				listAdapter = new ProductAdapter(context,productinfos,ProductAdapter.TYPE_DB);
				context.gridview.setAdapter(listAdapter);
			}
	
	}
	public void  addHTTProduct()
	{
		// Replaced before the thread starts, so showProducts later sees only what this reply adds.
		productinfos = new ArrayList<ProductInfo>();
	    new Thread(){
	    public void run() {
	    	BasicNameValuePair pageNo = new BasicNameValuePair("pageNo", "");
	    	BasicNameValuePair pageSize = new BasicNameValuePair("pageSize", "");
	    	httpclient=new CustomerHttpClient();
			httpclient.setDelegate(ProductHttpDelegate);
			httpclient.post(Common.PRODUCT_URL,pageNo,pageSize);
			}
	    }.start();
	}
	public void showProducts(){
		if (productinfos.size() > 0) {
			listAdapter = new ProductAdapter(context,productinfos,ProductAdapter.TYPE_HTTP);
			context.gridview.setAdapter(listAdapter);
		}

		// This runs even when nothing arrived; saveInfos itself skips an empty list, which keeps
		// the stored products.
		saveInfos();
	}
	public void saveInfos()
	{

		// Runs off the main thread and reads productinfos as it is when the thread runs.
		new Thread() {

			public void run() {

				if (context != null) {
					if (!(productinfos.size() == 0)) {
						List<ContentValues> cvlist = new ArrayList<ContentValues>();
						for (ProductInfo info : productinfos) {
							 ContentValues cv = new  ContentValues();
							 cv.put("id", info.id);
							 cv.put("creatime", info.creatime);
							 cv.put("description", info.description);
							 cv.put("href_url", info.href_url);
							 cv.put("order_no", info.order_no);
							 cv.put("path", info.path);
							 cv.put("status", info.status);
							 cvlist.add(cv);
						}

						// Deletes before inserting, so the table holds just the latest list rather
						// than a growing history.
						prodbControl.doSql("delete from 'gamelist'");
						prodbControl.multiInsert("gamelist", cvlist);
					}
				}

			};
		}.start();	
	}
}
