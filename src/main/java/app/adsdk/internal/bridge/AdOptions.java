/*
 * Builds immutable ad options from a mutable Builder. The cache flag is copied as set, and logging
 * ends up on only when both the builder's logging and loggingEnabled flags are true.
 */
package app.adsdk.internal.bridge;

public final class AdOptions {

    public final boolean useCache;
    public final boolean logging;

    public AdOptions(Builder builder) {
        useCache = builder.useCache;
        // Both flags default to true. disableLogging clears logging, while loggingEnabled has no
        // setter and changes only through its public field.
        this.logging = builder.logging && builder.loggingEnabled;
    }

    public boolean getUseCache() {
        return useCache;
    }

    public boolean getLogging() {
        return logging;
    }

    public static final class Builder {
        public boolean useCache = false;
        public boolean logging = true;
        /**
         * enabledA, enabledB and compress stay on the builder; AdOptions copies none of them.
         */
        public boolean enabledA = true;
        public boolean enabledB = true;
        public boolean compress = true;
        public boolean loggingEnabled = true;

        public Builder setUseCache(boolean enableCache) {
            this.useCache = enableCache;
            return this;
        }

        public Builder disableLogging() {
            this.logging = false;
            return this;
        }

        public Builder disableCompress() {
            this.compress = false;
            return this;
        }

        public AdOptions build() {
            return new AdOptions(this);
        }
    }
}
