// Stands in for com.google.android.gms.common.Feature (play-services-basement) under the name the
// App Set ID copy uses (features.ApiFeature): a named, versioned API feature a client asks for.
package features;

import com.google.android.gms.common.Feature;

public class ApiFeature extends Feature {
    public ApiFeature(String name, long version) {
        super(name, version);
    }
}
