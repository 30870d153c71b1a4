/*
 * Describes one role of an account as four strings. It implements Serializable, so whole instances
 * can be put into an Intent or Bundle.
 */
package com.alvirix.cloud.app.model.bean;

import java.io.Serializable;

/**
 * 身份: index is what passport.user.login takes back; roleDetail is shown in the role list.
 */
public class RolesBean implements Serializable {
    /**
     * This is a String, not a number, and is handed back to the server unchanged.
     */
    private String index;
    private String role;
    private String roleDetail;
    private String org;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getRoleDetail() {
        return roleDetail;
    }

    public void setRoleDetail(String roleDetail) {
        this.roleDetail = roleDetail;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }
}
