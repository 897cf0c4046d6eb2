/*
 * Serves search requests from the page: a keyword search entry point, a read of stored search
 * data, and interception of a custom URL scheme that opens the search page through the page
 * router. execute turns any exception into a false return and otherwise returns true.
 */
package com.mivaro.mobile.microshop.webview.plugins;

import android.app.Activity;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.pageroute.BasePageRouter;
import com.mivaro.mobile.ucwv.plugin.CallbackContext;
import com.mivaro.mobile.ucwv.plugin.Plugin;

import org.json.JSONArray;
import org.json.JSONException;

public class Search extends Plugin {
    protected static final String TAG = "SnappApp";
    Activity activity;

    @Override
    protected void pluginInitialize() {
        activity = mWebviewInterface.getActivity();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {if ("goToSearchResultWithKeyword".equals(action)) {
                if (args != null) {
                    String keyWord = args.optString(0);
                    startSearch(keyWord);
                }
            } else if ("getSearchFunData".equals(action)) {
                SuningLog.e("searchfundata:==", SuningSP.getInstance().getPreferencesVal("search_fun_data", ""));
                // Replies with the stored "search_fun_data" preference, or an empty string when
                // none is saved; the same value is also logged.
                callbackContext.success(SuningSP.getInstance().getPreferencesVal("search_fun_data", ""));
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void startSearch(String keyWord) {
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // The text before the first colon selects the action, matched ignoring case, and the text
        // between the first and second colon becomes the route argument. For example,
        // "callSearchviewcontroller:phone" routes with "phone", and a URL with no colon routes
        // with "".
        String[] udfRes = url.split(":");
        if (udfRes[0].equalsIgnoreCase("callSearchviewcontroller")) {
            BasePageRouter pageRouter = BasePageRouter.getInstance();
            // Falls back to the router held by the application when the shared instance is null.
            if (null == pageRouter) {
                pageRouter = SuningApplication.getInstance().getPageRouter();
            }
            pageRouter.route(6, 1023, udfRes.length > 1 ? udfRes[1] : "");
            // Returning true reports the URL as handled; any other URL returns false.
            return true;
        } else {
            return false;
        }
    }
}
