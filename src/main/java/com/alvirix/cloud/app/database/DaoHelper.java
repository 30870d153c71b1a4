/*
 * Keeps one lazily created DaoHelper that hands out a single DaoSession over cloud_platform.db.
 * The session is rebuilt whenever CloudApplication.getInstance() returns a different object than
 * the one it was opened with.
 */
package com.alvirix.cloud.app.database;

import com.alvirix.cloud.app.CloudApplication;

/**
 * The app's one message database, opened on first use with the application's context (again
 * when the application instance has changed).
 */
public class DaoHelper {
    private static final String DB_NAME = "cloud_platform.db";
    private static DaoHelper sInstance;
    private DaoSession mDaoSession;
    private CloudApplication mApplication;

    private DaoHelper() {
    }

    public static DaoHelper getInstance() {
        // The instance is checked once without the lock and again inside it, so only the first
        // caller to take the lock creates the helper.
        if (sInstance == null) {
            synchronized (DaoHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoHelper();
                }
            }
        }
        return sInstance;
    }

    public synchronized DaoSession getDaoSession() {
        // A changed application instance forces a reopen. The old database is closed first, so the
        // earlier connection is not left open beside the new one.
        if (mDaoSession == null || mApplication != CloudApplication.getInstance()) {
            if (mDaoSession != null) {
                mDaoSession.getDatabase().close();
            }
            mApplication = CloudApplication.getInstance();
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(mApplication, DB_NAME);
            mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
