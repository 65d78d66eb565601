/*
 * Confirms an order for one item. The item comes from the launching intent, and TypeFrom decides
 * which goods model it is. The screen shows the item, pre-selects a delivery address from the
 * user's address list, and lets the user pick another address through AddressListActivity. Each
 * network call is tagged with a CommonCode constant; doInBackground maps that code to a URL and
 * onSuccess maps it to a parser. The call reads the shared requestParams field, which the
 * requesting method sets first. Submitting needs a chosen addressId and posts the order. On
 * success it opens OrderPaymentActivity with the new order id and price, then finishes.
 */
package com.app.youjindi.mlmm.orderManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUrl;
import com.app.youjindi.mlmm.Utils.ToastUtils;
import com.app.youjindi.mlmm.homeManager.model.ShopGoodsListModel;
import com.app.youjindi.mlmm.homeManager.model.SportGoodsListModel;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.orderManager.model.AddOrderModel;
import com.app.youjindi.mlmm.orderManager.model.AddressListModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.JsonMananger;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_buy_order)
public class BuyOrderActivity extends BaseStatusBarActivity implements View.OnClickListener {

    @ViewInject(R.id.llOrderA_address)
    private LinearLayout llOrderA_address;
    @ViewInject(R.id.tvOrderA_contact)
    private TextView tvOrderA_contact;
    @ViewInject(R.id.tvOrderA_phone)
    private TextView tvOrderA_phone;
    @ViewInject(R.id.tvOrderA_address)
    private TextView tvOrderA_address;

    @ViewInject(R.id.ivBuyO_image)
    private ImageView ivBuyO_image;
    @ViewInject(R.id.tvBuyO_title)
    private TextView tvBuyO_title;
    @ViewInject(R.id.tvBuyO_price)
    private TextView tvBuyO_price;

    @ViewInject(R.id.tvBuyO_money)
    private TextView tvBuyO_money;

    @ViewInject(R.id.tvBuyO_submit)
    private TextView tvBuyO_submit;

    /**
     * Selects the goods model: 1 is a shop item and 2 is a sport item. The same value is also sent
     * as the order "type" and as TypeOrder to payment. initView overwrites this default with the
     * extra, which falls back to 0. With 0 or any other value, no goods are shown and goodsId and
     * payMoney stay empty.
     */
    private int typeFrom = 1;
    /**
     * Empty means no address is chosen yet. Submit is refused while it is empty, and
     * getAddressListInfo uses the emptiness to tell that no default address was found.
     */
    private String addressId = "";
    private String orderId = "";
    private String goodsId = "";
    /**
     * Holds the discount price string exactly as the model returns it, and passes it on to payment
     * unchanged.
     */
    private String payMoney = "";

    @Override
    public void initView(String title) {
        // The title argument is ignored and this fixed title is always used.
        super.initView("确认订单");

        // typeFrom must be read before setDataInformation, which branches on it. The address
        // request runs last, after the goods views are filled.
        typeFrom = getIntent().getIntExtra("TypeFrom", 0);

        setDataInformation();

        initViewListener();

        requestAddressListDataApi();
    }

    private void setDataInformation() {
        if (typeFrom == 1) {
            // Both item types arrive under the same "SHOPMODEL" key. The extra's class must match
            // typeFrom, or this cast fails at runtime.
            shGoodsModel = (ShopGoodsListModel.DataBean) getIntent().getSerializableExtra("SHOPMODEL");
            if (shGoodsModel != null) {
                Glide.with(mContext)
                        .load(BaseHuiApp.APP_SERVER_SUO_URL + shGoodsModel.getImg())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_300x300))
                        .into(ivBuyO_image);
                tvBuyO_title.setText(shGoodsModel.getTitle());
                // Price and total show the same value because the order quantity is fixed at 1
                // (see "sum" below).
                tvBuyO_price.setText("¥ " + shGoodsModel.getDiscountPrice());
                tvBuyO_money.setText("¥ " + shGoodsModel.getDiscountPrice());

                goodsId = shGoodsModel.getId();
                payMoney = shGoodsModel.getDiscountPrice();
            }
        } else if (typeFrom == 2) {
            spGoodsModel = (SportGoodsListModel.DataDTO) getIntent().getSerializableExtra("SHOPMODEL");
            if (spGoodsModel != null) {
                Glide.with(mContext)
                        .load(BaseHuiApp.APP_SERVER_SUO_URL + spGoodsModel.getImg())
                        .apply(new RequestOptions().placeholder(R.drawable.ic_300x300))
                        .into(ivBuyO_image);
                tvBuyO_title.setText(spGoodsModel.getTitle());
                tvBuyO_price.setText("¥ " + spGoodsModel.getDiscountPrice());
                tvBuyO_money.setText("¥ " + spGoodsModel.getDiscountPrice());

                goodsId = spGoodsModel.getId();
                payMoney = spGoodsModel.getDiscountPrice();
            }
        }
    }

    private void initViewListener() {
        // Only the address row and the submit button react to taps.
        View[] listeners = new View[]{llOrderA_address, tvBuyO_submit};
        for (View view : listeners)
            view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored whenever MlmmApp.isCanClick() returns false.
        if (MlmmApp.isCanClick()) {
            switch (v.getId()) {
                case R.id.llOrderA_address:
                    Intent intent = new Intent(mContext, AddressListActivity.class);
                    intent.putExtra("TypeFrom", 2);
                    // REQUESTCODE_Address_List must match the case in onActivityResult that reads
                    // the chosen address.
                    startActivityForResult(intent, CommonCode.REQUESTCODE_Address_List);
                    break;
                case R.id.tvBuyO_submit:
                    // Without an address the order is not sent and a toast asks the user to choose
                    // one.
                    if (TextUtils.isEmpty(addressId)) {
                        ToastUtils.showAnimToast("请选择收货地址");
                    } else {
                        requestAddOrderDataApi();
                    }
                    break;
            }
        }
    }

    private void requestAddressListDataApi() {
        // The dialog shown here is dismissed by getAddressListInfo on success or by onFailure.
        dialog.show();
        HashMap<String, String> listsMap = new HashMap<>();
        listsMap.put("userId", commonPreferences.getUserId());
        // requestParams is the shared field that doInBackground posts, so it must be set before
        // request is called.
        requestParams = RequestParamsModel.commonRequestParamsToJson(listsMap);
        // REQUEST_ADDRESS_LIST and REQUEST_ADD_ORDER must match the cases in doInBackground and
        // onSuccess, which route each code to its URL and parser.
        request(CommonCode.REQUEST_ADDRESS_LIST, true);
    }

    private void requestAddOrderDataApi() {
        dialog.show();
        HashMap<String, String> listsMap = new HashMap<>();
        listsMap.put("userId", commonPreferences.getUserId());
        listsMap.put("goodsId", goodsId);
        listsMap.put("addressId", addressId);
        // Quantity is always 1, which matches the total shown being a single unit price.
        listsMap.put("sum", "1");
        // Sends typeFrom as text, for example "2" for a sport item.
        listsMap.put("type", typeFrom + "");
        requestParams = RequestParamsModel.commonRequestParamsToJson(listsMap);
        request(CommonCode.REQUEST_ADD_ORDER, true);
    }

    @Override
    public void doInBackground(int code, AsyncResult result) throws HttpException {
        switch (code) {
            case CommonCode.REQUEST_ADDRESS_LIST:
                // Only posts the request here; the response is parsed later in onSuccess under the
                // same code.
                action.requestPostHttpData(result, requestParams, CommonUrl.getUserAddressListByUserId);
                break;
            case CommonCode.REQUEST_ADD_ORDER:
                action.requestPostHttpData(result, requestParams, CommonUrl.addOrderSum);
                break;
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        switch (code) {
            case CommonCode.REQUEST_ADDRESS_LIST:
                // The raw response is turned into a string before JSON parsing.
                getAddressListInfo(result.toString());
                break;
            case CommonCode.REQUEST_ADD_ORDER:
                addOrderDataInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int code, int status, Object result) {
        // Any failure, for either request code, closes the dialog and shows the same network
        // error.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Only one of these is filled, chosen by typeFrom in setDataInformation.
     */
    private ShopGoodsListModel.DataBean shGoodsModel;
    private SportGoodsListModel.DataDTO spGoodsModel;

    public void getAddressListInfo(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                AddressListModel model = JsonMananger.jsonToBean(result, AddressListModel.class);
                // Status 1 marks a successful response. Any other status, or missing data, leaves
                // the address fields untouched.
                if (model != null && model.getStatus() == 1 && model.getData() != null) {
                    // setAddressInformation is called for every entry with isDefault 1, so if
                    // several are marked default, the last one wins.
                    for (AddressListModel.DataDTO dto : model.getData()) {
                        if (dto.getIsDefault() == 1)
                            setAddressInformation(dto);
                    }
                    // no default address: fall back to the first one
                    if (addressId.equals("") && !model.getData().isEmpty()) {
                        // For example, a list [A, B] with no default selects A. An empty list
                        // leaves addressId empty, so submit shows the toast.
                        setAddressInformation(model.getData().get(0));
                    }
                }
            }
        } catch (HttpException e) {
        }

    }

    public void addOrderDataInfo(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                AddOrderModel model = JsonMananger.jsonToBean(result, AddOrderModel.class);
                if (model != null) {
                    if (model.getStatus() == 1) {
                        // Only the first data entry's id is used; it is turned into a string for
                        // the payment intent.
                        orderId = model.getData().get(0).getId() + "";
                        gotoOrderPayment();
                    } else {
                        // A non-1 status shows the server's own message.
                        ToastUtils.showAnimErrorToast(model.getMsg());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A parse failure shows a different message from an empty or unparsable response.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    private void gotoOrderPayment() {
        Intent intent = new Intent(mContext, OrderPaymentActivity.class);
        // The payment screen receives the same type that was sent with the order.
        intent.putExtra("TypeOrder", typeFrom);
        intent.putExtra("OrderId", orderId);
        intent.putExtra("OrderMoney", payMoney);
        startActivityForResult(intent, CommonCode.REQUESTCODE_Order_Payment);
        // This screen finishes right after launching payment, so it never receives the
        // REQUESTCODE_Order_Payment result, and going back skips it.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or other results are ignored, which keeps the current address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CommonCode.REQUESTCODE_Address_List:
                    // The picked address arrives under "AddressBean" and replaces the shown one
                    // and addressId.
                    setAddressInformation((AddressListModel.DataDTO) intent.getSerializableExtra("AddressBean"));
                    break;
            }
        }
    }

    private void setAddressInformation(AddressListModel.DataDTO userDto) {
        // The numeric id is stored as text. The full address is shown as province, city, town and
        // detail joined without separators.
        addressId = "" + userDto.getId();
        tvOrderA_contact.setText(userDto.getNickname());
        tvOrderA_phone.setText(userDto.getPhone());
        tvOrderA_address.setText(userDto.getProvince() + userDto.getCity() + userDto.getTown() + userDto.getAddress());
    }

}
