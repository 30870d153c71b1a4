/*
 * Registers the seven entity DAOs at schema version 1 and builds DaoSessions from their configs.
 * The nested OpenHelper creates all seven tables when a new database file is made. DaoHelper uses
 * the two together: it opens a writable database through OpenHelper, wraps it in a DaoMaster and
 * calls newSession.
 */
package com.alvirix.cloud.app.database;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs and creates their tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, each CREATE TABLE fails if the table already exists. OpenHelper
        // passes false because its onCreate only runs on a database with no schema yet.
        GroupTargetEntityDao.createTable(db, ifNotExists);
        MsgDraftContentEntityDao.createTable(db, ifNotExists);
        MsgPoolEntityDao.createTable(db, ifNotExists);
        MsgSessionEntityDao.createTable(db, ifNotExists);
        PersonProfileEntityDao.createTable(db, ifNotExists);
        RoleEntityDao.createTable(db, ifNotExists);
        UserProfileEntityDao.createTable(db, ifNotExists);
    }

    /**
     * Each registerDaoClass adds that DAO's config to daoConfigMap, and newSession hands that map
     * to every session. A DAO missing from this list has no config in any session.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GroupTargetEntityDao.class);
        registerDaoClass(MsgDraftContentEntityDao.class);
        registerDaoClass(MsgPoolEntityDao.class);
        registerDaoClass(MsgSessionEntityDao.class);
        registerDaoClass(PersonProfileEntityDao.class);
        registerDaoClass(RoleEntityDao.class);
        registerDaoClass(UserProfileEntityDao.class);
    }

    /**
     * The Session identity scope keeps one object per key within a session, so loading the same
     * row twice returns the same instance.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database and creates all tables on first use.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        /**
         * Tables are created only here, when the file is new. An existing file keeps whatever
         * tables it already has.
         */
        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
