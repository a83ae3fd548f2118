/*
 * Application subclass that, when the process starts, hands the application context to the SDK's
 * services and utilities in the order shown. It also lazily holds one shared DbHelper and one
 * writable SQLite database handle for the whole process. getWritableDatabase creates the helper on
 * first use and asks it for a new handle whenever the cached one is missing or closed. Both
 * accessors are synchronized on the class, so concurrent first calls build a single helper.
 */
package br.com.taldera.monetize.whitelabel.sdk.application;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.taldera.monetize.whitelabel.sdk.db.DbHelper;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.services.AccountService;
import br.com.taldera.monetize.whitelabel.sdk.services.DeviceInventoryService;
import br.com.taldera.monetize.whitelabel.sdk.services.GenericService;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;
import br.com.taldera.monetize.whitelabel.sdk.utils.ViewCustomization;

public class SdkApplication extends Application {

    private static SQLiteDatabase db;
    private static DbHelper dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();
        GenericService.setContext(context);
        AccountService.init(context);
        DeviceInventoryService.init(context);
        ViewCustomization.init(context);
        Util.init(context);
        AsyncRequest.init(context);
    }

    private static synchronized DbHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new DbHelper(context);
        }
        return dbHelper;
    }

    public static synchronized SQLiteDatabase getWritableDatabase(Context context) {
        // A handle that some caller has closed is replaced, so later callers get an open database
        // again instead of the closed cached one.
        if (db == null || !db.isOpen()) {
            db = getDbHelper(context).getWritableDatabase();
        }
        return db;
    }

}
