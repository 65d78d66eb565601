/*
 * Binds a two-level expandable list in which groups are food categories and children are
 * individual foods, each child row showing an image, a calorie value, a name and a quantity
 * stepper. The group list given to the constructor backs the group count and items, and it is the
 * list passed to the listener after every quantity edit. Each edit is written straight into the
 * child bean, so the listener sees the updated quantities. The listener must be set before rows
 * are bound and edited, because afterTextChanged invokes it on every change.
 */
package com.app.youjindi.mlmm.scaleManager.controller;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.NumberAddSubView;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.ExpandableRecyclerManager.BaseExpandableRecyclerViewAdapter;
import com.norridor.huibase.ExpandableRecyclerManager.SampleChildBean;
import com.norridor.huibase.ExpandableRecyclerManager.SampleGroupBean;

import java.util.List;

public class DietPlaneAdapter extends BaseExpandableRecyclerViewAdapter<SampleGroupBean,
        SampleChildBean, DietPlaneAdapter.GroupVH, DietPlaneAdapter.ChildVH> {


    /**
     * Text as it was just before the latest edit. beforeTextChanged writes it and afterTextChanged
     * reads it; the one field is shared by the watchers of every row.
     */
    private String strBefore = "";
    /**
     * Holds the caller's list itself rather than a copy, so quantity changes made through child
     * beans are visible to the caller and to the listener.
     */
    private List<SampleGroupBean> mList;
    private Context contextActivity;
    public DietPlaneAdapter(List<SampleGroupBean> groupList, Context context) {
        mList = groupList;
        contextActivity = context;
    }

    protected changeKaLuLiNumberFace changeKaLuLiNumberListener;

    // 选中的食物或手动更改后，此方法有回调(每次都是整体所有数据)
    public interface changeKaLuLiNumberFace {
        void selectFoodsAndChangeSeekBar(List<SampleGroupBean> list);
    }

    public void setChangeKaLuLiNumberListener(changeKaLuLiNumberFace mChangeKaLuLiNumberListener) {
        this.changeKaLuLiNumberListener = mChangeKaLuLiNumberListener;
    }

    public changeKaLuLiNumberFace getChangeKaLuLiNumberListener() {
        return changeKaLuLiNumberListener;
    }


    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public SampleGroupBean getGroupItem(int position) {
        return mList.get(position);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.secondary_group, parent, false);
        return new GroupVH(view);
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.secondary_child, parent, false);
        return new ChildVH(view);
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, SampleGroupBean item, boolean isExpand) {

        holder.nameTv.setText(item.getName());
        // INVISIBLE rather than GONE keeps the arrow's space, so group names stay aligned whether
        // or not the group has children.
        if (item.isExpandable()) {
            holder.foldIv.setVisibility(View.VISIBLE);
            holder.foldIv.setImageResource(isExpand ? R.drawable.ic_arrow_expanding :
                    R.drawable.ic_arrow_folding);
        } else {
            //没有子节点，就隐藏折叠控制器
            holder.foldIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindChildViewHolder(ChildVH holder, SampleGroupBean item, SampleChildBean childItem) {

        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_720x400);
        // The image URL is the server prefix joined to the child's relative path. The placeholder
        // shows until the image loads.
        Glide.with(contextActivity).load(BaseHuiApp.APP_SERVER_SUO_URL + childItem.getChildImg())
                .apply(options).into(holder.child_item_img);
        holder.child_item_nengliang.setText(childItem.getChildValue() + "卡路里");

        holder.nameTv.setText(childItem.getName());

        final EditText editText = holder.numberAddSubView.findViewById(R.id.etAddSub_num);
        // A recycled holder still carries the previous row's watcher in the tag. Removing it first
        // stops that watcher from writing into the old bean, and stops setValue below from
        // triggering it.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // Quantities are held between 0 and MlmmApp.stockNum inclusive.
        holder.numberAddSubView.setMaxValue(MlmmApp.stockNum);
        holder.numberAddSubView.setMinValue(0);
        // getNumber must hold a decimal integer string for parseInt here.
        holder.numberAddSubView.setValue(Integer.parseInt(childItem.getNumber()));

        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //记录改变之前的值
                strBefore = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //需要修改的内容
                String strAfter = s.toString();
                //判断最初是否为空
                if (strAfter.equals("")) {
                    editText.setText("0");
                } else {
                    //判断是第一次改变还是第无次改变
                    if (strAfter.length() > 1 && strBefore.equals("0")) {
                        String strNew = strAfter.replaceFirst("^0", "");
                        editText.setText(strNew);
                    } else {
                        int numData = Integer.parseInt(strAfter);
                        // Example: stockNum 10 and typed 25. The field is reset to "10", and both
                        // the nested pass and this one store "10".
                        if (numData > MlmmApp.stockNum) {
                            numData = MlmmApp.stockNum;
                            editText.setText("" + MlmmApp.stockNum);
                        }
                        childItem.setNumber("" + numData);
                    }
                }
                //将光标定值调整到正确位置,editText光标始终从左往右排。故此处定值光标到最末端
                editText.setSelection(editText.getText().toString().length());

                // Because setText re-enters the watcher, the listener can be called more than once
                // for a single keystroke, always with the whole list.
                changeKaLuLiNumberListener.selectFoodsAndChangeSeekBar(mList);
            }
        };
        editText.addTextChangedListener(textWatcher);
        // The tag keeps this watcher so the next bind of this holder can find it and remove it.
        editText.setTag(textWatcher);
    }

    /**
     * Group row holder. onExpandStatusChanged updates the arrow on toggle without a rebind, using
     * the same two drawables as onBindGroupViewHolder so both paths agree.
     */
    static class GroupVH extends BaseGroupViewHolder {
        TextView nameTv;
        ImageView foldIv;

        GroupVH(View itemView) {
            super(itemView);
            foldIv = (ImageView) itemView.findViewById(R.id.group_item_indicator);
            nameTv = (TextView) itemView.findViewById(R.id.group_item_name);
        }

        @Override
        protected void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding) {
            foldIv.setImageResource(isExpanding ? R.drawable.ic_arrow_expanding :
                    R.drawable.ic_arrow_folding);
        }
    }

    static class ChildVH extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView child_item_nengliang;
        ImageView child_item_img;
        NumberAddSubView numberAddSubView;

        ChildVH(View itemView) {
            super(itemView);
            child_item_nengliang = (TextView) itemView.findViewById(R.id.child_item_nengliang);
            child_item_img = (ImageView) itemView.findViewById(R.id.child_item_img);
            nameTv = (TextView) itemView.findViewById(R.id.child_item_name);
            numberAddSubView = (NumberAddSubView) itemView.findViewById(R.id.num_secondary_child);
        }
    }

}
