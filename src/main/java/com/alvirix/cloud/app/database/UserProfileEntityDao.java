/*
 * Maps UserProfileEntity to USER_PROFILE_ENTITY, an eleven-column table keyed by a user id that
 * the caller supplies rather than one that is generated. Writes bind the id at position 1 and ten
 * optional text fields at positions 2-11. Reads take the same columns from a cursor, starting at
 * an offset, and a text field comes back null where its cell is NULL. Because the key is a
 * primitive long, it is always bound, and an unset id is written as 0.
 */
package com.alvirix.cloud.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alvirix.cloud.app.model.entity.UserProfileEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "USER_PROFILE_ENTITY". The primary key is the user id.
*/
public class UserProfileEntityDao extends AbstractDao<UserProfileEntity, Long> {

    public static final String TABLENAME = "USER_PROFILE_ENTITY";

    /**
     * Properties of entity UserProfileEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * UserID has ordinal 0 and is stored in "_id". Its primitive long type means every entity
         * carries some key value.
         */
        public final static Property UserID = new Property(0, long.class, "userID", true, "_id");
        /**
         * Ordinals 1-10 are the text columns, in the same order that createTable, bindValues and
         * readEntity use. Changing one of these orders without the others shifts every later field
         * into the wrong column.
         */
        public final static Property UserAvatar = new Property(1, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property UserRealName = new Property(2, String.class, "userRealName", false, "USER_REAL_NAME");
        public final static Property UserNickName = new Property(3, String.class, "userNickName", false, "USER_NICK_NAME");
        public final static Property UserSex = new Property(4, String.class, "userSex", false, "USER_SEX");
        public final static Property UserMobile = new Property(5, String.class, "userMobile", false, "USER_MOBILE");
        public final static Property UserRole = new Property(6, String.class, "userRole", false, "USER_ROLE");
        public final static Property UserRoleDetail = new Property(7, String.class, "userRoleDetail", false, "USER_ROLE_DETAIL");
        public final static Property UserOrg = new Property(8, String.class, "userOrg", false, "USER_ORG");
        public final static Property UserName = new Property(9, String.class, "userName", false, "USER_NAME");
        public final static Property UserUnitName = new Property(10, String.class, "userUnitName", false, "USER_UNIT_NAME");
    }

    public UserProfileEntityDao(DaoConfig config) {
        super(config);
    }

    public UserProfileEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, "IF NOT EXISTS " is inserted, so the statement does nothing on
        // an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" has no AUTOINCREMENT: the key is whatever user id the entity carries. Inserting
        // two entities with the same userID therefore hits the primary-key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROFILE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: userID
                "\"USER_AVATAR\" TEXT," + // 1: userAvatar
                "\"USER_REAL_NAME\" TEXT," + // 2: userRealName
                "\"USER_NICK_NAME\" TEXT," + // 3: userNickName
                "\"USER_SEX\" TEXT," + // 4: userSex
                "\"USER_MOBILE\" TEXT," + // 5: userMobile
                "\"USER_ROLE\" TEXT," + // 6: userRole
                "\"USER_ROLE_DETAIL\" TEXT," + // 7: userRoleDetail
                "\"USER_ORG\" TEXT," + // 8: userOrg
                "\"USER_NAME\" TEXT," + // 9: userName
                "\"USER_UNIT_NAME\" TEXT);"); // 10: userUnitName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the DROP fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROFILE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfileEntity entity) {
        // Each text field is bound only when non-null. Clearing first leaves every skipped
        // position NULL instead of holding the previous entity's value in the reused statement.
        stmt.clearBindings();
        // Always bound, since getUserID returns a primitive long. An entity whose id was never set
        // is written with key 0.
        stmt.bindLong(1, entity.getUserID());

        // For example, an entity with only userAvatar and userName set binds positions 1, 2 and
        // 10, leaving 3-9 and 11 NULL.
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(2, userAvatar);
        }

        String userRealName = entity.getUserRealName();
        if (userRealName != null) {
            stmt.bindString(3, userRealName);
        }

        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(4, userNickName);
        }

        String userSex = entity.getUserSex();
        if (userSex != null) {
            stmt.bindString(5, userSex);
        }

        String userMobile = entity.getUserMobile();
        if (userMobile != null) {
            stmt.bindString(6, userMobile);
        }

        String userRole = entity.getUserRole();
        if (userRole != null) {
            stmt.bindString(7, userRole);
        }

        String userRoleDetail = entity.getUserRoleDetail();
        if (userRoleDetail != null) {
            stmt.bindString(8, userRoleDetail);
        }

        String userOrg = entity.getUserOrg();
        if (userOrg != null) {
            stmt.bindString(9, userOrg);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }

        String userUnitName = entity.getUserUnitName();
        if (userUnitName != null) {
            stmt.bindString(11, userUnitName);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for SQLiteStatement. Both overloads must stay in step
     * with the column list in createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfileEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserID());

        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(2, userAvatar);
        }

        String userRealName = entity.getUserRealName();
        if (userRealName != null) {
            stmt.bindString(3, userRealName);
        }

        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(4, userNickName);
        }

        String userSex = entity.getUserSex();
        if (userSex != null) {
            stmt.bindString(5, userSex);
        }

        String userMobile = entity.getUserMobile();
        if (userMobile != null) {
            stmt.bindString(6, userMobile);
        }

        String userRole = entity.getUserRole();
        if (userRole != null) {
            stmt.bindString(7, userRole);
        }

        String userRoleDetail = entity.getUserRoleDetail();
        if (userRoleDetail != null) {
            stmt.bindString(8, userRoleDetail);
        }

        String userOrg = entity.getUserOrg();
        if (userOrg != null) {
            stmt.bindString(9, userOrg);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(10, userName);
        }

        String userUnitName = entity.getUserUnitName();
        if (userUnitName != null) {
            stmt.bindString(11, userUnitName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed, because the NOT NULL primary key always holds a value.
        return cursor.getLong(offset + 0);
    }

    @Override
    public UserProfileEntity readEntity(Cursor cursor, int offset) {
        // Each text column is tested with isNull before getString, so a NULL cell becomes a null
        // field. Position offset + k matches Properties ordinal k.
        UserProfileEntity entity = new UserProfileEntity( //
            cursor.getLong(offset + 0), // userID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userAvatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userRealName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userNickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userSex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userMobile
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userRole
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userRoleDetail
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userOrg
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // userUnitName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserProfileEntity entity, int offset) {
        // Refills an existing entity with the same mapping instead of constructing a new one.
        entity.setUserID(cursor.getLong(offset + 0));
        entity.setUserAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserRealName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserSex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserRole(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserRoleDetail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserOrg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUserUnitName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }

    /**
     * After an insert, SQLite reports the row id. For an INTEGER PRIMARY KEY that equals the
     * userID that was bound, so writing it back leaves the value unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserProfileEntity entity, long rowId) {
        entity.setUserID(rowId);
        return rowId;
    }

    /**
     * A null entity gives null. Otherwise the primitive id is boxed, so every non-null entity
     * reports a key, possibly 0.
     */
    @Override
    public Long getKey(UserProfileEntity entity) {
        if(entity != null) {
            return entity.getUserID();
        } else {
            return null;
        }
    }

    /**
     * Always throws. The id is a primitive long that is never null, so having a key says nothing
     * about whether the row is stored, and any caller relying on hasKey gets
     * UnsupportedOperationException.
     */
    @Override
    public boolean hasKey(UserProfileEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
