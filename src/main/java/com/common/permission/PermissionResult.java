/*
 * Callback with a no-argument success outcome and a no-argument fail outcome.
 */
package com.common.permission;

public interface PermissionResult {
    void success();

    void fail();
}
