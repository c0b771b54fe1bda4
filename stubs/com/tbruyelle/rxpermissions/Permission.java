// Stand-in for com.tbruyelle.rxpermissions.Permission (RxPermissions, RxJava 1 flavour): one permission's answer.
package com.tbruyelle.rxpermissions;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
