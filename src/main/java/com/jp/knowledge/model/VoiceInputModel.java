package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

public class VoiceInputModel implements Serializable {

    private List<WsBean> ws;

    public List<WsBean> getWs() {
        return ws;
    }

    public static class WsBean implements Serializable {

        private List<CwBean> cw;

        public List<CwBean> getCw() {
            return cw;
        }

        public static class CwBean implements Serializable {

            private String w;

            public String getW() {
                return w;
            }
        }
    }
}
