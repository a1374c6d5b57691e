package com.me.support.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.brinotia.pickerview.popwindow.PicPickerPopWin;
import com.gitonway.lee.niftymodaldialogeffects.lib.ItemPickerDialogBuilder2;
import com.me.support.R;
import com.me.support.helper.ActivityHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The pickers that several screens share.
 */
public class PopWinUtils {

    /**
     * Gets the chosen text and its index in the list given to the picker.
     */
    public interface OnItemPickedListener {
        void onItemPicked(String content, int position);
    }

    /**
     * Camera or gallery: the camera result comes back as SystemUtils.openSysCamera says (1012 or
     * 1017), a gallery pick under 1011 with the picked content Uri.
     */
    public static void showPictureChoosePopWin(Activity activity) {
        new PicPickerPopWin.Builder(activity, new PicPickerPopWin.OnPickerListener() {
            @Override
            public void onPickPicFromCamera() {
                SystemUtils.openSysCamera(activity);
            }

            @Override
            public void onPickPicFromGallery() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // setType clears the Uri given to the constructor, so the pick is chosen by MIME
                // type alone.
                intent.setType("image/*");
                activity.startActivityForResult(intent, ActivityHelper.OPEN_IMAGE);
            }
        }).build().showPopWin(activity);
    }

    public static void showItemPickerPopWin(Activity activity, String[] items, String current, OnItemPickedListener listener) {
        // Arrays.asList wraps the array, so the picker sees the same items in the same order.
        showItemPickerPopWin(activity, Arrays.asList(items), current, listener);
    }

    /**
     * A wheel of items starting at current (or the first item); confirming hands the chosen item
     * and its position to listener.
     */
    public static void showItemPickerPopWin(Activity activity, List<String> items, String current, OnItemPickedListener listener) {
        // An empty list shows nothing and never calls listener.
        if (items.isEmpty())
            return;
        ItemPickerDialogBuilder2 dialog = ItemPickerDialogBuilder2.getInstance(activity);
        // indexOf gives -1 when current is null or not in the list; max turns that into the first
        // item.
        dialog.withItemList(items, Math.max(0, items.indexOf(current)))
                .isCancelableOnTouchOutside(true)
                .withButton1Text(activity.getString(R.string.Cancel))
                .withButton2Text(activity.getString(R.string.Confirm))
                .setButton1Click(v -> dialog.dismiss())
                .setButton2Click(v -> {
                    // Confirm always closes the picker; with a null listener the choice is simply
                    // dropped.
                    dialog.dismiss();
                    if (listener != null)
                        listener.onItemPicked(dialog.getItem(), dialog.getItemIndex());
                })
                .show();
    }
}
