/*
 * Holds one Result with an RTSP and an RTMP address, whose getters return "" in place of null.
 * getResult itself returns null when no Result was set, so callers check it before reading either
 * address.
 */
package com.welravia.onekey.manage.bean;

public class GetStreamUrlBean extends BaseBean {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        private String rtspuri;
        private String rtmpuri;

        public String getRtspuri() {
            if(rtspuri == null) return "";
            return rtspuri;
        }

        public void setRtspuri(String rtspuri) {
            this.rtspuri = rtspuri;
        }

        public String getRtmpuri() {
            if(rtmpuri == null) return "";
            return rtmpuri;
        }

        public void setRtmpuri(String rtmpuri) {
            this.rtmpuri = rtmpuri;
        }
    }
}
