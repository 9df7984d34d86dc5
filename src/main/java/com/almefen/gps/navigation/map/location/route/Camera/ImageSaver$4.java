/*
 * Holds lookup tables that turn the ordinals of camera facing, saved image format and request type
 * into small case numbers, so a switch over those enums can branch on plain ints. Each table is
 * sized by its enum's values() length, so any constant not given a number stays 0, which a switch
 * treats as its default branch.
 */
package com.almefen.gps.navigation.map.location.route.Camera;

import com.almefen.gps.navigation.map.location.route.Camera.cameracontroller.CameraController;

class ImageSaver$4 {
    /**
     * Only FACING_FRONT gets a number (1), so every other facing value reads 0 here.
     */
    static final int[] $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$cameracontroller$CameraController$Facing = new int[CameraController.Facing.values().length];
    static final int[] $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$ImageSaver$Request$ImageFormat;
    static final int[] $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$ImageSaver$Request$Type;

    static {
        // Each assignment sits in its own try so that a constant missing from the enum at run time
        // throws NoSuchFieldError, which is ignored. That slot stays 0 and the remaining entries
        // are still filled.
        try {
            $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$cameracontroller$CameraController$Facing[CameraController.Facing.FACING_FRONT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$ImageSaver$Request$ImageFormat = new int[ImageSaver.Request.ImageFormat.values().length];
        try {
            $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$ImageSaver$Request$ImageFormat[ImageSaver.Request.ImageFormat.WEBP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$ImageSaver$Request$ImageFormat[ImageSaver.Request.ImageFormat.PNG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$ImageSaver$Request$Type = new int[ImageSaver.Request.Type.values().length];
        try {
            $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$ImageSaver$Request$Type[ImageSaver.Request.Type.RAW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$ImageSaver$Request$Type[ImageSaver.Request.Type.JPEG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$voice$gps$navigation$map$location$route$Camera$ImageSaver$Request$Type[ImageSaver.Request.Type.DUMMY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
