/*
 * Maps PersonProfileEntity to the five-column PERSON_PROFILE_ENTITY table, whose id is nullable
 * and auto-incremented. The two bindValues overloads write an entity into a reused insert or
 * update statement at positions 1-5. readKey and both readEntity forms read the same columns back
 * from a cursor, starting at a given offset. updateKeyAfterInsert copies the new row id into the
 * entity, so later updates and deletes find the row.
 */
package com.alvirix.cloud.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvirix.cloud.app.model.entity.PersonProfileEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "PERSON_PROFILE_ENTITY".
*/
public class PersonProfileEntityDao extends AbstractDao<PersonProfileEntity, Long> {

    public static final String TABLENAME = "PERSON_PROFILE_ENTITY";

    /**
     * Properties of entity PersonProfileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0-4 are the cursor offsets used in readEntity, and ordinal plus one is the bind
         * position in bindValues. The "_id" column is the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountID = new Property(1, long.class, "accountID", false, "ACCOUNT_ID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property CurrRoleID = new Property(4, long.class, "currRoleID", false, "CURR_ROLE_ID");
    }

    public PersonProfileEntityDao(DaoConfig config) {
        super(config);
    }

    public PersonProfileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, "IF NOT EXISTS " is inserted, so running the statement against
        // an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ACCOUNT_ID and CURR_ROLE_ID are NOT NULL because the entity holds them as primitive
        // longs, which always have a value. TOKEN and MOBILE may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PERSON_PROFILE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: accountID
                "\"TOKEN\" TEXT," + // 2: token
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"CURR_ROLE_ID\" INTEGER NOT NULL );"); // 4: currRoleID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERSON_PROFILE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PersonProfileEntity entity) {
        // The statement is reused across entities. A null token or mobile is skipped below, so
        // without this clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL, so AUTOINCREMENT picks the key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAccountID());

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        stmt.bindLong(5, entity.getCurrRoleID());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement path. Both
     * overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PersonProfileEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAccountID());

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        stmt.bindLong(5, entity.getCurrRoleID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor row, so column k is read
        // at offset + k. For example, with offset 3 the id is read at index 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PersonProfileEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Text columns and the id become null when the cell is
        // NULL, while the two NOT NULL columns are read directly with getLong.
        PersonProfileEntity entity = new PersonProfileEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // accountID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.getLong(offset + 4) // currRoleID
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PersonProfileEntity entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountID(cursor.getLong(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCurrRoleID(cursor.getLong(offset + 4));
     }

    /**
     * Called after an insert with SQLite's row id. Because _id is an INTEGER PRIMARY KEY, the row
     * id is the key value itself.
     */
    @Override
    protected final Long updateKeyAfterInsert(PersonProfileEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PersonProfileEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null id means the entity has not been inserted yet.
     */
    @Override
    public boolean hasKey(PersonProfileEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
