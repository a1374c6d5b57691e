/*
 * Adds or edits one receiving address on a working copy of UserHelper.operatingAddress. Three text
 * fields write back into that copy on every change. A bottom sheet walks country, zone, city and
 * county, loading each level from CityHelper into the one shared pickerList shown by a single
 * RecyclerView, and each choice is stored as the tag of its picker view. Picking a county copies
 * all four tags' ids and names into the address, refreshes the fields and slides the sheet away.
 * Both title bar buttons call onBackPressed, and the copy survives recreation through the saved
 * state.
 */
package com.obdetix.service.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.me.support.R;
import com.me.support.base.MyBaseActivity;
import com.me.support.base.MyBaseKVEntity;
import com.me.support.db.City;
import com.me.support.db.Country;
import com.me.support.db.County;
import com.me.support.db.Zone;
import com.me.support.entity.Address;
import com.me.support.helper.CityHelper;
import com.me.support.helper.UserHelper;
import com.me.support.utils.DensityUtils;
import com.me.support.utils.KeyboardUtils;
import com.me.support.utils.LogUtils;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EditAddressActivity extends MyBaseActivity implements View.OnKeyListener, TextView.OnEditorActionListener {

    /**
     * Set only when the intent carries "isAdd", so it stays false otherwise; it decides only which
     * title is shown.
     */
    private boolean isAdd;
    /**
     * Raw list of the level now shown in the picker. The runtime type of its first element tells
     * the picker bar handlers which level is open, so an empty or null list changes their
     * behaviour.
     */
    private List pickerList;
    /**
     * Working copy that every watcher and selector writes into; it is the value put in the saved
     * state.
     */
    private Address address;

    @ViewInject(R.id.titleBar)
    private ViewGroup titleBar;
    @ViewInject(R.id.cityPickerLayout)
    private ViewGroup cityPickerLayout;
    /**
     * Each picker is a ViewGroup whose child 0 is cast to a TextView label. Its child 1 is shown
     * only on the level currently waiting for a choice.
     */
    @ViewInject(R.id.countryPicker)
    private ViewGroup countryPicker;
    @ViewInject(R.id.zonePicker)
    private ViewGroup zonePicker;
    @ViewInject(R.id.cityPicker)
    private ViewGroup cityPicker;
    @ViewInject(R.id.countyPicker)
    private ViewGroup countyPicker;
    @ViewInject(R.id.pickerRecyclerView)
    private RecyclerView pickerRecyclerView;
    /**
     * Dim layer behind the picker sheet; tapping it closes the sheet without changing the address.
     */
    @ViewInject(R.id.img_half_black)
    private ImageView img_half_black;

    @ViewInject(R.id.editText_name)
    private EditText editText_name;
    @ViewInject(R.id.editText_phoneNumber)
    private EditText editText_phoneNumber;
    @ViewInject(R.id.text_location)
    private TextView text_location;
    @ViewInject(R.id.editText_detailAddress)
    private EditText editText_detailAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        // Injection must come before any init method, since all of them read injected views.
        x.view().inject(this);

        // Without this extra isAdd keeps its default false and the edit title is used.
        if(getIntent().hasExtra("isAdd")){
            isAdd = getIntent().getBooleanExtra("isAdd", false);
        }
        // The address being edited is handed over through a static slot and copied, so edits made
        // here do not touch the shared instance until it is read back; clearing the slot means a
        // second launch without refilling it would fail on clone. A screen made again after a
        // configuration change takes the copy it kept in its saved state.
        address = savedInstanceState != null ? (Address) savedInstanceState.getSerializable("address") : UserHelper.operatingAddress.clone();
        UserHelper.operatingAddress = null;

        initTitleBar();
        // The watchers are attached before initAddressData fills the fields, so each setText there
        // fires a watcher that writes the same value straight back into address.
        initAddressViews();
        initAddressData();
        initCityPickerLayout();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads, so the edited copy and not a fresh clone is
        // restored.
        outState.putSerializable("address", address);
    }

    private void initTitleBar(){
        ((TextView)titleBar.findViewById(androidx.media.R.id.title)).setText(isAdd ? R.string.AddReceivingAddress : R.string.EditReceivingAddress);
        titleBar.findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // The back button and the Save button on the right both just call onBackPressed.
        titleBar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView)titleBar.findViewById(R.id.btn_right_action_bar)).setText(R.string.Save);
        titleBar.findViewById(R.id.btn_right_action_bar).setVisibility(View.VISIBLE);
        titleBar.findViewById(R.id.btn_right_action_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * On gaining focus each field puts the caret after its last character; on losing focus it
     * hides the soft keyboard. Clearing focus therefore doubles as closing the keyboard.
     */
    private void initAddressViews(){
        editText_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editText_name.setSelection(editText_name.getText().toString().length());
                }else{
                    KeyboardUtils.hideInputSoftKeyboard(v, EditAddressActivity.this);
                }
            }
        });
        editText_phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editText_phoneNumber.setSelection(editText_phoneNumber.getText().toString().length());
                }else{
                    KeyboardUtils.hideInputSoftKeyboard(v, EditAddressActivity.this);
                }
            }
        });
        editText_detailAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editText_detailAddress.setSelection(editText_detailAddress.getText().toString().length());
                }else{
                    KeyboardUtils.hideInputSoftKeyboard(v, EditAddressActivity.this);
                }
            }
        });
        editText_name.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every keystroke, so address always matches what is on screen.
                address.setFullName(editText_name.getText().toString());
            }
        });
        editText_phoneNumber.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                address.setTelephone(editText_phoneNumber.getText().toString());
            }
        });
        editText_detailAddress.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
//                禁用回车键
                if(s==null) return;
                // substring(start, start + count) is the text just inserted. For example, pressing
                // Enter after "abc" gives start 3 and count 1, which yields "\n". A pasted "a\nb"
                // has count 3 and is left alone. On a match, the first newline in the whole text
                // is removed and focus is cleared.
                if(s.toString().substring(start, count+start).equals("\n")) {
                    editText_detailAddress.setText(s.toString().replaceFirst("\n",""));
                    editText_detailAddress.clearFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                address.setDetailAddress(editText_detailAddress.getText().toString());
            }
        });
        // Name and phone finish on the IME Done action, while the detail field relies on onKey
        // catching Enter.
        editText_name.setOnEditorActionListener(this);
        editText_phoneNumber.setOnEditorActionListener(this);
        editText_detailAddress.setOnKeyListener(this);
    }

    /**
     * When the city database is present, an empty country id is given the first country's id. This
     * needs getCountryId() to be non-null and the country list non-empty. Otherwise a fetch is
     * started and the id is left alone. It also pushes address into all four views, which is why
     * selectCounty calls it again to refresh text_location.
     */
    private void initAddressData(){
        if(CityHelper.checkCityDB()){
            if(address.getCountryId().isEmpty()){
                address.setCountryId(CityHelper.getAllCountries().get(0).getId());
            }
        }else{
            CityHelper.fetchCities(true);
        }

        editText_name.setText(address.getFullName());
        editText_phoneNumber.setText(address.getTelephone());
        text_location.setText(address.getLocation());
        editText_detailAddress.setText(address.getDetailAddress());
    }

    private void initCityPickerLayout(){
        // An empty listener makes the sheet clickable, so taps on it are consumed by the sheet
        // rather than reaching views behind it.
        cityPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The country level is hidden from the bar, yet it is still filled and tagged by
        // resetCityPickerLayout, and selectCounty reads that tag.
        countryPicker.setVisibility(View.GONE);
        ((TextView)zonePicker.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.035));
        ((TextView)cityPicker.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.035));
        ((TextView)countyPicker.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.035));
        ((TextView)zonePicker.getChildAt(0)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Resizes the label's container to the measured text width plus a small margin
                // from widthPercentToPix(0.005), so each level in the bar is only as wide as its
                // name.
                zonePicker.getLayoutParams().width =
                        (int)(DensityUtils.widthPercentToPix(0.005) +
                                ((TextView)zonePicker.getChildAt(0)).getPaint().measureText(s.toString()));
            }
        });
        ((TextView)cityPicker.getChildAt(0)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                cityPicker.getLayoutParams().width =
                        (int)(DensityUtils.widthPercentToPix(0.005) +
                                ((TextView)cityPicker.getChildAt(0)).getPaint().measureText(s.toString()));
            }
        });
        ((TextView)countyPicker.getChildAt(0)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                countyPicker.getLayoutParams().width =
                        (int)(DensityUtils.widthPercentToPix(0.005) +
                        ((TextView)countyPicker.getChildAt(0)).getPaint().measureText(s.toString()));
            }
        });

        pickerRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pickerRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each row is a LinearLayout wrapping one TextView given id R.id.txt, which is how
                // onBindViewHolder finds it again.
                LinearLayout WrapLayout = new LinearLayout(EditAddressActivity.this);

                TextView showText = new TextView(EditAddressActivity.this);
                showText.setId(R.id.txt);
                WrapLayout.addView(showText);

                return new RecyclerView.ViewHolder(WrapLayout){};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView showText = holder.itemView.findViewById(R.id.txt);
                // All styling is reapplied on every bind because onCreateViewHolder builds a bare
                // TextView.
                showText.getLayoutParams().width = DensityUtils.widthPercentToPix(1);
                showText.getLayoutParams().height = DensityUtils.widthPercentToPix(0.100);
                showText.setAlpha(0.8f);
                showText.setBackgroundResource(R.drawable.white_selector);
                showText.setPadding(DensityUtils.widthPercentToPix(0.05), 0, 0, 0);
                showText.setGravity(Gravity.CENTER_VERTICAL);
                showText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.percentToPixWithFontScale(0.035));
                showText.setTextColor(getResColor(R.color.Title_MainColor));
                showText.setText(((MyBaseKVEntity)pickerList.get(position)).getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time. The entry's class picks which
                        // select method runs, and each select method replaces pickerList with the
                        // next level down.
                        MyBaseKVEntity data = (MyBaseKVEntity)pickerList.get(position);
                        if(data instanceof Country){
                            LogUtils.e("Country");
                            selectCountry(data);
                        }
                        if(data instanceof Zone){
                            LogUtils.e("Zone");
                            selectZone(data);
                        }
                        if(data instanceof City){
                            LogUtils.e("City");
                            selectCity(data);
                        }
                        if(data instanceof County){
                            LogUtils.e("County");
                            selectCounty(data);
                        }
                    }
                });
                holder.itemView.measure(0,0);
            }

            @Override
            public int getItemCount() {
                // Reports zero rows while pickerList is still null, which holds until
                // resetCityPickerLayout finds the city database.
                return pickerList == null ? 0 : pickerList.size();
            }
        });
    }

    /**
     * Returns the bar to its start: it scrolls the HorizontalScrollView that is the country
     * picker's grandparent back to 0, clears the lower labels and marks country as waiting. When
     * the database is present it loads the countries and at once selects the first one, so the
     * list the user sees is that country's zones. Without the database, pickerList keeps its old
     * value.
     */
    private void resetCityPickerLayout(){
        ((HorizontalScrollView)countryPicker.getParent().getParent()).scrollTo(0,0);
        ((TextView)countryPicker.getChildAt(0)).setText(R.string.PleaseChoose);
        ((TextView)zonePicker.getChildAt(0)).setText("");
        ((TextView)cityPicker.getChildAt(0)).setText("");
        ((TextView)countyPicker.getChildAt(0)).setText("");
        countryPicker.getChildAt(1).setVisibility(View.VISIBLE);
        zonePicker.getChildAt(1).setVisibility(View.GONE);
        cityPicker.getChildAt(1).setVisibility(View.GONE);
        countyPicker.getChildAt(1).setVisibility(View.GONE);
        if(CityHelper.checkCityDB()){
            pickerList = CityHelper.getAllCountries();
            pickerRecyclerView.scrollToPosition(0);
            pickerRecyclerView.getAdapter().notifyDataSetChanged();
            selectCountry((MyBaseKVEntity)pickerList.get(0));
        }
    }

    /**
     * The tag keeps the chosen entity for selectCounty and for click_zonePicker, which re-runs
     * this method to go back. Labels below zone are not cleared here; the bar click handlers do
     * that.
     */
    private void selectCountry(MyBaseKVEntity data){
        countryPicker.setTag(data);
        ((TextView)countryPicker.getChildAt(0)).setText(data.getName());
        countryPicker.getChildAt(1).setVisibility(View.GONE);
        ((TextView)zonePicker.getChildAt(0)).setText(R.string.PleaseChoose);
        zonePicker.getChildAt(1).setVisibility(View.VISIBLE);
        // Loads the zones whose parent is this country's id; the list scrolls back to the top so a
        // long previous list does not leave the view mid-way.
        pickerList = CityHelper.getAllZones(data.getId());
        pickerRecyclerView.scrollToPosition(0);
        pickerRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Same step one level lower. It stores the zone, marks city as waiting and loads cities by the
     * zone's id.
     */
    private void selectZone(MyBaseKVEntity data){
        zonePicker.setTag(data);
        ((TextView)zonePicker.getChildAt(0)).setText(data.getName());
        zonePicker.getChildAt(1).setVisibility(View.GONE);
        ((TextView)cityPicker.getChildAt(0)).setText(R.string.PleaseChoose);
        cityPicker.getChildAt(1).setVisibility(View.VISIBLE);
        pickerList = CityHelper.getAllCities(data.getId());
        pickerRecyclerView.scrollToPosition(0);
        pickerRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Same step one level lower. It stores the city, marks county as waiting and loads counties by
     * the city's id.
     */
    private void selectCity(MyBaseKVEntity data){
        cityPicker.setTag(data);
        ((TextView)cityPicker.getChildAt(0)).setText(data.getName());
        cityPicker.getChildAt(1).setVisibility(View.GONE);
        ((TextView)countyPicker.getChildAt(0)).setText(R.string.PleaseChoose);
        countyPicker.getChildAt(1).setVisibility(View.VISIBLE);
        pickerList = CityHelper.getAllCounties(data.getId());
        pickerRecyclerView.scrollToPosition(0);
        pickerRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Reads all four picker tags, so each level must have been chosen first. Reaching a county row
     * requires that, because county lists only appear after selectCity.
     */
    private void selectCounty(MyBaseKVEntity data){
        countyPicker.setTag(data);
        ((TextView)countyPicker.getChildAt(0)).setText(data.getName());
        countyPicker.getChildAt(1).setVisibility(View.GONE);

        address.setCountryId(((MyBaseKVEntity)countryPicker.getTag()).getId());
        address.setProvinceId(((MyBaseKVEntity)zonePicker.getTag()).getId());
        address.setCityId(((MyBaseKVEntity)cityPicker.getTag()).getId());
        address.setDistrictId(((MyBaseKVEntity)countyPicker.getTag()).getId());
        address.setCountryName(((MyBaseKVEntity)countryPicker.getTag()).getName());
        address.setProvinceName(((MyBaseKVEntity)zonePicker.getTag()).getName());
        address.setCityName(((MyBaseKVEntity)cityPicker.getTag()).getName());
        address.setDistrictName(((MyBaseKVEntity)countyPicker.getTag()).getName());
        initAddressData();

        // Closing runs the mask fade and sheet slide together, both lasting 250 ms.
        showHalfMask(false);
        showViewFromBottom(cityPickerLayout, false);
    }

    /**
     * Showing makes the mask visible before fading in from 0 so the fade can be seen. Hiding
     * disables the mask during the fade and sets it GONE only when the fade ends.
     */
    private void showHalfMask(boolean show){
        AlphaAnimation mAlphaAnim;
        if(show){
            mAlphaAnim = new AlphaAnimation(0, 1);
            img_half_black.setVisibility(View.VISIBLE);
        }else {
            mAlphaAnim = new AlphaAnimation(1, 0);
            mAlphaAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    img_half_black.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    img_half_black.setEnabled(true);
                    img_half_black.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        mAlphaAnim.setDuration(250);//设置动画显示时间
        img_half_black.startAnimation(mAlphaAnim);
    }

    /**
     * The sheet slides between one full own height below and its resting place. clearAnimation
     * stops any slide still running, so a quick reopen starts from a known state. The
     * maskOperation(true) and maskOperation(false) calls bracket each slide.
     */
    private void showViewFromBottom(final View view, final boolean show){
        TranslateAnimation anim;
        view.clearAnimation();
        maskOperation(true);
        if(show){
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                    Animation.RELATIVE_TO_SELF,0.0f,
                    Animation.RELATIVE_TO_SELF,1.0f,
                    Animation.RELATIVE_TO_SELF,0.0f);
            view.setVisibility(View.VISIBLE);
        }else{
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,
                    Animation.RELATIVE_TO_SELF,0.0f,
                    Animation.RELATIVE_TO_SELF,0.0f,
                    Animation.RELATIVE_TO_SELF,1.0f);
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(!show){
                    // The view is set GONE only after sliding out, so it stays visible while it
                    // moves.
                    view.setVisibility(View.GONE);
                }
                maskOperation(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim.setDuration(250);//设置动画显示时间
        view.startAnimation(anim);
    }

    /**
     * Tapping empty space clears focus, and the focus listeners then hide the keyboard.
     */
    @Event(R.id.rootView)
    private void click_rootView(View view){
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    /**
     * Order matters here. Focus is dropped first, then the mask and sheet animate in, then reset
     * loads the countries and selects the first so the zone list is showing.
     */
    @Event(R.id.text_location)
    private void click_locationText(View view){
        click_rootView(view);
        showHalfMask(true);
        showViewFromBottom(cityPickerLayout, true);
        resetCityPickerLayout();
    }

    @Event(R.id.img_half_black)
    private void click_img_half_black(View view){
        showHalfMask(false);
        showViewFromBottom(cityPickerLayout, false);
    }

    @Event(R.id.countryPicker)
    private void click_countryPicker(View view){
        // Calls pickerList.get(0) directly, so it needs a non-empty list. It resets only when the
        // list is not already countries and the country label has text.
        if(!(pickerList.get(0) instanceof Country)
                && !((TextView)countryPicker.getChildAt(0)).getText().toString().isEmpty())
        {
            resetCityPickerLayout();
        }
    }

    @Event(R.id.zonePicker)
    private void click_zonePicker(View view){
        // Goes back to the zone level when the list is not zones (or is empty) and a zone label is
        // shown. For example, with the city list open, a tap clears the city and county labels and
        // re-runs selectCountry with the stored country tag, which reloads zones and sets the zone
        // label to PleaseChoose.
        if((pickerList.isEmpty() || !(pickerList.get(0) instanceof Zone))
                && !((TextView)zonePicker.getChildAt(0)).getText().toString().isEmpty()){
            ((TextView)cityPicker.getChildAt(0)).setText("");
            cityPicker.getChildAt(1).setVisibility(View.GONE);
            ((TextView)countyPicker.getChildAt(0)).setText("");
            countyPicker.getChildAt(1).setVisibility(View.GONE);
            selectCountry((MyBaseKVEntity)countryPicker.getTag());
        }
    }

    @Event(R.id.cityPicker)
    private void click_cityPicker(View view){
        // Goes back to the city level the same way: it clears the county label and re-runs
        // selectZone with the stored zone tag.
        if((pickerList.isEmpty() || !(pickerList.get(0) instanceof City))
                && !((TextView)cityPicker.getChildAt(0)).getText().toString().isEmpty()){
            ((TextView)countyPicker.getChildAt(0)).setText("");
            countyPicker.getChildAt(1).setVisibility(View.GONE);
            selectZone((MyBaseKVEntity)zonePicker.getTag());
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Matches Enter on both key down and key up. Returning true consumes the event so no
        // newline is typed, and clearing focus hides the keyboard.
        if(keyCode == KeyEvent.KEYCODE_ENTER){
            v.clearFocus();
            return true;
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME Done is consumed, by clearing focus; every other action goes to default
        // handling.
        if(actionId == EditorInfo.IME_ACTION_DONE){
            v.clearFocus();
            return true;
        }
        return false;
    }
}
