/*
 * Declares a callback whose single method takes a non-null AdResult; its two type parameters
 * appear in no method signature.
 */
package com.google.android.gms.ads.mediation;

import adapi.AdResult;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface b_2<MediationAdT, MediationAdCallbackT> {
    void h(@RecentlyNonNull AdResult result);
}
