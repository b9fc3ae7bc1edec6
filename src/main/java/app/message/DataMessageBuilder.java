/*
 * Mutable builder that collects content and userName and produces DataMessage instances. Values
 * arrive through mergeFrom, either from another message, where non-empty content replaces the
 * current value and userName is merged field by field, or from a stream, which is parsed into a
 * whole DataMessage first and then merged. build and buildPartial copy both fields into a new
 * message and differ only in the initialization check. Most other overrides delegate to
 * GeneratedMessageV3.Builder unchanged.
 */
package app.message;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class DataMessageBuilder extends GeneratedMessageV3.Builder implements MessageOrBuilder {
   /**
    * String or ByteString, passed as is to and from messages, so no decoding happens here.
    */
   public Object content = "";
   /**
    * Null means absent, and built messages keep it null.
    */
   public UserName userName;

   public DataMessageBuilder() {
      initDefaults();
   }

   @Override
   public final GeneratedMessageV3.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
      return super.addRepeatedField(field, value);
   }

   @Override
   public final Message build() {
      DataMessage message = new DataMessage(this);
      message.content = this.content;
      message.userName = this.userName;
      this.onBuilt();
      // A new message starts its flag at -1, so its isInitialized returns true and this check
      // passes.
      if (!message.isInitialized())  throw newUninitializedMessageException(message);
      else return message;
   }

   @Override
   public final Message buildPartial() {
      DataMessage message = new DataMessage(this);
      message.content = this.content;
      message.userName = this.userName;
      this.onBuilt();
      return message;
   }

   @Override
   public final GeneratedMessageV3.Builder clearField(Descriptors.FieldDescriptor field) {
      return super.clearField(field);
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return DataMessage.DEFAULT_INSTANCE;
   }

   @Override
   public final GeneratedMessageV3.Builder setField(Descriptors.FieldDescriptor field, Object value) {
      return super.setField(field, value);
   }

   @Override
   public final GeneratedMessageV3.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
      return super.setRepeatedField(field, index, value);
   }

   @Override
   public final GeneratedMessageV3.Builder setUnknownFields(UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
   }

   @Override
   public final DataMessageBuilder clear() {
      super.clear();
      // Resets to the same values the field initializers give.
      this.content = "";
      this.userName = null;
      return this;
   }

   /**
    * newBuilderForType(parent) uses this so changes are reported to the enclosing builder through
    * markDirty.
    */
   public DataMessageBuilder(DataMessage.Parent parent) {
      super(parent);
      initDefaults();
   }

   @Override
   public final GeneratedMessageV3.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
      return super.clearOneof(oneof);
   }

   @Override
   public final AbstractMessage.Builder mergeFrom(Message other) {
      // A DataMessage takes the typed merge; other messages go through the superclass's reflective
      // merge.
      if (other instanceof DataMessage) {
         return this.mergeFrom((DataMessage)other);
      } else {
         super.mergeFrom(other);
         return this;
      }
   }

   @Override
   public final GeneratedMessageV3.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
   }

   @Override
   public final DataMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
      DataMessage unfinished = null;

      DataMessage parsed;
      try {
         parsed = new DataMessage(input, registry);
      } catch (InvalidProtocolBufferException e) {
         // Fields decoded before the failure are merged in the finally block, then the exception
         // is rethrown, unwrapped to its IOException cause if it has one.
         unfinished = (DataMessage)e.getUnfinishedMessage();
         throw e.unwrapIOException();
      } finally {
         if(unfinished != null) {
            this.mergeFrom(unfinished);
         }

      }

      this.mergeFrom(parsed);
      return this;
   }

   @Override
   public final GeneratedMessageV3.Builder clone() {
      return super.clone();
   }

   public final DataMessageBuilder mergeFrom(DataMessage other) {
      // The default instance holds no values, so merging it changes nothing.
      if(other == DataMessage.DEFAULT_INSTANCE) {
         return this;
      } else {
         // Empty content counts as unset and never clears a value already here; content "a" merged
         // with "" keeps "a".
         if(!other.getContent().isEmpty()) {
            this.content = other.content;
            this.onChanged();
         }

         if((other.userName != null ? 1 : 0) != 0) {
            UserName otherUserName = other.getUserName();
            // When both sides have a userName, fields of other override this one's through a fresh
            // builder; otherwise other's instance is taken as is.
            this.userName = this.userName != null?UserName.DEFAULT_INSTANCE.toBuilder().mergeFrom(this.userName).mergeFrom(otherUserName).buildPartial():otherUserName;
            this.onChanged();
         }

         super.mergeUnknownFields(DataMessage.getUnknownFieldsOf(other));
         this.onChanged();
         return this;
      }
   }

   // Touches the default instance so that the message class is initialized.
   public static void initDefaults() {
      DataMessage defaultInstance = DataMessage.DEFAULT_INSTANCE;
   }

   @Override
   public final Descriptors.Descriptor getDescriptorForType() {
      return DataProto.DESCRIPTOR;
   }

   @Override
   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return DataProto.fieldAccessorTable.ensureFieldAccessorsInitialized(DataMessage.class, DataMessageBuilder.class);
   }

   @Override
   public final boolean isInitialized() {
      // No field is required, so any builder state can be built.
      return true;
   }
}
