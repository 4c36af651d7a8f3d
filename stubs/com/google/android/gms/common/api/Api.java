// Stand-in for Google Play services common (not served for this code); only the members the app calls.
package com.google.android.gms.common.api;

/** A named API a client can be built with; the stand-in keeps only the name. */
public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {

        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
