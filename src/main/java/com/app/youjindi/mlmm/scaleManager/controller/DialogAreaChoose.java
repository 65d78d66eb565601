/*
 * Shows a bottom dialog with one scrolling wheel for choosing a text item from a list, and reports
 * the choice through OnAreaClickListener. The constructor builds the dialog once. Each setAreaView
 * call refills the shared listArea, builds the adapter and wheel listeners on first use only,
 * picks the starting item and shows the dialog. Turning the wheel writes the centred item into
 * strArea and enlarges it, and the sure button passes strArea on.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.youjindi.mlmm.R;
import com.norridor.huibase.Utils.wheelview.OnWheelChangedListener;
import com.norridor.huibase.Utils.wheelview.OnWheelScrollListener;
import com.norridor.huibase.Utils.wheelview.WheelView;
import com.norridor.huibase.Utils.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;

public class DialogAreaChoose implements View.OnClickListener {

    private Activity activity;
    private OnAreaClickListener onAreaClickListener;

    private Dialog mDialog;
    private WheelView wvArea;
    private TextView tv_Cancel;
    private TextView tv_Sure;

    /**
     * Shared with the adapter, which reads this same list instance, so it is refilled in place
     * rather than replaced.
     */
    private ArrayList<String> listArea = new ArrayList<>();
    /**
     * Current choice. It is set by setAreaView, by getAreaItem on empty input and by every wheel
     * change, then handed to the listener on sure.
     */
    private String strArea = "";
    private AddressTextAdapter areaAdapter;
    /**
     * Text sizes for the centred item and for the rest; both are also given to the adapter base
     * class.
     */
    private int maxsize = 14;
    private int minsize = 12;

    @SuppressLint("InflateParams")
    public DialogAreaChoose(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_area_choose, null);
        wvArea = view.findViewById(R.id.wv_area);
        tv_Sure = view.findViewById(R.id.tvArea_sure);
        tv_Cancel = view.findViewById(R.id.tvArea_cancel);
        tv_Sure.setOnClickListener(this);
        tv_Cancel.setOnClickListener(this);
        //定义Dialog布局和参数
        mDialog = new Dialog(activity, R.style.BottomDialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomAnimation);
        Display d = mDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Stretches the dialog to the full display width.
        p.width = d.getWidth();   //设置dialog宽度为屏幕宽度
        mDialog.getWindow().setAttributes(p);

    }

    /**
     * Sets maxsize on each item view whose text equals the given item and minsize on the rest.
     * With "A", "B", "C" and "B" centred, only "B" shows at 14.
     */
    public void setTextviewSize(String curriteItemText, AddressTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            String currentText = textvew.getText().toString();

            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(maxsize);
            } else {
                textvew.setTextSize(minsize);
            }
        }
    }

    public void setAreaClickListener(OnAreaClickListener onAreaClickListener) {
        this.onAreaClickListener = onAreaClickListener;
    }

    /**
     * Returns the index of the first entry equal to type, or 0 when nothing matches; for
     * ["A","B","C"] and "C" it gives 2. An empty or null type also yields 0 and resets strArea to
     * the first entry, which needs listArea to hold at least one item.
     */
    public int getAreaItem(String type) {
        if (TextUtils.isEmpty(type)) {
            strArea = listArea.get(0);
        } else {
            int size = listArea.size();
            for (int m = 0; m < size; m++) {
                String itemTitle = listArea.get(m);
                if (type.equals(itemTitle)) {
                    return m;
                }
            }
        }
        return 0;
    }

    private void initAreaViews() {
        // strArea may be empty here, in which case getAreaItem moves it to the first entry.
        areaAdapter = new AddressTextAdapter(activity, listArea, getAreaItem(strArea));
        wvArea.setVisibleItems(5);
        wvArea.setViewAdapter(areaAdapter);
        wvArea.setCurrentItem(getAreaItem(strArea));

        // Keeps strArea in step with the centred item as the wheel moves, so the sure button
        // reports whatever is centred.
        wvArea.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                strArea = currentText;
                setTextviewSize(currentText, areaAdapter);
            }
        });

        wvArea.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Re-applies sizes once scrolling stops without touching strArea, which the change
                // listener already set.
                String currentText = (String) areaAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, areaAdapter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvArea_sure:
                // Without a listener the sure button does nothing and the dialog stays open.
                if (null != onAreaClickListener) {
                    onAreaClickListener.onClick(strArea);
                    mDialog.dismiss();
                }
                break;
            case R.id.tvArea_cancel:
                mDialog.dismiss();
                break;
            default:
                break;
        }
    }

    public void setAreaView(ArrayList arrayList, String strArea) {
        listArea.clear();
        listArea.addAll(arrayList);
        this.strArea = strArea;

        // Adapter and listeners are made on the first call only; later calls reuse them, so
        // listeners are not added twice.
        if (areaAdapter == null) {
            initAreaViews();
        }
        areaAdapter.setListData(listArea);
        // The adapter already reads listArea; detaching and reattaching it makes the wheel rebind
        // to the refreshed items.
        wvArea.setViewAdapter(null);
        wvArea.setViewAdapter(areaAdapter);
        wvArea.setCurrentItem(getAreaItem(this.strArea));
        mDialog.show();
    }

    public interface OnAreaClickListener {
        void onClick(String area);
    }

    private class AddressTextAdapter extends AbstractWheelTextAdapter1 {

        ArrayList<String> list;

        private void setListData(ArrayList<String> listData) {
            this.list = listData;
        }

        protected AddressTextAdapter(Context context, ArrayList<String> list, int currentItem) {
            super(context, R.layout.layout_address_item, 0, currentItem, maxsize, minsize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns a null entry into the text "null" instead of failing.
            return "" + list.get(index);
        }
    }

}
