/*
 * Asks the server whether a newer client package, hotfix or plugin is available, and reports the
 * outcome to one UpdateListener. checkUpdate stores the listener and starts the task. The JSON
 * reply passes through onNetResponse to parseResponse. The result listener registered in the
 * constructor turns a successful result with data into an UpdateInfo for onUpdateFound, and turns
 * every other result into onNoUpdate. All request parameters are packed into the GET URL path, and
 * no body is sent.
 */
package com.mivaro.mobile.microshop.base.version.request;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.BasicNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.patch.PatchKeys;
import com.mivaro.mobile.microshop.patch.PatchUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.FunctionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 检测客户端版本信息的请求接口类。
 */
public class CheckUpdate extends SuningJsonTask {

    /**
     * checkUpdate sets this before calling execute. The result callback uses it without a null
     * check, so the request has to be started through checkUpdate.
     */
    private UpdateListener listener;

    public interface UpdateListener {
        void onNoUpdate();
        void onUpdateFound(UpdateInfo updateInfo);
    }

    @Override
    public SuningNetResult onNetResponse(Object response) {
        return parseResponse((JSONObject) response);
    }

    public CheckUpdate() {
        setOnResultListener(new OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A success with a null data object, a failed parse and a network error all end in
                // onNoUpdate.
                if (result.isSuccess()) {
                    JSONObject updateData = (JSONObject) result.getData();
                    if (updateData != null) {
                        // Building UpdateInfo writes plugin addresses and signatures to
                        // preferences before the listener is called.
                        UpdateInfo updateInfo = new UpdateInfo(updateData);
                        listener.onUpdateFound(updateInfo);
                    } else {
                        listener.onNoUpdate();
                    }
                } else {
                    listener.onNoUpdate();
                }
            }
        });
    }

    /**
     * 检测版本升级信息的接口
     */
    public void checkUpdate(UpdateListener listener) {
        this.listener = listener;
        execute();
    }

    /**
     * Code "0" is treated as no update and yields a failed result. Any other code, including a
     * missing one (optString gives ""), yields a success carrying the "data" object, which may
     * itself be null. With no listener set, null is returned instead.
     */
    public SuningNetResult parseResponse(JSONObject object) {
        BasicNetResult res;
        // Server erro
        String code = object.optString("code");
        if ("0".equals(code)) {
            res = new BasicNetResult(false, "");
        } else {
            if (null != listener) {
                JSONObject data = object.optJSONObject("data");
                res = new BasicNetResult(true, data);
            } else {
                res = null;
            }
        }
        return res;
    }

    @Override
    public SuningNetResult onNetErrorResponse(SuningNetError error) {
        // A network error becomes a failed result carrying the error message, so the listener
        // receives onNoUpdate.
        return new BasicNetResult(false, error.getMessage());
    }

    @Override
    public int getMethod() {
        return 0;
    }

    /**
     * No body is sent because every parameter is encoded into the URL path built by getUrl.
     */
    @Override
    public List<NameValuePair> getRequestBody() {
        return null;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder();
        // The host depends on SuningUrl.ENVIRONMENT. The three named test environments get fixed
        // hosts, and any other value uses the base in VFAST_SUNING_COM.
        if ("sit".equals(SuningUrl.ENVIRONMENT)) {
            builder.append("https://vfastsit.cnsuning.com/vfast-web/");
        } else if ("pre".equals(SuningUrl.ENVIRONMENT)) {
            builder.append("https://vfastpre.cnsuning.com/vfast-web/");
        } else if ("prexg".equals(SuningUrl.ENVIRONMENT)) {
            builder.append("https://vfastxgpre.cnsuning.com/vfast-web/");
        } else {
            builder.append(SuningUrl.VFAST_SUNING_COM);
        }
        // The NewCToB switch, which defaults to "0", chooses between the B and C query paths. It
        // also decides whether the channel id is appended at the end.
        String switchs = SwitchManager.getInstance(SuningApplication.getInstance())
                .getSwitchValue("NewCToB", "0"); // NewCToB 标识用新串
        if ("1".equals(switchs)) {
            builder.append("channelpack/queryClientPackNewB_");
        } else {
            builder.append("channelpack/queryClientPackNewC_");
        }
        // The path segments follow this order: fixed token, version name, fixed "2", encoded
        // plugin JSON (or nothing), fixed "1", client tag, patch version or "0", then the optional
        // channel id. For example, with switch "0", no plugins and no patch, the path reads
        // queryClientPackNewC_20170731_<version>_2__1_<tag>_0__<channel>.html.
        builder.append("20170731_");
        builder.append(AppUtils2.getVersionName(SuningApplication.getInstance().getApplicationContext()));
        builder.append("_2_");

        // 本地已安装插件的版本信息（json串）
        String jsonStr = PluginUpdateInfo.collectPluginVersions();
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // If encoding fails, the error is only logged and the segment stays empty, so the
                // underscores around it are still written.
                builder.append(URLEncoder.encode(jsonStr,"utf-8"));
            } catch (UnsupportedEncodingException e) {
                SuningLog.e("CheckUpdate", e);
            }
        } else {
            builder.append("");
        }
        builder.append("_");
        builder.append("1_");
        builder.append(AppUtils2.getClientTag(SuningApplication.getInstance().getApplicationContext()));
        // The stored patch version, which defaults to "0", is sent only when
        // PatchUtils.checkPatchExists also reports a patch. Otherwise "0" is sent.
        String lastVersionName = SuningSP.getInstance().getPreferencesVal(PatchKeys.versionKey, "0");
        if (!TextUtils.isEmpty(lastVersionName) && PatchUtils.checkPatchExists()) {
            builder.append("_");
            builder.append(lastVersionName);
        } else {
            builder.append("_");
            builder.append("0");
        }
        builder.append("_");
        // In the C form this produces a double underscore before the channel id. In the B form the
        // URL ends in "_.html".
        if (!"1".equals(switchs)) {
            builder.append("_");
            builder.append(FunctionUtils.getChannelId(SuningApplication.getInstance()));
        }
        builder.append(".html");
        return builder.toString();
    }
}
