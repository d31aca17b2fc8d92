// Stand-in for the myTarget SDK (not served here): keeps what it is given, nothing more.
package com.my.target.common;

public class MyTargetConfig {
    public boolean trackingEnvironment;
    public boolean trackingLocation;

    public static class Builder {
        private final MyTargetConfig config = new MyTargetConfig();

        public Builder withTrackingEnvironment(boolean value) {
            config.trackingEnvironment = value;
            return this;
        }

        public Builder withTrackingLocation(boolean value) {
            config.trackingLocation = value;
            return this;
        }

        public MyTargetConfig build() {
            return config;
        }
    }
}
