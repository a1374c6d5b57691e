/*
 * Shows a two-entry action dialog on the top activity and routes the chosen entry to a
 * BaseController once storage permissions are granted. A click requests read and write external
 * storage through SoulPermission. Only when all are granted is the entry name compared: "分享" calls
 * shareFile and "下载" calls downLoad. A refusal shows an error on the top activity instead.
 */
package com.me.support.media;

import com.obdetix.service.entity.MalfunctionInfo;
import com.me.support.base.MyBaseActivity;
import com.me.support.media.controller.BaseController;
import com.me.support.widget.malfunction.MalfunctionFunctionDialog;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class MediaHandler {

    /**
     * Static, so each call replaces the dialog kept from the previous call.
     */
    private static MalfunctionFunctionDialog mMediaSelectDialog;

    /**
     * 展示更多功能弹框
     */
    public static void showMediaSelectDialog(BaseController baseController){
        // show() runs before setData and the listener are applied, so the entries are set on a
        // dialog already on screen.
        mMediaSelectDialog = new MalfunctionFunctionDialog(SoulPermission.getInstance().getTopActivity());
        mMediaSelectDialog.show();
        List<MalfunctionInfo> mMediaFunctionInfos = new ArrayList<>();
        mMediaFunctionInfos.add(new MalfunctionInfo("分享"));
        mMediaFunctionInfos.add(new MalfunctionInfo("下载"));
        mMediaSelectDialog.setData(mMediaFunctionInfos);
        mMediaSelectDialog.setOnMoreFunctionClickListener(new MalfunctionFunctionDialog.OnMalFunctionClick() {
            @Override
            public void onMalFunctionClick(String name) {

                // Permissions are checked on every click, not once when the dialog is built.
                String[] mWritePermission = new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(mWritePermission), new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        // Names must match the labels added above exactly; any other name does
                        // nothing.
                        if (name.equals("分享")){
                            baseController.shareFile();
                        } else if (name.equals("下载")){
                            baseController.downLoad();
                        }
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        ((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError("无读写权限");
                    }
                });

            }
        });
    }

}
