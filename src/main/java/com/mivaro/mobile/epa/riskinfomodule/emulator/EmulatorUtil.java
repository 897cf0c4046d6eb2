/*
 * Runs a set of independent device checks over telephony identifiers, build fields, sensors,
 * Bluetooth, CPU and ABI info, fixed file and socket paths, system properties and /proc/net/tcp,
 * and folds them into one cached boolean. checkAsync submits a single background task that ORs the
 * checks, stopping at the first true, and stores the outcome in emulatorDetected. isEmulator only
 * reads that field, so it reports false until the task has finished. Each public check can also be
 * called on its own, and most of those taking a Context return false when it is null instead of
 * throwing.
 */
package com.mivaro.mobile.epa.riskinfomodule.emulator;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivaro.mobile.epa.kits.EpaKitsApplication;
import com.mivaro.mobile.epa.kits.toolbox.CustomThreadPoolManager;
import com.mivaro.mobile.epa.kits.utils.DeviceInfoUtil;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.PermissionUtil;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.riskinfomodule.util.TelephonyInfoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class EmulatorUtil {
    /**
     * Set once checkAsync has handed its task to the pool; checked and set under the class lock,
     * so at most one task is submitted per process.
     */
    private static boolean checkStarted;
    /**
     * Written only by the background task in checkAsync and read by isEmulator; stays false until
     * that task completes.
     */
    private static boolean emulatorDetected;

    /**
     * Threshold for hasEmulatorProps: at least this many of the systemProps entries must match,
     * e.g. 5 of the 15 listed.
     */
    private static int minMatchCount = 5;
    /**
     * Compared case-insensitively against the device IMSI in hasEmulatorImsi.
     */
    private static String[] emulatorImsis = {
            "310260000000000"
    };
    private static String[] qemuSocketPaths = {
            "/dev/socket/qemud",
            "/dev/qemu_pipe"
    };
    private static String[] qemuFilePaths = {
            "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace",
            "/system/bin/qemu-props"
    };
    private static String[] genydSocketPaths = {
            "/dev/socket/genyd",
            "/dev/socket/baseband_genyd"
    };
    /**
     * Searched for in the first 1024 bytes of each file read by hasQemuDrivers.
     */
    private static String[] goldfishKeywords = {
            "goldfish"
    };

    /**
     * One row of /proc/net/tcp, keeping two numeric columns. Because the row is split on \W+,
     * colons also separate fields, so values[2] and values[3] are the two hex halves of the first
     * address column (its IP part and its port part), not the local and remote addresses the field
     * names suggest.
     */
    public static class TcpEntry {
        public long localAddress;
        public int remoteAddress;

        public TcpEntry(String numSlot, String localAddress, String remoteAddress,
                        String status, String txQueue, String rxQueue, String tr, String tmWhen,
                        String retrnsmt, String uid, String timeout, String inode, String ref,
                        String pointer) {

            // Parsed only for validation: a non-hex slot throws NumberFormatException, which
            // hasAdbConnection catches, ending its read loop while keeping the rows already added.
            Integer.parseInt(numSlot, 16);
            this.localAddress = Long.parseLong(localAddress, 16);
            this.remoteAddress = Integer.parseInt(remoteAddress, 16);
        }

        /**
         * Needs at least 15 elements; a shorter row throws ArrayIndexOutOfBoundsException into
         * hasAdbConnection's catch. values[0] is skipped because the row's leading spaces make the
         * first split element empty.
         */
        static TcpEntry parse(String[] values) {
            return new TcpEntry(values[1], values[2], values[3], values[4], values[5],
                    values[6], values[7], values[8], values[9], values[10], values[11], values[12],
                    values[13], values[14]);
        }
    }

    /**
     * In hasEmulatorProps an entry with a null expected value matches on any non-empty value;
     * otherwise the value must contain the expected text as a substring.
     */
    private static SystemPropertyEntry[] systemProps = new SystemPropertyEntry[]{
            new SystemPropertyEntry("init.svc.qemud", null),
            new SystemPropertyEntry("init.svc.qemu-props", null),
            new SystemPropertyEntry("qemu.hw.mainkeys", null),
            new SystemPropertyEntry("qemu.sf.fake_camera", null),
            new SystemPropertyEntry("qemu.sf.lcd_density", null),
            new SystemPropertyEntry("ro.bootloader", "unknown"),
            new SystemPropertyEntry("ro.bootmode", "unknown"),
            new SystemPropertyEntry("ro.hardware", "goldfish"),
            new SystemPropertyEntry("ro.kernel.android.qemud", null),
            new SystemPropertyEntry("ro.kernel.qemu.gles", null),
            new SystemPropertyEntry("ro.kernel.qemu", "1"),
            new SystemPropertyEntry("ro.product.device", "generic"),
            new SystemPropertyEntry("ro.product.model", "sdk"),
            new SystemPropertyEntry("ro.product.name", "sdk"),
            new SystemPropertyEntry("ro.serialno", null)
    };
    /**
     * Compared case-insensitively against the device phone number in hasEmulatorPhoneNumber.
     */
    private static String[] emulatorPhoneNumbers = {
            "15555215554",
            "15555215556",
            "15555215558",
            "15555215560",
            "15555215562",
            "15555215564",
            "15555215566",
            "15555215568",
            "15555215570",
            "15555215572",
            "15555215574",
            "15555215576",
            "15555215578",
            "15555215580",
            "15555215582",
            "15555215584"
    };

    static {
        // Attempts the native library load only on API 21+ and only when armeabi-v7a is among the
        // supported ABIs; any Throwable from the load is swallowed, and both paths break, so there
        // is at most one attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String s : Build.SUPPORTED_ABIS) {
                if (s.equalsIgnoreCase("armeabi-v7a")) {
                    try {
                        System.loadLibrary("emulator");
                        break;
                    } catch (Throwable e) {
                        break;
                    }
                }
            }
        }
    }

    public static boolean hasEmulatorImsi(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // A null or empty IMSI counts as no match rather than as a signal.
        String imsi = DeviceInfoUtil.getDeviceIMSI(ctx);
        if (StringUtil.isEmptyOrNull(imsi)) {
            return false;
        } else {
            for (String s : emulatorImsis) {
                if (s.equalsIgnoreCase(imsi)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasGenydSocket() {
        for (String s : genydSocketPaths) {
            if (new File(s).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasQemuSocket() {
        for (String s : qemuSocketPaths) {
            if (new File(s).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDialerMissing(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // resolveActivity returns null when nothing handles ACTION_DIAL for this tel: URI, so the
        // inverted result is true only when no dialer is installed.
        Uri uri = Uri.parse("tel:5550100");
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        boolean result = intent.resolveActivity(ctx.getPackageManager()) != null;
        return !result;
    }

    public static boolean isSuspiciousBuild(Context ctx) {

        boolean result = false;
        try {
            // Any single pattern is enough. The "unknown" serial only counts when isSdkAbove28 is
            // false, i.e. on API 28 and below.
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || ((Build.SERIAL.equalsIgnoreCase("unknown")) && !isSdkAbove28())
                    || Build.SERIAL.equalsIgnoreCase("android")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)) {
                result = true;
            } else if (ctx != null) {
                TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                String operator = telephonyManager.getNetworkOperatorName().toLowerCase();
                if (operator.equals("android")) {
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any exception keeps whatever result held before it was thrown.
            LogUtils.logException(e);
        }
        return result;
    }

    /**
     * Returns the cached outcome; false if checkAsync was never called or its task has not yet
     * finished.
     */
    public static boolean isEmulator() {
        return emulatorDetected;
    }

    /**
     * readCpuInfo lowercases its output, so these lowercase keywords match any case in the file;
     * an empty read gives false.
     */
    public static boolean hasX86Cpu(Context ctx) {
        String info = readCpuInfo();
        return info.contains("intel") || info.contains("amd");
    }

    public static boolean isLightSensorMissing(Context ctx) {
        if (ctx == null) {
            return false;
        }
        SensorManager sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        // A null default light sensor counts as missing.
        return sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }


    public static boolean hasSimMismatch(Context context) {
        if (context == null) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        // Returns true only when the default SIM state matches none of the per-slot states.
        // Example: default state 5 with slots reporting "1" and "0" gives true; if slot 0 reports
        // "5" the loop returns false at once.
        String simState = String.valueOf(tm.getSimState());
        int numCards = TelephonyInfoUtil.getPhoneCount(context);
        if (numCards < 2) {     //至少检查两个卡槽
            numCards = 2;
        }
        for (int i = 0; i < numCards; i++) {
            String tmpState = TelephonyInfoUtil.getSimState(context, i);
            if (simState.equals(tmpState)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Synchronized so only the first call submits a task; later calls do nothing, even if the
     * first task is still running or found nothing. If no Context can be found the task exits
     * without writing emulatorDetected, and because checkStarted is already true there is no
     * retry.
     */
    public static synchronized void checkAsync(final Context context) {
        if (!checkStarted) {
            CustomThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Context ctx = context;
                    if (ctx == null) {
                        if (EpaKitsApplication.getInstance() != null) {
                            ctx = EpaKitsApplication.getInstance().getApplicationContext();
                        }
                    }
                    if (ctx == null) {
                        return;
                    }
                    // The || chain short-circuits, so later checks, including reading
                    // /proc/net/tcp and the system properties, run only when every earlier check
                    // returned false.
                    boolean result = isDialerMissing(ctx) || isSuspiciousBuild(ctx)
                            || isLightSensorMissing(ctx)
                            || hasNoBluetoothName(ctx)
                            || hasX86Cpu(ctx) || hasSimMismatch(ctx) || hasX86Abi()
                            || EmulatorUtil.hasQemuSocket() || EmulatorUtil.hasQemuFiles()
                            || EmulatorUtil.hasGenydSocket() || EmulatorUtil.hasQemuDrivers()
                            || EmulatorUtil.hasEmulatorPhoneNumber(ctx) || EmulatorUtil.hasEmulatorImsi(ctx)
                            || hasAdb() || hasEmulatorProps(ctx);
                    LogUtils.i("EmulatorUtil", "check end");
                    // Written once, after the whole chain has been evaluated.
                    emulatorDetected = result;
                }
            });
            checkStarted = true;
        }
    }

    /**
     * No default adapter counts as a signal. On API 31 and above the name is never read and the
     * result is false; on lower APIs it is true only with the BLUETOOTH permission granted and an
     * empty adapter name.
     */
    public static boolean hasNoBluetoothName(Context context) {
        if (context == null) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return false;
        }
        return PermissionUtil.hasSelfPermissions(context, Manifest.permission.BLUETOOTH) && TextUtils.isEmpty(bluetoothAdapter.getName());
    }

    /**
     * 判断是否同时包含ARM(armeabi、armeabi-v7a、arm64-v8a)与x86(x86、x86_64)指令集
     */
    public static boolean hasX86Abi() {
        // Flags, not counts: each turns to 1 on the first matching ABI. Example: ["x86",
        // "armeabi-v7a"] gives true, ["arm64-v8a", "armeabi-v7a"] gives false, and below API 21
        // the result is always false.
        int hasX86 = 0;
        int hasArm = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            if (null != abis) {
                for (String abi : abis) {
                    if ("armeabi".equalsIgnoreCase(abi)
                            || "armeabi-v7a".equalsIgnoreCase(abi)
                            || "arm64-v8a".equalsIgnoreCase(abi)) {
                        hasArm = 1;
                    } else if ("x86".equalsIgnoreCase(abi)
                            || "x86_64".equalsIgnoreCase(abi)) {
                        hasX86 = 1;
                    }
                }
                if (hasArm == 1 && hasX86 == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True from API 29 upward; API 28 itself gives false.
     */
    private static boolean isSdkAbove28() {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt > 28) {
            return true;
        }
        return false;
    }

    public static boolean hasEmulatorPhoneNumber(Context ctx) {
        if (ctx == null) {
            return false;
        }

        // A null or empty number counts as no match.
        String phone = DeviceInfoUtil.getDevicePhoneNumber(ctx);
        if (StringUtil.isEmptyOrNull(phone)) {
            return false;
        } else {
            for (String s : emulatorPhoneNumbers) {
                if (s.equalsIgnoreCase(phone)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasEmulatorProps(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // Example: ro.hardware "goldfish_x" contains "goldfish" and counts, ro.serialno counts for
        // any non-empty value, and a property that cannot be read (null) never counts.
        int matchCount = 0;
        for (SystemPropertyEntry prop : systemProps) {
            String val = getSystemProperty(ctx, prop.name);
            if (!StringUtil.isEmptyOrNull(val)) {
                if (prop.expectedValue == null) {
                    matchCount++;
                } else if ((prop.expectedValue != null) && (val.indexOf(prop.expectedValue) != -1)) {
                    matchCount++;
                }
            }
        }
        return matchCount >= minMatchCount;
    }

    /**
     * Only the first 1024 bytes of each file are examined, so a keyword appearing later is not
     * seen. A failed read leaves the buffer without the keyword, so that file counts as no match
     * and the loop moves on.
     */
    public static boolean hasQemuDrivers() {
        File[] drivers = new File[]{new File("/proc/tty/drivers"), new File("/proc/cpuinfo")};
        for (File driverFile : drivers) {
            if (driverFile.exists() && driverFile.canRead()) {
                byte[] buffer = new byte[1024];
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(driverFile);
                    inputStream.read(buffer);
                } catch (Exception e) {
                    LogUtils.i("EmulatorUtil", "hasQuDrivers1" + e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LogUtils.i("EmulatorUtil", "hasQuDrivers2" + e.getMessage());
                        }
                    }
                }
                String content = new String(buffer);
                if (!TextUtils.isEmpty(content)) {
                    for (String goldfishKeyword : goldfishKeywords) {
                        if (content.indexOf(goldfishKeyword) != -1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Wraps hasAdbConnection so that any exception escaping it yields false.
     */
    public static boolean hasAdb() {
        boolean result = false;
        try {
            result = hasAdbConnection();
        } catch (Exception e) {
            LogUtils.i("EmulatorUtil", "hasAdb:" + e.getMessage());
        }
        return result;
    }

    /**
     * Calls the static get(String) of android.os.SystemProperties through reflection; for a static
     * method the receiver passed to invoke is ignored. Every failure returns null, which
     * hasEmulatorProps treats as no match.
     */
    private static String getSystemProperty(Context context, String property) {
        try {
            Class<?> spClz = context.getClassLoader().loadClass("android.os.SystemProperties");

            Method getMethod = spClz.getMethod("get", String.class);

            String propertyValue = (String) getMethod.invoke(spClz, new String(property));

            return propertyValue;
        } catch (IllegalArgumentException ie) {
            LogUtils.i("EmulatorUtil", "getProp1:" + ie.getMessage());
        } catch (Exception e) {
            LogUtils.i("EmulatorUtil", "getProp2:" + e.getMessage());
        }
        return null;

    }

    private static boolean hasAdbConnection() {
        ArrayList<TcpEntry> connections = new ArrayList<TcpEntry>();

        BufferedReader reader = null;
        try {
            // Reads the kernel's TCP table as text with a 1000-char buffer.
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/net/tcp")), 1000);
            reader.readLine(); // skip header

            String line;
            while ((line = reader.readLine()) != null) {
                // Leading spaces give an empty first element, and splitting on \W+ also breaks
                // each address at its colon, which is how TcpEntry.parse lines up its indexes.
                String[] entries = line.split("\\W+");
                TcpEntry entry = TcpEntry.parse(entries);
                connections.add(entry);
            }
        } catch (Exception e) {
            LogUtils.i("EmulatorUtil", e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                LogUtils.logException(e);
            }
        }

        // Takes the port half of the first row whose IP half parses to 0; -1 means no such row,
        // and parsed ports, being a few hex digits, are never negative.
        int uid = -1;
        for (TcpEntry entry : connections) {
            if (entry.localAddress == 0) {
                uid = entry.remoteAddress;
                break;
            }
        }
        boolean deteced = false;
        if (uid != -1) {
            for (TcpEntry entry : connections) {
                // Detected when any row with a non-zero IP half shares that port; the loop keeps
                // going after a hit, but the result is the same.
                if ((entry.localAddress != 0) && (entry.remoteAddress == uid)) {
                    deteced = true;
                }

            }
        }
        return deteced;
    }

    /**
     * Tries cat through PATH first, then by absolute path if the output is empty; returns
     * lowercase text, or an empty string when both fail.
     */
    private static String readCpuInfo() {
        String result = "";
        String[] args = {"cat", "/proc/cpuinfo"};
        result = runCommand(args);
        if (StringUtil.isEmptyOrNull(result)) {
            LogUtils.i("EmulatorUtil", "readCpuInfo cat:fail");
            args[0] = "/system/bin/cat";
            result = runCommand(args);
        }
        LogUtils.i("EmulatorUtil", "readCpuInfo:" + result);
        return result;
    }

    public static boolean hasQemuFiles() {
        for (String file : qemuFilePaths) {
            if (new File(file).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty string for a null or empty command or on IOException. Otherwise it joins
     * the output lines with a newline each.
     */
    private static String runCommand(String[] command) {
        String result = "";
        if (command == null || command.length == 0) {
            return result;
        }
        ProcessBuilder processBuilder = new ProcessBuilder(command);

        try {
            Process process = processBuilder.start();
            StringBuffer buffer = new StringBuffer();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            String line;
            for (; ; ) {
                line = in.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line + "\n");
            }
            // Lowercased so callers can match lowercase keywords.
            result = buffer.toString().toLowerCase();
            in.close();
        } catch (IOException e) {
            LogUtils.i("EmulatorUtil", e.getMessage());
        }
        return result;
    }
}
