/*
 * Subclass of a_2 whose constructor forwards ten of its eleven arguments to the superclass
 * constructor.
 */
package com.google.android.gms.ads.mediation;

import adapi.AdOptions;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public class c_2 extends a_2 {

    public c_2(
        @RecentlyNonNull Context context,
        @RecentlyNonNull String s1,
        @RecentlyNonNull Bundle bundle1,
        @RecentlyNonNull Bundle bundle2,
        boolean b1,
        Location location,
        int i2,
        int i3,
        @RecentlyNonNull String s2,
        AdOptions mediationAdLoaderOptions,
        @RecentlyNonNull String s3) {
        // The AdOptions argument is neither stored nor passed on, so s2 and s3 reach super side by
        // side.
        super(context, s1, bundle1, bundle2, b1, location, i2, i3, s2, s3);
    }
}
