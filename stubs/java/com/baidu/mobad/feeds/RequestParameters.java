package com.baidu.mobad.feeds;

/**
 * Stand-in for a Baidu feed ad request's settings.
 */
public class RequestParameters {

    RequestParameters() {
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        /**
         * Drops the download confirm policy set above.
         */
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
