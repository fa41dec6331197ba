/*
 * Supplies a one-entry request header carrying the app's package name and checks whether the
 * running package equals a fixed name; one eagerly created instance serves both.
 */
package dorvidor.app.pureweather.support;

import android.content.Context;

import dorvidor.app.pureweather.App;

import java.util.Collections;
import java.util.Map;

/**
 * 请求头中的客户端标识，以及运行环境校验（包名必须是本应用的包名）。
 */
public class SecurityManager {

    private static final String PACKAGE_NAME = "dorvidor.app.pureweather";
    private static final SecurityManager INSTANCE = new SecurityManager();

    public static SecurityManager getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getHeaders() {
        // singletonMap returns an immutable map, so callers cannot add further headers to it.
        return Collections.singletonMap("PackageName", App.instance.getPackageName());
    }

    public boolean isValid(Context context) {
        return PACKAGE_NAME.equals(context.getPackageName());
    }
}
