/*
 * A WebView placed inside an inflated layout (progress bar, error panel, fullscreen container)
 * under rootContainer. Callers show rootContainer, not the view itself. On API 17 and later,
 * JavaScript interfaces go to the platform. Below that they are stored in jsInterfaces and exposed
 * by a generated javascript: URL that defines window.<name> stubs. Each stub calls prompt() with
 * "MyApp:" followed by JSON holding obj, func and args. ProgressChromeClient passes those prompts
 * to handleJsPrompt, which invokes the Java method by reflection and confirms the prompt with its
 * string result. HybridWebViewClient re-injects the script at each page start and finish; the
 * nested classes also handle progress, fullscreen video and downloads.
 */
package com.mivaro.mobile.im.clerk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.util.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A WebView hosted in the custom_screen layout that exposes registered Java
 * objects to JavaScript through prompt() calls.
 */
public class HTML5WebView extends WebView {

	/**
	 * Every constructor runs init, which casts the context to Activity, so any other context
	 * throws ClassCastException.
	 */
	public HTML5WebView(Context context) {
		super(context);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HTML5WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private RelativeLayout customScreenLayout;
	private RelativeLayout errorLayout;
	private ImageView errorImage;
	private TextView errorText;
	private FrameLayout mainContent;

	/**
	 * Owns the inflated custom_screen layout, and this WebView sits inside its main_content frame,
	 * so this container is what callers attach to their screen.
	 */
	private FrameLayout rootContainer;

	// Container for the custom view.
	FrameLayout fullscreenContainer;
	/**
	 * Our custom view.
	 */
	View customView;
	/** Callback object that must be called when the custom view is dismissed */
	WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * {@link android.view.ViewGroup.LayoutParams} for the fullscreen or
	 * customView.
	 */
	static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Kept for resource strings in showNetworkError and for starting download intents.
	 */
	Context context;

	/**
	 * Inflates the surrounding layout and configures this WebView.
	 */
	private void init(Context context) {
		this.context = context;
		Activity activity = (Activity) this.context;
		// The super call installs the client that re-injects the bridge on each page load.
		super.setWebViewClient(new HybridWebViewClient(this));

		// Drop the searchBoxJavaBridge_ interface on API 11 to 16
		removeSearchBoxBridge();

		rootContainer = new FrameLayout(context);
		customScreenLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(
				R.layout.custom_screen, null);
		mainContent = (FrameLayout) customScreenLayout
				.findViewById(R.id.main_content);
		fullscreenContainer = (FrameLayout) customScreenLayout
				.findViewById(R.id.fullscreen_custom_content);
		progressBar = (ProgressBar) customScreenLayout.findViewById(R.id.webPro);
		errorLayout = (RelativeLayout) customScreenLayout.findViewById(R.id.web_error_layout);
		errorImage = (ImageView) customScreenLayout
				.findViewById(R.id.iv_web_error);
		errorText = (TextView) customScreenLayout.findViewById(R.id.tv_error);
		errorLayout.setVisibility(View.GONE);
		rootContainer.addView(customScreenLayout, FULL_SCREEN_PARAMS);

		// Configure the webview
		chromeClient = new ProgressChromeClient(this);
		setWebChromeClient(chromeClient);
		downloadListener = new DownloadHandler(this);
		setDownloadListener(downloadListener);		
		
		final WebSettings s = getSettings();
		s.setBuiltInZoomControls(true);
		s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		// 设置在viewport中适应内容
		s.setUseWideViewPort(true);
		s.setLoadWithOverviewMode(true);

		// 不保存密码
		s.setSavePassword(false);
		s.setSaveFormData(true);

		s.setJavaScriptEnabled(true);
		s.setRenderPriority(WebSettings.RenderPriority.HIGH);
		s.setBlockNetworkImage(false);
		// Every load goes to the network and skips the HTTP cache.
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		s.setDefaultTextEncodingName("UTF-8");
		s.setDatabaseEnabled(true);
		s.setGeolocationEnabled(true);
		// Geolocation permissions are stored in the app-private "database" directory.
		s.setGeolocationDatabasePath(context.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath());
		// enable Web Storage: localStorage, sessionStorage
		s.setDomStorageEnabled(true);
		
		
		// Gives this view a parent during construction; adding it to another parent would throw
		// IllegalStateException.
		mainContent.addView(this);
	}

	public View getBackView() {
		return (RelativeLayout) customScreenLayout.findViewById(R.id.backView);
	}

	private ProgressBar progressBar;
	private ProgressChromeClient chromeClient;
	private DownloadHandler downloadListener;
	/**
	 * Fed 0 to 100 by onProgressChanged.
	 */
	public void setProgress(int newProgress) {
		progressBar.setProgress(newProgress);
	}

	/**
	 * The panel, image and text are toggled together. The image and empty text are set even when
	 * hiding, so a later show only needs the flag.
	 */
	public void showNoResult(boolean show) {
		errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		errorImage.setVisibility(show?View.VISIBLE:View.GONE);
		errorText.setVisibility(show?View.VISIBLE:View.GONE);
		errorImage.setImageResource(R.drawable.search_no_result_pic);
		errorText.setText("");
	}
	
	public TextView getTitleView() {
		return (TextView) customScreenLayout.findViewById(R.id.titleTv);
	}

	public void showNetworkError(boolean show) {
		errorLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		errorImage.setVisibility(show?View.VISIBLE:View.GONE);
		errorText.setVisibility(show?View.VISIBLE:View.GONE);
		errorImage.setImageResource(R.drawable.date_pic_nocontent);
		errorText.setText(context.getResources().getString(R.string.please_check_your_network));
	}

	public FrameLayout getRootContainer() {
		return rootContainer;
	}

	/**
	 * Resets the bar to 0; onProgressChanged hides it again once progress reaches 100.
	 */
	public void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
	}

	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Below API 17 the object is only recorded. Pages see it at the next injection, where the
	 * script is built from jsInterfaces while jsBridgeScript is empty; a second name replaces the
	 * earlier object.
	 */
	@Override
	public void addJavascriptInterface(Object object, String name) {
		if (isJellyBeanMr1OrLater()) {
			super.addJavascriptInterface(object, name);
		} else {
			jsInterfaces.put(name, object);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void removeJavascriptInterface(String name) {
		if (isJellyBeanMr1OrLater()) {
			super.removeJavascriptInterface(name);
		} else {
			// Clearing the cached script forces a rebuild without the removed name, and the new
			// script is injected into the current page at once.
			jsInterfaces.remove(name);
			jsBridgeScript = null;
			injectBridge();
		}
	}

	private HashMap<String, Object> jsInterfaces = new HashMap<String, Object>();

	private void reloadBridge(WebView view) { // jsbridge
		// 重新加载js接口时  保证只是HTML5WebView对象调用
		if ((view instanceof HTML5WebView)) {
			injectBridge();
		}
	}

	/**
	 * Example: object app with a public method String getName(int) appends window.app={
	 * getName:function(arg0) { return
	 * prompt('MyApp:'+JSON.stringify({obj:'app',func:'getName',args:[arg0]})); }, }. A page that
	 * already defines window.app keeps its own object, and a console message is logged instead.
	 * getMethods includes inherited public methods, minus the Object names.
	 */
	private void appendInterfaceScript(String name,
			Object object, StringBuilder stringBuilder) {
		if ((TextUtils.isEmpty(name)) || (object == null)) {
			return;
		}
		if (stringBuilder == null) {
			return;
		}
		Class<?> clazz = object.getClass();

		stringBuilder.append("if(typeof(window.").append(name).append(")!='undefined'){")
		    .append("    console.log('window." + name + "_js_interface_name is exist!!');")
		    .append("}else {").append("    window.").append(name).append("={");
		
		for (Method method : clazz.getMethods()) {
			String methodName = method.getName();
			if (!isReservedMethod(methodName)) {
				stringBuilder.append("        ").append(methodName).append(":function(");
				int methodParamLength = method.getParameterTypes().length;
				if (methodParamLength > 0) {
					for (int i = 0; i < methodParamLength - 1; i++) {
						stringBuilder.append("arg").append(i).append(",");
					}
					stringBuilder.append("arg").append(methodParamLength - 1);
				}
				stringBuilder.append(") {");
				// Void methods drop the return, so their JavaScript stub yields undefined.
				if (method.getReturnType() != Void.TYPE) {
					stringBuilder.append("            return ").append(
							"prompt('").append("MyApp:").append("'+");
				} else {
					stringBuilder.append("            prompt('")
							.append("MyApp:").append("'+");
				}
				stringBuilder.append("JSON.stringify({");
				stringBuilder.append("obj").append(":'").append(name)
						.append("',");
				stringBuilder.append("func").append(":'").append(methodName)
						.append("',");
				stringBuilder.append("args").append(":[");
				if (methodParamLength > 0) {
					for (int i = 0; i < methodParamLength - 1; i++) {
						stringBuilder.append("arg").append(i).append(",");
					}
					stringBuilder.append("arg").append(methodParamLength - 1);
				}
				stringBuilder.append("]})");
				stringBuilder.append(");");
				stringBuilder.append("        }, ");
			}
		}
		stringBuilder.append("    };");
		stringBuilder.append("}");
	}

	/**
	 * Parameter types come from classForValue, so only methods declared with int, boolean or
	 * String parameters can match. Example: args [5, true, "x"] look up (int, boolean, String). No
	 * args means a null type array, which selects a no-argument method. Returns false when the
	 * name is unknown or reserved, or when lookup or invocation throws.
	 */
	private boolean invokeInterfaceMethod(JsPromptResult result, String interfaceName,
			String methodName, Object[] args) {
		boolean success = true;
		Object obj = jsInterfaces.get(interfaceName);
		if (obj == null || methodName == null || isReservedMethod(methodName)) {
			result.cancel();
			success = false;
		} else {
			int length = (args != null) ? args.length : 0;
			Class<?>[] parameterTypes = null;
			if (length > 0) {
				parameterTypes = new Class[length];
				for (int i = 0; i < length; i++) {
					parameterTypes[i] = classForValue(args[i]);
				}
			}
			try {
				Method method = obj.getClass().getMethod(methodName,
						parameterTypes);
				Object returnValue = method.invoke(obj, args);
				String returnString = "";
				// A null return confirms an empty string; other values are sent as toString().
				if ((returnValue == null)
						|| (returnValue.getClass() == Void.TYPE)) {
					returnString = "";
				} else {
					returnString = returnValue.toString();
				}
				result.confirm(returnString);
			} catch (NoSuchMethodException e) {
				success = false;
				Logger.error("WD", "Exception", e);
			} catch (Exception e) {
				success = false;
				Logger.error("WD", "异常", e);
			}

			result.cancel();
		}
		return success;
	}

	/**
	 * Prompts without the "MyApp:" prefix return false, so the default dialog handles them.
	 * Returns true only after a successful invocation. A missing obj, func or args key makes the
	 * JSON getters throw, which is logged here.
	 */
	final boolean handleJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		boolean handled = false;
		if (message.startsWith("MyApp:")) {
			String jsonData = message.substring("MyApp:".length());
			try {
				JSONObject jsonObj = new JSONObject(jsonData);
				String interfaceName = jsonObj.getString("obj");
				String methodName = jsonObj.getString("func");
				JSONArray argsArray = jsonObj.getJSONArray("args");
				Object[] methodArgs = null;
				if (argsArray != null) {
					int length = argsArray.length();
					if (length > 0) {
						methodArgs = new Object[length];
						for (int i = 0; i < length; i++) {
							methodArgs[i] = argsArray.get(i);
						}
					}
				}
				if (invokeInterfaceMethod(result, interfaceName, methodName,
						methodArgs)) {
					return true;
				}
			} catch (Exception e) {
				Logger.error("WD", "异常", e);
			}

			// Reached on a JSON error or a failed call; the prompt is cancelled, so the page gets
			// no value.
			result.cancel();
		}
		return handled;
	}

	/**
	 * Integer maps to int and Boolean to boolean; anything else, such as Double, Long or a JSON
	 * object, maps to String.
	 */
	private Class<?> classForValue(Object obj) {
		return (obj.getClass() == Integer.class) ? Integer.TYPE
				: (obj.getClass() == Boolean.class) ? Boolean.TYPE : String.class;
	}

	/**
	 * Blocked both from script generation and from invocation, so pages cannot reach Object
	 * methods.
	 */
	private static final String[] OBJECT_METHOD_NAMES = { "getClass",
			"hashCode", "notify", "notifyAll", "equals", "toString", "wait" };

	private boolean isReservedMethod(String methodName) {
		boolean status = false;
		String[] names = OBJECT_METHOD_NAMES;
		int length = names.length;
		for (int i = 0;;) {
			if (i >= length) {
				break;
			}
			if (names[i].equals(methodName)) {
				status = true;
				break;
			}
			i++;
		}
		return status;
	}

	/**
	 * The script is built once and cached, then reused on every page load until
	 * removeJavascriptInterface clears it.
	 */
	private void injectBridge() {
		if (!TextUtils.isEmpty(jsBridgeScript)) {
			loadBridgeUrl();
		} else {
			jsBridgeScript = buildBridgeScript();
			loadBridgeUrl();
		}	
	}

	private void loadBridgeUrl() {
		// Loading a javascript: URL runs the script in the page currently shown.
		loadUrl(jsBridgeScript);
	}

	private String jsBridgeScript = null;

	@SuppressLint("NewApi")
	private boolean removeSearchBoxBridge() {
		boolean status = false;
		if (isHoneycombOrLater()) {// 仅限 11 <= SDK_INT < 17
			if (isJellyBeanMr1OrLater()) {
				status = false;
			} else {
				super.removeJavascriptInterface("searchBoxJavaBridge_");
				status = true;
			}
		}
		return status;
	}

	private boolean isHoneycombOrLater() {
		return Build.VERSION.SDK_INT >= 11;
	}

	private boolean isJellyBeanMr1OrLater() {
		return Build.VERSION.SDK_INT >= 17;
	}

	/**
	 * Returns null when no interfaces are registered. Otherwise it wraps every interface's stubs
	 * in one self-invoking function. A failure during generation is logged, and the partial script
	 * is still closed and returned.
	 */
	private String buildBridgeScript() {
		String script = null;
		if (jsInterfaces.size() == 0) {
			jsBridgeScript = null;
		} else {
			Iterator<Map.Entry<String, Object>> entrys = jsInterfaces.entrySet()
					.iterator();
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("javascript:(function JsAddJavascriptInterface_(){");
			try {
				Map.Entry<String, Object> entry = null;
				while (entrys.hasNext()) {
					entry = entrys.next();
					appendInterfaceScript(entry.getKey(), entry.getValue(),
							sBuilder);
				}
			} catch (Exception e) {
				Logger.error("WD", "异常", e);
			}
			sBuilder.append("})()");
			script = sBuilder.toString();
		}
		return script;
	}

	/**
	 * Keeps the prompt() bridge in the pages this view loads.
	 */
	static class HybridWebViewClient extends WebViewClient {

		private final HTML5WebView webView;

		HybridWebViewClient(HTML5WebView webView) {
			this.webView = webView;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Injected at both start and finish, because a newly loaded page has none of the
			// window objects defined for the previous one.
			webView.reloadBridge(view);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.reloadBridge(view);
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Shows the loading progress, answers the bridge's prompt() calls and puts a page's full-screen
	 * view (a video) in fullscreenContainer.
	 */
	static class ProgressChromeClient extends WebChromeClient {

		private final HTML5WebView webView;

		ProgressChromeClient(HTML5WebView webView) {
			this.webView = webView;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			webView.setProgress(newProgress);
			if (newProgress >= 100) {
				webView.hideProgress();
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				JsPromptResult result) {
			// Falls back to the default prompt handling when the message is not a bridge call.
			return webView.handleJsPrompt(view, url, message, defaultValue, result)
					|| super.onJsPrompt(view, url, message, defaultValue, result);
		}

		@Override
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// Only one custom view is kept; a second request is dismissed at once through its own
			// callback.
			if (webView.customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			webView.fullscreenContainer.addView(view, FULL_SCREEN_PARAMS);
			webView.customView = view;
			webView.customViewCallback = callback;
			// The page is hidden while the fullscreen view is up; onHideCustomView reverses each
			// step.
			webView.setVisibility(View.GONE);
			webView.fullscreenContainer.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (webView.customView == null) {
				return;
			}
			webView.customView.setVisibility(View.GONE);
			webView.fullscreenContainer.removeView(webView.customView);
			webView.customView = null;
			webView.fullscreenContainer.setVisibility(View.GONE);
			// The stored callback is invoked only after the view is removed and the container
			// hidden.
			webView.customViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hands a file the page offers for download to the system (the browser).
	 */
	static class DownloadHandler implements DownloadListener {

		private final HTML5WebView webView;

		DownloadHandler(HTML5WebView webView) {
			this.webView = webView;
		}

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			// Only the URL is used; the other download details are ignored, and if no app can open
			// it the error is logged.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				webView.context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.error("WD", "no app for " + url, e);
			}
		}
	}
}
