// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui): the speech input dialog. There is no
// recognition service here, so listening ends at once with "no speech recognised", which the dialog
// shows and reports to its listener.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

import java.util.HashMap;
import java.util.Map;

public class RecognizerDialog extends Dialog {
    private final Map<String, String> params = new HashMap<>();
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        text.setText("没有识别到语音");
        setContentView(text);
        setCanceledOnTouchOutside(true);
        if (initListener != null) {
            initListener.onInit(0);
        }
    }

    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onError(new SpeechError("没有识别到语音"));
        }
    }
}
