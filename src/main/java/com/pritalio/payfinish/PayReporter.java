/*
 * Passes each report to every added Recorder, in the order they were added and on the caller's
 * thread, along with the application context kept at construction.
 */
package com.pritalio.payfinish;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 儲值結果的通知中心：每次 report 都交給所有已加入的 Recorder。
 * getInstance(Context) 在啟動時建立一個新的實例（記錄者重新加入），getInstance() 取得目前的實例。
 */
public class PayReporter {
    public static final int PAY_SUCCESS = 1;

    private static PayReporter instance;
    private final Context context;
    private final List<Recorder> recorders = new ArrayList<Recorder>();

    private PayReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PayReporter getInstance(Context context) {
        // Always replaces the shared instance, so recorders added to the previous one stop
        // receiving reports.
        instance = new PayReporter(context);
        return instance;
    }

    public static PayReporter getInstance() {
        // null until getInstance(Context) has run once.
        return instance;
    }

    public void addRecorder(Recorder recorder) {
        // Duplicates are kept, so a recorder added twice records twice.
        recorders.add(recorder);
    }

    public void report(int type, String sku) {
        for (Recorder recorder : recorders) {
            recorder.record(context, type, sku);
        }
    }

    public interface Recorder {
        void record(Context context, int type, String sku);
    }
}
