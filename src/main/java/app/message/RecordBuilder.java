/*
 * Mutable builder for RecordMessage that keeps the six fields as public fields and copies them
 * into a new message in buildPartial. The setters and prepare each change one field and call
 * onChanged, so a parent builder, when one is given, is marked dirty. mergeFrom copies only
 * non-default values from another message. Descriptor and reflection lookups go to RecordProto.
 */
package app.message;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

/**
 * Mutable counterpart of RecordMessage. field1 to field5 hold a String or a ByteString.
 * As the captcha server's check request, they are the captcha type, the encrypted point JSON, the
 * token, the timestamp and the encrypted track; field6 is the client type that prepare() sets.
 */
public final class RecordBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   /**
    * The empty strings are the proto3 defaults; a setter stores a String, while mergeFrom copies
    * whichever String or ByteString the other message holds.
    */
   public Object field1 = "";
   public Object field2 = "";
   public Object field3 = "";
   public Object field4 = "";
   public Object field5 = "";
   public int field6;

   public RecordBuilder() {
   }

   public RecordBuilder(DataMessage.Parent parent) {
      // Changes reported through onChanged are passed on to this parent.
      super(parent);
   }

   public final RecordBuilder setCaptchaType(String captchaType) {
      this.field1 = captchaType;
      this.onChanged();
      return this;
   }

   public final RecordBuilder setPointJson(String pointJson) {
      this.field2 = pointJson;
      this.onChanged();
      return this;
   }

   public final RecordBuilder setToken(String token) {
      this.field3 = token;
      this.onChanged();
      return this;
   }

   public final RecordBuilder setTimestamp(String timestamp) {
      this.field4 = timestamp;
      this.onChanged();
      return this;
   }

   public final RecordBuilder setTrack(String track) {
      this.field5 = track;
      this.onChanged();
      return this;
   }

   /** Marks the request as sent by the Android client (client type 1). */
   public final RecordBuilder prepare() {
      this.field6 = 1;
      this.onChanged();
      return this;
   }

   @Override
   public final RecordMessage build() {
      RecordMessage message = buildPartial();
      if (!message.isInitialized())  throw newUninitializedMessageException(message);
      else return message;
   }

   @Override
   public final RecordMessage buildPartial() {
      RecordMessage message = new RecordMessage(this);
      message.field1 = this.field1;
      message.field2 = this.field2;
      message.field3 = this.field3;
      message.field4 = this.field4;
      message.field5 = this.field5;
      message.field6 = this.field6;
      // onBuilt marks the builder clean, so the next onChanged notifies a parent again.
      this.onBuilt();
      return message;
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return RecordMessage.DEFAULT_INSTANCE;
   }

   /**
    * Empty strings and a zero field6 never overwrite the current values.
    */
   public final RecordBuilder mergeFrom(RecordMessage other) {
      // The shared default instance holds nothing to copy, so the method returns early and also
      // skips the unknown-field merge.
      if (other == RecordMessage.DEFAULT_INSTANCE) {
         return this;
      }
      // Proto3 cannot tell an unset string from an empty one, so an empty field1 in other leaves
      // this value alone; for example, this "A" and other "" keeps "A".
      if (!DataType.isStringEmpty(other.field1)) {
         this.field1 = other.field1;
         this.onChanged();
      }
      if (!DataType.isStringEmpty(other.field2)) {
         this.field2 = other.field2;
         this.onChanged();
      }
      if (!DataType.isStringEmpty(other.field3)) {
         this.field3 = other.field3;
         this.onChanged();
      }
      if (!DataType.isStringEmpty(other.field4)) {
         this.field4 = other.field4;
         this.onChanged();
      }
      if (!DataType.isStringEmpty(other.field5)) {
         this.field5 = other.field5;
         this.onChanged();
      }
      // The same holds for field6: this 1 and other 0 keeps 1.
      if (other.field6 != 0) {
         this.field6 = other.field6;
         this.onChanged();
      }
      super.mergeUnknownFields(RecordMessage.unknownFieldsOf(other));
      // Called once more whether or not any field changed.
      this.onChanged();
      return this;
   }

   @Override
   public final Descriptors.Descriptor getDescriptorForType() {
      return RecordProto.descriptor;
   }

   @Override
   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return RecordProto.fieldAccessorTable.ensureFieldAccessorsInitialized(RecordMessage.class, RecordBuilder.class);
   }

   @Override
   public final boolean isInitialized() {
      // A proto3 message has no required fields, so the builder is always complete.
      return true;
   }
}
