/*
 * Decides per URL whether a request takes the optimized path, loads native libraries copied out of
 * the app's assets, and runs heartbeat threads that probe a local HTTP proxy and an HTTPS
 * endpoint. The URL checks read the closed, open or sampled status, whitelists and percentages
 * from MAAGlobal. The heartbeats publish their outcome in MAAGlobal.isMAA_START_PROXY and
 * isMAA_START_HTTPS. Each method first calls PatchProxy.proxy and, when that reports isSupported,
 * returns its result instead of running the body. One check thread per protocol is kept in a
 * static field and replaced under a lock at most once per 5 seconds.
 */
package com.mivaro.maa.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.maa.GlobalContext;
import com.mivaro.maa.MAAGlobal;
import com.mivaro.maa.log.Logger;
import com.mivaro.maa.state.AppState;
import com.mivaro.maa.utils.HookUtils;
import com.mivaro.maa.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Random;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 
 * Provide http optimization tools
 */
public class HttpOptimizer {
	public static final String TAG = "HttpOptimizer";
	/**
	 * Redirect slot passed to every PatchProxy.proxy call here; the method bodies below run only
	 * while that call leaves isSupported false.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Cap on counted heartbeat failures; both threads stop once testFailNum reaches it.
	 */
	private static int maxRetries = 5;
	/**
	 * Only read in this class: when true, the proxy heartbeat uses HttpURLConnection, otherwise
	 * DefaultHttpClient.
	 */
	private static boolean useLocalProxy = true;
	/**
	 * Shared by every HttpsCheckThread instance: cleared after the first warm-up, set again on
	 * close or thread exit so the next successful heartbeat warms up again.
	 */
	private static boolean httpsWarmupPending = true;
	/**
	 * Same role as httpsWarmupPending, for the local proxy heartbeat.
	 */
	private static boolean proxyWarmupPending = true;
	/**
	 * Handed to the native layer in initProxyLibrary only when non-empty, so it must be set before
	 * that call.
	 */
	static String snpxConfig;
	/**
	 * Passed to the native layer before initProxy runs.
	 */
	static int dnsTaskCheck;
	/**
	 * Placeholder that is never started; its lastCheckTime of 0 makes the first startCheckThread
	 * see a gap far above 5 seconds and start a real thread.
	 */
	private static ProxyCheckThread proxyCheckThread = new ProxyCheckThread();
	private static Object proxyCheckLock = new Object();
	private static Object httpsCheckLock = new Object();
	private static HttpsCheckThread httpsCheckThread = new HttpsCheckThread(false);
	/**
	 * Each protocol draws from its own Random for sampling.
	 */
	private static Random proxyRandom = new Random();
	private static Random httpsRandom = new Random();

	/**
	 * Checks whether the http optimization applies to the url.
	 *
	 * @param url
	 *            the url
	 * @return true, if it applies
	 */
	public static boolean isFastestDNSOpen(URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, (Object)null, changeQuickRedirect, true, 1563, new Class[]{URL.class}, Boolean.TYPE);
        if(result.isSupported) {
            return ((Boolean)result.result).booleanValue();
        } else {
    		// The host feeds the host-level whitelist check; the full URL string is checked first,
    		// so a whitelisted URL passes even when host filtering is on.
    		String host = url.getHost().toString();
    		switch (MAAGlobal.MAA_STATUS) {
    		case CLOSE:
    			return false;
    		case OPEN:
    			if (MAAGlobal.whiteList.contains(url.toString())) {
    				return true;
    			}
    		    // In OPEN, every URL passes while filtering is off; with filtering on, only
    		    // whitelisted hosts pass.
    		    if (!MAAGlobal.isMAAFilter || MAAGlobal.whiteList.contains(host)) {
    				return true;
    			}
    			return false;
    		case SAMPLE:
    		    if (MAAGlobal.whiteList.contains(url.toString())) {
    	            return true;
    	        }
    			// In SAMPLE, filtering drops non-whitelisted hosts before any sampling happens.
    			if(MAAGlobal.isMAAFilter && !MAAGlobal.whiteList.contains(host)) {
    			    return false;
    			}
    			// Percentages 0 and 100 decide without drawing a random number.
    			if(MAAGlobal.percent == 0) {
    			    return false;
    			}
    			if(MAAGlobal.percent == 100) {
    			    return true;
    			}
    			// nextInt(100)+1 yields 1..100, so with percent 30 the draws 1..30 pass, about 30%
    			// of calls; each call draws again, so the same URL can get different answers.
    			if(proxyRandom.nextInt(100)+1 <= MAAGlobal.percent) {
    			    return true;
    			}
                return false;
    		}
    		// Any status other than the three handled cases yields false.
    		return false;
        }
	}
	
	/**
	 * Same decision as isFastestDNSOpen, using the HTTPS status, whitelist, filter flag and
	 * percentage, and its own Random.
	 */
	public static boolean isFastestDNSOpenHttps(URL url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, (Object) null, changeQuickRedirect, true, 1564, new Class[]{URL.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            String host = url.getHost().toString();
            switch (MAAGlobal.MAA_STATUS_HTTPS) {
                case CLOSE:
                    return false;
                case OPEN:
                    if (MAAGlobal.whiteListHttps.contains(url.toString())) {
                        return true;
                    }
                    if (!MAAGlobal.isMAAFilterHttps || MAAGlobal.whiteListHttps.contains(host)) {
                        return true;
                    }
                    return false;
                case SAMPLE:
                    if (MAAGlobal.whiteListHttps.contains(url.toString())) {
                        return true;
                    }
                    if (MAAGlobal.isMAAFilterHttps && !MAAGlobal.whiteListHttps.contains(host)) {
                        return false;
                    }
                    if (MAAGlobal.percentHttps == 0) {
                        return false;
                    }
                    if (MAAGlobal.percentHttps == 100) {
                        return true;
                    }
                    if (httpsRandom.nextInt(100) + 1 <= MAAGlobal.percentHttps) {
                        return true;
                    }
                    return false;
            }
            return false;
        }
    }

	public static void getMAAConfig(boolean isProxy, boolean isSorce, String filter, Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(isProxy ? (byte)1 : 0), Byte.valueOf(isSorce ? (byte)1 : 0), filter, context}, (Object)null, changeQuickRedirect, true, 1565, new Class[]{Boolean.TYPE, Boolean.TYPE, String.class, Context.class}, Void.TYPE);
		if(result.isSupported) {
			return;
		} else {
			// Nothing starts unless at least one flag is set; the configuration is then loaded on
			// a background thread, so it is not ready when this method returns.
			if (isProxy || isSorce) {
				new ProxyConfigThread(context, filter, isSorce, isProxy).start(); //初始化动态配置
			}
			return;
		}
	}

	public static void initProxyLibrary(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object)null, changeQuickRedirect, true, 1566, new Class[]{Context.class}, Void.TYPE);
		if(result.isSupported) {
			return;
		} else {
			// Runs only on arm ABIs at API level 14 or above; elsewhere it only logs.
			if (getCPUAbi().equals("arm") && Build.VERSION.SDK_INT >= 14) {
				boolean libLoadSuccess = loadLibrary(context,
						"libnghttp2maa");
				if (libLoadSuccess) {
					Logger.info(TAG, "ProxyLibrary加载成功");

					// The configuration and dnsTaskCheck are handed over before initProxy, and
					// activation and the network type follow it.
					if (!TextUtils.isEmpty(HttpOptimizer.snpxConfig)) {
						HookUtils.SetSnpxConfig(HttpOptimizer.snpxConfig);
					}
					HookUtils.setDnsTaskCheck(dnsTaskCheck);

					int port = HookUtils.initProxy(MAAGlobal
							.getProxyParameter());
					HookUtils.snpxActive();
					HookUtils.setNetworkType(NetworkUtils.getNetworkType(context));
					// A port of 0 from initProxy leaves PROXY_PORT as it was, yet the init flag
					// below is still set.
					if (port != 0) {
						MAAGlobal.PROXY_PORT = port;
					}

					MAAGlobal.isMAA_PROXYINIT = true;
				}
			} else {
				Logger.info(TAG, "当前Library平台不支持，当前CPU类型:"
					+ getCPUAbi() + " sdk版本号:"
					+ Build.VERSION.SDK_INT);
			}
			return;
		}
	}

	public static void startCheckThread() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 1567, new Class[0], Void.TYPE);
        if(result.isSupported) {
            return;
        } else {
    		// Delegates with httpsMode false, i.e. the proxy heartbeat keeps its uncounted first
    		// retries.
    		startCheckThread(false);
        }
	}

	/**
	 * Start check thread.
	 */
	public static void startCheckThread(boolean httpsMode) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(httpsMode ? (byte) 1 : 0)}, (Object) null, changeQuickRedirect, true, 1568, new Class[]{Boolean.TYPE}, Void.TYPE);
		if (result.isSupported) {
			return;
		} else {
			try {
				// Starts a heartbeat only when HTTP optimization is on, a network is present, a
				// proxy port is set, proxy init has finished and the status is not CLOSE.
				if (GlobalContext.IsHttpFastest) {
					String netInfo = NetworkUtils.getNetworkType(GlobalContext.getContext());
					if (!NetworkUtils.NONE_INFO.value.equals(netInfo)) {
						if (!(MAAGlobal.PROXY_PORT == -1 || !MAAGlobal.isProxyInitFinish || MAAGlobal.MAA_STATUS.equals(MAAGlobal.maa_status.CLOSE))) {
							synchronized (proxyCheckLock) {
								// abs keeps the gap positive if the clock moves back; e.g. a start
								// 3 s ago is kept, while one 6 s ago is told to stop and replaced.
								long time = Math.abs(System.currentTimeMillis() - proxyCheckThread.lastCheckTime);
								if (time > 5000) {
									// This does not interrupt the old thread; it leaves its loop
									// at the next check of running, which may be after its current
									// sleep.
									proxyCheckThread.running = false;
									proxyCheckThread = new ProxyCheckThread(httpsMode);
									proxyCheckThread.setName("ProxyCheckThread");
									proxyCheckThread.start();
									Logger.info(TAG, "ProxyCheckThread...startCheckThread ");
								}
								return;
							}
						}
						return;
					}
					return;
				}
				return;
			} catch (Exception e) {
				Logger.info(TAG, "ProxyCheckThread...Exception e:" + e);
				return;
			}
		}
	}

	public static void startHttpsCheckThread() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 1569, new Class[0], Void.TYPE);
		if (result.isSupported) {
			return;
		} else {
			try {
				// Unlike the proxy check, this needs no proxy port or init flag, only HTTPS
				// optimization on, a network, and a status other than CLOSE.
				if (GlobalContext.IsHttpsFastest) {
					String netInfo = NetworkUtils.getNetworkType(GlobalContext.getContext());
					if (!NetworkUtils.NONE_INFO.value.equals(netInfo)) {
						if (MAAGlobal.MAA_STATUS_HTTPS.equals(MAAGlobal.maa_status.CLOSE)) {
							return;
						} else {
							synchronized (httpsCheckLock) {
								long time = Math.abs(System.currentTimeMillis() - httpsCheckThread.lastCheckTime);
								if (time > 5000) {
									// The previous thread stops at its next loop check; the new
									// one is created with running true.
									httpsCheckThread.running = false;
									httpsCheckThread = new HttpsCheckThread(true);
									httpsCheckThread.setName("HttpsCheckThread");
									httpsCheckThread.start();
									Logger.info(TAG, "HttpsCheckThread...startHttpsCheckThread ");
								}
								return;
							}
						}
					}
					return;
				}
				return;
			} catch (Exception e) {
				Logger.info(TAG, "HttpsCheckThread...Exception e:" + e);
				return;
			}
		}
	}

	public static void closeCheckThread() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 1570, new Class[0], Void.TYPE);
		if(result.isSupported) {
			return;
		} else {
			// Marks the proxy unusable at once, lets the current thread end at its next loop
			// check, and rearms warm-up.
			MAAGlobal.isMAA_START_PROXY = false;
			proxyCheckThread.running = false;
			proxyWarmupPending = true;
		}
	}

	public static void closeHttpsCheckThread() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 1571, new Class[0], Void.TYPE);
		if(result.isSupported) {
			return;
		} else {
			// Same as closeCheckThread, for the HTTPS heartbeat.
			MAAGlobal.isMAA_START_HTTPS = false;
			httpsCheckThread.running = false;
			httpsWarmupPending = true;
		}
	}

	public static void initLibrary(boolean isTaoke, Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(isTaoke ? (byte)1 : 0), context}, (Object)null, changeQuickRedirect, true, 1572, new Class[]{Boolean.TYPE, Context.class}, Void.TYPE);
		if(result.isSupported) {
			return;
		} else if (isTaoke) {
			if (getCPUAbi().equals("arm") && Build.VERSION.SDK_INT >= 14) {

				// both libraries are always loaded
				boolean taoke = loadLibrary(context,
					"libTKHooklib");
				boolean isOk = taoke
					& loadLibrary(context, "libonehook");
				if (isOk) {
					Logger.info(TAG, "Library加载成功");
					// Records the combined load result in HookUtils for later checks.
					HookUtils.setLibraryLoaded(true);
				} else {
					Logger.info(TAG, "Library加载失败");
					HookUtils.setLibraryLoaded(false);
				}
			} else {
				Logger.info(TAG, "当前Library平台不支持，当前CPU类型:"
					+ getCPUAbi() + " sdk版本号:"
					+ Build.VERSION.SDK_INT);
			}
			return;
		}
	}

	public static String getCPUAbi() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)null, changeQuickRedirect, true, 1573, new Class[0], String.class);
		if(result.isSupported) {
			return (String) result.result;
		} else {
			String abi = Build.CPU_ABI;
			// Any ABI containing "arm" or "ARM" collapses to "arm", e.g. "armeabi-v7a" gives
			// "arm", while "x86" is returned unchanged; the value also names the assets folder
			// read by loadLibrary.
			return abi.contains("arm") ? "arm" : (abi.contains("ARM") ? "arm" : abi);
		}
	}

	/**
	 * Copies assets/<abi>/<name> to <files dir>/<name>.so and loads it from there; the boolean
	 * reflects only the load step.
	 */
	public static boolean loadLibrary(Context context, String libraryName) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, libraryName}, (Object)null, changeQuickRedirect, true, 1574, new Class[]{Context.class, String.class}, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		} else {
			// copy libs to data dir
			final String libPath =
				context.getFilesDir().getAbsolutePath() + File.separator
					+ libraryName + ".so";
			File libFile = new File(libPath);
			// A stale copy is removed first; a failed delete is only logged, and the copy below
			// then overwrites the file.
			if (libFile.exists()) {
				Logger.info(TAG, libraryName + " already exists delete it");
				if (!libFile.delete()) {
					Logger.info(TAG, "failed to delete " + libraryName);
				}
			}

			InputStream in = null;
			FileOutputStream fos = null;
			try {
				// The asset has no ".so" suffix, e.g. "arm/libonehook" on an arm device.
				String filename =
					MessageFormat.format("{0}/{1}", getCPUAbi(),
						libraryName);
				in = context.getAssets().open(filename);
				fos = context.openFileOutput(libraryName + ".so", 0);
				byte[] buffer = new byte[1024];
				int byteCount = 0;
				while ((byteCount = in.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
			} catch (IOException e) {
				// Copy errors are only logged; loading is still attempted on whatever file exists.
				Logger.error(TAG, e.getMessage(), e);
			} finally {
				// Both streams are closed here on every path, and errors while closing are
				// ignored.
				try {
					if (fos != null) {
						fos.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
			}

			// load library
			if (!loadNativeLibrary(libPath)) {
				Logger.info(TAG, "try load library failture");
				return false;
			}

			return true;
		}
	}

	/**
	 * Returns false instead of throwing, because Throwable also covers link errors from
	 * System.load; the failed file is marked for deletion when the VM exits.
	 */
	private static boolean loadNativeLibrary(String path) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, (Object)null, changeQuickRedirect, true, 1575, new Class[]{String.class}, Boolean.TYPE);
		if (result.isSupported) {
			return ((Boolean) result.result).booleanValue();
		} else {
			try {
				System.load(path);
				return true;
			} catch (Throwable e) {
				new File(path).deleteOnExit();
				Logger.info(TAG, "unable to install liblocalproxy    "
					+ e.getMessage());
			}
			return false;
		}
	}

	/**
	 * Proxy heartbeat loop: requests the heart URL through the local proxy, sets isMAA_START_PROXY
	 * from the result, and exits on CLOSE, repeated failures, 2 minutes in background, or an
	 * unexpected exception.
	 */
	private static final class ProxyCheckThread extends Thread {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Loop flag, cleared from outside by startCheckThread and closeCheckThread.
		 */
		private boolean running;
		/**
		 * These three fields track how long the app has been in the background.
		 */
		private boolean backCheckStarted = false;
		private long backCheckStartTime = 0;
		private long backCheckTime = 0;
		/**
		 * Read under proxyCheckLock by startCheckThread to limit restarts to one per 5 seconds.
		 */
		public long lastCheckTime = 0;
		private boolean httpsMode = false;
		
		/**
		 * Only instances built with this constructor start with running true.
		 */
		public ProxyCheckThread(boolean httpsMode) {
			this.running = true;
			this.httpsMode = httpsMode;
		}
		public ProxyCheckThread() {
			this.running = false;
		}
		
		/**
		 * Maps the failure count to a sleep: 1 gives 100 ms, 2 gives 200 ms, and 0 (healthy) or 3
		 * and above give 40000 ms.
		 */
		private static int getRetryInterval(int test){
			PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(test)}, (Object)null, changeQuickRedirect, true, 1577, new Class[]{Integer.TYPE}, Integer.TYPE);
		    if(result.isSupported) {
		        return ((Integer)result.result).intValue();
		    } else {
		        int i = 40000;
		        if(test==1) i = 100;
		        else if(test==2) i = 200;
		        StringBuilder sb = new StringBuilder();
		        sb.append("httpCheck thread sleep ").append(i).append("ms");
		        return i;
		    }
		}

		@Override
		public void run() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1578, new Class[0], Void.TYPE);
			if(result.isSupported) {
				return;
			} else {
				// The start time is recorded here, so the 5-second restart window counts from when
				// run begins.
				this.lastCheckTime = System.currentTimeMillis();
				int warmupFlag = 0;
				int testFailNum = 0;
				// Starting at 2 in httpsMode disables the uncounted immediate retries below.
				warmupFlag = httpsMode?2:0;
				while (running) {
					DefaultHttpClient client = null;
					try {
						if (MAAGlobal.MAA_STATUS.equals(MAAGlobal.maa_status.CLOSE)
								|| testFailNum >= maxRetries) {
							MAAGlobal.isMAA_START_PROXY = false;
							proxyWarmupPending = true;
							break;
						} else {
							// In the foreground the timer resets; the first background pass
							// records a start, and later passes stop the thread once 120000 ms
							// have passed, e.g. with 40 s sleeps at the pass 120 s after the
							// start.
							if (!NetworkUtils.isBackground(GlobalContext.getContext()) && AppState.isActive) {
								this.backCheckStarted = false;
							} else if (!this.backCheckStarted) {
								this.backCheckStartTime = System.currentTimeMillis();
								this.backCheckStarted = true;
							} else {
								this.backCheckTime = System.currentTimeMillis();
								if(this.backCheckTime-this.backCheckStartTime>=120000) {
									Logger.info(TAG, "ProxyCheckThread...(backchecktime - backcheckstarttime)"+(this.backCheckTime-this.backCheckStartTime));
									MAAGlobal.isMAA_START_PROXY = false;
									proxyWarmupPending = true;
									break;
								}
							}
							
							int statuscode = -1;

							// the heartbeat only runs when localhost resolves to the proxy address
							String hostAddress = InetAddress.getByName("localhost").getHostAddress();
							// If localhost resolves elsewhere, no request is sent and statuscode
							// stays -1, which counts as a failure below.
							if (hostAddress.equals(MAAGlobal.PROXY_DOMAIN) || hostAddress.equals("::1")) {
								if (useLocalProxy) {
									Proxy proxy = new Proxy(Proxy.Type.HTTP,
											new InetSocketAddress(
													MAAGlobal.PROXY_DOMAIN,
													MAAGlobal.PROXY_PORT));
									URL heartUrl = new URL(
											MAAGlobal.getHeartUrl());
									long st = System.currentTimeMillis();
									HttpURLConnection conn = (HttpURLConnection)heartUrl.openConnection(proxy);
									// The "Fix" timeouts apply while a retry or failure is in
									// progress, the normal ones otherwise.
									if(warmupFlag>0||testFailNum>0){
										conn.setConnectTimeout(MAAGlobal.httpHbFixConnTimeout);
										conn.setReadTimeout(MAAGlobal.httpHbFixReadTimeout);
									}
									else{
										conn.setConnectTimeout(MAAGlobal.httpHbConnTimeout);
										conn.setReadTimeout(MAAGlobal.httpHbReadTimeout);
									}
				                    StringBuilder sb = new StringBuilder();
				                    sb.append("http hb connTimeout: ").append(conn.getConnectTimeout()).append(", readTimeout: ").append(conn.getReadTimeout());
									// getResponseCode performs the request; an IOException jumps
									// to the catch, which counts a failure.
									statuscode = conn.getResponseCode();
									long spendTime = System.currentTimeMillis() - st;
									Logger.info(TAG, "http hb spentTime: " + spendTime);
									conn.disconnect();
									// warm-up requests after the first successful heartbeat
									if(statuscode==200 && proxyWarmupPending) {
										// Cleared before sending, so warm-up runs once even if
										// these requests fail.
										proxyWarmupPending = false;
										try {
											proxy = new Proxy(Proxy.Type.HTTP,
												new InetSocketAddress(
														MAAGlobal.PROXY_DOMAIN,
												        ((MAAGlobal.PROXY_PORT-8123)/2+3000)));
											heartUrl = new URL(
													MAAGlobal.getHeartUrl());
											conn = (HttpURLConnection)heartUrl.openConnection(proxy);
											statuscode = conn.getResponseCode();
											conn.disconnect();
											heartUrl = new URL("http://img.example/uimg/cms/img/145821510115197461.png");
											conn = (HttpURLConnection)heartUrl.openConnection(proxy);
											// statuscode now holds the last warm-up response, and
											// that value is what the check below judges.
											statuscode = conn.getResponseCode();
											conn.disconnect();
										} catch (Exception e){
											
										}
									}
								} else {
									// The client is shut down in the finally block on every path.
									client = new DefaultHttpClient();
									final HttpHost proxy = new HttpHost(
											MAAGlobal.PROXY_DOMAIN,
											MAAGlobal.PROXY_PORT);
									client.getParams()
											.setParameter(
													ConnRoutePNames.DEFAULT_PROXY,
													proxy);
									HttpGet getRequest = new HttpGet(MAAGlobal.getHeartUrl());
									statuscode = client.execute(
											getRequest).getStatusLine().getStatusCode();
								}
							}

							Logger.info(TAG, "【" + testFailNum + "】ProxyCheckThread...." + "statuscode:" + statuscode);
							if (statuscode != 200) {
								MAAGlobal.isMAA_START_PROXY = false;
								// retry at once without counting a failure
								if (testFailNum == 0 && warmupFlag < 2) {
									warmupFlag++;
									continue;
								}
								testFailNum++;
							} else {
								MAAGlobal.isMAA_START_PROXY = true;
							}
							// Success resets both counters, so the uncounted retries are available
							// again after a later failure.
							if (MAAGlobal.isMAA_START_PROXY) {
								testFailNum = 0;
								warmupFlag = 0;
							}
							Thread.sleep(getRetryInterval(testFailNum));
						}
					} catch (IOException e) {
						Logger.info(TAG, "【" + testFailNum + "】ProxyCheckThread...." + "IOException e " + e);
						MAAGlobal.isMAA_START_PROXY = false;
						testFailNum++;
						try {
							Thread.sleep(getRetryInterval(testFailNum));
						} catch (InterruptedException e1) {
						}
					} catch (Exception e) {
						MAAGlobal.isMAA_START_PROXY = false;
						proxyWarmupPending = true;
						break;
					} finally {
						// The finally block also runs on continue and break, so no client is left
						// open.
						if (client != null) {
							client.getConnectionManager()
									.shutdown();
						}
					}
				}

				// Logged whenever the loop ends, for any reason.
				Logger.error(
						TAG,
						"http proxy check [tid:"
								+ android.os.Process.myTid()
								+ "] may exit!!! flag isStart = "
								+ running);
			}
		}
	}

	/**
	 * HTTPS heartbeat loop: requests configHeartUrlHttps through the URL factory in GlobalContext
	 * every 50 seconds and sets isMAA_START_HTTPS, stopping on CLOSE, maxRetries failures, 2
	 * minutes in background, or an unexpected exception.
	 */
	private static final class HttpsCheckThread extends Thread {
		public static ChangeQuickRedirect changeQuickRedirect;
		private boolean running;
		private boolean backCheckStarted = false;
		private long backCheckStartTime = 0;
		private long backCheckTime = 0;
		public long lastCheckTime = 0;

		/**
		 * The placeholder instance is built with false and never started.
		 */
		public HttpsCheckThread(boolean isStart) {
			this.running = isStart;
		}

		@Override
		public void run() {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1576, new Class[0], Void.TYPE);
			if(result.isSupported) {
				return;
			} else {
				this.lastCheckTime = System.currentTimeMillis();
				int testFailNum = 0;
				while (running) {
					try {
						if (MAAGlobal.MAA_STATUS_HTTPS.equals(MAAGlobal.maa_status.CLOSE)
								|| testFailNum >= maxRetries) {
							MAAGlobal.isMAA_START_HTTPS = false;
							httpsWarmupPending = true;
							break;
						} else {
							// Same background timer as the proxy thread; with 50 s sleeps, the
							// stop comes at the first pass 120 s or more after the start, e.g. 150
							// s.
							if (!NetworkUtils.isBackground(GlobalContext.getContext()) && AppState.isActive) {
								backCheckStarted = false;
							} else if (!backCheckStarted) {
								backCheckStartTime = System.currentTimeMillis();
								backCheckStarted = true;
							} else {
								backCheckTime = System.currentTimeMillis();
								if(backCheckTime-backCheckStartTime>=120000) {
									Logger.info(TAG, "HttpsCheckThread...(backchecktime - backcheckstarttime)"+(backCheckTime-backCheckStartTime));
									MAAGlobal.isMAA_START_HTTPS = false;
									httpsWarmupPending = true;
									break;
								}
							}

							HttpURLConnection conn = GlobalContext.snMaaOkUrlFactory
									.open(new URL(MAAGlobal.configHeartUrlHttps));
							conn.setConnectTimeout(MAAGlobal.httpsHbConnTimeout);
							conn.setReadTimeout(MAAGlobal.httpsHbReadTimeout);
							int responseCode = 0;
							long st = System.currentTimeMillis();
							try {
								responseCode = conn.getResponseCode();
								Logger.info(TAG, "https hb spendTime = " + (System.currentTimeMillis() - st));
							} catch (InterruptedIOException i) {
								if (!httpsWarmupPending && MAAGlobal.httpsHbReadTimeout > 0) {
									MAAGlobal.isMAA_START_HTTPS = false;
									testFailNum++;
									if (testFailNum >= maxRetries) {
										Logger.info(TAG, "心跳请求达到重试最大次数");
										break;
									}

									try {
										Thread.sleep(100);
									} catch (InterruptedException e2) {
									}
									conn = GlobalContext.snMaaOkUrlFactory.open(new URL(
											MAAGlobal.configHeartUrlHttps));
									conn.setConnectTimeout(MAAGlobal.httpsHbConnTimeout);
									conn.setReadTimeout(MAAGlobal.httpsHbReadTimeout);
									// Exceptions from this single retry go to the outer catch,
									// which counts another failure.
									responseCode = conn.getResponseCode();
								} else {
									throw i;
								}
							}

							// A 200 counts as success only while useH2OrSpdy is set; any other
							// outcome counts a failure.
							if (responseCode == 200 && MAAGlobal.useH2OrSpdy) {

								// warm-up requests after the first successful heartbeat
								if (httpsWarmupPending) {
									// Two extra requests follow the first success; their responses
									// are discarded.
									httpsWarmupPending = false;
									conn = GlobalContext.snMaaOkUrlFactory
											.open(new URL(MAAGlobal.configHeartUrlHttps));
									conn.setConnectTimeout(MAAGlobal.httpsHbConnTimeout);
									conn.setReadTimeout(MAAGlobal.httpsHbReadTimeout);
									conn.getResponseCode();
									conn = GlobalContext.snMaaOkUrlFactory
											.open(new URL(MAAGlobal.configHeartUrlHttps));
									conn.setConnectTimeout(MAAGlobal.httpsHbConnTimeout);
									conn.setReadTimeout(MAAGlobal.httpsHbReadTimeout);
									conn.getResponseCode();
								}
								MAAGlobal.isMAA_START_HTTPS = true;
								testFailNum = 0;

							} else {
								MAAGlobal.isMAA_START_HTTPS = false;
								testFailNum++;
							}
						}
					} catch (IOException e) {
						// Counts a failure, then falls through to the regular 50-second sleep.
						Logger.info(TAG, "HttpsCheckThread...." + "IOException e " + e);
						MAAGlobal.isMAA_START_HTTPS = false;
						testFailNum++;
					} catch (Exception e) {
						// Any other exception ends the thread and rearms warm-up.
						Logger.info(TAG, "HttpsCheckThread...." + "Exception e " + e);
						MAAGlobal.isMAA_START_HTTPS = false;
						httpsWarmupPending = true;
						break;
					}
					try {
						// The interval is a fixed 50 seconds whatever the result; an interrupt
						// during the sleep stops the thread.
						Thread.sleep(50000);
					} catch (InterruptedException e) {
						MAAGlobal.isMAA_START_HTTPS = false;
						httpsWarmupPending = true;
						break;
					}

				}

				// Logged whenever the loop ends, including a stop at maxRetries.
				Logger.error(TAG, "https heartbeat check [tid:" + android.os.Process.myTid()
						+ "] may exit!!! flag isStart = " + running);
			}
		}
	}
}
