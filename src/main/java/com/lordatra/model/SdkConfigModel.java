/*
 * Settings bean that SdkManager.init builds by converting the "pbsdk" host params with fastjson.
 * Each field is filled from the key of the same name, and an absent key leaves it null, or false
 * for showSwitchButton. Each init replaces the whole object rather than updating it. Callers
 * should therefore read it again through SdkManager.getConfig instead of keeping an old reference.
 */
package com.lordatra.model;

/** Settings of the account SDK, read from the "pbsdk" block of sdk_params.json. */
public class SdkConfigModel {
    private String googleClientId;
    private String lineChannelId;
    private String userUrl;
    private String privacyUrl;
    /**
     * Read through isShowSwitchButton, and false when the settings lack the key.
     */
    private boolean showSwitchButton;
    private String gameId;
    private String licenseKey;

    public String getGoogleClientId() {
        return googleClientId;
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public String getLineChannelId() {
        return lineChannelId;
    }

    public void setLineChannelId(String lineChannelId) {
        this.lineChannelId = lineChannelId;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public boolean isShowSwitchButton() {
        return showSwitchButton;
    }

    public void setShowSwitchButton(boolean showSwitchButton) {
        this.showSwitchButton = showSwitchButton;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }
}
