package com.mivaro.mobile.download.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One download, kept in the database under its private file id and handed to the receivers of
 * the download broadcasts.
 */
@DatabaseTable(tableName = "table_download_info")
public class DownloadInfo implements Parcelable {

    @DatabaseField(id = true)
    private String privateFileId;

    /** The address the file is downloaded from. */
    @DatabaseField
    private String downloadpath;

    /** The directory the file is saved in. */
    @DatabaseField
    private String filedir;

    @DatabaseField
    private String fileName;

    /** The whole size in bytes, 0 while unknown. */
    @DatabaseField
    private long filesize;

    /** The bytes downloaded so far. */
    @DatabaseField
    private int downlength;

    /** The download state (0 started ... 5 finished, 10 cancelled, 11 waiting). */
    @DatabaseField
    private int status;

    @DatabaseField
    private long createtime;

    /** The version of the file. */
    @DatabaseField
    private String verison;

    /** For an app package: the package name. */
    @DatabaseField
    private String packageName;

    @DatabaseField
    private String md5;

    /** The action of the broadcast that reports this download. */
    @DatabaseField
    private String noticeAction;

    /** Whether the progress shows as a notification. */
    @DatabaseField
    private boolean noticeDownloading;

    /** Whether the file is an app package. */
    @DatabaseField
    private boolean aPKFile;

    public DownloadInfo() {
    }

    protected DownloadInfo(Parcel in) {
        privateFileId = in.readString();
        downloadpath = in.readString();
        filedir = in.readString();
        fileName = in.readString();
        filesize = in.readLong();
        downlength = in.readInt();
        status = in.readInt();
        createtime = in.readLong();
        verison = in.readString();
        packageName = in.readString();
        md5 = in.readString();
        noticeAction = in.readString();
        noticeDownloading = in.readByte() != 0;
        aPKFile = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(privateFileId);
        dest.writeString(downloadpath);
        dest.writeString(filedir);
        dest.writeString(fileName);
        dest.writeLong(filesize);
        dest.writeInt(downlength);
        dest.writeInt(status);
        dest.writeLong(createtime);
        dest.writeString(verison);
        dest.writeString(packageName);
        dest.writeString(md5);
        dest.writeString(noticeAction);
        dest.writeByte((byte) (noticeDownloading ? 1 : 0));
        dest.writeByte((byte) (aPKFile ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel in) {
            return new DownloadInfo(in);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };

    public String getPrivateFileId() {
        return privateFileId;
    }

    public void setPrivateFileId(String privateFileId) {
        this.privateFileId = privateFileId;
    }

    public String getDownloadpath() {
        return downloadpath;
    }

    public void setDownloadpath(String downloadpath) {
        this.downloadpath = downloadpath;
    }

    public String getFiledir() {
        return filedir;
    }

    public void setFiledir(String filedir) {
        this.filedir = filedir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getDownlength() {
        return downlength;
    }

    public void setDownlength(int downlength) {
        this.downlength = downlength;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getVerison() {
        return verison;
    }

    public void setVerison(String verison) {
        this.verison = verison;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getNoticeAction() {
        return noticeAction;
    }

    public void setNoticeAction(String noticeAction) {
        this.noticeAction = noticeAction;
    }

    public boolean isNoticeDownloading() {
        return noticeDownloading;
    }

    public void setNoticeDownloading(boolean noticeDownloading) {
        this.noticeDownloading = noticeDownloading;
    }

    public boolean isAPKFile() {
        return aPKFile;
    }

    public void setAPKFile(boolean aPKFile) {
        this.aPKFile = aPKFile;
    }
}
