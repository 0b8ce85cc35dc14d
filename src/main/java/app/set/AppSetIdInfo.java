/*
 * Parcelable pair made of an app set id and its scope, written with SafeParcelWriter and rebuilt
 * by AppSetIdInfoCreator.
 */
package app.set;

import android.os.Parcel;
import android.os.Parcelable;
import parcelable.ParcelableBase;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AppSetIdInfo extends ParcelableBase {
	 public final String appSetId;
	
	 public final String scope;
	
	
	 @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int h = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 1, appSetId, false);
		SafeParcelWriter.writeString(parcel, 2, scope, false);
    SafeParcelWriter.finishObjectHeader(parcel, h);
	}
	
	
	 
	 public AppSetIdInfo(String  appSetId,String  scope ) {
		 this.appSetId = appSetId;
		 this.scope = scope;
	}
	
	 public static final Parcelable.Creator<AppSetIdInfo> CREATOR = new AppSetIdInfoCreator();
}
