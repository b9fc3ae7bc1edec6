package app.message;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

/**
 * Mutable counterpart of UserProfile. name and email hold a String or a ByteString.
 * As the captcha server's get request, name is the captcha type, email the timestamp and age the
 * client type that prepare() sets.
 */
public final class UserProfileBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   public Object name = "";
   public Object email = "";
   public int age;

   public UserProfileBuilder() {
   }

   public UserProfileBuilder(DataMessage.Parent parent) {
      super(parent);
   }

   public final UserProfileBuilder setCaptchaType(String captchaType) {
      this.name = captchaType;
      this.onChanged();
      return this;
   }

   public final UserProfileBuilder setTimestamp(String timestamp) {
      this.email = timestamp;
      this.onChanged();
      return this;
   }

   /** Marks the request as sent by the Android client (client type 1). */
   public final UserProfileBuilder prepare() {
      this.age = 1;
      this.onChanged();
      return this;
   }

   @Override
   public final UserProfile build() {
      UserProfile message = buildPartial();
      if (!message.isInitialized())  throw newUninitializedMessageException(message);
      else return message;
   }

   @Override
   public final UserProfile buildPartial() {
      UserProfile message = new UserProfile(this);
      message.name = this.name;
      message.email = this.email;
      message.age = this.age;
      this.onBuilt();
      return message;
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return UserProfile.DEFAULT_INSTANCE;
   }

   /**
    * Empty strings and a zero age never overwrite the current values.
    */
   public final UserProfileBuilder mergeFrom(UserProfile other) {
      if (other == UserProfile.DEFAULT_INSTANCE) {
         return this;
      }
      if (!DataType.isStringEmpty(other.name)) {
         this.name = other.name;
         this.onChanged();
      }
      if (!DataType.isStringEmpty(other.email)) {
         this.email = other.email;
         this.onChanged();
      }
      if (other.age != 0) {
         this.age = other.age;
         this.onChanged();
      }
      super.mergeUnknownFields(UserProfile.unknownFieldsOf(other));
      this.onChanged();
      return this;
   }

   @Override
   public final Descriptors.Descriptor getDescriptorForType() {
      return DataType.USER_PROFILE_DESCRIPTOR;
   }

   @Override
   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return DataType.USER_PROFILE_FIELD_ACCESSOR_TABLE.ensureFieldAccessorsInitialized(UserProfile.class, UserProfileBuilder.class);
   }

   @Override
   public final boolean isInitialized() {
      return true;
   }
}
