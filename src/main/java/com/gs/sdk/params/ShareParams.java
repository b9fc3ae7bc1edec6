/*
 * A mutable holder for one share request; every field starts null until set.
 */
package com.gs.sdk.params;

/**
 * What the game shares: the share plug-in (shareType), a link or an image, and an extension
 * returned with the result.
 */
public class ShareParams {
    /**
     * Per IShare, a plug-in acts only when this equals its shareName, so this value picks the
     * target plug-in.
     */
    private String shareType;
    private String title;
    private String contentUrl;
    /**
     * A link share sets contentUrl, and an image share sets this path instead.
     */
    private String imagePath;
    /**
     * Carried with the request and, as the class comment says, given back with the result.
     */
    private String extension;
    private String callType;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
