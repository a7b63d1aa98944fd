/* Stand-in for the channel's sign-in and billing SDK. */
package com.thee.operate.api;

import android.app.Activity;

/** The stand-in shows no screens, so only the game id counts. */
public class TheeOptions {

    String gameId;

    public static class Builder {

        private final TheeOptions options = new TheeOptions();

        public Builder(Activity activity) {
        }

        public Builder setGameId(String gameId) {
            options.gameId = gameId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder compatNotch(boolean compatNotch) {
            return this;
        }

        public TheeOptions build() {
            return options;
        }
    }
}
