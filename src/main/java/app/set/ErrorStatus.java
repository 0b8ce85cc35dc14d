/*
 * Parcelable error made of a message string and an int code, written by hand and rebuilt by
 * ErrorStatusCreator.
 */
package app.set;

import android.os.Parcel;
import android.os.Parcelable;
import parcelable.ParcelableBase;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ErrorStatus extends ParcelableBase {
	 public final int errorCode;
	
	 public final String message;
	
	
	 @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    int h = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeString(parcel, 1, message, false);
    int code = errorCode;
    // Header for field 2: id 2 with a 4-byte int payload
    parcel.writeInt(262146);
    parcel.writeInt(code);
    SafeParcelWriter.finishObjectHeader(parcel, h);
	}
	
	
	 
	 /**
	  * The arguments come in message-then-code order, while the fields are declared code first.
	  */
	 public ErrorStatus(String  message,int   errorCode ) {
		 this.message = message;
		 this.errorCode = errorCode;
	}
	
	 public static final Parcelable.Creator<ErrorStatus> CREATOR = new ErrorStatusCreator();
}
