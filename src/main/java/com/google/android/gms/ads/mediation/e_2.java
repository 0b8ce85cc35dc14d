/*
 * Subclass of a_2 whose constructor forwards its first ten arguments to the superclass
 * constructor.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import javax.annotation.ParametersAreNonnullByDefault;

import runtime.AdSettings;

@ParametersAreNonnullByDefault
public class e_2 extends a_2 {
    public e_2(
        Context context,
        String s1,
        Bundle bundle1,
        Bundle bundle2,
        boolean b1,
        Location location,
        int i2,
        int i3,
        String s2,
        String s3,
        AdSettings adRequest) {
        // The trailing AdSettings argument is neither stored nor passed on.
        super(context, s1, bundle1, bundle2, b1, location, i2, i3, s2, s3);
    }
}
