// Stand-in for the reward SDK's ACNConfigure: the agent's settings (logging, uploads to the SDK server).
package com.torlelor.behavior;

public final class ACNConfigure {

    private final boolean logEnabled;
    private final boolean serverEnabled;

    private ACNConfigure(Builder builder) {
        logEnabled = builder.logEnabled;
        serverEnabled = builder.serverEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public boolean isServerEnabled() {
        return serverEnabled;
    }

    public static final class Builder {
        private boolean logEnabled;
        private boolean serverEnabled;

        public Builder logEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder serverEnabled(boolean serverEnabled) {
            this.serverEnabled = serverEnabled;
            return this;
        }

        public ACNConfigure build() {
            return new ACNConfigure(this);
        }
    }
}
