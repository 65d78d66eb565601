/*
 * Wraps one RecyclerView row inflated from a layout id and offers setters that find a child by id
 * and set its text, colour, background, image, visibility or click handler. Every setter goes
 * through getView, which caches each lookup in viewArrays so findViewById runs once per id for
 * each row. The image setters join BaseHuiApp.APP_SERVER_SUO_URL with the given path and load the
 * result into an ImageView through Glide, showing a placeholder until the image arrives.
 */
package com.app.youjindi.mlmm.CommonAdapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;

public class BaseViewHolder extends RecyclerView.ViewHolder {

	/**
	 * One cache per holder, and so per row view; ids never resolve to views in another row.
	 */
	public SparseArray<View> viewArrays = new SparseArray<>();
	public Context contextViewHolder;

	public BaseViewHolder(@NonNull Context context, ViewGroup parent, int layoutId) {
		// Passing parent with attachToRoot false applies the parent's layout params without adding
		// the view; RecyclerView attaches it itself.
		super(LayoutInflater.from(context).inflate(layoutId, parent, false));
		this.contextViewHolder = context;
	}

	public View getItemView(){
		return itemView;
	}

	/**
	 * The cast to T is unchecked, so a wrong target type fails with ClassCastException where the
	 * caller assigns the result. An id missing from the row caches null, so the next call searches
	 * again and the calling setter throws NullPointerException.
	 */
	public <T extends View> T getView(int viewId){
		View view = viewArrays.get(viewId);
		if (view == null){
			view = itemView.findViewById(viewId);
			viewArrays.put(viewId, view);
		}
		return (T) view;
	}

	public void setTitleText(int viewId, String text){
		TextView view = getView(viewId);
		view.setText(text);
	}

	public void setCenterLine(int viewId){
		TextView view = getView(viewId);
		// setFlags replaces all paint flags with exactly these two rather than adding to the
		// existing ones.
		view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
	}

	public void setTitleTextColor(int viewId,int color, String text){
		TextView view = getView(viewId);
		view.setText(text);
		view.setTextColor(color);
	}

	public void setTextBackgroundColor(int viewId,int drawableId, String text){
		TextView view = getView(viewId);
		view.setText(text);
		view.setBackgroundResource(drawableId);
	}

	public void setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
	}

	public void setImageUrl(int viewId, String url){
		RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_720x400);
		ImageView view = getView(viewId);
		// A null url is appended as the text "null" by string concatenation.
		Glide.with(contextViewHolder).load(BaseHuiApp.APP_SERVER_SUO_URL + url)
			.apply(requestOptions).into(view);
	}

	public void setImageHead(int viewId, String url){
		// The same request as setImageUrl, but with the round logo mipmap as the placeholder.
		RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.cricelogo);
		ImageView view = getView(viewId);
		Glide.with(contextViewHolder).load(BaseHuiApp.APP_SERVER_SUO_URL + url)
				.apply(requestOptions).into(view);
	}

	public void setBannerImageUrl(int viewId, String url){
		RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_720x400);
		ImageView view = getView(viewId);
		Glide.with(contextViewHolder).load(BaseHuiApp.APP_SERVER_SUO_URL + url)
				.apply(requestOptions).into(view);
	}

	public void setTypeImage(int viewId, String url){
		RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_720x400);
		ImageView view = getView(viewId);
		Glide.with(contextViewHolder).load(BaseHuiApp.APP_SERVER_SUO_URL + url)
				.apply(requestOptions).into(view);
	}

	public void setViewBackgroundColor(int viewId, int color){
		View view = getView(viewId);
		view.setBackgroundColor(color);
	}

	public void setVisibility(int viewId, int visibility){
		View view = getView(viewId);
		view.setVisibility(visibility);
	}

	public void setTextVisibility(int viewId, String text, int visibility){
		TextView view = getView(viewId);
		view.setText(text);
		view.setVisibility(visibility);
	}

	/**
	 * Taking OnMultiClickListener means clicks here share that class's static one-second throttle.
	 */
	public void setOnClickListener(int viewId, OnMultiClickListener click) {
		View view = getView(viewId);
		view.setOnClickListener(click);
	}

}
