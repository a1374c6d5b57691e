/*
 * Shows the user's profile tab: avatar, name, company, a three-cell grid with post, work team and
 * certificate status, and entry rows that open other screens. initUserInfoBox fills all of this,
 * and onCreate calls it once without forcing. onResume rebuilds everything when the static
 * needRefresh flag is set; otherwise it reloads the avatar only when the URL stored as the image
 * view's tag differs from the current one. Registering in MainActivity's mineTab field gives the
 * parent a reference to this tab.
 */
package com.obdetix.service.activity.tab;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.obdetix.service.activity.MainActivity;
import com.obdetix.service.activity.mine.AddressActivity;
import com.obdetix.service.activity.mine.AdviceFeedbackActivity;
import com.obdetix.service.activity.mine.CertificateActivity;
import com.obdetix.service.activity.mine.ClassInfoActivity;
import com.obdetix.service.activity.mine.FileListActivity;
import com.obdetix.service.activity.mine.MyFocusActivity;
import com.obdetix.service.activity.mine.MyOrderActivity;
import com.obdetix.service.activity.mine.SettingActivity;
import com.obdetix.service.activity.mine.UserInfoActivity;
import com.obdetix.service.activity.work.SignatureActivity;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.helper.ActivityHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.BitmapUtils;
import com.me.support.utils.CommonDialogUtils;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PermissionChecker;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.MyFunctionGridLayout;
import com.me.support.widget.PercentRelativeLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MineTab extends MyBaseActivity {

    /**
     * Static and shared across instances: initUserInfoBox clears it, and onResume checks it to
     * decide on a full rebuild.
     */
    public static boolean needRefresh;

    @ViewInject(R.id.userHeadImg)
    private ImageView userHeadImg;

    @ViewInject(R.id.userNameTxt)
    private TextView userNameTxt;

    @ViewInject(R.id.companyName)
    private TextView companyName;

    @ViewInject(R.id.myDownload)
    private PercentRelativeLayout myDownload;

    @ViewInject(R.id.userInfoGrid)
    private MyFunctionGridLayout userInfoGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (fatherActivity != null) {
            ((MainActivity) fatherActivity).mineTab = this;
        }
        setContentView(R.layout.activity_mine);
        x.view().inject(this);

        initViews();
    }

    private void initViews() {
        initUserInfoBox(false);
    }

    public void initUserInfoBox(boolean force) {
        needRefresh = false;
        // The tag is set only in onResume, so it is null on the first fill; force reloads the
        // avatar regardless.
        if (userHeadImg.getTag() == null || force) {
            x.image().bind(userHeadImg, UserHelper.getUserAvatar(), BitmapUtils.getUserHeadImageOptions(true));
        }
        // An empty cached name triggers a cloud fetch, and on success only the name text is set; a
        // failed fetch leaves the texts unchanged. With a cached name, both company and name are
        // shown at once.
        if (UserHelper.getUserName().isEmpty()) {
            UserHelper.getUserInfoFromCloud(new UserHelper.GetUserInfoCallback() {
                @Override
                public void onSuccess() {
                    userNameTxt.setText(UserHelper.getUserName());
                }

                @Override
                public void onFailed(String msg) {}
            });
        } else {
            companyName.setText(UserHelper.getUserCompanyName());
            userNameTxt.setText(UserHelper.getUserName());
        }

        userInfoGrid.setBackgroundColor(Color.WHITE);
        // Grid sizes are given as fractions handed to DensityUtils, not as fixed pixels.
        userInfoGrid.setItemHeight(DensityUtils.widthPercentToPix(0.185));
        userInfoGrid.setItemWidth(DensityUtils.widthPercentToPix(0.32));
        userInfoGrid.setIconSideSize(DensityUtils.widthPercentToPix(0.1));
        userInfoGrid.setIconPadding(DensityUtils.widthPercentToPix(0.02));
        userInfoGrid.setItemLabelSize(DensityUtils.percentToPixWithFontScale(0.0373));
        userInfoGrid.setIconTextMargin(DensityUtils.widthPercentToPix(0));
        userInfoGrid.setNormalColor(getResColor(R.color.textLightColor));
        // Cells are cleared before adding, so a forced rebuild from onResume does not duplicate
        // them.
        userInfoGrid.clearCells();
        userInfoGrid.addCell(R.drawable.icon_toolbox, UserHelper.getUserPost(), 0);
        userInfoGrid.addCell(R.drawable.icon_info_text, UserHelper.getUserWorkTeam(), 1);
        // The certificate cell reads Qualified only when both the operation certificate and the
        // quality inspection are present; the red dot below uses the opposite condition.
        userInfoGrid.addCell(R.drawable.icon_cert, getString(UserHelper.hasOperationCertificate() && UserHelper.hasQualityInspection()
                ? R.string.Qualified : R.string.Unqualified), 2);
        userInfoGrid.setOnItemClickListener(new MyFunctionGridLayout.OnItemClickListener() {
            @Override
            public void OnItemClick(ViewGroup viewGroup, Object o) {
                // The listener switches on the same values 0, 1 and 2 passed to addCell above; the
                // post cell does nothing when tapped.
                switch ((int) o) {
                    case 0:

                        break;
                    case 1:
                        startActivity(new Intent(fatherActivity, ClassInfoActivity.class).putExtra("name", UserHelper.getUserWorkTeam()));
                        break;
                    case 2:
                        // The missing operation certificate is offered first, then the quality
                        // inspector one; with both present the tap does nothing. The title extra
                        // is a string resource id, not text.
                        if (!UserHelper.hasOperationCertificate()) {
                            startActivity(new Intent(fatherActivity, CertificateActivity.class).putExtra("title", R.string.OperationCert));
                        } else if (!UserHelper.hasQualityInspection()) {
                            startActivity(new Intent(fatherActivity, CertificateActivity.class).putExtra("title", R.string.QualityInspectorCert));
                        }
                        break;
                }
            }

            @Override
            public void OnItemLongClick(ViewGroup viewGroup, Object o) {

            }
        });
        userInfoGrid.build(3);
        userInfoGrid.showRedDot(2, !UserHelper.hasOperationCertificate() || !UserHelper.hasQualityInspection());
    }

    @Event({2131363172, 2131361861, 2131362587, 2131363168, 2131362591, 2131362589, 2131362098, 2131361899, 2131362898,
            2131362592})
    private void onClick(View view) {
        // Each listed view id opens its screen; any other id is ignored.
        switch (view.getId()) {
            case R.id.myAddress:
                startActivity(new Intent(fatherActivity, AddressActivity.class));
                break;
            case R.id.contactCustomerService:
                // Without the call permission, the request is made on fatherActivity, so the
                // result goes to the parent's callback with
                // ActivityHelper.REQUEST_CALL_PHONE_PERMISSION.
                if (PermissionChecker.getInstance(fatherActivity).checkPermission(Manifest.permission.CALL_PHONE)) {
                    CommonDialogUtils.showCallPhoneDialog(fatherActivity, getString(R.string.ContactHotLineNum));
                } else {
                    ActivityCompat.requestPermissions(
                            fatherActivity,
                            new String[]{Manifest.permission.CALL_PHONE},
                            ActivityHelper.REQUEST_CALL_PHONE_PERMISSION);
                }
                break;
            case R.id.mySignature:
                startActivity(new Intent(fatherActivity, SignatureActivity.class).putExtra("workerSign", ""));
                break;
            case R.id.adviceAndFeedback:
                startActivity(new Intent(fatherActivity, AdviceFeedbackActivity.class));
                break;
            case R.id.myFocus:
                startActivity(new Intent(fatherActivity, MyFocusActivity.class));
                break;
            case R.id.userInfoBox:
                startActivity(new Intent(fatherActivity, UserInfoActivity.class));
                break;
            case R.id.myDownload:
                // The file list is opened in its "Download" mode over the app's PDF file
                // directory.
                startActivity(new Intent(fatherActivity, FileListActivity.class)
                        .putExtra("type", "Download").putExtra("fileDir", SystemUtils.APP_PDF_FILE_DIR));
                break;
            case R.id.setting:
                startActivity(new Intent(fatherActivity, SettingActivity.class));
                break;
            case R.id.accessoryOrder:
                startActivity(new Intent(fatherActivity, MyOrderActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait orientation is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        LogUtils.e("MineTab.onResume");
        if (needRefresh) {
            initUserInfoBox(true);
        } else if (userHeadImg.getTag() != null && !userHeadImg.getTag().equals(UserHelper.getUserAvatar())) {
            x.image().bind(userHeadImg, UserHelper.getUserAvatar(), BitmapUtils.getUserHeadImageOptions(true));
        }
        // Storing the URL now shown lets the next resume detect an avatar change and marks the
        // view as already filled for initUserInfoBox.
        userHeadImg.setTag(UserHelper.getUserAvatar());
    }
}
