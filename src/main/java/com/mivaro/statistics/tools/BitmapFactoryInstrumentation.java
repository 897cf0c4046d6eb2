/*
 * Wraps each static BitmapFactory decode method with a method of the same signature, which the
 * ReplaceCallSite annotation names with that class as scope. When code performance collection is
 * off, a wrapper just calls through. Otherwise it creates a BITMAP CodePerfRecord, decodes, marks
 * the record's end and adds it to the shared SNInstrumentation.mCodePerfList. Once that list holds
 * more than 100 records, each add sends message 10 to the service handler.
 */
package com.mivaro.statistics.tools;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.TypedValue;

import com.mivaro.statistics.agent.annotation.ReplaceCallSite;
import com.mivaro.statistics.beans.CodePerfRecord;

import java.io.FileDescriptor;
import java.io.InputStream;

public class BitmapFactoryInstrumentation {

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeByteArray(byte[] data, int offset, int length) {
        // The enabled flag is checked on every call, so collection can switch on or off while the
        // app runs.
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeByteArray(data, offset, length);
        }

        CodePerfRecord record = createRecord("decodeByteArray");
        // The record is created before the decode, so its span covers the decode call.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length);
        // If the decode throws, this line is not reached and no record is added.
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeByteArray(byte[] data, int offset, int length, BitmapFactory.Options opts) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeByteArray(data, offset, length, opts);
        }

        // Both decodeByteArray overloads use the same method name, so their records cannot be told
        // apart.
        CodePerfRecord record = createRecord("decodeByteArray");
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, offset, length, opts);
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFile(String filePath) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeFile(filePath);
        }

        CodePerfRecord record = createRecord("decodeFile");
        // The record is added even when decoding fails and the result is null.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeFile(pathName, opts);
        }

        // Both decodeFile overloads record under the single name "decodeFile".
        CodePerfRecord record = createRecord("decodeFile");
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, opts);
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFileDescriptor(FileDescriptor fd) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeFileDescriptor(fd);
        }

        // Both decodeFileDescriptor overloads record under one name.
        CodePerfRecord record = createRecord("decodeFileDescriptor");
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd);
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeFileDescriptor(FileDescriptor fd, Rect outPadding, BitmapFactory.Options opts) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
        }

        CodePerfRecord record = createRecord("decodeFileDescriptor");
        Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, outPadding, opts);
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeResource(Resources res, int id) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeResource(res, id);
        }

        // Only the method name is recorded, not the resource id.
        CodePerfRecord record = createRecord("decodeResource");
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options opts) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeResource(res, id, opts);
        }

        CodePerfRecord record = createRecord("decodeResource");
        Bitmap bitmap = BitmapFactory.decodeResource(res, id, opts);
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeResourceStream(Resources res, TypedValue value, InputStream is, Rect pad,
        BitmapFactory.Options opts) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeResourceStream(res, value, is, pad, opts);
        }

        // Records under its own name, separate from the plain decodeStream wrappers.
        CodePerfRecord record = createRecord("decodeResourceStream");
        Bitmap bitmap = BitmapFactory.decodeResourceStream(res, value, is, pad, opts);
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeStream(InputStream is) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeStream(is);
        }
        // Both decodeStream overloads use the same method name.
        CodePerfRecord record = createRecord("decodeStream");
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        finishRecord(record);
        return bitmap;
    }

    @ReplaceCallSite(isStatic = true, scope = "android.graphics.BitmapFactory")
    public static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
        if (!AgentUtils.isCodePerfEnabled()) {
            return BitmapFactory.decodeStream(is, outPadding, opts);
        }
        CodePerfRecord record = createRecord("decodeStream");
        Bitmap bitmap = BitmapFactory.decodeStream(is, outPadding, opts);
        finishRecord(record);
        return bitmap;
    }

    /**
     * Every record gets type BITMAP and class name "BitmapFactory"; only the method name varies.
     */
    private static CodePerfRecord createRecord(String methodName) {
        return new CodePerfRecord(CodePerfRecord.RecordType.BITMAP, "BitmapFactory", methodName);
    }

    /**
     * markEnd runs before syncList, so the end is set before the record becomes visible in the
     * shared list.
     */
    private static void finishRecord(CodePerfRecord record) {
        record.markEnd();
        syncList(record);
    }

    /**
     * Holds the class lock and then the list lock; the list lock is what orders this add against
     * other code that locks the same list. A null record is ignored.
     */
    public static synchronized void syncList(CodePerfRecord record) {
        if (record == null) {
            return;
        }
        int size;
        synchronized (SNInstrumentation.mCodePerfList) {
            // The size is read and incremented inside the list lock, so it reflects this add.
            size = SNInstrumentation.mCodePerfList.size();
            SNInstrumentation.mCodePerfList.add(record);
            size++;
        }
        AgentLogger.debug("bitmapfactory" + "...syncList: " + record);
        // With 100 records held, this add makes 101 and sends message 10; each later add while the
        // size stays above 100 sends it again.
        if (size > 100) {
            StatisticsService.getInstance().getServiceHandler().sendEmptyMessage(10);
        }
    }
}
