/*
 * A non-cancelable dialog with an optional title, a text input and up to two buttons, built
 * through the nested Builder. The Builder collects strings and listeners, and create() inflates
 * the layout, hides the title and any button whose text is empty, and wires the clicks. Typed text
 * is copied into the Builder only when the negative button is pressed, and getMessage reads it
 * back. Callers therefore keep the Builder to get the input inside the negative listener.
 */
package com.jp.knowledge.my.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jp.knowledge.R;

public class TradeCreateDialog extends Dialog
{
    public TradeCreateDialog(Context context)
    {
        super(context);
    }

    public TradeCreateDialog(Context context, int theme)
    {
        super(context, theme);
    }

    public static class Builder
    {
        private Context                  mContext;
        private String                   mTitle;
        private String                   mMessage;
        private String                   mPositiveBtnStr;
        private String                   mNegativeBtnStr;
        private DialogInterface.OnClickListener mPositiveBtnClickListener;
        private DialogInterface.OnClickListener mNegativeBtnClickListener;

        public Builder(Context context)
        {
            this.mContext = context;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title)
        {
            this.mTitle = title;
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title)
        {
            // getText returns a CharSequence, which is cast to String here.
            this.mTitle = (String) mContext.getText(title);
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder addPositiveBtn(String str, DialogInterface.OnClickListener listener)
        {
            this.mPositiveBtnStr = str;
            this.mPositiveBtnClickListener = listener;
            return this;
        }

        public Builder addPositiveBtn(int str, DialogInterface.OnClickListener listener)
        {
            this.mPositiveBtnStr = (String) mContext.getText(str);
            this.mPositiveBtnClickListener = listener;
            return this;
        }

        /**
         * Set the negative button resource and it's listener
         */
        public Builder addNegativeBtn(String str, DialogInterface.OnClickListener listener)
        {
            this.mNegativeBtnStr = str;
            this.mNegativeBtnClickListener = listener;
            return this;
        }

        public Builder addNegativeBtn(int str, DialogInterface.OnClickListener listener)
        {
            this.mNegativeBtnStr = (String) mContext.getText(str);
            this.mNegativeBtnClickListener = listener;
            return this;
        }

        public TradeCreateDialog create()
        {
            final TradeCreateDialog dialog;
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            dialog = new TradeCreateDialog(mContext, R.style.Translucent_NoTitle);
            // The layout is inflated with no parent, so its size comes from the LayoutParams given
            // to addContentView.
            final View layout = inflater.inflate(R.layout.dialog_trade_create, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the remindtips title
            final View titleLly = layout.findViewById(R.id.dialog_remind_lly_title);
            final View divideV = layout.findViewById(R.id.dialog_remind_v_divider);
            final TextView titleTv = (TextView) layout.findViewById(R.id.dialog_remind_tv_title);
            final EditText contentEdt = (EditText) layout.findViewById(R.id.dialog_remind_edt_content);
            final Button positiveBtn = (Button) layout.findViewById(R.id.dialog_remind_btn_cancel);
            final Button negativeBtn = (Button) layout.findViewById(R.id.dialog_remind_btn_sure);

            // Everything is made visible first, then hidden below according to which strings are
            // empty. The divider is hidden if either button is missing.
            divideV.setVisibility(View.VISIBLE);
            titleLly.setVisibility(View.VISIBLE);
            positiveBtn.setVisibility(View.VISIBLE);
            negativeBtn.setVisibility(View.VISIBLE);

            // if no title was set, the title bar will hide
            if (TextUtils.isEmpty(mTitle))
            {
                titleLly.setVisibility(View.GONE);
            } else
            {
                titleTv.setText(mTitle);
            }

            // set the positive button text and it's listener
            if (TextUtils.isEmpty(mPositiveBtnStr))
            {
                positiveBtn.setVisibility(View.GONE);
                divideV.setVisibility(View.GONE);
            } else
            {
                // if set, the button text
                positiveBtn.setText(mPositiveBtnStr);
                positiveBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Neither button dismisses the dialog itself; with setCancelable(false),
                        // the listener has to call dismiss on the dialog it receives.
                        if (mPositiveBtnClickListener != null)
                        {
                            mPositiveBtnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            }

            // set the negative button text and it's listener
            if (TextUtils.isEmpty(mNegativeBtnStr))
            {
                negativeBtn.setVisibility(View.GONE);
                divideV.setVisibility(View.GONE);
            } else
            {
                negativeBtn.setText(mNegativeBtnStr);
                negativeBtn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The text is trimmed and stored before the listener runs, so getMessage
                        // inside the listener sees it. The positive button never updates mMessage.
                        mMessage = contentEdt.getText().toString().trim();
                        if (mNegativeBtnClickListener != null)
                        {
                            mNegativeBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            }

            dialog.setContentView(layout);
            // The back key cannot close the dialog; only the button listeners can.
            dialog.setCancelable(false);
            return dialog;
        }

        public String getMessage()
        {
            // Returns an empty string, never null, when no negative click has happened or the
            // captured text was blank.
            String message = "";

            if (!TextUtils.isEmpty(mMessage))
            {
                message = mMessage;
            }

            return message;
        }
    }
}
