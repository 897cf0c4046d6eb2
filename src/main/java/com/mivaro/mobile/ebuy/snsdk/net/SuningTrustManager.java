/*
 * An X509TrustManager that logs each check and hands it to the platform's default X509 trust
 * manager. That manager is found lazily from the default TrustManagerFactory using the system key
 * store. createSocketFactory builds a TLS SSLContext around a single instance of this class and
 * keeps the resulting socket factory in a static field, so later calls return the same factory.
 */
package com.mivaro.mobile.ebuy.snsdk.net;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SuningTrustManager implements X509TrustManager {

	private static final X509Certificate[] emptyCertificates = {};

	private static SSLSocketFactory socketFactory;

	private static TrustManager[] trustManagers;

	private X509TrustManager mDefaultTrustManager;

	/**
	 * Looks the default manager up once and keeps it. Lookup failures are rethrown as
	 * CertificateException, so the check methods fail instead of passing.
	 */
	private synchronized X509TrustManager getDefaultTrustManager() throws CertificateException {
		if (mDefaultTrustManager == null) {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager tm : factory.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						mDefaultTrustManager = (X509TrustManager) tm;
						break;
					}
				}
			} catch (NoSuchAlgorithmException e) {
				throw new CertificateException(e);
			} catch (KeyStoreException e) {
				throw new CertificateException(e);
			}
			if (mDefaultTrustManager == null) {
				throw new CertificateException("No X509TrustManager available");
			}
		}
		return mDefaultTrustManager;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		SuningLog.d("SuningHttpsTrustManager", "checkClientTrusted: " + authType);
		getDefaultTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		SuningLog.d("SuningHttpsTrustManager", "checkServerTrusted: " + authType);
		getDefaultTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		try {
			return getDefaultTrustManager().getAcceptedIssuers();
		} catch (CertificateException e) {
			SuningLog.e("SuningHttpsTrustManager", e);
			// If no default manager can be found, an empty issuer list is returned instead of an
			// exception.
			return emptyCertificates;
		}
	}

	public static SSLSocketFactory createSocketFactory() {
		// The factory is built on the first call; later calls return the cached one.
		if (socketFactory == null) {
			if (trustManagers == null) {
				trustManagers = new TrustManager[]{new SuningTrustManager()};
			}
			SSLContext sslcontext = null;
			try {
				sslcontext = SSLContext.getInstance("TLS");
				// A null key manager means no client certificates are offered.
				sslcontext.init(null, trustManagers, new SecureRandom());
			} catch (NoSuchAlgorithmException e) {
				SuningLog.e("SuningHttpsTrustManager", e);
			} catch (KeyManagementException e) {
				SuningLog.e("SuningHttpsTrustManager", e);
			}
			socketFactory = sslcontext.getSocketFactory();
		}
		return socketFactory;
	}
}
