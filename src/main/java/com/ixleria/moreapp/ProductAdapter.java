/*
 * Feeds ProductItemView cells to the product grid from a ProductInfo list; dataType decides how
 * each cell is filled.
 */
package com.ixleria.moreapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.moreapp.util.ProductInfo;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

	private List<ProductInfo> list;
	private Context mContext; 
	private LayoutInflater mInflater;
	/**
	 * TYPE_DEFAULT fills a placeholder icon and text; TYPE_DB and TYPE_HTTP both fill the cell
	 * through setProductImage.
	 */
	public int dataType;
	public static final int TYPE_DEFAULT = 1;
	public static final int TYPE_DB = 2;
	public static final int TYPE_HTTP = 3;
	public void setList(List<ProductInfo> list) {
		this.list = list;
	}
	public void resetDataList(List<ProductInfo> list, int type) {
		this.list = list;
		this.dataType = type;
	}
	public ProductAdapter(Context c, List<ProductInfo> list,int type) {
		mContext = c;
		this.list = list;
		this.dataType = type;
		mInflater = LayoutInflater.from(mContext);
	}
	public int getCount() {
		// A null list counts as empty.
		return list != null ? list.size() : 0;
	}
	public Object getItem(int position) {
		// Returns the position itself, not the ProductInfo.
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Reuses a recycled cell through the Holder kept in its tag, and creates a new ProductItemView
	 * only when none is given.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if(list!=null&&list.size()>0)
		{
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				 convertView= new ProductItemView(mContext);  
				 holder.image = convertView.findViewById(R.id.moreapp_icon_image);
				 holder.icon=convertView.findViewById(R.id.moreapp_icon_new);
				 holder.text=convertView.findViewById(R.id.moreapp_icon_name);		
				 convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}
			ProductInfo info=list.get(position);
			if(dataType==TYPE_DEFAULT){//装配图片 
				holder.icon.setImageResource(R.drawable.icon_default);
				holder.text.setText("敬请期待");								
			}
			else if(dataType==TYPE_DB)
			{
				((ProductItemView)convertView). setProductImage(info);
			}
			else if(dataType==TYPE_HTTP){//装配一个新的
				((ProductItemView)convertView).setProductImage(info);
			}			
		}
		return convertView;
	}
	private class Holder {  
		ImageView image;		
		ImageView icon;
		TextView text;
		
	}

}
