package app.set;

import android.os.Parcel;
import android.os.Parcelable;
import parcelable.ParcelableBase;
import writer.ParcelWriter;

public final class AppSetIdInfo extends ParcelableBase {
	 public final String appSetId;
	
	 public final String scope;
	
	
	 @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int h = ParcelWriter.beginObjectHeader(parcel, 20293);
		// Ids 1 and 2 are the wire layout; changing them breaks any reader that expects these ids.
		ParcelWriter.writeString(parcel, 1, appSetId, false);
		ParcelWriter.writeString(parcel, 2, scope, false);
    ParcelWriter.endObjectHeader(parcel, h);
	}
	
	
	 
	 public AppSetIdInfo(String  appSetId,String  scope ) {
		 this.appSetId = appSetId;
		 this.scope = scope;
	}
	
	 public static final Parcelable.Creator<AppSetIdInfo> CREATOR = new AppSetIdInfoCreator();
}
