/*
 * Implements the Protobuf annotation interface as an ordinary class carrying a field tag and an
 * integer encoding. It can be used wherever that annotation's values are read, and annotationType
 * reports Protobuf.class. equals requires both the tag and the encoding to match.
 */
package app.face;

import com.google.firebase.encoders.proto.Protobuf;
import java.lang.annotation.Annotation;

public class ProtobufTag implements Protobuf {
   public final int tag;
   public final Protobuf.IntEncoding intEncoding;

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ProtobufTag)) {
         return false;
      }
      ProtobufTag otherTag = (ProtobufTag)other;
      return this.tag == otherTag.tag && this.intEncoding.equals(otherTag.intEncoding);
   }

   /**
    * Converts the app's encoding mode into the annotation's IntEncoding before storing it.
    */
   public ProtobufTag(int tag, IntEncodingMode intEncoding) {
      this(tag, intEncoding.toIntEncoding());
   }

   protected ProtobufTag(int tag, Protobuf.IntEncoding intEncoding) {
      this.tag = tag;
      this.intEncoding = intEncoding;
   }

   @Override
   public final int tag() {
      return this.tag;
   }

   @Override
   public final Protobuf.IntEncoding intEncoding() {
      return this.intEncoding;
   }

   @Override
   public final Class<? extends Annotation> annotationType() {
      return Protobuf.class;
   }

   @Override
   public final int hashCode() {
      // Mixes the tag and the encoding's hash with fixed constants, so two tags that equals
      // accepts, sharing both values, always hash alike.
      return (this.tag ^ 0xde0d66) + (this.intEncoding.hashCode() ^ 0x79ad669e);
   }

   @Override
   public final String toString() {
      return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + this.intEncoding + ")";
   }
}
