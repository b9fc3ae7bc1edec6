/*
 * Mutable builder for UserName with a single name field, which buildPartial copies into a new
 * message; mergeFrom copies the name only when it is non-empty, and descriptor lookups go to
 * DataType's UserName entries.
 */
package app.message;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

/**
 * Mutable counterpart of UserName. name holds a String or a ByteString.
 */
public final class UserNameBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   public Object name = "";

   public UserNameBuilder() {
   }

   public UserNameBuilder(DataMessage.Parent parent) {
      // onChanged calls reach this parent.
      super(parent);
   }

   @Override
   public final UserName build() {
      UserName message = buildPartial();
      if (!message.isInitialized())  throw newUninitializedMessageException(message);
      else return message;
   }

   @Override
   public final UserName buildPartial() {
      UserName message = new UserName(this);
      message.name = this.name;
      // Marks the builder clean so that later changes notify a parent again.
      this.onBuilt();
      return message;
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return UserName.DEFAULT_INSTANCE;
   }

   /**
    * An empty name never overwrites the current one.
    */
   public final UserNameBuilder mergeFrom(UserName other) {
      // The shared default instance has nothing to merge.
      if (other == UserName.DEFAULT_INSTANCE) {
         return this;
      }
      // The check goes through other's getName, but the raw name object is copied, so a ByteString
      // stays a ByteString.
      if (!other.getName().isEmpty()) {
         this.name = other.name;
         this.onChanged();
      }
      super.mergeUnknownFields(UserName.unknownFieldsOf(other));
      this.onChanged();
      return this;
   }

   @Override
   public final Descriptors.Descriptor getDescriptorForType() {
      return DataType.USER_NAME_DESCRIPTOR;
   }

   @Override
   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return DataType.USER_NAME_FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(UserName.class, UserNameBuilder.class);
   }

   @Override
   public final boolean isInitialized() {
      // There are no required fields, so the builder is always complete.
      return true;
   }
}
