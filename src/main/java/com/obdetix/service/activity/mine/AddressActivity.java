/*
 * Lists the addresses held in the static UserHelper.addresses list and lets the user set a
 * default, delete an address, or open the edit screen for an existing or new one. The list is
 * shared state: the adapter reads it directly, the edit screen receives its target through
 * UserHelper.operatingAddress, and onResume rebinds and updates the empty-state frame so edits
 * show on return. Default and delete changes are applied locally on the main handler after a
 * one-second delay while the loading frame is shown. Pull-to-refresh only plays its animation for
 * three seconds.
 */
package com.obdetix.service.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalratia.lottiealertdialoglibrary.ClickListener;
import com.jalratia.lottiealertdialoglibrary.LottieAlertDialog;
import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.entity.Address;
import com.me.support.helper.RefreshLayoutHelper;
import com.me.support.helper.UserHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Objects;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressActivity extends MyBaseActivity {
    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.emptyAddressFrame)
    private View emptyAddressFrame;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;

    /**
     * Seeds the shared static list with three addresses only when it is empty; if every address
     * has been deleted, the next instance seeds it again.
     */
    public AddressActivity() {
        if (UserHelper.addresses.size() <= 0) {
            UserHelper.addresses.add(
                    new Address()
                            .setFullName("张三")
                            .setTelephone("13800000000")
                            .setCountryName("中国")
                            .setProvinceName("广东省")
                            .setCityName("广州市")
                            .setDistrictName("番禺区")
                            .setDetailAddress("示例路1号示例小区1栋101")
            );
            UserHelper.addresses.add(
                    new Address()
                            .setFullName("李四")
                            .setTelephone("13800000000")
                            .setCountryName("中国")
                            .setProvinceName("广东省")
                            .setCityName("广州市")
                            .setDistrictName("番禺区")
                            .setDetailAddress("示例路1号示例小区1栋101")
            );
            UserHelper.addresses.add(
                    new Address()
                            .setFullName("王五")
                            .setTelephone("13800000000")
                            .setCountryName("中国")
                            .setProvinceName("广东省")
                            .setCityName("广州市")
                            .setDistrictName("番禺区")
                            .setDetailAddress("示例路1号示例小区1栋101")
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        x.view().inject(this);

        initTitleBar();
        initRecyclerView();
        initRefreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds and rechecks the empty frame because the edit screen may have changed the shared
        // list or an address object in place.
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        checkAddressList();
    }

    private void initTitleBar() {
        ((TextView) titleBar.findViewById(androidx.media.R.id.title)).setText(R.string.MyAddress);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The position indexes the static list directly, so the list must not change
                // between a notify call and the bind.
                Address address = UserHelper.addresses.get(position);

                ((TextView) holder.itemView.findViewById(R.id.name)).setText(address.getFullName());
                ((TextView) holder.itemView.findViewById(R.id.phone)).setText(address.getTelephone());
                ((TextView) holder.itemView.findViewById(R.id.addressDesc)).setText(address.getLocation() + " " + address.getDetailAddress());
                ((TextView) holder.itemView.findViewById(R.id.phone)).setText(address.getTelephone());
                ((ImageView) holder.itemView.findViewById(R.id.defaultToggleImg)).setColorFilter(address.isDefault() ? getResColor(R.color.highLightColor) : getResColor(R.color.textGrayColor));

                holder.itemView.findViewById(R.id.defaultBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the address that is already the default does nothing.
                        if (!address.isDefault()) {
                            showLoadingFrame(true);
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears only the first default found, which relies on the
                                    // rule that at most one address is the default at a time.
                                    for (int i = 0; i < UserHelper.addresses.size(); i++) {
                                        if (UserHelper.addresses.get(i).isDefault()) {
                                            UserHelper.addresses.get(i).setDefault(false);
                                            // notifyItemChanged here is the anonymous adapter's
                                            // own method, so only the two affected rows rebind.
                                            notifyItemChanged(i);
                                            break;
                                        }
                                    }

                                    address.setDefault(true);
                                    notifyItemChanged(position);
                                    showLoadingFrame(false);
                                }
                            }, 1000L);
                        }
                    }
                });
                holder.itemView.findViewById(R.id.deleteBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDeleteAddressDialog(address);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The edit screen works on this same Address object through the static
                        // field; isAdd false marks it as an edit rather than a new entry.
                        UserHelper.operatingAddress = address;
                        startActivity(new Intent(AddressActivity.this, EditAddressActivity.class)
                                .putExtra("isAdd", false));
                    }
                });

                holder.itemView.measure(0, 0);
                holder.itemView.requestLayout();
            }

            @Override
            public int getItemCount() {
                return UserHelper.addresses.size();
            }
        });
        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

        // Makes the empty-state frame visible when the list is empty and hides it otherwise.
        checkAddressList();
    }

    private void initRefreshView() {
        refreshLayout.setRefreshHeader(RefreshLayoutHelper.defaultHeader(this));
        refreshLayout.setPrimaryColorsId(R.color.white, R.color.common_bg_blue);
        refreshLayout.setHeaderMaxDragRate(2);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Nothing is reloaded; the header animation just finishes after 3000 ms.
                getHandler().postDelayed(() -> refreshLayout.finishRefresh(), 3000);
            }
        });
    }

    private void checkAddressList() {
        emptyAddressFrame.setVisibility(UserHelper.addresses.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Event({R.id.btnAddNewAddress, R.id.addNewAddressBtn})
    private void click_addNewAddress(View view) {
        // A blank Address is handed over with isAdd true. This screen does not add it to the list
        // itself.
        UserHelper.operatingAddress = new Address();
        startActivity(new Intent(AddressActivity.this, EditAddressActivity.class)
                .putExtra("isAdd", true));
    }

    private void showDeleteAddressDialog(Address oldAddress) {
        LottieAlertDialog dialog = new LottieAlertDialog.Builder(this, 3, "")
                .setTitle(getString(R.string.Tips))
                .setDescription(getString(R.string.DeleteAddressHint))
                .setPositiveText(getString(R.string.Confirm))
                .setNegativeText(getString(R.string.Cancel))
                .setPositiveButtonColor(getResources().getColor(R.color.common_bg_blue))
                .setNegativeButtonColor(getResources().getColor(R.color.bs_grary4_line))
                .setPositiveTextColor(Color.WHITE)
                .setNegativeTextColor(Color.WHITE)
                .setPositiveListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                        showLoadingFrame(true);
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Removal goes through List.remove(Object), and the whole list is
                                // rebound because the positions after the removed row shift.
                                UserHelper.addresses.remove(oldAddress);
                                Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();

                                checkAddressList();
                                showLoadingFrame(false);
                            }
                        }, 1000L);
                    }
                })
                .setNegativeListener(new ClickListener() {
                    @Override
                    public void onClick(LottieAlertDialog lottieAlertDialog) {
                        lottieAlertDialog.dismiss();
                    }
                })
                .build();
        // Tapping outside the dialog closes it without deleting, the same as Cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
