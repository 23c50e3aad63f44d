/*
 * Protocol tags for a connected device; DY is set after a successful login.
 */
package com.velraria;

public enum  DeviceProtocol {
    NULL,DY,NTK;

}
