/*
 * Base RecyclerView adapter for lists that use a single layout. Every row is a BaseViewHolder
 * inflated from mLayoutId, and subclasses fill it in convert. The adapter attaches item click and
 * long-click callbacks that report the bound position. Item count comes from mCommonDatas, which
 * setDatas replaces wholesale before redrawing every row.
 */
package com.app.youjindi.mlmm.CommonAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

	/**
	 * Must not be null: getItemCount calls size() on it directly.
	 */
	protected List<T> mCommonDatas;
	protected int mLayoutId;
	protected Context mContent;
	protected OnItemClickListener onItemClickListener;
	protected OnItemLongClickListeners onLongItemClicklistener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnLongItemClicklistener(OnItemLongClickListeners onLongItemClicklistener) {
		this.onLongItemClicklistener = onLongItemClicklistener;
	}

	public CommonAdapter(Context context, int layoutId, List<T> datas) {
		mContent = context;
		mLayoutId = layoutId;
		mCommonDatas = datas;
	}

	public void setDatas(List<T> datas) {
		mCommonDatas = datas;
		// notifyDataSetChanged rebinds every visible row, so no diff or animation is applied.
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mCommonDatas.size();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new BaseViewHolder(mContent, parent, mLayoutId);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, final int position) {
		// Fresh listeners are attached on every bind and replace the ones from the view's previous
		// item, so a recycled row reports its new position. Clicks also pass through
		// OnMultiClickListener's shared one-second throttle.
		holder.itemView.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View view) {
				// The listener field is read at click time, so a listener set after binding still
				// receives clicks.
				if(null != onItemClickListener) {
					onItemClickListener.onItemClick(holder, position);
				}
			}
		});

		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(null != onLongItemClicklistener) {
					onLongItemClicklistener.onLongItemClicklistener(holder, position);
				}
				// Returning false leaves the long press unconsumed, so Android still runs the
				// click handling when the finger is released.
				return false;
			}
		});

		convert(holder, position);
	}

	public abstract void convert(BaseViewHolder holder, int position);

	public interface OnItemClickListener {
		void onItemClick(RecyclerView.ViewHolder holder, int position);
	}

	public interface OnItemLongClickListeners {
		void onLongItemClicklistener(RecyclerView.ViewHolder holder, int position);
	}

}
