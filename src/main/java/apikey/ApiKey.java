/*
 * Identifies an API client by the triple of API, options and instance id, so keys built from equal
 * triples compare equal and share a hash code. The hash is computed once in the constructor and
 * returned by hashCode, which stays consistent with equals because both use the same three final
 * fields.
 */
package apikey;

import java.util.Arrays;

public final class ApiKey<O extends com.google.android.gms.common.api.Api.ApiOptions> {
    public final com.google.android.gms.common.api.Api api;
    public final int hash;
    public final String instanceId;
    public final com.google.android.gms.common.api.Api.ApiOptions options;

    public ApiKey(com.google.android.gms.common.api.Api api, com.google.android.gms.common.api.Api.ApiOptions options, String instanceId) {
        this.api = api;
        this.options = options;
        this.instanceId = instanceId;
        // Safe to compute once because no field can change afterwards; Arrays.hashCode tolerates
        // null elements, so a key with a null instanceId still hashes without error.
        this.hash = Arrays.hashCode(new Object[]{api, options, instanceId});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ApiKey)) {
            return false;
        }
        ApiKey apiKey = (ApiKey) obj;
        // Objects.equal compares each field, so two keys that both hold a null instanceId count as
        // equal.
        return com.google.android.gms.common.internal.Objects.equal(this.api, apiKey.api) && com.google.android.gms.common.internal.Objects.equal(this.options, apiKey.options) && com.google.android.gms.common.internal.Objects.equal(this.instanceId, apiKey.instanceId);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
