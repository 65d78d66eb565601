/*
 * Binds a list of BroadData scan results to rows of an AdapterView. Each row shows the device name
 * (or the not_available string), its address, and a flag view that is visible only when isBright()
 * is true. Rows are reused through a ViewHolder kept in the row's tag.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.scan;

import aicare.net.cn.iweightlibrary.entity.BroadData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.youjindi.mlmm.R;

import java.util.List;

/**
 * 设备列表
 */
public class DeviceListAdapter extends BaseAdapter {

	private final static int NO_RSSI = -1000;
	private final Context context;
	/**
	 * Kept as the caller's list reference, so getCount and getItem always read its current
	 * contents.
	 */
	private final List<BroadData> listValues;

	public DeviceListAdapter(Context context, List<BroadData> devices) {
		this.context = context;
		this.listValues = devices;
	}

	public int getCount() {
		return listValues.size();
	}

	public Object getItem(int i) {
		return listValues.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if(view == null){
			ViewHolder viewHolder = new ViewHolder();
			// Inflating with a null root means the layout's own root layout params are not applied
			// to the row.
			view = LayoutInflater.from(context).inflate(R.layout.device_list_row, null);
			viewHolder.name = (TextView)view.findViewById(R.id.name);
			viewHolder.address = (TextView)view.findViewById(R.id.address);
			viewHolder.flag = (TextView)view.findViewById(R.id.flag);
			view.setTag(viewHolder);
		}
		
		// The tag is read for both new and recycled rows, so every row must have gone through the
		// inflate branch once.
		ViewHolder holder = (ViewHolder) view.getTag();
		BroadData device = (BroadData)getItem(i);
		String name = device.getName();
		// A null name falls back to the localized not_available text instead of an empty row.
		holder.name.setText(name != null ? name : context.getString(R.string.not_available));
		holder.address.setText(device.getAddress());
		if(device.getRssi()!=NO_RSSI){
			int rssi = device.getRssi();
		}
		if (device.isBright()){
			holder.flag.setVisibility(View.VISIBLE);
		}else {
			// GONE also removes the flag's space from the row layout, unlike INVISIBLE.
			holder.flag.setVisibility(View.GONE);
		}
		return view;
	}

	
	private class ViewHolder{
		private TextView name;
		private TextView address;
		private TextView flag;
	}
}
