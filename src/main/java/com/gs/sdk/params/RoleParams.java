/*
 * Holds the current role as three strings that start empty instead of null, so
 * GSUser.getRoleParams gives usable text before the game sets a role.
 */
package com.gs.sdk.params;

/**
 * The game role the player plays, set by the game through GSUser.
 */
public class RoleParams {
    private String roleID = "";
    private String roleName = "";
    /**
     * The level is kept as text too.
     */
    private String roleLevel = "";

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
