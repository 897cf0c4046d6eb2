package com.mivaro.statistics.beans;

/**
 * One read or write on a socket: how many bytes, from when to when.
 */
public class IoBean extends SocketRwData {

    public enum OperationType {
        READ,
        WRITE
    }

    private OperationType operationType;
    private long byteCount;

    public void setOperationType(OperationType operationType) {
        this.operationType = operationType;
    }

    public void setByteCount(long byteCount) {
        this.byteCount = byteCount;
    }

    public void addByteCount(long count) {
        if (count > 0) {
            byteCount += count;
        }
    }

    @Override
    public String toString() {
        return super.toString() + "|" + operationType + "|" + byteCount;
    }
}
