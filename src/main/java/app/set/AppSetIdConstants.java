/*
 * Declares the app_set_id API feature at version 1 and the one-element array that lists it.
 */
package app.set;

import features.ApiFeature;

public final class AppSetIdConstants {
    public static final ApiFeature appSetIdFeature = new ApiFeature("app_set_id", 1L);
    
    public static final ApiFeature[] features = { appSetIdFeature };
}
