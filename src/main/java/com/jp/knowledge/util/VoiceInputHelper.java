/*
 * Wraps a speech RecognizerDialog so a caller gets recognised text both piece by piece and whole.
 * The dialog listener parses each JSON chunk, cleans it, and passes non-empty pieces to onChanged.
 * On the last chunk it passes the accumulated text to onResult. startListening must supply the
 * listener, because chunks arriving with none set are dropped and not accumulated.
 */
package com.jp.knowledge.util;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.jp.knowledge.model.VoiceInputModel;

public class VoiceInputHelper {

    private RecognizerDialog dialog;
    private VoiceResultListener listener;

    private VoiceInputHelper(Context context) {
        dialog = new RecognizerDialog(context, new InitListener() {
            @Override
            public void onInit(int i) {
                LogUtils.logInfo("");
            }
        });

        dialog.setParameter("domain", "");
        dialog.setParameter("language", "");
        dialog.setParameter("accent", "mandarin");
        dialog.setListener(new RecognizerDialogListener() {
            // Accumulates cleaned pieces across the chunks of one session; cleared after the last
            // chunk and on error.
            String pending = "";

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                if(null != listener){
                    String clip = "";
                    VoiceInputModel model = JsonUtils.getInstance().fromJson(recognizerResult.getResultString(), VoiceInputModel.class);
                    // Joins every cw word of every ws entry, in order, into one piece.
                    for(VoiceInputModel.WsBean bean : model.getWs()){
                        for(VoiceInputModel.WsBean.CwBean cwBean : bean.getCw()){
                            clip += cwBean.getW();
                        }
                    }
                    // The chain of replaceAll calls ends by removing every space, so pieces join
                    // with no spaces between words.
                    clip = clip.trim().replaceAll("", "").replaceAll("", "").replaceAll("", "")
                            .replaceAll("", "").replaceAll("", "").replaceAll("", "")
                            .replaceAll("", "").replaceAll(" ", "");
                    pending += clip;
                    if(clip.length() > 0)
                        listener.onChanged(clip);
                    // Only the final chunk releases the whole text, so onResult receives the
                    // concatenation of every cleaned piece of the session.
                    if(isLast){
                        listener.onResult(pending);
                        pending = "";
                    }
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // Clearing here keeps a failed session's partial text out of the next session's
                // result.
                pending = "";
                if(null != listener)
                    listener.onError(speechError);
            }
        });
    }

    /**
     * Builds a new helper, with its own dialog, on every call; nothing is cached between calls.
     */
    public static synchronized VoiceInputHelper getInstance(Context context){
        return new VoiceInputHelper(context);
    }

    public void startListening(VoiceResultListener listener){
        // Replaces any earlier listener and is set before show(), so the first chunks already
        // reach it.
        this.listener = listener;
        dialog.show();
    }

    public interface VoiceResultListener{
        void onResult(String result);
        void onChanged(String clip);
        void onError(SpeechError speechError);
    }
}
