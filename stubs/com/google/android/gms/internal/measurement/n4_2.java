// Stand-in for Play services' measurement upload database (shrunk name n4_2): the trigger_uris table.
package com.google.android.gms.internal.measurement;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import measurement.AnalyticsRuntime;
import measurement.UploadComponent;
import measurement.UploadController;

public class n4_2 extends UploadComponent {
    private static final String NAME = "measurement.db";
    public final AnalyticsRuntime a;
    private final SQLiteOpenHelper helper;

    public n4_2(UploadController controller) {
        super(controller);
        a = controller.runtime;
        helper = new SQLiteOpenHelper(a.context, NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE trigger_uris (trigger_uri TEXT, timestamp_millis INTEGER, source INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void m() {
        initialize();
    }

    public SQLiteDatabase c0() {
        return helper.getWritableDatabase();
    }

    public boolean Y() {
        return a.context.getDatabasePath(NAME).exists();
    }

    public void x() {
        controller.getScheduler().checkOnWorkerThread();
    }

    public void j() {
        controller.getScheduler().checkOnWorkerThread();
    }

    public void l() {
        controller.getScheduler().checkOnWorkerThread();
    }
}
