/*
 * Provides a form row made of a title, an optional required star, a right-aligned value text and a
 * trailing icon. Tapping the value opens the picker chosen by selectionType, and the picked result
 * is written back into the value text. Every picker branch ends the same way: it sets input's text
 * (for key-value and contact picks also its tag) and then notifies mOnSelectedListener. File
 * selection is the stateful branch. It uploads through OssHelper, keeps the returned key in
 * mSelectedFileKey, turns the icon into a delete action and reports progress through
 * mOnHttpFinishCallback. The fluent setters must run before the user taps, because the click
 * handler reads selectionType, kvList, isGoneDay, roleName and the id fields at tap time.
 */
package com.me.support.widget.commonBlock;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinotia.pickerview.popwindow.AddressPickerPopWin;
import com.brinotia.pickerview.popwindow.BtnSelectorPopWin;
import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.brinotia.pickerview.popwindow.TimePickerPopWin;
import com.dorvadex.scanlib.fragment.ScanFragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.ChooseContacterFragment;
import com.obdetix.service.activity.work.fragment.takePicture.FragmentHelper;
import com.obdetix.service.activity.work.fragment.takePicture.OnMediaDataComeBackListener;
import com.obdetix.service.activity.work.fragment.takePicture.OnSelectedStrCallback;
import com.obdetix.service.activity.work.fragment.takePicture.SelectMediaFileFragment;
import com.obdetix.service.activity.work.fragment.takePicture.WithHelpJumpFragment;
import com.obdetix.service.activity.work.myProject.ChooseLiftNumberActivity;
import com.obdetix.service.app.DorvaDexApp;
import com.obdetix.service.entity.Worker;
import com.obdetix.service.helper.OssHelper;
import com.me.support.R;
import com.me.support.activity.TbsReaderActivity;
import com.me.support.app.MyApplication;
import com.me.support.base.HttpCallback;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseHttpHelper;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.entity.Address;
import com.me.support.helper.UserHelper;
import com.me.support.media.MediaHandler;
import com.me.support.media.controller.FileController;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LetterUtil;
import com.me.support.utils.LogUtils;
import com.me.support.utils.PopWinUtils;
import com.me.support.utils.RandomUtils;
import com.me.support.utils.SystemUtils;
import com.me.support.widget.timeSelectDialog.DoubleTimeSelectDialog;
import com.me.support.widget.timeSelectDialog.TimeUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A form row whose value is picked rather than typed; getFillStr is the value it reports as its
 * filled content, and IDisenableClick lets callers lock it through setEnableClick.
 */
public class SelectionBlock extends BaseBlock implements IDisenableClick {
  /**
   * Selection modes passed to setSelectionType; each value selects one branch of the input click
   * handler, and DATE is the default.
   */
  public static final int DATE = 0;
  public static final int KV_LIST = 1;
  public static final int DATE_TIME = 2;
  public static final int KV_SHEET = 3;
  public static final int SELECT_FILE = 4;
  public static final int CHOOSE_CONTACTER = 5;
  public static final int CHOOSE_ADDRESS = 6;
  public static final int CHOOSE_ELEVATOR_NO = 7;
  public static final int TIME = 8;
  
  /**
   * Displays the selection; its text is the result, and for KV_SHEET, KV_LIST and CHOOSE_CONTACTER
   * its tag holds the matching id, read back through getSelectionTag.
   */
  TextView input;
  /**
   * When true, DATE picks show and return only year and month, and the stored text gets "-01"
   * appended before it is handed back to the picker.
   */
  boolean isGoneDay;
  /**
   * Receives start, success, error and finish events for file upload and delete; it is set through
   * setOnOssCallback and every use checks it for null.
   */
  MyBaseHttpHelper.OnHttpFinishCallback mOnHttpFinishCallback;
  private TextView title;
  private TextView star;
  private ImageView right_iv;
  /**
   * When set, it replaces every built-in click and long-click action of input, so none of the
   * pickers opens.
   */
  private ItemClickListener mItemClickListener;
  
  /**
   * Behaviour that setRightIvClickListener binds to right_iv.
   */
  public enum ClickAction {
    DELETE_FILE,
    SELECT_SCAN;
  }
  
  public interface ItemClickListener {
    void onItemClickListener();
  }
  
  private int selectionType = DATE;
  /**
   * Passed unchanged to chooseContacter when selectionType is CHOOSE_CONTACTER.
   */
  private String roleName;
  
  public SelectionBlock(Context context) {
    super(context);
    initView();
  }
  
  
  public SelectionBlock(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }
  
  public SelectionBlock(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }
  
  @Override
  public String getFillStr() {
    // For SELECT_FILE the filled value is the uploaded storage key, not the file name shown, so a
    // file block with nothing uploaded returns an empty string; every other type returns the
    // displayed text.
    if (selectionType == SELECT_FILE) {
      return mSelectedFileKey;
    }
    return getSelectionString();
  }
  
  public String getSelectedFileKey() {
    return mSelectedFileKey;
  }
  
  private void initView() {
    // Height comes from DensityUtils.widthPercentToPix(0.12f) and is written into existing or new
    // LayoutParams, so the row keeps this height whichever constructor inflated it.
    setMinimumHeight(DensityUtils.widthPercentToPix(0.12f));
    if (getLayoutParams() != null) {
      getLayoutParams().width = LayoutParams.MATCH_PARENT;
      getLayoutParams().height = DensityUtils.widthPercentToPix(0.12f);
    } else {
      setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.widthPercentToPix(0.12f)));
    }
    
    // Only right_iv gets a position rule, so title, star and input all start at the parent's start
    // edge and overlap; input's large start padding keeps its end-aligned text clear of the title.
    addView(title = new TextView(getContext()));
    title.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
    title.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    title.setGravity(Gravity.CENTER_VERTICAL);
    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
    title.setPadding(DensityUtils.widthPercentToPix(0.04f), 0, DensityUtils.widthPercentToPix(0.04f), 0);
    
    addView(star = new TextView(getContext()));
    star.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
    star.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    star.setGravity(Gravity.CENTER_VERTICAL);
    star.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
    star.setPadding(DensityUtils.widthPercentToPix(0.02f), 0, 0, 0);
    star.setText("*");
    star.setTextColor(getContext().getResources().getColor(R.color.highLightColor));
    // Hidden until enableStar(true) marks the block as required.
    star.setVisibility(GONE);
    
    addView(input = new TextView(getContext()));
    input.setSingleLine();
    input.getLayoutParams().width = LayoutParams.MATCH_PARENT;
    input.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    input.setHint(R.string.PleaseChoose);
    input.setTextColor(getResources().getColor(R.color.textColor));
    input.setHintTextColor(getResources().getColor(R.color.textGrayColor));
    input.setBackgroundColor(Color.TRANSPARENT);
    input.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    input.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.0373));
    // The end padding of 0.0873 is right_iv's 0.04 margin plus its 0.0373 width plus a 0.01 gap,
    // so the text stops short of the icon.
    input.setPadding(DensityUtils.widthPercentToPix(0.2f), 0, DensityUtils.widthPercentToPix(0.0873f), 0);
    
    input.setOnClickListener(v -> {
      // If an EditText holds focus, the keyboard is hidden and focus cleared first, so the
      // keyboard does not stay over the picker that opens next.
      if (SystemUtils.currentActivity != null &&
          SystemUtils.currentActivity.getCurrentFocus() != null &&
          SystemUtils.currentActivity.getCurrentFocus() instanceof EditText) {
        KeyboardUtils.hideInputSoftKeyboard(SystemUtils.currentActivity.getCurrentFocus(), SystemUtils.currentActivity);
        SystemUtils.currentActivity.getCurrentFocus().clearFocus();
      }
      // A custom item listener takes over the tap completely and the switch below is skipped.
      if (mItemClickListener != null) {
        mItemClickListener.onItemClickListener();
        return;
      }
      switch (selectionType) {
        case KV_SHEET:
          // KV_SHEET shows one button per kvList name; the chosen button's label comes back as the
          // picked object.
          new BtnSelectorPopWin.
              Builder(SystemUtils.currentActivity, new BtnSelectorPopWin.OnBtnListener() {
            @Override
            public void onBtnClick(Object o) {
              input.setText((String) o);
              // The label is mapped back to its entry with indexOf on the names list, so when two
              // entries share a name the id of the first one is always stored.
              input.setTag(kvList.get(getKVList_values().indexOf(o)).getId()); // 设置input的tag的id
              if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelectedCallBack(getSelectionString());
              }
            }
          }).addBtn(getKVList_values()).build().showPopWin(SystemUtils.currentActivity);
          break;
        case KV_LIST:
          // The current text is passed as the initial choice, and the returned index i addresses
          // kvList directly, because getKVList_values keeps kvList's order.
          PopWinUtils.showItemPickerPopWin(SystemUtils.currentActivity, getKVList_values(), input.getText().toString(), (o, i) -> {
            input.setText(kvList.get(i).getName());
            input.setTag(kvList.get(i).getId()); // 设置input的tag的id
            if (mOnSelectedListener != null) {
              mOnSelectedListener.onSelectedCallBack(getSelectionString());
            }
          });
          break;
        case DATE:
          new DatePickerPopWin.Builder(getContext(), new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
              if (isGoneDay) {
                // Month and day are zero-padded, so year y, month 3, day 7 becomes "y-03-07", or
                // "y-03" when isGoneDay is set.
                input.setText(String.format(Locale.US, "%d-%02d", year, month));
              } else {
                input.setText(String.format(Locale.US, "%d-%02d-%02d", year, month, day));
              }
              if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelectedCallBack(getSelectionString());
              }
            }
          }).textConfirm(getResources().getString(R.string.Sure)) //text of confirm button
              .textCancel(getResources().getString(R.string.Cancel)) //text of cancel button
              .btnTextSize(16) // button text size
              .viewTextSize(20) // pick view text size
              .colorCancel(Color.parseColor("#999999")) //color of cancel button
              .colorConfirm(getResources().getColor(R.color.common_bg_blue))//color of confirm button
              .minYear(1900) //min year in loop
              .maxYear(2100) // max year in loop
              .showDayMonthYear(false)
              .isGoneDay(isGoneDay)
              .dateChose((isGoneDay && !TextUtils.isEmpty(input.getText().toString())) ? (input.getText().toString() + "-01") : input.getText().toString()) // date chose when init popwindow
              .build()
              .showPopWin(SystemUtils.currentActivity);
          break;
        case DATE_TIME:
          // The dialog spans a fixed range from 1900-01-01 to 2121-12-31 and opens at
          // TimeUtil.getCurTime().
          DoubleTimeSelectDialog d = new DoubleTimeSelectDialog(getContext(), "1900-01-01", "2121-12-31", TimeUtil.getCurTime());
          d.setOnDateSelectFinished(new DoubleTimeSelectDialog.OnDateSelectFinished() {
            @Override
            public void onSelectFinished(String year, String time) {
              // The two returned strings are joined with a space and ":00" is added for seconds,
              // so a first string A and a time "08:30" give "A 08:30:00".
              input.setText(year + " " + time + ":00");
              if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelectedCallBack(getSelectionString());
              }
            }
          });
          d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            
            }
          });
          if (!d.isShowing()) {
            d.show();
          }
          break;
        case TIME:
          new TimePickerPopWin.Builder(getContext(), new TimePickerPopWin.OnTimePickListener() {
            @Override
            public void onTimePickCompleted(int hour, int minute, String dateDesc, String timeDesc) {
              // With the 24-hour picker, hour 9 and minute 5 give "09:05".
              input.setText(String.format("%02d:%02d", hour, minute));
              if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelectedCallBack(getSelectionString());
              }
            }
          }).textConfirm(getResources().getString(R.string.Sure))
              .textCancel(getResources().getString(R.string.Cancel))
              .btnTextSize(16)
              .viewTextSize(20).colorCancel(Color.parseColor("#999999"))
              .colorConfirm(getResources().getColor(R.color.common_bg_blue))
              .set24Hours(true)
              .build()
              .showPopWin(SystemUtils.currentActivity);
          
          break;
        case SELECT_FILE:
          // Once a file is uploaded, tapping opens the stored key in TbsReaderActivity instead of
          // choosing again; to replace the file, the key must first be cleared through deleteFile.
          if (!TextUtils.isEmpty(mSelectedFileKey)) {
            TbsReaderActivity.show(SoulPermission.getInstance().getTopActivity(), mSelectedFileKey, input.getText().toString(), true);
            return;
          }
  
          // File choosing needs both storage permissions; if either is refused, the error is
          // reported on the top activity and no chooser opens.
          Permissions permissions =   Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE,
              Manifest.permission.WRITE_EXTERNAL_STORAGE);
          SoulPermission.getInstance().checkAndRequestPermissions(permissions, new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
              mSelectMediaFileFragment =
                  (SelectMediaFileFragment) FragmentHelper.createSelectMediaFileFragment(SoulPermission.getInstance().getTopActivity(), new OnMediaDataComeBackListener() {
                    @Override
                    public void onMediaDataCallBack(String mediaFileName) {
                      // Only names ending in exactly lower-case or exactly upper-case .doc, .pdf,
                      // .xls or .xlsx pass, so a mixed-case ending such as ".Pdf" is rejected; a
                      // rejected file is reported through mOnHttpFinishCallback and nothing is
                      // uploaded.
                      if (TextUtils.isEmpty(mediaFileName) ||
                          !(mediaFileName.endsWith(".doc") || mediaFileName.endsWith(".pdf") || mediaFileName.endsWith(".xlsx") || mediaFileName.endsWith(".xls") ||
                              mediaFileName.endsWith(".DOC") || mediaFileName.endsWith(".PDF") || mediaFileName.endsWith(".XLSX") || mediaFileName.endsWith(".XLS"))) { // 文件类型不符
                        if (mOnHttpFinishCallback != null) {
                          mOnHttpFinishCallback.onError("所选文件不符");
                        }
                        return;
                      }
                      // Only the last path segment is kept, and it later becomes the displayed
                      // text after a successful upload.
                      mSelectedFileName = new File(mediaFileName).getName();
                
                      // 上传用的文件名里的逗号替换为全角逗号
                      String keyFileName = mSelectedFileName;
                      if (keyFileName.contains(",")) {
                        keyFileName = keyFileName.replaceAll(",", "，");
                      }
                      // The storage key is a random prefix built from the user's telephone, then
                      // "/", then the comma-safe file name.
                      String key = RandomUtils.genRandomKey(UserHelper.getUserTelephone()) + "/" + keyFileName;
                      if (mOnHttpFinishCallback != null) {
                        // onHttpStart fires before the upload begins, so the caller can show
                        // progress; the success and failure paths both end with onFinish.
                        mOnHttpFinishCallback.onHttpStart();
                      }
                      OssHelper.putObject(key, mediaFileName, new OssHelper.PutObjCallback() {
                        @Override
                        public void onSuccess(String data) {
                          // post moves the state and view updates onto this view's UI thread
                          // before input and right_iv are touched.
                          post(new Runnable() {
                            @Override
                            public void run() {
                              // The key is stored first, so getFillStr, the tap-to-open branch and
                              // deleteFile all see the new upload.
                              mSelectedFileKey = data;
                              input.setText(mSelectedFileName);
                              Drawable drawable = getResources().getDrawable(R.drawable.icon_delete);
                              // The icon becomes a red delete icon; its click behaviour changes
                              // only if the caller bound DELETE_FILE through
                              // setRightIvClickListener.
                              setRightIvDrawable(drawable);
                              setRightIvTint(getResources().getColor(R.color.red_app));
                              if (mOnHttpFinishCallback != null) {
                                mOnHttpFinishCallback.onSuccess("");
                                mOnHttpFinishCallback.onFinish();
                              }
                              if (mOnSelectedListener != null) {
                                LogUtils.e("selectedFilePath-->" + data);
                                // For file selection the listener receives the storage key, not
                                // the file name shown in input.
                                mOnSelectedListener.onSelectedCallBack(data);
                              }
                            }
                          });
                        }
          
                        @Override
                        public void onFailed(String message) {
                          // On failure mSelectedFileKey and the text keep their earlier values,
                          // and the error text is the localized Uploading_Failed string rather
                          // than the given message.
                          if (mOnHttpFinishCallback != null) {
                            mOnHttpFinishCallback.onError(getContext().getResources().getString(R.string.Uploading_Failed));
                            mOnHttpFinishCallback.onFinish();
                          }
                        }
                      });
                    }
                  });
        
        
              // The fragment is kept in mSelectMediaFileFragment, so deleteFile can reopen the
              // chooser later when no file is uploaded.
              mSelectMediaFileFragment.chooseFile();
            }
  
            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
              ((MyBaseActivity)SoulPermission.getInstance().getTopActivity()).onError(getResources().getString(R.string.UserDeniedPermission));
            }
          });
          break;
        case CHOOSE_CONTACTER:
          ((ChooseContacterFragment) FragmentHelper.createContacterFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
                    @Override
                    public void onselectedCallback(Object o) {
                      // Selected workers are joined in list order with commas, so workers with ids
                      // 7 and 9 store tag "7,9" and names "a,b"; an empty list leaves both strings
                      // empty.
                      List<Worker> workerList = (List<Worker>) o;
                      StringBuilder name = new StringBuilder();
                      StringBuilder id = new StringBuilder();
                      for (Worker worker : workerList) {
                        if (id.length() == 0) {
                          id.append(worker.getId());
                          name.append(worker.getName());
                        } else {
                          id.append(",");
                          id.append(worker.getId());
                          name.append(",");
                          name.append(worker.getName());
                        }
                      }
                      input.setText(name.toString());
                      input.setTag(id.toString());
                      if (mOnSelectedListener != null) {
                        // Unlike the other pickers, the listener receives the joined ids, not the
                        // displayed names.
                        mOnSelectedListener.onSelectedCallBack(id.toString());
                      }
                    }
                  })).chooseContacter(roleName);
          break;
        case CHOOSE_ADDRESS:
          new AddressPickerPopWin.Builder(SoulPermission.getInstance().getTopActivity(), new AddressPickerPopWin.OnPickerListener() {
            @Override
            public void onAddressPicked(Address address) {
              // The displayed text and the listener value are both "province/city";
              // setPickLevel(2) limits the picker to those two levels.
              input.setText(address.getProvinceName() + "/" + address.getCityName());
              if (mOnSelectedListener != null) {
                mOnSelectedListener.onSelectedCallBack(address.getProvinceName() + "/" + address.getCityName());
              }
            }
          }).build().setPickLevel(2).showPopWin(SoulPermission.getInstance().getTopActivity());
          break;
        case CHOOSE_ELEVATOR_NO:
          WithHelpJumpFragment fragment = (WithHelpJumpFragment) FragmentHelper.createWithHelpJumpFragment(SoulPermission.getInstance().getTopActivity(), new OnSelectedStrCallback() {
            @Override
            public void onselectedCallback(Object o) {
              // Only non-null results with non-empty text are forwarded, and only to the object
              // listener; this branch never changes input's text.
              if (o != null && !TextUtils.isEmpty(o.toString())) {
                if (mOnSelectedWithObjectListener != null) {
                  mOnSelectedWithObjectListener.onSelectedCallBack(o);
                }
              }
            }
          });
          // An install id takes precedence over a building id; with neither set, notFillHintStr is
          // shown as an error and nothing opens.
          if (!TextUtils.isEmpty(mInstallId)) {
            fragment.jumpToChooseLiftNumberActivity(ChooseLiftNumberActivity.class, mInstallId);
          } else if (!TextUtils.isEmpty(mBuildingId)) {
            fragment.jumpToChooseLiftNumberActivityByBuildingId(ChooseLiftNumberActivity.class, mBuildingId);
          } else {
            new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(notFillHintStr);
          }
          break;
          
      }
      });
    // Long click always returns true, so it is consumed even when no action runs.
    input.setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (mItemClickListener != null) {
          mItemClickListener.onItemClickListener();
          return true;
        }
        if (selectionType == SELECT_FILE) {
          if (!TextUtils.isEmpty(mSelectedFileKey)) {
            // An uploaded file opens the media dialog with its key and the displayed name; without
            // a key the long click does nothing.
            MediaHandler.showMediaSelectDialog(new FileController(mSelectedFileKey, "" + input.getText().toString()));
          }
        }
        return true;
      }
    });
    
    // The trailing icon is pinned to the parent's end edge with a 0.04 margin and a 0.0373 width,
    // shown by default as a gray arrow.
    addView(right_iv = new ImageView(getContext()));
    right_iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
    ((RelativeLayout.LayoutParams) right_iv.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
    ((RelativeLayout.LayoutParams) right_iv.getLayoutParams()).rightMargin = (DensityUtils.widthPercentToPix(0.04f));
    right_iv.getLayoutParams().height = LayoutParams.MATCH_PARENT;
    right_iv.getLayoutParams().width = (DensityUtils.widthPercentToPix(0.0373));
    right_iv.setImageResource(R.drawable.icon_right_arrow);
    right_iv.setColorFilter(getResources().getColor(R.color.textGrayColor));
  }
  
  public SelectionBlock setSelectionType(int selectionType) {
    this.selectionType = selectionType;
    return this;
  }
  
  public SelectionBlock setSelectionType(int selectionType, boolean isGoneDay) {
    this.selectionType = selectionType;
    this.isGoneDay = isGoneDay;
    return this;
  }
  
  /**
   * Scaling enlarges only the drawn image, not its layout box, so the end padding is widened to
   * 0.1 to keep the text off the enlarged icon.
   */
  public SelectionBlock setRightIVSize(float size) {
    right_iv.setScaleY(size);
    right_iv.setScaleX(size);
    input.setPadding((DensityUtils.widthPercentToPix(0.2f)), 0, (DensityUtils.widthPercentToPix(0.1f)), 0);
    return this;
  }
  
  public SelectionBlock setRightIVGone(boolean isGone) {
    right_iv.setVisibility(isGone ? GONE : VISIBLE);
    // A hidden icon needs only the 0.04 edge margin; a visible one needs the 0.0873 described in
    // initView.
    input.setPadding((DensityUtils.widthPercentToPix(0.2f)), 0, (DensityUtils.widthPercentToPix(isGone ? 0.04f : 0.0873f)), 0);
    return this;
  }
  
  /**
   * Also switches input to one line ending with an ellipsis, so long values are cut rather than
   * wrapped.
   */
  public SelectionBlock setInputLeftPadding(double padding) {
    input.setPadding((DensityUtils.widthPercentToPix(padding)), 0, (DensityUtils.widthPercentToPix(0.1f)), 0);
    input.setLines(1);
    input.setEllipsize(TextUtils.TruncateAt.END);
    return this;
  }
  
  /**
   * Starts empty, so a KV sheet or list opened before setKVList shows no entries.
   */
  List<MyBaseKVEntity> kvList = new ArrayList();
  
  public SelectionBlock setKVList(List<MyBaseKVEntity> list) {
    // The list reference itself is kept, and names are re-read on every tap, so later changes to
    // the caller's list appear in the next picker.
    this.kvList = list;
    return this;
  }
  
  public int getKvListSize() {
    return kvList.size();
  }
  
  public SelectionBlock setTitle(String titleStr) {
    if (title != null) {
      title.setText(titleStr);
    }
    return this;
  }
  
  public void setRightIvDrawable(Drawable drawable) {
    right_iv.setImageDrawable(drawable);
  }
  
  public void setRightIvTint(int color) {
    right_iv.setColorFilter(color);
  }
  
  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }
  
  /**
   * 右侧图标的点击事件: 删除文件或扫描
   */
  public void setRightIvClickListener(ClickAction action) {
    // Each call replaces the previous listener, so only the last action bound is active.
    right_iv.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (action) {
          case DELETE_FILE:
            deleteFile();
            break;
          case SELECT_SCAN:
            startScan();
            break;
          default:
            break;
        }
      }
    });
  }
  
  private void startScan() {
    // The scanned code is validated first; a valid one is turned into a year-month string and
    // reported like a date pick.
    SystemUtils.openScanQRCodeByFragment(new ScanFragmentHelper.ScanDataCallBack() {
      @Override
      public void onScanDataCallBack(String data) {
        if (verifyError(data)) {
          if (SoulPermission.getInstance().getTopActivity() instanceof MyBaseActivity) {
            new HttpCallback((MyBaseActivity) SoulPermission.getInstance().getTopActivity()).onError(DorvaDexApp.getInstance().getResources().getString(R.string.InvalidQRCode));
          }
          return;
        }
        // Spaces are removed before slicing; characters at indices 3 and 4 become the year suffix,
        // so "XY" there gives year "20XY", and the character at index 5 is mapped through
        // LetterUtil.getMonthByLetter.
        String dataTem = data.replaceAll(" ", "");
        String month = LetterUtil.getMonthByLetter(dataTem.substring(5, 6));
        String year = "20" + dataTem.substring(3, 5);
        String date = year + "-" + month;
        input.setText(date);
        if (mOnSelectedListener != null) {
          mOnSelectedListener.onSelectedCallBack(getSelectionString());
        }
      }
    });
  }
  
  /**
   * 判断是否是一个合法的扫描二维码
   */
  private boolean verifyError(String data) {
    // Returns true for an invalid code: empty input, a length other than 20 once spaces are
    // removed, or a sixth character that LetterUtil.checkUperLetter rejects; passing these checks
    // keeps the substring calls in startScan in range.
    if (TextUtils.isEmpty(data)) return true;
    String dataTem = data.replaceAll(" ", "");
    if (dataTem.length() != 20) return true;
    if (!LetterUtil.checkUperLetter(dataTem.substring(5, 6))) {
      return true;
    }
    return false;
  }
  
  /**
   * 删除已选择的附件文件
   */
  private void deleteFile() {
    // With no uploaded key, the icon reopens the chooser, but only after an earlier tap has
    // created mSelectMediaFileFragment; otherwise it does nothing.
    if (TextUtils.isEmpty(mSelectedFileKey)) {
      if (mSelectMediaFileFragment != null) {
        mSelectMediaFileFragment.chooseFile();
      }
      return;
    }
    // Deletes the stored object by key; on failure the key, text and icon stay as they were and
    // only the error message is forwarded.
    OssHelper.deleteObject(mSelectedFileKey, new OssHelper.DeleteObjCallback() {
      @Override
      public void onSuccess(String data) {
        post(new Runnable() {
          @Override
          public void run() {
            mSelectedFileKey = "";
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_install_bill_upload);
            setRightIvDrawable(drawable);
            setRightIvTint(getResources().getColor(R.color.common_bg_blue));
            // The hint string is written as real text, so getSelectionString returns it while
            // getFillStr returns the now empty key.
            input.setText(MyApplication.instance.getResources().getString(R.string.ChooseFileInputHint));
            if (mOnSelectedListener != null) {
              // The listener receives an empty string to signal that the file was removed.
              mOnSelectedListener.onSelectedCallBack("");
            }
            if (mOnHttpFinishCallback != null) {
              mOnHttpFinishCallback.onSuccess("");
            }
          }
        });
      }
  
      @Override
      public void onFailed(String message) {
        if (mOnHttpFinishCallback != null) {
          mOnHttpFinishCallback.onError(message);
        }
      }
    });
  }
  
  public SelectionBlock setTitleSize(int pixels) {
    if (title != null) {
      title.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixels);
    }
    return this;
  }
  
  public SelectionBlock setTitleColor(int color) {
    if (title != null) {
      title.setTextColor(color);
    }
    return this;
  }
  
  public SelectionBlock setTitleBold(boolean isBold) {
    if (title != null) {
      if (isBold) {
        // setFlags replaces every paint flag, so anti-aliasing is set again in both branches.
        title.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      } else {
        title.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
      }
    }
    return this;
  }
  
  public SelectionBlock enableStar(boolean isRequired) {
    star.setVisibility(isRequired ? VISIBLE : GONE);
    // Besides showing the star, it records the required state in isRequire.
    isRequire = isRequired;
    return this;
  }
  
  public String getSelectionString() {
    return input.getText().toString();
  }
  
  public SelectionBlock setSelectionString(String selectionString) {
    // Null and the literal "null" in any case are ignored, so this method never clears an existing
    // value.
    if (selectionString != null && !selectionString.equalsIgnoreCase("null")) {
      input.setText(selectionString);
    }
    return this;
  }
  
  public void setHintString(String str) {
    input.setHint(str);
  }
  
  public void setHintTextColor(int color) {
    input.setHintTextColor(color);
  }
  
  public void setInputTextColor(int color) {
    input.setTextColor(color);
  }
  
  /**
   * Lets the row grow with multi-line values: heights become wrap-content, input gets vertical
   * padding and multiple lines, and the other children are centred vertically.
   */
  public void autoBlockSize() {
    getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    input.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    int padding = DensityUtils.widthPercentToPix(0.04);
    input.setPadding(DensityUtils.widthPercentToPix(0.3f), padding, (DensityUtils.widthPercentToPix(0.1f)), padding);
    input.setSingleLine(false);
    input.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
    
    title.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
    star.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    ((RelativeLayout.LayoutParams) star.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
    right_iv.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
    ((RelativeLayout.LayoutParams) right_iv.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
    ((RelativeLayout.LayoutParams) right_iv.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
  
    // -1 is the colour int with all bits set, which is opaque white.
    setBackgroundColor(-1);
  }
  
  /**
   * Name of the last uploaded file as shown in input.
   */
  String mSelectedFileName = "";
  /**
   * Storage key of the uploaded file; empty means no upload, and this drives getFillStr, the tap
   * and long-click branches and deleteFile.
   */
  String mSelectedFileKey = "";
  SelectMediaFileFragment mSelectMediaFileFragment;
  
  public void setSelectedFileOssKey(String ossKey) {
    if (!TextUtils.isEmpty(ossKey)) {
      // Spaces are stripped from the key; an empty argument is ignored, so this cannot clear an
      // existing key.
      mSelectedFileKey = com.me.support.utils.TextUtils.deleteSpecifiedCharacter(ossKey, ' ');
    }
  }
  
  public Object getSelectionTag() {
    return input.getTag();
  }
  
  /**
   * Names follow kvList's order, which keeps list indices and the KV_SHEET lookup aligned with
   * kvList.
   */
  final List<String> getKVList_values() {
    List<String> list = new ArrayList<>();
    for (MyBaseKVEntity entity : kvList) {
      list.add(entity.getName());
    }
    return list;
  }
  
  public TextView getInput() {
    return input;
  }
  
  public void setOnOssCallback(MyBaseHttpHelper.OnHttpFinishCallback onOssCallback) {
    this.mOnHttpFinishCallback = onOssCallback;
  }
  
  public SelectionBlock setmItemClickListener(ItemClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
    return this;
  }
  
  @Override
  public void setEnableClick(boolean isEnable) {
    // Disabling also hides right_iv, so neither picking nor the icon action can run.
    input.setEnabled(isEnable);
    setSelectFileEnableClick(isEnable);
    
    right_iv.setVisibility(isEnable ? VISIBLE : GONE);
  }
  
  private void setSelectFileEnableClick(boolean isEnable) {
    // When the block is disabled, a SELECT_FILE block that already holds an uploaded key
    // re-enables input, so the file can still be opened by tap or long click.
    if (isEnable) {
      return;
    }
    if ((selectionType == SELECT_FILE)) {
      if (TextUtils.isEmpty(mSelectedFileKey)) {
        return;
      }
      input.setEnabled(true);
    }
  }

  /**
   * Install id used first when opening the lift-number chooser for CHOOSE_ELEVATOR_NO.
   */
  private String mInstallId;

  /**
   * Building id used only when no install id is set.
   */
  private String mBuildingId;

  public void setInstallId(String mInstallId) {
    this.mInstallId = mInstallId;
  }

  public void setBuildingId(String mBuildingId) {
    this.mBuildingId = mBuildingId;
  }

}
