package com.mivaro.mobile.microshop.apkpatch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Signing certificates of an APK file and of an installed package, both as Signature.toCharsString()
 * (hex of the first certificate), so that an update is installed only when the two are equal.
 */
public class SignUtils {

    private static final String MANIFEST_ENTRY = "AndroidManifest.xml";

    /**
     * @return the signature of the APK file, or null when it is unsigned or cannot be read
     */
    public static String getApkSignature(String apkPath) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkPath);
            JarEntry entry = jarFile.getJarEntry(MANIFEST_ENTRY);
            if (entry == null) {
                return null;
            }
            // The certificates of an entry are known only after it has been read to its end.
            InputStream in = jarFile.getInputStream(entry);
            byte[] buffer = new byte[8192];
            while (in.read(buffer) != -1) {
                // read through
            }
            in.close();
            Certificate[] certs = entry.getCertificates();
            if (certs == null || certs.length == 0) {
                return null;
            }
            return new Signature(certs[0].getEncoded()).toCharsString();
        } catch (IOException | CertificateEncodingException | SecurityException e) {
            return null;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /**
     * @return the signature of the installed package, or null when it is not installed
     */
    public static String getInstalledSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            return info.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
