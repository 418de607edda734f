// Stand-in for the AdView splash ad SDK (com.kyview.InitConfiguration): configuration, only held.
package com.kyview;

import android.content.Context;

public class InitConfiguration {
    public enum UpdateMode {
        EVERYTIME
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setUpdateMode(UpdateMode mode) {
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration();
        }
    }
}
