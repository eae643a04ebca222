/*
 * Stand-in for com.king.zxing.camera.FrontLightMode (ZXingLite library), written from how this app
 * calls it: the torch setting handed to CaptureHelper.frontLightMode.
 */
package com.king.zxing.camera;

public enum FrontLightMode {
    /** Torch always on. */
    ON,
    /** Torch follows the light sensor: on when too dark, off again when bright enough. */
    AUTO,
    /** Torch always off. */
    OFF
}
