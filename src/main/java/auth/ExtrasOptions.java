/*
 * Play-services API options carrying an optional Bundle of extras. Equality compares the bundles
 * entry by entry. Two null bundles count as equal, while a null bundle never equals a non-null
 * one.
 */
package auth;

import android.os.Bundle;

import common.Equality;

import java.util.Arrays;
import java.util.Set;

public final class ExtrasOptions implements com.google.android.gms.common.api.Api.ApiOptions {

    public Bundle extras;

    @Override
    public final boolean equals(Object object) {
        boolean bool = true;

        if (object == this) {
            return true;
        }

        if (!(object instanceof  ExtrasOptions)) {
            return false;
        }

        ExtrasOptions extrasOptions = (ExtrasOptions) object;
        Bundle bundle = extras;
        Bundle otherBundle = extrasOptions.extras;

        // Both sides carry a bundle
        if (bundle != null && otherBundle != null) {

            // Checking sizes first lets a one-way containsAll prove the key sets are identical.
            // With equal sizes of 2, keys {a, b} containing {a, b} means they match.
            if (bundle.size() != otherBundle.size()) {
                return false;
            }

            Set<String> keys = bundle.keySet();
            // Check the keys match
            if (!keys.containsAll(otherBundle.keySet())) {
                return false;
            }

            // Check all the values match
            for (String key : keys) {
                Object objectA = bundle.get(key);
                Object objectB = otherBundle.get(key);
                // Values are compared per key through Equality.equal rather than by bundle
                // identity.
                if (!Equality.equal(objectA,objectB)) {
                    return false;
                }

            }

            return bool;

        } else if (bundle == otherBundle) {
            return bool;
        }

        return false;

    }

    @Override
    public final int hashCode() {
        // The hash is derived from the extras reference through a one-element array, so a null
        // bundle still hashes without error.
        return Arrays.hashCode(new Object[]{this.extras});
    }

    static {
        new Bundle();
    }
}
