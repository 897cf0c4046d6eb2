/*
 * Runs one download as a Runnable. start2() writes status 1 and queues the task on the executor,
 * whose run() first restores saved state with loadLocalState() and then calls startDownload().
 * startConnection() finds or inserts the database row and asks the server for size and name when
 * they are unknown. It then checks free space, pre-sizes the target file and starts a
 * DownloadThread from the saved offset. downloadedLength is shared with increaseDownloadedLength()
 * and saveProgress() under this object's lock, and most status changes go through updateStatus(),
 * which writes the field, the DownloadInfo and the database row together.
 */
package com.mivaro.mobile.download.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.mivaro.mobile.download.R;
import com.mivaro.mobile.download.util.DownloadInitializer;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadTask implements Runnable {

	private String tag;

	/**
	 * Always the same object as this; it is what gets handed to the executor, the listener and the
	 * DownloadThread.
	 */
	public DownloadTask self;

	private DownloadInfo downloadInfo;

	/**
	 * Database record read in loadLocalState(), or null when no row existed for this file id.
	 */
	private DownloadInfo cachedInfo;

	private long createTime = 0;
	private String downloadUrl;
	/**
	 * 已下载长度
	 */
	private int downloadedLength = 0;

	/**
	 * 下载文件的绝对路径
	 */
	private File targetFile;

	/**
	 * 文件存储的文件夹
	 */
	private String saveDir;

	private String fileName;

	private long fileSize = 0;

	public Context context;

	private DownloadThread downloadThread;

	private DownloadProgressListener listener;

	private CloseM3U8Task dbHelper;

	// 下载状态
	private int status = 11;

	private boolean cancelled = false;// 是否取消

	/**
	 * Allows one automatic retry. The first failure sets it and retries; a second failure writes
	 * status 9 and clears it again, so a later start can retry once more.
	 */
	private boolean retried = false;// 是否已重试

	/**
	 * Set by pause() when the pause arrives while the status is 2, 11 or 0. startConnection()
	 * checks it after the connection checks and stops with status 4 instead of starting the
	 * thread.
	 */
	private boolean resumable = false;// 是否需要暂停

	/**
	 * True only when fetchFileInfo() got HTTP 200 with no host change. startConnection() resets it
	 * on every attempt and falls back to a second request through isSameHost() while it is false.
	 */
	private boolean headerChecked = false;// 连接状态是否可用

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Only copies references here; saveDir, downloadUrl, fileName and fileSize stay unset until
	 * loadLocalState() runs on the executor thread.
	 */
	public DownloadTask(Context context, DownloadInfo info,
						DownloadProgressListener listener) {
		dbHelper = SuningDownloadService.getDbHelper();
		this.context = context;
		this.self = this;
		this.downloadInfo = info;
		this.listener = listener;
		status = info.getStatus();
	}

	/**
	 * A result of -1 from startConnection() means the work was handed off, and that -1 is passed
	 * straight back. Any other result means it returned early. Example: a row with fileSize 1000
	 * and downloadedLength 1000 returns early and is reported finished.
	 */
	private synchronized int startDownload() {
		try {
			int size = startConnection(new URL(
					DownloadInitializer.formatUrl(downloadUrl)));
			if (size != -1) {
				return size;
			}

			if (downloadedLength >= fileSize) {
				notifyFinished();// 通知下载完成
			} else {
				// Status 7 is written only by the timeout catch below. The retry waits one second
				// and runs again with status 8.
				if (status == 7) {
					if (!retried) {
						retried = true;
						updateStatus(8);
						Thread.sleep(1 * 1000);
						this.startDownload();
					} else {
						setRetryFlag(false);
						updateStatus(9);
					}
				}
			}

		} catch (UnknownHostException e) {
			// Each of these catches writes 9 when the service reports a network, and 6 when it
			// does not; status 6 makes the next startConnection() return at once.
			if (SuningDownloadService.isNetworkAvailable()) {
				updateStatus(9);
			} else {
				updateStatus(6);
			}
			SuningLog.e(this, e);
		} catch (MalformedURLException e) {
			if (SuningDownloadService.isNetworkAvailable()) {
				updateStatus(9);
			} else {
				updateStatus(6);
			}
			SuningLog.e(this, e);

		} catch (InterruptedException e) {
			if (SuningDownloadService.isNetworkAvailable()) {
				updateStatus(9);
			} else {
				updateStatus(6);
			}
			SuningLog.e(this, e);
		} catch (FileNotFoundException e) {
			if (SuningDownloadService.isNetworkAvailable()) {
				updateStatus(9);
			} else {
				updateStatus(6);
			}
			SuningLog.e(this, e);
		} catch (ConnectTimeoutException e) {
			// Listed before IOException because it is a subclass. A timeout retries right away,
			// with no sleep, following the same one-retry rule as above.
			updateStatus(7);
			if (!retried) {
				retried = true;
				updateStatus(8);
				this.startDownload();
			} else {
				setRetryFlag(false);
				updateStatus(9);
			}
		} catch (IOException e) {
			if (SuningDownloadService.isNetworkAvailable()) {
				updateStatus(9);
			} else {
				updateStatus(6);
			}
			SuningLog.e(this, e);

		}

		// The recursive retry's result is not used, so the caller sees the current
		// downloadedLength.
		return downloadedLength;
	}

	/**
	 * Writes status 2 first, then reads the response with one request. A Content-Length of 0 or -1
	 * (unknown) throws inside the try and is only logged, so fileSize stays at or below 0 and
	 * startConnection() writes status 9.
	 */
	private void fetchFileInfo() {
		HttpURLConnection mConnection;
		int respCode = 0;
		String uri = "";
		try {
			downloadInfo.setStatus(2);
			saveDownloadInfo();
			mConnection = openConnection();

			// Read before getResponseCode(), because getURL() reports the final address once
			// redirects have been followed; comparing the two hosts detects a redirect to another
			// host.
			uri = mConnection.getURL().getHost();

			respCode = mConnection.getResponseCode();
			fileName = resolveFileName(mConnection);

			// Set even for non-200 responses, so a later cancel() still has a file to delete.
			targetFile = new File(saveDir, fileName);
			if (respCode == HttpURLConnection.HTTP_OK) {
				String ruri = mConnection.getURL().getHost();
				if (uri.equals(ruri)) {
					headerChecked = true;
					fileSize = mConnection.getContentLength();// 获取文件长度
					if (fileSize <= 0) {
						throw new RuntimeException(
								"Unkown file size ");
					}
				}
			}
			// On a non-200 or a changed host, fileSize keeps whatever value it already had.
			downloadInfo.setFilesize(fileSize);
			downloadInfo.setFileName(fileName);
			saveInfo(false);
		} catch (IOException e) {
			SuningLog.e(this, e);
		} catch (Exception e) {
			SuningLog.e(this, e);
		}
	}

	private void saveInfo(boolean isAddDB) {
		dbHelper.update(downloadInfo);
		if (isAddDB) {
			saveDownloadInfo();
		}
	}

	/**
	 * Uses the util-package class of the same simple name, not dbHelper's type.
	 */
	public void saveDownloadInfo() {
		com.mivaro.mobile.download.util.CloseM3U8Task.notifyChanged(context, downloadInfo);
	}

	/**
	 * 解析文件名称
	 */
	private String resolveFileName(HttpURLConnection mConnection)
			throws IOException {
		// Takes the last URL path segment; query strings stay part of it, for example
		// ".../get?id=3" gives "get?id=3". Headers are consulted only when the URL ends in '/'.
		String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
			String key;
			// Walks headers by index until getHeaderField() returns null; a null key (such as the
			// status line) simply fails the equalsIgnoreCase test.
			for (int i = 0; (key = mConnection.getHeaderField(i)) != null; i++) {
				if ("content-disposition".equalsIgnoreCase(mConnection.getHeaderFieldKey(i))) {
					// The value is lowercased first, so the name comes out lowercase. The greedy
					// prefix captures everything after the last "filename=", quotes included.
					Matcher m = Pattern.compile(".*filename=(.*)").matcher(
							key.toLowerCase());
					if (m.find()) {
						String name = baseName(m.group(1));
						if (name != null)
							return name;
					}
				}
			}
			filename = UUID.randomUUID() + ".tmp";// 默认取一个文件名
		}
		return filename;
	}

	/**
	 * 去掉文件名中的目录部分
	 */
	private static String baseName(String name) {
		// lastIndexOf gives -1 when a separator is absent, so max(-1,-1)+1 keeps the whole string;
		// "dir\\a.apk" gives "a.apk". Blank, "." and ".." give null, and the header scan moves on
		// to the next header.
		String base = name.substring(Math.max(name.lastIndexOf('/'),
				name.lastIndexOf('\\')) + 1);
		String trimmed = base.trim();
		if (trimmed.length() == 0 || ".".equals(trimmed) || "..".equals(trimmed)) {
			return null;
		}
		return base;
	}

	/**
	 * Shares this object's monitor with startDownload() and saveProgress(), so updates and
	 * persistence never interleave.
	 */
	protected synchronized void increaseDownloadedLength(int length) {
		this.downloadedLength += length;
		downloadInfo.setDownlength(downloadedLength);
	}

	protected synchronized void saveProgress() {
		dbHelper.updateDownlength(downloadInfo.getPrivateFileId(), Integer.valueOf(downloadedLength));
	}

	/**
	 * 暂停下载
	 */
	public void pause() {
		// Always writes status 4, which also makes any later startConnection() return at its first
		// check.
		if (status == 2
				|| status == 11
				|| status == 0) {
			resumable = true;
		} else {
			resumable = false;
		}
		updateStatus(4);
		DownloadExecutor.getInstance(context).remove(self);

	}

	/**
	 * 获取当前下载状态
	 */
	public int getStatus() {
		return status;
	}

	public void updateStatus(int code) {
		this.status = code;
		SuningLog.d("FileDownloader", "mNewDownloadData.getApkId()=="
				+ downloadInfo.getPrivateFileId() + " mStatus==" + code);
		downloadInfo.setStatus(code);
		dbHelper.updateStatus(downloadInfo.getPrivateFileId(), code);
		saveDownloadInfo();
	}

	/**
	 * 取消下载
	 */
	public void cancel() {
		// Sets status 10 directly instead of through updateStatus(), because the row is deleted
		// right after; the file is deleted on a separate thread.
		cancelled = true;
		status = 10;
		downloadInfo.setStatus(10);
		saveDownloadInfo();
		dbHelper.delete(downloadInfo);
		DownloadExecutor.getInstance(context).remove(self);
		new Thread() {
			@Override
			public void run() {
				DownloadInitializer.deleteFile(targetFile);
			}
		}.start();
	}

	/**
	 * The status is written before the listener runs, so the listener already sees status 5.
	 */
	public void notifyFinished() {
		updateStatus(5);
		listener.onDownloadFinished(self);
	}

	public DownloadInfo getDownloadInfo() {
		return downloadInfo;
	}

	public void start2() {
		updateStatus(1);
		DownloadExecutor.getInstance(context).execute(this);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setRetryFlag(boolean retried) {
		this.retried = retried;
	}

	public long getCreateTime() {
		return this.createTime;

	}

	@Override
	public void run() {
		loadLocalState();
		startDownload();
	}

	/**
	 * 判断请求后的 HOST 是否与请求前一致
	 **/
	private boolean isSameHost(String baseURL) {
		// Makes a fresh request and compares the host before and after the response. An
		// IOException counts as a different host.
		boolean isSameHost = false;
		URL url = null;
		try {
			String uri = "";
			HttpURLConnection mConnection = openConnection();
			uri = mConnection.getURL().getHost();
			mConnection.getResponseCode();
			url = mConnection.getURL();
			String ruri = url.getHost();
			isSameHost = uri.equals(ruri);
		} catch (IOException e) {
			SuningLog.e(this, e);
		}
		return isSameHost;
	}

	public DownloadThread getDownloadThread() {// 获取下载线程
		return downloadThread;
	}

	/**
	 * 设置本地开始连接的数据
	 */
	private synchronized int startConnection(URL url) throws IOException {
		// Returns at once when the task is cancelled, paused (4) or has no network (6).
		if (cancelled || status == 4 || status == 6) {
			return downloadedLength;
		}
		headerChecked = false;// 这样可以实现URL访问重新刷新
		// A missing row or a stored size of 0 triggers a server lookup. Otherwise the size
		// restored by loadLocalState() is trusted and only the file's existence is checked.
		DownloadInfo mOldDownloadData = dbHelper.query(downloadInfo.getPrivateFileId());
		if (mOldDownloadData != null) {// 文件正在下载
			if (mOldDownloadData.getFilesize() == 0) {// 本地没找到文件长度
				fetchFileInfo();
			} else {
				if (targetFile == null) {
					if (TextUtils.isEmpty(fileName)) {
						fileName = generateFileName();
					}
					targetFile = new File(saveDir, fileName);
				}
				// If the partial file is gone, the download restarts from offset 0.
				if (!targetFile.exists()) {
					downloadedLength = 0;
				}
			}
		} else {// 本地没找到连接信息
			if (mOldDownloadData == null) {
				dbHelper.insert(downloadInfo);
			}
			fetchFileInfo();
		}
		// 初始检查
		if (fileSize <= 0) {
			// Catches every failed lookup: non-200, host change or unknown length.
			updateStatus(9);
			return downloadedLength;
		}
		// checkStorage() returns 1 for enough space, 0 for too little and -1 when the stats could
		// not be read.
		int availableSpaceCode = checkStorage(saveDir, fileSize);
		if (availableSpaceCode == 0) {
			updateStatus(9);
			SuningToast.showMessage(context, R.string.no_sdcard_volume);
			return downloadedLength;
		} else if (availableSpaceCode == -1) {
			updateStatus(9);
			SuningToast.showMessage(context, R.string.no_sdcard_permission);
			return downloadedLength;
		}

		// 检查完毕，创建文件并开始连接获取数据
		if (fileSize > 0) {
			// Pre-sizes the file to its full length, so writes can go at any offset. Example:
			// fileSize 5,000,000 gives a 5,000,000-byte file even if only 2,000,000 bytes are
			// downloaded.
			RandomAccessFile randOut = new RandomAccessFile(targetFile, "rw");
			randOut.setLength(fileSize);// 固定文件长度
			randOut.close();
		}
		// Written to the database without notifyChanged, unlike updateStatus().
		status = 2;// 没暂停也没完成,开始正式下载
		dbHelper.updateStatus(downloadInfo.getPrivateFileId(),
				status);
		// headerChecked is tested first so that the extra request in isSameHost() is made only
		// when fetchFileInfo() did not already confirm the host.
		if (headerChecked || isSameHost(downloadUrl)) {// 必须要优先判断
			if (resumable) {// 连接期间收到暂停请求
				resumable = false;
				updateStatus(4);
				return 0;
			} else {
				if (downloadedLength < fileSize) {
					// The thread gets the full range 0..fileSize-1 plus the resume offset; with
					// fileSize 1000 and 400 bytes done, that is 0–999 starting at 400.
					downloadThread = new DownloadThread(self, url, targetFile,
							0, fileSize - 1, downloadedLength);
					DownloadInfo info = self.getDownloadInfo();
					if (info != null) {
						// Only an APK whose package name matches this app's own package, ignoring
						// case, runs at maximum priority.
						boolean packageType = info.isAPKFile();
						String packN = info.getPackageName();
						if (packageType
								&& context.getPackageName().equalsIgnoreCase(
								packN)) {
							downloadThread
									.setPriority(Thread.MAX_PRIORITY);
						} else {
							downloadThread.setPriority(Thread.NORM_PRIORITY);
						}
					}

					downloadThread.start();// 启动线程正式下载工作
				} else {
					// When already complete, no thread starts, but -1 is still returned, so
					// startDownload() does not call notifyFinished() on this path.
					downloadThread = null;
				}
				dbHelper.updateDownlength(downloadInfo.getPrivateFileId(),
						Integer.valueOf(downloadedLength));
				return -1;
			}

		} else {
			updateStatus(9);
			return downloadedLength;
		}

	}

	/**
	 * Reconciles the request with the stored row. A changed URL updates the row, zeroes the size
	 * and deletes the old file. The same URL with the file present restores progress. A missing
	 * file or empty name deletes the row, and no row inserts one. An empty saveDir returns before
	 * anything else is set.
	 */
	private void loadLocalState() {
		saveDir = downloadInfo.getFiledir();
		if (TextUtils.isEmpty(saveDir)) {
			return;
		}
		File sdDir = new File(saveDir);
		if (!sdDir.exists()) {
			sdDir.mkdirs();
		}
		downloadUrl = downloadInfo.getDownloadpath();
		cachedInfo = dbHelper.query(downloadInfo.getPrivateFileId());
		if (cachedInfo != null) {
			fileName = cachedInfo.getFileName();
			String newPath = cachedInfo.getDownloadpath();
			String requestUrl = downloadInfo.getDownloadpath();
			if (!TextUtils.isEmpty(requestUrl) && !requestUrl.equals(newPath)) {
				dbHelper.update(downloadInfo);
				fileSize = 0l;
				if (!TextUtils.isEmpty(fileName)) {
					targetFile = new File(saveDir, fileName);
					if (targetFile.exists()) {
						targetFile.delete();
					}
				}
			} else {
				if (!TextUtils.isEmpty(fileName)) {
					targetFile = new File(saveDir, fileName);
					if (!targetFile.exists()) {// 文件被删除
						dbHelper.delete(downloadInfo);
						fileName = "";
						createTime = System.currentTimeMillis();
					} else {
						downloadedLength = cachedInfo.getDownlength();// 已下载的大小
						fileSize = (int) cachedInfo.getFilesize();
						fileName = cachedInfo.getFileName();
						status = cachedInfo.getStatus();
						createTime = cachedInfo.getCreatetime();
						// Only fills DownloadInfo fields the caller left empty or zero, so
						// caller-supplied values win.
						if (TextUtils.isEmpty(downloadInfo.getFileName())) {
							downloadInfo.setFileName(fileName);
						}
						if (downloadInfo.getDownlength() == 0) {
							downloadInfo.setDownlength(downloadedLength);
						}
						if (downloadInfo.getFilesize() == 0) {
							downloadInfo.setFilesize(fileSize);
						}
					}
				} else {
					dbHelper.delete(downloadInfo);
					createTime = System.currentTimeMillis();
				}
			}
		} else {
			dbHelper.insert(downloadInfo);
			status = downloadInfo.getStatus();
			createTime = System.currentTimeMillis();
		}

	}

	/**
	 * 获得连接
	 */
	private HttpURLConnection openConnection() throws SecurityException,
			IOException {
		// Sends the download URL itself as the Referer, plus two more fixed headers.
		HttpURLConnection conn = ConnectionFactory.openConnection(downloadUrl.toString());
		conn.addRequestProperty("Referer", downloadUrl);
		conn.addRequestProperty("Charset", "UTF-8");
		conn.addRequestProperty("http.keepAlive", "false");
		return conn;
	}

	/**
	 * 检查存储空间
	 *
	 * @return 0:存储空间不足 -1:无法读取sdcard状态 1:表示存储空间满足存储
	 */
	private int checkStorage(String path, long downloadSize) {
		// Chooses the partition by path prefix alone: "/data/data/app/files" is checked against
		// the data directory, and anything else, such as "/sdcard/x", against external storage.
		int sdCardAvailable = 0;
		if (path.startsWith("/data")) {
			sdCardAvailable = checkAvailableSpace(Environment.getDataDirectory(),
					downloadSize);
		} else {
			sdCardAvailable = checkAvailableSpace(Environment.getExternalStorageDirectory(),
					downloadSize);
		}

		return sdCardAvailable;
	}

	/***
	 * 检查存储空间
	 *
	 * @return 0:存储空间不足 -1:无法读取sdcard状态 1:表示存储空间满足存储
	 */
	private int checkAvailableSpace(File root, long requiredSpace) {
		try {
			StatFs statFs = new StatFs(root.getPath());
			// Widened to long before multiplying: 3,000,000 blocks × 4096 bytes is 12,288,000,000,
			// which overflows int.
			long avaibaleSize = (long) statFs.getAvailableBlocks()
					* statFs.getBlockSize();
			// Exactly equal space counts as enough.
			return avaibaleSize < requiredSpace ? 0 : 1;
		} catch (Exception e) {
			SuningLog.e(this, e);
			return -1;
		}
	}

	/**
	 * Same URL-segment rule as resolveFileName() but with no header lookup; startConnection() uses
	 * it when a known-size row has no file name.
	 */
	public String generateFileName() {
		String filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
			filename = UUID.randomUUID() + ".tmp";// 默认取一个文件名
		}
		return filename;
	}

}
