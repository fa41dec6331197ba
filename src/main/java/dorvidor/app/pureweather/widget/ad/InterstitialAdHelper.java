/*
 * Shows a full-screen interstitial ad when ads are enabled for the CP position. show checks that
 * preference and, if it is set, builds a helper. The helper's constructor creates the SDK
 * interstitial object with its listener and then starts a load. When the SDK reports the ad ready,
 * the listener displays it at once on the same activity. Clicks are forwarded to AdManager, and
 * other events are only logged or ignored.
 */
package dorvidor.app.pureweather.widget.ad;

import android.app.Activity;

import cn.zalretro.adsuyi.ad.ADSuyiInterstitialAd;
import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiInterstitialAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiInterstitialAdListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;

import com.velrimex.app.core.common.utils.LogUtils;

import dorvidor.app.pureweather.support.AccessPrefs;
import dorvidor.app.pureweather.support.AdManager;
import dorvidor.app.pureweather.support.constant.AdPosition;

public class InterstitialAdHelper {
  /**
   * Set in onReceived when the SDK delivers the ad.
   */
  private ADSuyiInterstitialAdInfo interstitialInfo = null;

  private ADSuyiInterstitialAd interstitialAd;

  /**
   * Activity passed to show; it is used both to build the SDK object and to display the ad once it
   * is ready.
   */
  private Activity activity;

  private InterstitialAdHelper(Activity activity) {
    this.activity = activity;
    createInterstitialAd();
    // createInterstitialAd must run first, because loadAd uses interstitialAd.
    loadAd();
  }

  private void loadAd() {
    interstitialAd.loadAd("YOUR_INTERSTITIAL_AD_POS_ID");
  }

  /**
   * Entry point. When the preference is off, nothing is created and no request is made. The new
   * instance is not stored by this method.
   */
  public static void show(Activity activity) {
    if (AccessPrefs.isAdEnabled(AdPosition.CP)) {
      new InterstitialAdHelper(activity);
    }
  }

  private void createInterstitialAd() {
    interstitialAd = new ADSuyiInterstitialAd(activity);
    interstitialAd.setListener(new ADSuyiInterstitialAdListener() {
      @Override
      public void onAdReceive(ADSuyiAdInfo adSuyiAdInfo) {
        onReceived((ADSuyiInterstitialAdInfo) adSuyiAdInfo);
      }

      @Override
      public void onAdExpose(ADSuyiAdInfo adSuyiAdInfo) {
        exposed((ADSuyiInterstitialAdInfo) adSuyiAdInfo);
      }

      @Override
      public void onAdClick(ADSuyiAdInfo adSuyiAdInfo) {
        clicked((ADSuyiInterstitialAdInfo) adSuyiAdInfo);
      }

      @Override
      public void onAdClose(ADSuyiAdInfo adSuyiAdInfo) {
        closed((ADSuyiInterstitialAdInfo) adSuyiAdInfo);
      }

      @Override
      public void onAdFailed(ADSuyiError adSuyiError) {
        // Failures produce only a debug log, and only when an error object is given; the caller is
        // not told.
        if (adSuyiError != null) {
          LogUtils.debug("t: onAdFailed...");
        }
      }

      @Override
      public void onAdReady(ADSuyiInterstitialAdInfo adInfo) {
        LogUtils.debug("t: onAdReady...");
        // Displays the ad as soon as it is ready, so callers have no separate show step.
        ADSuyiAdUtil.showInterstitialAdConvenient(activity, adInfo);
      }

      public void onReceived(ADSuyiInterstitialAdInfo adapterAdInfo) {
        interstitialInfo = adapterAdInfo;
        // 中插广告预加载成功
      }

      public void exposed(ADSuyiInterstitialAdInfo adapterAdInfo) {
        // 中插广告曝光
      }

      public void clicked(ADSuyiInterstitialAdInfo adapterAdInfo) {
        AdManager.onInterstitialAdClicked();
        // 中插广告点击
      }

      public void closed(ADSuyiInterstitialAdInfo adapterAdInfo) {
        // 中插广告关闭
      }
    });
  }
}
