// Stand-in for Google Play services' com.google.android.gms.auth.api.identity.BeginSignInRequest
// and its Google ID token options.
package com.google.android.gms.auth.api.identity;

public final class BeginSignInRequest {
    private final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;

    private BeginSignInRequest(GoogleIdTokenRequestOptions googleIdTokenRequestOptions) {
        this.googleIdTokenRequestOptions = googleIdTokenRequestOptions;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private GoogleIdTokenRequestOptions googleIdTokenRequestOptions;

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            this.googleIdTokenRequestOptions = options;
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest(googleIdTokenRequestOptions);
        }
    }

    public static final class GoogleIdTokenRequestOptions {
        private final boolean supported;
        private final String serverClientId;
        private final boolean filterByAuthorizedAccounts;

        private GoogleIdTokenRequestOptions(Builder builder) {
            this.supported = builder.supported;
            this.serverClientId = builder.serverClientId;
            this.filterByAuthorizedAccounts = builder.filterByAuthorizedAccounts;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private boolean supported;
            private String serverClientId;
            private boolean filterByAuthorizedAccounts;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public Builder setServerClientId(String serverClientId) {
                this.serverClientId = serverClientId;
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filterByAuthorizedAccounts) {
                this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions(this);
            }
        }
    }
}
