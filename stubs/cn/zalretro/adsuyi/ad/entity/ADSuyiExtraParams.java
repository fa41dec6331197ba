package cn.zalretro.adsuyi.ad.entity;

/**
 * Stand-in for the ad-mediation SDK's local request options (outside code that no registry
 * serves): the ad size, the native media view size and whether native video plays muted.
 */
public class ADSuyiExtraParams {

    private final ADSuyiAdSize adSize;

    private final ADSuyiAdSize nativeAdMediaViewSize;

    private final boolean nativeAdPlayWithMute;

    private ADSuyiExtraParams(Builder builder) {
        adSize = builder.adSize;
        nativeAdMediaViewSize = builder.nativeAdMediaViewSize;
        nativeAdPlayWithMute = builder.nativeAdPlayWithMute;
    }

    public static class Builder {

        private ADSuyiAdSize adSize;

        private ADSuyiAdSize nativeAdMediaViewSize;

        private boolean nativeAdPlayWithMute;

        public Builder adSize(ADSuyiAdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder nativeAdMediaViewSize(ADSuyiAdSize nativeAdMediaViewSize) {
            this.nativeAdMediaViewSize = nativeAdMediaViewSize;
            return this;
        }

        public Builder nativeAdPlayWithMute(boolean nativeAdPlayWithMute) {
            this.nativeAdPlayWithMute = nativeAdPlayWithMute;
            return this;
        }

        public ADSuyiExtraParams build() {
            return new ADSuyiExtraParams(this);
        }
    }
}
