/*
 * Stand-in for the Mobvista ad SDK: no network; it answers at once from what it was given
 * and logs what it is asked to do under the tag "MobVista".
 */
package com.mobvista.msdk.out;

import java.util.List;

public class NativeListener {
    public static class Template {
        private final int type;
        private final int adsNum;

        public Template(int type, int adsNum) {
            this.type = type;
            this.adsNum = adsNum;
        }

        public int getType() { return type; }
        public int getAdsNum() { return adsNum; }
    }

    public interface NativeAdListener {
        void onAdLoadError(String msg);
        void onAdLoaded(List<Campaign> campaigns, int template);
        void onAdClick(Campaign campaign);
        void onAdFramesLoaded(List<Frame> frames);
    }

    public interface NativeTrackingListener {
        void onShowLoading(Campaign campaign);
        boolean onInterceptDefaultLoadingDialog();
        void onDownloadStart(Campaign campaign);
        void onDownloadProgress(int progress);
        void onDownloadFinish(Campaign campaign);
        void onDismissLoading(Campaign campaign);
        void onStartRedirection(Campaign campaign, String url);
        void onRedirectionFailed(Campaign campaign, String url);
        void onFinishRedirection(Campaign campaign, String url);
    }
}
