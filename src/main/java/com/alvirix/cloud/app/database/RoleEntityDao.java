/*
 * Maps RoleEntity objects to rows of the ROLE_ENTITY SQLite table for greenDAO. Each Properties
 * entry fixes a column's ordinal, which is both the cursor offset used by readKey and readEntity
 * and, plus one, the bind position in bindValues. Inserts leave the id to SQLite when it is null,
 * and updateKeyAfterInsert writes the generated row id back. Loaded entities are attached to the
 * DaoSession, and _queryPersonProfileEntity_RoleEntities lists the rows for one account id.
 */
package com.alvirix.cloud.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvirix.cloud.app.model.entity.RoleEntity;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
* DAO for table "ROLE_ENTITY".
*/
public class RoleEntityDao extends AbstractDao<RoleEntity, Long> {

    public static final String TABLENAME = "ROLE_ENTITY";

    /**
     * Properties of entity RoleEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary-key column, mapped to "_id". Ordinals 0 to 4 must stay in
         * step with the column order in createTable, the bind positions and the cursor offsets
         * below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountID = new Property(1, long.class, "accountID", false, "ACCOUNT_ID");
        public final static Property UserID = new Property(2, long.class, "userID", false, "USER_ID");
        public final static Property LocalID = new Property(3, long.class, "localID", false, "LOCAL_ID");
        public final static Property ServerID = new Property(4, long.class, "serverID", false, "SERVER_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built once on first use and reused for every account id afterwards; creation is guarded by
     * synchronized (this).
     */
    private Query<RoleEntity> personProfileEntity_RoleEntitiesQuery;

    public RoleEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RoleEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROLE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: accountID
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userID
                "\"LOCAL_ID\" INTEGER NOT NULL ," + // 3: localID
                "\"SERVER_ID\" INTEGER NOT NULL );"); // 4: serverID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROLE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoleEntity entity) {
        // The statement is reused, so clearing comes first: a null id leaves position 1 unbound
        // (NULL) instead of keeping the previous entity's id, and SQLite then assigns a new row
        // id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind position is ordinal plus one, so accountID (ordinal 1) goes to position 2.
        stmt.bindLong(2, entity.getAccountID());
        stmt.bindLong(3, entity.getUserID());
        stmt.bindLong(4, entity.getLocalID());
        stmt.bindLong(5, entity.getServerID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoleEntity entity) {
        // Binds exactly as the DatabaseStatement variant above does; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAccountID());
        stmt.bindLong(3, entity.getUserID());
        stmt.bindLong(4, entity.getLocalID());
        stmt.bindLong(5, entity.getServerID());
    }

    @Override
    protected final void attachEntity(RoleEntity entity) {
        super.attachEntity(entity);
        // The base class registers the entity first, then the entity is linked to the session so
        // it can load related data through it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same reader works on
        // cursors that carry other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RoleEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order: the nullable id, then the four non-null longs at
        // offsets 1 to 4.
        RoleEntity entity = new RoleEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // accountID
            cursor.getLong(offset + 2), // userID
            cursor.getLong(offset + 3), // localID
            cursor.getLong(offset + 4) // serverID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RoleEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountID(cursor.getLong(offset + 1));
        entity.setUserID(cursor.getLong(offset + 2));
        entity.setLocalID(cursor.getLong(offset + 3));
        entity.setServerID(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RoleEntity entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it makes a later update or delete
        // address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RoleEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RoleEntity entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "roleEntities" to-many relationship of PersonProfileEntity. */
    public List<RoleEntity> _queryPersonProfileEntity_RoleEntities(long accountID) {
        synchronized (this) {
            // eq(null) only reserves parameter 0; its real value is set on each call below.
            if (personProfileEntity_RoleEntitiesQuery == null) {
                QueryBuilder<RoleEntity> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AccountID.eq(null));
                personProfileEntity_RoleEntitiesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to this thread, so setting parameter 0 does not
        // disturb other threads. For example, accountID 7 lists every row whose ACCOUNT_ID is 7.
        Query<RoleEntity> query = personProfileEntity_RoleEntitiesQuery.forCurrentThread();
        query.setParameter(0, accountID);
        return query.list();
    }

}
