// Stand-in for SoulPermission (com.qw.soul.permission): one permission and whether it was granted.
package com.qw.soul.permission.bean;

public class Permission {

    public final String permissionName;
    public final int grantResult;

    public Permission(String permissionName, int grantResult) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
    }
}
