package com.fenrinex.model;

/**
 * One runtime permission and the name shown to the player when it is refused.
 */
public class CYJHPermissionModel {
    private String permissions;
    private String permissionsName;

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getPermissionsName() {
        return permissionsName;
    }

    public void setPermissionsName(String permissionsName) {
        this.permissionsName = permissionsName;
    }
}
