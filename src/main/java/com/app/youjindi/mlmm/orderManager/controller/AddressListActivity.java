/*
 * Loads the user's address list in one request and shows it in a RecyclerView; tapping a row hands
 * the entry back to the caller and closes the screen. initView builds the adapter, sets pageNum to
 * 1 and calls onLoadData. onSuccess replaces the list contents, toggles the empty view and
 * notifies the adapter. convert and the click listener both read listAddress directly, so the list
 * is cleared and refilled in place rather than reassigned.
 */
package com.app.youjindi.mlmm.orderManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseListRefreshActivity;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.orderManager.model.AddressListModel;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;

/**
 * Lists the user's delivery addresses; a tap returns the address as "AddressBean" with RESULT_OK.
 * Uses the plain list layout of the goods lists.
 */
@ContentView(R.layout.activity_sport_goods_list)
public class AddressListActivity extends BaseListRefreshActivity {

    private CommonAdapter<AddressListModel.DataDTO> adapter;
    /**
     * Shared by the adapter, the click handler and onSuccess, and never reassigned after creation.
     */
    private List<AddressListModel.DataDTO> listAddress = new ArrayList<>();

    @Override
    public void initView(String title) {
        super.initView("收货地址");

        adapter = new CommonAdapter<AddressListModel.DataDTO>(mContext, R.layout.item_address_list, listAddress) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                AddressListModel.DataDTO dto = listAddress.get(position);
                holder.setTitleText(R.id.tvAddressL_name, dto.getNickname());
                holder.setTitleText(R.id.tvAddressL_phone, dto.getPhone());
                // The four parts are joined with no separator; a null part appears as the text
                // "null".
                holder.setTitleText(R.id.tvAddressL_address, dto.getProvince() + dto.getCity() + dto.getTown() + dto.getAddress());
                // Only isDefault equal to 1 shows the default tag; any other value hides it.
                holder.setVisibility(R.id.tvAddressL_default, dto.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
            }
        };
        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // The extra holds the whole entry, which only compiles because DataDTO is
                // Serializable or Parcelable.
                intent.putExtra("AddressBean", listAddress.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        recycler_View.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_View.setAdapter(adapter);

        dialog.show();
        // Set to 1 before loading so onLoadData takes the request path, not the load-more path.
        pageNum = 1;
        onLoadData();
    }

    @Override
    public void onLoadData() {
        // The whole list comes in one answer, so a load-more only closes the footer.
        if (pageNum != 1) {
            refresh_layout.finishLoadMore();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The id comes from the stored session, so the list is the logged-in user's.
        map.put("userId", commonPreferences.getUserId());
        requestParams = RequestParamsModel.commonRequestParamsToJson(map);
        request(CommonCode.REQUEST_ADDRESS_LIST, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == CommonCode.REQUEST_ADDRESS_LIST) {
            action.requestPostHttpData(asyncResult, requestParams, CommonUrl.getUserAddressListByUserId);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Cleared before parsing, so a failed or non-1 answer leaves an empty list and the empty
        // view instead of the earlier rows.
        listAddress.clear();
        updateLoadingStatus();
        try {
            // An empty body skips parsing and is treated like a refused answer.
            AddressListModel model = TextUtils.isEmpty(result.toString()) ? null : JsonMananger.jsonToBean(result.toString(), AddressListModel.class);
            if (model != null && model.getStatus() == 1) {
                listAddress.addAll(model.getData());
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
        // The empty view follows the list size after every outcome, parse errors included.
        if (listAddress.size() > 0) {
            hideEmptyView();
        } else {
            showEmptyView();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // The list is not cleared here, so rows from an earlier load stay on screen after a
        // network failure.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }
}
