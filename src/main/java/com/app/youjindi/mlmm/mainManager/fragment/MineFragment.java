/*
 * Builds the personal-centre tab, with the user's nickname, referral code, a QR code image, a
 * share action and a four-column grid of eight feature entries. initView fills the header, then
 * getUserRoleType picks one of two title/icon array pairs by the stored user type and builds the
 * grid. Grid taps are routed by the entry's title text, so each title in the arrays must match a
 * case label in onItemClick exactly. onResume reloads the nickname every time the fragment comes
 * back.
 */
package com.app.youjindi.mlmm.mainManager.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BaseViewManager.BaseFragment;
import com.app.youjindi.mlmm.CommonAdapter.BaseViewHolder;
import com.app.youjindi.mlmm.CommonAdapter.CommonAdapter;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.Utils.CommonCode;
import com.app.youjindi.mlmm.Utils.CommonUtils;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.mineManager.controller.AppointPlanActivity;
import com.app.youjindi.mlmm.mineManager.controller.BluterPlatforActivity;
import com.app.youjindi.mlmm.mineManager.controller.DialogShareBottom;
import com.app.youjindi.mlmm.mineManager.controller.MyHuoDongActivity;
import com.app.youjindi.mlmm.mineManager.controller.PersonHealthReportActivity;
import com.app.youjindi.mlmm.mineManager.controller.PersonInfoActivity;
import com.app.youjindi.mlmm.mineManager.controller.ProfitsActivity;
import com.app.youjindi.mlmm.mineManager.controller.SettingActivity;
import com.app.youjindi.mlmm.mineManager.controller.ShopManagerePlatforActivity;
import com.app.youjindi.mlmm.orderManager.controller.OrderActivity;
import com.norridor.huibase.Utils.MyRecyclerView;
import com.norridor.huibase.Utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;
    @ViewInject(R.id.tvTopM_right)
    private TextView tvTopM_right;
    @ViewInject(R.id.tvMine_name)
    private TextView tvMine_name;
    @ViewInject(R.id.tvMine_invite)
    private TextView tvMine_invite;
    @ViewInject(R.id.ivMine_head)
    private ImageView ivMine_head;
    @ViewInject(R.id.ivMine_code)
    private ImageView ivMine_code;
    @ViewInject(R.id.rvMine_type)
    private MyRecyclerView rvMine_type;
    /**
     * Created on the first share tap and reused on later taps.
     */
    private DialogShareBottom shareDialog;

    /**
     * Holds the titles of the chosen role set, and the grid adapter reads it. It is refilled in
     * place so that the adapter keeps the same list reference.
     */
    private List<String> listPart = new ArrayList<>();
    private CommonAdapter adapterPart;

    /**
     * The titles for user type "2". The fifth entry is an appointment entry rather than a
     * workbench entry. Each index lines up with imgPart1, so both arrays must keep the same length
     * and order.
     */
    private String[] tittlePart1 = {"购物订单", "我的活动", "健康档案", "个人信息", "我的预约",
            "我的积分", "联系客服", "设置中心"};
    /**
     * The icons run in parallel with tittlePart1. Indexes 3 and 4 both use the personal icon.
     */
    private int[] imgPart1 = {R.drawable.mine_order_buy, R.drawable.mine_order_act, R.drawable.mine_archive,
            R.drawable.mine_personal, R.drawable.mine_personal, R.drawable.mine_integral,
            R.drawable.mine_service, R.drawable.mine_set};

    /**
     * The titles for every user type other than "2". It differs from tittlePart1 only at index 4,
     * which holds the workbench entry.
     */
    private String[] tittlePart2 = {"购物订单", "我的活动", "健康档案", "个人信息", "工作台",
            "我的积分", "联系客服", "设置中心"};
    private int[] imgPart2 = {R.drawable.mine_order_buy, R.drawable.mine_order_act, R.drawable.mine_archive,
            R.drawable.mine_personal, R.drawable.mine_workbench, R.drawable.mine_integral,
            R.drawable.mine_service, R.drawable.mine_set};
    /**
     * Starts as "1" but is replaced by the stored user type in getUserRoleType before the grid is
     * built. It is read again by convert and by the workbench click branch.
     */
    private String userRoleId = "1";

    @Override
    public void initView(View view) {
        tvTopM_tittle.setText("个人中心");
        tvTopM_right.setText("分享");
        tvTopM_right.setVisibility(View.VISIBLE);
        // The referral code is shown as text so that tapping it can copy that same text to the
        // clipboard in onClick.
        tvMine_invite.setText(commonPreferences.getReferalCodeInfo());
        // Role selection has to run before the grid is shown, because it fills listPart and
        // creates the adapter.
        getUserRoleType();
        initViewListener();
    }

    /**
     * Copies the role's eight titles into listPart, then builds the grid. For example, a stored
     * type "2" yields the appointment entry at position 4, and any other type yields the workbench
     * entry there.
     */
    private void getUserRoleType() {
        userRoleId = commonPreferences.getUserType();
        listPart.clear();
        if (userRoleId.equals("2")) {
            for (String type : tittlePart1) {
                listPart.add(type);
            }
        } else {
            for (String type : tittlePart2) {
                listPart.add(type);
            }
        }
        initPartViews();
    }

    private void initViewListener() {
        // The avatar and the name both lead to the personal info screen, the share label opens the
        // share dialog, and the referral text copies itself.
        for (View view : new View[]{tvTopM_right, ivMine_head, tvMine_name, tvMine_invite}) {
            view.setOnClickListener(this);
        }
        // The QR image is generated from a fixed string, not from any user data.
        showQRCodeImage("http://download.example/xiazai_new.html");
    }

    @Override
    public void onClick(View view) {
        // A tap is handled only when MlmmApp.isCanClick returns true; otherwise it is dropped.
        if (MlmmApp.isCanClick()) {
            switch (view.getId()) {
                case R.id.tvTopM_right:
                    showShareDialog();
                    break;
                case R.id.ivMine_head:
                    jumpToPersonalActivity();
                    break;
                case R.id.tvMine_name:
                    jumpToPersonalActivity();
                    break;
                case R.id.tvMine_invite:
                    CommonUtils.copyContentToClipboard(tvMine_invite.getText().toString(), mContext);
                    break;
            }
        }
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new DialogShareBottom(mActivity);
        }
        // The arguments 2 and an empty string are passed straight to the dialog's own display
        // method.
        shareDialog.showDialogView(2, "");
    }

    private void showQRCodeImage(String content) {
        ivMine_code.setImageBitmap(CommonUtils.createQRCodeBitmap(content));
    }

    public void jumpToPersonalActivity() {
        Intent intent = new Intent(mContext, PersonInfoActivity.class);
        startActivity(intent);
    }

    private void initPartViews() {
        // The titles come from listPart. Icons are looked up by the same position in the array for
        // the current role, so positions 0 to 7 must exist in both arrays.
        adapterPart = new CommonAdapter<String>(mContext, R.layout.item_mine_type, listPart) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // Icons follow the same role split as the titles in getUserRoleType
                if (userRoleId.equals("2")) {
                    holder.setImageResource(R.id.ivMineType_img, imgPart1[position]);
                } else {
                    holder.setImageResource(R.id.ivMineType_img, imgPart2[position]);
                }
                holder.setTitleText(R.id.tvMineType_tittle, listPart.get(position).toString());
            }
        };
        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The title text chooses the screen, so renaming a title without changing its case
                // label makes its tile do nothing.
                switch (listPart.get(position).toString()) {
                    case "购物订单":
                        Intent intent01 = new Intent(mContext, OrderActivity.class);
                        startActivity(intent01);
                        break;
                    case "我的活动":
                        Intent intent02 = new Intent(mContext, MyHuoDongActivity.class);
                        startActivity(intent02);
                        break;
                    case "健康档案":
                        Intent intent03 = new Intent(mContext, PersonHealthReportActivity.class);
                        startActivity(intent03);
                        break;
                    case "个人信息":
                        jumpToPersonalActivity();
                        break;
                    case "我的预约":
                        Intent intent04 = new Intent(mContext, AppointPlanActivity.class);
                        // The appointment screen receives the extra "JusePoint" with the value 1.
                        intent04.putExtra("JusePoint", 1);
                        startActivity(intent04);
                        break;
                    case "工作台":
                        // Role "0" opens the shop workbench and role "1" the other workbench. Any
                        // other role falls through with no action, and role "2" never reaches this
                        // branch because its list has no workbench entry.
                        if (userRoleId.equals("0")) {
                            Intent intent = new Intent(mContext, ShopManagerePlatforActivity.class);
                            startActivity(intent);
                        } else if (userRoleId.equals("1")) {
                            Intent intent = new Intent(mContext, BluterPlatforActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case "我的积分":
                        Intent intent05 = new Intent(mContext, ProfitsActivity.class);
                        startActivity(intent05);
                        break;
                    case "联系客服":
                        showCustomerService();
                        break;
                    case "设置中心":
                        Intent intent06 = new Intent(mContext, SettingActivity.class);
                        // Settings opens for a result under REQUESTCODE_Setting.
                        startActivityForResult(intent06, CommonCode.REQUESTCODE_Setting);
                        break;
                }
            }
        });
        // Four columns place the eight entries in two rows of four.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvMine_type.setLayoutManager(manager);
        rvMine_type.setAdapter(adapterPart);
        adapterPart.notifyDataSetChanged();
    }

    /**
     * If the call permission is not yet granted, this only requests it with request code 1 and
     * places no call. callShop runs only when the permission is already held.
     */
    public void showCustomerService() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            callShop();
        }
    }

    private void callShop() {
        String phoneNumber = "4000000000";
        // The number and the code 1 are handed to PhoneUtils.makePhoneCall.
        PhoneUtils.makePhoneCall(getActivity(), phoneNumber, 1);
    }

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        //setUserData
        String userName = commonPreferences.getUserNickName();
        // An empty or missing nickname falls back to a fixed default display name.
        if (TextUtils.isEmpty(userName)) {
            tvMine_name.setText("玛丽妈妈");
        } else {
            tvMine_name.setText(userName);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only delegates, so the name is refreshed in onResume and not when the tab is shown
        // again.
        super.onHiddenChanged(hidden);
    }

}
