/*
 * Amount picker for a payment: six preset buttons plus an "other" button tied to a text field,
 * with every amount expressed in fen. onClick moves the single selection kept in preSelectIcon,
 * restyles the old and new buttons, and opens or closes the keyboard for the field. getSelectMoney
 * reads the chosen button's tag, or turns the typed text into fen for "other". Both clicks and
 * text edits pass that value to the optional OnSelectedNumChangedListener.
 */
package com.jp.knowledge.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.my.contacts.InputMethodUtils;

/**
 * 金额选择组件
 */
public class PaySelectView extends FrameLayout implements View.OnClickListener {

    protected EditText moneyInput;
    protected LinearLayout moneyBtn1, moneyBtn5, moneyBtn8, moneyBtn10, moneyBtn50, moneyBtn99, moneyBtnOther;


    /**
     * The currently selected button. onClick compares against it to ignore repeat clicks and to
     * restyle the previous choice. It is null only until init selects the first button.
     */
    protected ViewGroup preSelectIcon;

    public PaySelectView(Context context) {
        super(context);
        init();
    }

    public PaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaySelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void hideKeyboard() {
        InputMethodUtils.hideKeyboardFromView(getContext(), moneyInput);
    }

    protected void init() {
        View layout = inflate(getContext(), R.layout.activity_pay_select_view, null);
        moneyBtn1 = (LinearLayout) layout.findViewById(R.id.money_1);
        moneyBtn5 = (LinearLayout) layout.findViewById(R.id.money_5);
        moneyBtn8 = (LinearLayout) layout.findViewById(R.id.money_8);
        moneyBtn10 = (LinearLayout) layout.findViewById(R.id.money_10);
        moneyBtn50 = (LinearLayout) layout.findViewById(R.id.money_50);
        moneyBtn99 = (LinearLayout) layout.findViewById(R.id.money_99);
        moneyBtnOther = (LinearLayout) layout.findViewById(R.id.money_other);
        moneyInput = (EditText) layout.findViewById(R.id.money_input);
        // Normalises the typed amount after each edit. A leading dot gets a "0" prefix and
        // anything past two decimals is cut, so ".5" becomes "0.5" and "12.345" becomes "12.34".
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                String txt = moneyInput.getText().toString();
                int index = txt.indexOf('.');
                if (index == 0) {
                    txt = "0" + txt;
                }
                if (index > 0 && txt.length() > (index + 3)) {
                    txt = txt.substring(0, (index + 3));
                }
                // The text is rewritten only when normalising changed it. setText fires this
                // watcher again, and this equality check ends that re-entry once the text is
                // stable. setSelection then puts the cursor back at the end.
                if (!moneyInput.getText().toString().equals(txt)) {
                    moneyInput.setText(txt);
                    moneyInput.setSelection(txt.length());
                }
                if (onSelectedNumChangedListener != null) {
                    onSelectedNumChangedListener.onSelectedNumChanged(getSelectMoney());
                }
            }
        });

        // Tags are amounts in fen, so 100 is one yuan and 9900 is ninety-nine. getSelectMoney
        // unboxes these for the presets. The "other" tag of 0 is never read, because that amount
        // comes from the text field.
        moneyBtn1.setTag(100);
        moneyBtn5.setTag(500);
        moneyBtn8.setTag(800);
        moneyBtn10.setTag(1000);
        moneyBtn50.setTag(5000);
        moneyBtn99.setTag(9900);
        moneyBtnOther.setTag(0);


        moneyBtn1.setOnClickListener(this);
        moneyBtn5.setOnClickListener(this);
        moneyBtn8.setOnClickListener(this);
        moneyBtn10.setOnClickListener(this);
        moneyBtn50.setOnClickListener(this);
        moneyBtn99.setOnClickListener(this);
        moneyBtnOther.setOnClickListener(this);

        // Tapping the field selects "other" on finger-up. Returning false lets the EditText still
        // take focus and place the cursor.
        moneyInput.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onClick(moneyBtnOther);
                }
                return false;
            }
        });
        addView(layout);
        // Preselects the one-yuan button so a value exists from the start. A listener set later is
        // not told about this first choice.
        onClick(moneyBtn1);
    }

    @Override
    public void onClick(View v) {
        if (preSelectIcon == v) {
            return;
        }
        if (preSelectIcon != null) {
            preSelectIcon.setBackground(getResources().getDrawable(R.drawable.pay_icon_unselect));
            // Restores the previous button's unselected look. Every child is cast to TextView, so
            // button layouts must contain only TextViews.
            for (int i = 0; i < preSelectIcon.getChildCount(); i++) {
                TextView txt = (TextView) preSelectIcon.getChildAt(i);
                txt.setTextColor(Color.parseColor("#F85959"));
            }
        }

        v.setBackground(getResources().getDrawable(R.drawable.pay_icon_selected));
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView txt = (TextView) ((ViewGroup) v).getChildAt(i);
            txt.setTextColor(getResources().getColor(R.color.white));
        }

        // Selecting "other" colours the field and opens the keyboard. Going from "other" to a
        // preset greys the field and closes the keyboard. Moving between two presets leaves the
        // keyboard alone.
        if (v == moneyBtnOther) {
            moneyInput.setTextColor(Color.parseColor("#F85959"));
            InputMethodUtils.showKeyboard(getContext(), moneyInput);
        } else {
            if (preSelectIcon == moneyBtnOther) {
                moneyInput.setTextColor(getResources().getColor(R.color.font_gray_light));
                InputMethodUtils.hideKeyboardFromView(getContext(), moneyInput);
            }
        }

        // This must be set before the listener call, because getSelectMoney reads the new
        // selection from it.
        preSelectIcon = (ViewGroup) v;

        if (onSelectedNumChangedListener != null) {
            onSelectedNumChangedListener.onSelectedNumChanged(getSelectMoney());
        }
    }

    private OnSelectedNumChangedListener onSelectedNumChangedListener;

    public void setOnSelectedNumChangedListener(OnSelectedNumChangedListener onSelectedNumChangedListener) {
        this.onSelectedNumChangedListener = onSelectedNumChangedListener;
    }

    public interface OnSelectedNumChangedListener {
        void onSelectedNumChanged(int money);  //单位是分
    }

    /**
     * 获取选择的金额，单位是分
     * @return
     */
    public int getSelectMoney() {
        // Returns -1 when nothing is selected, and also for "other" when the field is blank or
        // parsing throws.
        if (preSelectIcon == null) {
            return -1;
        }
        if (preSelectIcon == moneyBtnOther) {
            String otherMoney = moneyInput.getText().toString().trim();
            if (otherMoney.length() > 0) {
                try {
                    //format
                    String price = moneyInput.getText().toString();
                    // Pads or cuts the text to two decimals, then drops the dot to get fen: "12"
                    // becomes "12.00" and then 1200, "3.5" becomes 350, and "7." becomes 700.
                    int index = price.indexOf(".");
                    if (index < 0) {
                        price += ".00";
                        index = price.indexOf(".");
                    }

                    if (price.length() - index == 1) {
                        price += "00";
                    } else if (price.length() - index == 2) {
                        price += "0";
                    } else {
                        price = price.substring(0, index + 3);
                    }

                    price = price.replace(".", "");
                    // Text too large for an int makes parseInt throw, and the empty catch then
                    // falls through to -1.
                    return Integer.parseInt(price);

                } catch (Exception e) {
                }

            }
        } else {
            return (int) preSelectIcon.getTag() ;
        }

        return -1;
    }


}
