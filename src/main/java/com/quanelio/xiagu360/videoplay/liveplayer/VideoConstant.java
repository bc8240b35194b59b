/*
 * Integer codes for the video scaling modes, numbered zero to three from no scaling to fill with
 * scaling.
 */
package com.quanelio.xiagu360.videoplay.liveplayer;

public class VideoConstant {
    public static final int VIDEO_SCALING_MODE_NONE = 0;
    public static final int VIDEO_SCALING_MODE_FIT = 1;
    public static final int VIDEO_SCALING_MODE_FILL_BLACK = 2;
    public static final int VIDEO_SCALING_MODE_FILL_SCALE = 3;
}
