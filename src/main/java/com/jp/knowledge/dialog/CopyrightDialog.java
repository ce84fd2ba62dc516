/*
 * A bottom-anchored, full-width sheet. It shows a source tag, a title, a description, and an
 * optional button that opens a URL in the in-app browser. The four setters only store strings.
 * show() pushes them into the views and sets visibility from which ones are empty, so values must
 * be set before show() to appear.
 */
package com.jp.knowledge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jp.knowledge.R;
import com.jp.knowledge.activity.WebBrowserActivity;

public class CopyrightDialog extends Dialog {

    private String title;
    private String subtitle;
    private String url;
    private String description;
    private Context context;
    /**
     * container wraps the whole header, while fromContainer holds only the tag and title row. The
     * two are hidden under different conditions in show().
     */
    private View rootView,container,fromContainer,openButton;
    private TextView tagView, titleView,descView;


    public CopyrightDialog(Context context) {
        super(context, R.style.custom_idalgo);
        this.context = context;
        rootView = View.inflate(context, R.layout.dialog_copyright, null);
        setContentView(rootView);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = context.getResources().getDisplayMetrics().widthPixels;

        container = rootView.findViewById(R.id.copyright_title_view);
        fromContainer = rootView.findViewById(R.id.copyright_title_view_from);
        tagView = (TextView) rootView.findViewById(R.id.copyright_title_view_tag);
        titleView = (TextView) rootView.findViewById(R.id.copyright_title_view_title);
        openButton = rootView.findViewById(R.id.copyright_title_view_open);
        descView = (TextView) rootView.findViewById(R.id.copyright_desc);

        // The dialog is dismissed before the browser is launched. url is read at click time, so
        // the most recent setUrl value is the one opened.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                WebBrowserActivity.openWebActivity(CopyrightDialog.this.context, CopyrightDialog.this.url);
            }
        });

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void show() {
        // title drives the tag label. A null or empty title hides the label instead of leaving a
        // blank one.
        if(TextUtils.isEmpty(title)){
            tagView.setVisibility(View.GONE);
        }else{
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(title);
        }
        // Null becomes an empty string, so text left from an earlier show is cleared rather than
        // kept.
        titleView.setText(TextUtils.isEmpty(subtitle)? "":subtitle);
        // Traced cases: with an empty title and a set subtitle, the source row stays and only the
        // tag hides. When title, subtitle and url are all empty, the whole header container goes.
        // The description view is always shown.
        fromContainer.setVisibility((TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle))? View.GONE :View.VISIBLE);
        openButton.setVisibility(TextUtils.isEmpty(url) ?View.GONE:View.VISIBLE);
        container.setVisibility((TextUtils.isEmpty(title) && TextUtils.isEmpty(subtitle) && TextUtils.isEmpty(url))? View.GONE :View.VISIBLE);
        descView.setText(TextUtils.isEmpty(description)? "":description);
        super.show();
    }
}
