/*
 * For one ad position, holds the listener and the SDK ad object of an ad reported under the
 * calrizo platform, plus a released flag.
 */
package cn.zalretro.adsuyi.adapter.calrizo.ad;

import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;

/**
 * A calrizo ad for one ad position: the SDK's ad object it wraps and its listener, until released.
 */
public class BaseAdapterAd<L extends ADSuyiInterstitialAdListener, I> extends CalrizoAdapterAd {
    private final String adPosId;
    private L adListener;
    private I adapterAdInfo;
    private boolean released;

    public BaseAdapterAd(String adPosId) {
        this.adPosId = adPosId;
    }

    public I getAdapterAdInfo() {
        return adapterAdInfo;
    }

    public void setAdapterAdInfo(I adapterAdInfo) {
        this.adapterAdInfo = adapterAdInfo;
    }

    @Override
    public L getAdListener() {
        return adListener;
    }

    public void setAdListener(L adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlatform() {
        return "calrizo";
    }

    @Override
    public void release() {
        releaseAdapter();
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    /**
     * Only sets the flag that isReleased reports; the listener and ad object stay assigned, and
     * release() reaches this same state by calling here.
     */
    public void releaseAdapter() {
        released = true;
    }
}
