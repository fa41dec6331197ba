/*
 * Draws an animated weather scene as the live wallpaper. Each engine picks a renderer from either
 * the selected city's current weather code or a fixed wallpaper type in settings, sizes it to the
 * surface, and redraws it on a main-thread Handler loop while visible. EventBus events for
 * selection changes and wallpaper-type changes rebuild the renderer. The surface size and renderer
 * are fields of the service and are written by each engine.
 */
package dorvidor.app.pureweather.service;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.velrimex.app.core.common.utils.LogUtils;

import dorvidor.app.pureweather.database.SelectedCityDispatcher;
import dorvidor.app.pureweather.database.source.CityWeatherDao;
import dorvidor.app.pureweather.database.dao.DatabaseProvider;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.support.AppSettings;
import dorvidor.app.pureweather.support.WeatherUtils;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherRenderer;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态壁纸 service
 */

public class LiveWallpaperService extends WallpaperService {

    /**
     * Last surface size reported by surfaceChanged; each new renderer is sized from these.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Read by drawFrame on every frame and replaced as a whole by updateWallpaper.
     */
    private DynamicWeatherView.WeatherDrawer renderer;

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine {

        /**
         * Milliseconds between frames, so at most about 200 frames a second are requested.
         */
        private final int frameDelay = 5;
        /**
         * Held in a field so the same instance can be removed from the handler queue.
         */
        private final Runnable drawRunnable = this::drawFrame;
        private final Handler handler = new Handler();

        private SurfaceHolder holder;
        private Canvas canvas;
        private boolean visible;
        private Disposable subscription;

        private CityWeather cityWeather;
        private CityWeatherDao cityDao;

        // GC
        private long lastGcTime = System.currentTimeMillis();
        /**
         * Together with lastGcTime, it limits forced garbage collection to once every 5000 ms
         * while frames are drawn.
         */
        private long currentTime;

        public WallpaperEngine() {
            super();
            cityDao = DatabaseProvider.cityWeatherDao();
        }

        /**
         * Does nothing unless visible; each call draws one frame and posts the next, so visibility
         * going false ends the loop.
         */
        private void drawFrame() {
            if (visible) {
                canvas = holder.lockCanvas();
                if (renderer != null) {
                    renderer.draw(canvas);
                    // GC
                    currentTime = System.currentTimeMillis();
                    if (currentTime - lastGcTime > 5000) {
                        Runtime.getRuntime().gc();
                        lastGcTime = currentTime;
                    }
                }
                holder.unlockCanvasAndPost(canvas);
                // Removing before posting keeps at most one pending frame, even if
                // onVisibilityChanged has also posted one.
                handler.removeCallbacks(drawRunnable);
                handler.postDelayed(drawRunnable, frameDelay);
            }
        }

        /**
         * 更新壁纸
         *
         * @param weather city weather
         */
        private void updateWallpaper(CityWeather weather) {
            // A null weather leaves the current renderer and cached weather untouched.
            if (weather == null) {
                return;
            }

            LogUtils.log("UPDATE_WALLPAPER");
            cityWeather = weather;
            DynamicWeatherRenderer newRenderer;
            // Follows the city's real-time weather code when the setting is on; otherwise uses the
            // chosen wallpaper type's value.
            if (AppSettings.isWallpaperFollowCurrent() && cityWeather != null) {
                newRenderer = WeatherUtils.createDynamicBackground(LiveWallpaperService.this, cityWeather.weather.realtime.weatherCode);
            } else {
                newRenderer = WeatherUtils.createDynamicBackground(LiveWallpaperService.this, AppSettings.getSpecWallpaperType().getValue());
            }
            // Sizing before assignment means drawFrame never sees an unsized renderer.
            newRenderer.setSize(surfaceWidth, surfaceHeight);
            renderer = newRenderer;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            holder = surfaceHolder;

            // Registering here lets the subscriber methods below receive selection and
            // wallpaper-type events.
            EventBus.getDefault().register(this);

            holder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // A size change rebuilds the renderer from the cached weather; before any
                    // weather is loaded this does nothing.
                    surfaceWidth = width;
                    surfaceHeight = height;
                    updateWallpaper(cityWeather);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });

            // The first renderer comes from the dispatcher's current selection, which may be null.
            updateWallpaper(SelectedCityDispatcher.getInstance().getSelectedCityWeather());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the frame loop before unregistering so no further draws are queued.
            handler.removeCallbacks(drawRunnable);
            EventBus.getDefault().unregister(this);
            if (subscription != null && !subscription.isDisposed()) {
                subscription.dispose();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);
                Runtime.getRuntime().gc();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSelectedChanged(SelectedChangedEvent e) {
            updateWallpaper(e.cityWeather);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSignToLiveWallpaperService(SignToLiveWallpaperService event) {
            EventBus.getDefault().post(new SignToLiveWallpaperSettings());
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWallpaperTypeChanged(WallpaperTypeChangedEvent e) {
            // The type setting is read inside updateWallpaper, so rebuilding with the cached
            // weather picks up the new type.
            updateWallpaper(cityWeather);
        }
    }
}
