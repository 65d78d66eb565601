/*
 * Screen that exists to show the update dialog. MainActivity starts it with a DataBean under
 * UpdateBean, and initView hands that bean to updateByApkUrl. The activity finishes when the extra
 * is missing, when the dialog is dismissed, or when the dialog fragment stops reporting itself as
 * a dialog on resume.
 */
package com.app.youjindi.mlmm.mainManager.controller;

import com.app.youjindi.mlmm.BaseViewManager.BaseStatusBarActivity;
import com.app.youjindi.mlmm.R;
import com.app.youjindi.mlmm.mainManager.model.UpdateCodeModel;
import com.hailong.appupdate.widget.UpdateDialog;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_update_app)
public class UpdateAppActivity extends BaseStatusBarActivity {


    @Override
    public void initView(String args) {
        super.initView("");

        UpdateCodeModel.DataBean updateModel = (UpdateCodeModel.DataBean) getIntent().getSerializableExtra("UpdateBean");
        if (updateModel == null) {
            finish();
        } else {
            updateByApkUrl(updateModel);
        }
    }

    private UpdateDialog updateDialog;

    private void updateByApkUrl(UpdateCodeModel.DataBean updateModel) {
        updateDialog = UpdateDialog.newInstance(this);
        // The download address is getUrla and getApkPath joined with no separator, so any slash
        // must already be in one of them. Remarks become the content array, and upgradeType
        // decides whether the update is forced.
        updateDialog
                .setUpdateContent(updateModel.getRemark().toArray(new String[updateModel.getRemark().size()]))
                .setUpdateForce(updateModel.isUpgradeType())
                .setNewVernName(updateModel.getApkversionShow())
                .setApkUrl(updateModel.getUrla() + updateModel.getApkPath())
                .show(getFragmentManager(), "update");
        // Dismissing the dialog closes this activity as well, returning to the previous screen.
        updateDialog.setOnItemClickListener(new UpdateDialog.onItemClickListener() {
            @Override
            public void onClickDismiss() {
                UpdateAppActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!updateDialog.getShowsDialog()) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
