package com.jalratia.lottiealertdialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.jalratia.lottiealertdialoglibrary.widget.ItemAdapter;
import com.me.support.R;
import com.me.support.widget.WheelView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What the Lottie dialogs share: an animation from the assets over a title, a description and up to
 * three buttons (positive, negative, none), all given by a builder. A button shows only when it has
 * a text; a click hands the dialog to that button's listener, or dismisses it when there is none.
 * The input line and the item wheel are shown only by the dialogs that use them.
 *
 * @param <L> the dialog's click listener type
 */
public abstract class LottieBaseDialog<L> extends Dialog {

    /** A loading dialog: its animation loops until the dialog changes or closes. */
    public static final int TYPE_LOADING = 5;

    /**
     * Replaced by every changeDialog; setDescription writes into it, so it is not a copy of what
     * the caller passed.
     */
    protected Builder<?, L, ?> builder;
    protected final LottieAnimationView animationView;
    protected final TextView titleView;
    protected final TextView descriptionView;
    protected final EditText inputView;
    protected final WheelView pickerView;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private final TextView noneButton;
    /**
     * Empty until a builder brings items, so getSelectedItem returns "" rather than failing before
     * then.
     */
    private List<String> pickerItems = Collections.emptyList();

    protected LottieBaseDialog(Builder<?, L, ?> builder) {
        super(builder.context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lottie_dialog);
        Window window = getWindow();
        if (window != null) {
            // A transparent window leaves only the layout's own background visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the screen, e.g. 1080 px wide gives 864 px. This is set after
            // setContentView, so the content layout does not replace it.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        animationView = findViewById(R.id.lottie_dialog_animation);
        titleView = findViewById(R.id.lottie_dialog_title);
        descriptionView = findViewById(R.id.lottie_dialog_description);
        inputView = findViewById(R.id.lottie_dialog_input);
        pickerView = findViewById(R.id.lottie_dialog_picker);
        positiveButton = findViewById(R.id.lottie_dialog_positive);
        negativeButton = findViewById(R.id.lottie_dialog_negative);
        noneButton = findViewById(R.id.lottie_dialog_none);
        // a missing or broken animation only leaves its space empty
        animationView.setFailureListener(error -> animationView.setVisibility(View.GONE));
        // Runs last because it uses every view found above.
        changeDialog(builder);
    }

    /**
     * Calls the listener of a button with this dialog.
     */
    protected abstract void onButtonClick(L listener);

    /**
     * Shows what the builder now holds, e.g. a loading dialog that turns into a finished one.
     */
    public void changeDialog(Builder<?, L, ?> builder) {
        this.builder = builder;
        // A null or empty asset hides the animation.
        if (TextUtils.isEmpty(builder.asset)) {
            animationView.setVisibility(View.GONE);
        } else {
            animationView.setVisibility(View.VISIBLE);
            animationView.setAnimation(builder.asset);
            animationView.setScale(builder.customScale);
            // A loading dialog loops. Other types play once, since a repeat count of 0 means no
            // repeats.
            animationView.setRepeatCount(builder.type == TYPE_LOADING ? LottieDrawable.INFINITE : 0);
            animationView.playAnimation();
        }
        showText(titleView, builder.title);
        showText(descriptionView, builder.description);
        setButton(positiveButton, builder.positiveText, builder.positiveButtonColor, builder.positiveTextColor, builder.positiveListener);
        setButton(negativeButton, builder.negativeText, builder.negativeButtonColor, builder.negativeTextColor, builder.negativeListener);
        setButton(noneButton, builder.noneText, builder.noneButtonColor, builder.noneTextColor, builder.noneListener);
        // Null items leave the wheel as it was, so a changeDialog without items keeps earlier
        // items and their visibility.
        if (builder.items != null) {
            pickerItems = Arrays.asList(builder.items);
            ItemAdapter adapter = new ItemAdapter(getContext(), pickerItems);
            // 16 sp turned into pixels, because the adapter's size is in pixels. For example, at
            // density 2 with font scale 1 this is 32 px.
            adapter.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getContext().getResources().getDisplayMetrics()));
            // Must stay equal to the factor 3 in the height below, or rows and wheel height no
            // longer match.
            pickerView.setVisibleItems(3);
            pickerView.setViewAdapter(adapter);
            // Three rows tall, e.g. itemHeight 40 dp gives 120 dp, which is 240 px at density 2.
            pickerView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    builder.itemHeight * 3, getContext().getResources().getDisplayMetrics());
            // indexOf gives -1 for a missing or null selectedItem, which starts the wheel on the
            // first item.
            pickerView.setCurrentItem(Math.max(0, pickerItems.indexOf(builder.selectedItem)));
            pickerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null or empty text hides the view, so an unset button or title takes no space.
     */
    private static void showText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * A null colour leaves the button's current background or text colour, including one set for
     * an earlier builder.
     */
    private void setButton(TextView button, String text, Integer buttonColor, Integer textColor, final L listener) {
        showText(button, text);
        if (buttonColor != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(buttonColor);
            // Corners are rounded by 4 dp.
            background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources().getDisplayMetrics()));
            button.setBackground(background);
        }
        if (textColor != null) {
            button.setTextColor(textColor);
        }
        // The listener is captured now; changeDialog sets a new click handler with the new
        // builder's listener.
        button.setOnClickListener(v -> {
            if (listener != null) {
                onButtonClick(listener);
            } else {
                dismiss();
            }
        });
    }

    /**
     * Also written into the builder, so a later changeDialog with this same builder keeps this
     * text.
     */
    public void setDescription(String description) {
        builder.description = description;
        showText(descriptionView, description);
    }

    /**
     * changeDialog does not reset this colour.
     */
    public void setDescriptionColor(int color) {
        descriptionView.setTextColor(color);
    }

    /**
     * Not kept in the builder, so the next changeDialog replaces the span with the builder's plain
     * description.
     */
    public void setDescriptionSpan(SpannableString span) {
        showText(descriptionView, span);
    }

    //-- input line and item wheel, for the dialogs that show them

    public String getInputString() {
        return inputView.getText().toString();
    }

    public void setInputHint(String hint) {
        inputView.setHint(hint);
    }

    /**
     * The item under the wheel's middle row.
     */
    public String getSelectedItem() {
        // The index comes from the wheel, whose adapter holds the same list.
        return pickerItems.isEmpty() ? "" : pickerItems.get(pickerView.getCurrentItem());
    }

    /**
     * The builder of a Lottie dialog: type (TYPE_*), the animation's asset file ("" for none) and
     * everything shown.
     *
     * @param <B> the builder itself, so the setters chain
     * @param <L> the dialog's click listener type
     * @param <D> the dialog built
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, L, D>, L, D extends LottieBaseDialog<L>> {
        protected final Context context;
        protected int type;
        protected String asset;
        /**
         * 1 plays the animation at its own size.
         */
        protected float customScale = 1f;
        protected String title;
        protected String description;
        protected String positiveText, negativeText, noneText;
        /**
         * Null keeps the layout's colour; the setters box the int given.
         */
        protected Integer positiveButtonColor, negativeButtonColor, noneButtonColor;
        protected Integer positiveTextColor, negativeTextColor, noneTextColor;
        protected L positiveListener, negativeListener, noneListener;
        protected String[] items;
        protected String selectedItem;
        /**
         * In dp. It stays 0 until setItemConfig, which always sets it together with the items it
         * is used for.
         */
        protected int itemHeight;

        protected Builder(Context context, int type, String asset) {
            this.context = context;
            this.type = type;
            this.asset = asset;
        }

        public abstract D build();

        public B setType(int type) {
            this.type = type;
            return (B) this;
        }

        /**
         * Scale of the animation against its own size.
         */
        public B setCustomScale(float customScale) {
            this.customScale = customScale;
            return (B) this;
        }

        public B setTitle(String title) {
            this.title = title;
            return (B) this;
        }

        public B setDescription(String description) {
            this.description = description;
            return (B) this;
        }

        public B setPositiveText(String text) {
            positiveText = text;
            return (B) this;
        }

        public B setNegativeText(String text) {
            negativeText = text;
            return (B) this;
        }

        public B setNoneText(String text) {
            noneText = text;
            return (B) this;
        }

        public B setPositiveButtonColor(int color) {
            positiveButtonColor = color;
            return (B) this;
        }

        public B setNegativeButtonColor(int color) {
            negativeButtonColor = color;
            return (B) this;
        }

        public B setNoneButtonColor(int color) {
            noneButtonColor = color;
            return (B) this;
        }

        public B setPositiveTextColor(int color) {
            positiveTextColor = color;
            return (B) this;
        }

        public B setNegativeTextColor(int color) {
            negativeTextColor = color;
            return (B) this;
        }

        public B setNoneTextColor(int color) {
            noneTextColor = color;
            return (B) this;
        }

        public B setPositiveListener(L listener) {
            positiveListener = listener;
            return (B) this;
        }

        public B setNegativeListener(L listener) {
            negativeListener = listener;
            return (B) this;
        }

        public B setNoneListener(L listener) {
            noneListener = listener;
            return (B) this;
        }

        /**
         * The items, the one to start on (the first when it is not among them) and the row height
         * in dp.
         */
        public B setItemConfig(String[] items, String selectedItem, int itemHeight) {
            // The array is kept as given. The dialog later wraps it in a list view over the same
            // array rather than a copy.
            this.items = items;
            this.selectedItem = selectedItem;
            this.itemHeight = itemHeight;
            return (B) this;
        }
    }
}
