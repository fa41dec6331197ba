/*
 * Stand-in for the ad-mediation SDK's entry point (outside code that no registry serves): a plain
 * holder of the context and config given to init. Nothing in the app calls init, so the context is
 * null and the debug and sandbox switches are off until a caller sets them.
 */
package cn.zalretro.adsuyi;

import android.content.Context;

public class ADSuyiSdk {

    private static final ADSuyiSdk INSTANCE = new ADSuyiSdk();

    private Context context;

    private Config config = new Config(false, false);

    public static ADSuyiSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Config config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {

        private final boolean debug;

        private final boolean sandbox;

        public Config(boolean debug, boolean sandbox) {
            this.debug = debug;
            this.sandbox = sandbox;
        }

        public boolean isDebug() {
            return debug;
        }

        public boolean isSandbox() {
            return sandbox;
        }
    }
}
