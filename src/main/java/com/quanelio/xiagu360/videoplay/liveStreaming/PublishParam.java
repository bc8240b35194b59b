/*
 * Serializable settings for a live stream push; by default it uses SD definition, turns the filter
 * on and beauty off, and keeps video and audio on.
 */
package com.quanelio.xiagu360.videoplay.liveStreaming;

import java.io.Serializable;

public class PublishParam implements Serializable {

    public String pushUrl = null;
    public String definition = "SD";
    public boolean useFilter = true;
    public boolean faceBeauty = false;
    public boolean openVideo = true;
    public boolean openAudio = true;
}
