/*
 * Manages per-user profile rows keyed by user ID, through a lazily created singleton over the DAO
 * from DaoHelper's session. Each row holds the avatar, real name, nickname, sex, mobile, role,
 * role detail, org, user name and unit name. Callers build an entity with createUserProfileEntity
 * and store it with insertUserProfileEntity. Later changes go through updateUserProfileEntity,
 * which writes only rows that already exist.
 */
package com.alvirix.cloud.app.database.helper;

import com.alvirix.cloud.app.database.DaoHelper;
import com.alvirix.cloud.app.database.UserProfileEntityDao;
import com.alvirix.cloud.app.model.entity.UserProfileEntity;

public class UserProfileHelper {
  private static UserProfileHelper sInstance;
  
  private UserProfileHelper() {}
  
  public static UserProfileHelper getInstance() {
    if (sInstance == null) {
      synchronized(UserProfileHelper.class) {
        if (sInstance == null) {
          sInstance = new UserProfileHelper();
        }
      }
    }
    return sInstance;
  }
  
  public UserProfileEntityDao getUserProfileDao() {
    return DaoHelper.getInstance().getDaoSession().getUserProfileEntityDao();
  }
  
  /**
   * 创建UserProfileEntity
   */
  public UserProfileEntity createUserProfileEntity(long userID, String userAvatar, String userRealName, String userNickName, String userSex, String userMobile, String userRole, String userRoleDetail, String userOrg, String userName, String userUnitName) {
    // Only fills a new object in memory; it becomes a row when passed to insertUserProfileEntity.
    UserProfileEntity entity = new UserProfileEntity();
    entity.setUserID(userID);
    entity.setUserAvatar(userAvatar);
    entity.setUserRealName(userRealName);
    entity.setUserNickName(userNickName);
    entity.setUserSex(userSex);
    entity.setUserMobile(userMobile);
    entity.setUserRole(userRole);
    entity.setUserRoleDetail(userRoleDetail);
    entity.setUserOrg(userOrg);
    entity.setUserName(userName);
    entity.setUserUnitName(userUnitName);
    return entity;
  }
  
  /**
   * 插入UserProfileEntity
   */
  public boolean insertUserProfileEntity(UserProfileEntity entity) {
    // Null returns false without a DAO call; otherwise a positive new row ID means the insert
    // succeeded.
    return entity != null && getUserProfileDao().insert(entity) > 0;
  }
  
  /**
   * 在数据库中查询
   */
  public UserProfileEntity queryUserProfile(long userID) {
    return getUserProfileDao().queryBuilder().where(UserProfileEntityDao.Properties.UserID.eq(userID)).unique();
  }
  
  /**
   * UserProfileEntity是否存在
   */
  public boolean isExistUserProfileEntity(long userID) {
    return queryUserProfile(userID) != null;
  }
  
  /**
   * 更新UserProfileEntity
   */
  public boolean updateUserProfileEntity(long userID, String userAvatar, String userRealName, String userNickName, String userSex, String userMobile, String userRole, String userRoleDetail, String userOrg, String userName, String userUnitName) {
    // A missing user returns false with no write; for a present one the row is queried a second
    // time to get the entity to change.
    if (isExistUserProfileEntity(userID)) {
      UserProfileEntity entity = queryUserProfile(userID);
      // Re-setting userID leaves it as it was, since the row was found by this same value.
      entity.setUserID(userID);
      entity.setUserAvatar(userAvatar);
      entity.setUserRealName(userRealName);
      entity.setUserNickName(userNickName);
      entity.setUserSex(userSex);
      entity.setUserMobile(userMobile);
      entity.setUserRole(userRole);
      entity.setUserRoleDetail(userRoleDetail);
      entity.setUserOrg(userOrg);
      entity.setUserName(userName);
      entity.setUserUnitName(userUnitName);
      // Every field takes the argument given, so a caller must pass current values for the fields
      // it means to keep.
      getUserProfileDao().update(entity);
    } else {
      return false;
    }
    return true;
  }
  
  /**
   * Unlike the update, no existence check runs first; a user ID with no row just removes nothing.
   */
  public void delUserProfileEntity(long userID) {
    // 由于主键是userID,所以直接使用deleteByKey转换
    getUserProfileDao().deleteByKey(userID);
  }
  
  /**
   *  删除所有的UserProfile
   */
  public void delAllUserProfile() {
    // Empties the table for all users at once.
    getUserProfileDao().deleteAll();
  }
}
