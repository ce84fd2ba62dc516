// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): why recognition ended without a result.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
