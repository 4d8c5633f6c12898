/*
 * Stand-in for the vendor SDK class of this name (not served by any registry): the members the
 * plug-ins call, each logging its name and arguments through android.util.Log under the class name.
 */
package com.gism.sdk;

import android.app.Application;

public class GismConfig {
    private final StringBuilder mText = new StringBuilder();

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    @Override
    public String toString() {
        return "GismConfig(" + mText + ")";
    }

    public static class Builder {
        private final GismConfig mConfig = new GismConfig();

        public Builder appID(String appId) {
            mConfig.mText.append("appID=").append(appId).append(' ');
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mText.append("appName=").append(appName).append(' ');
            return this;
        }

        public Builder appChannel(String appChannel) {
            mConfig.mText.append("appChannel=").append(appChannel);
            return this;
        }

        public GismConfig build() {
            return mConfig;
        }
    }
}
