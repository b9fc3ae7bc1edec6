/*
 * Holds a protobuf message with a string field 1 and a nested UserName field 2, and implements its
 * wire format by hand on top of GeneratedMessageV3. Bytes are read by the stream constructor,
 * which DataMessageBuilder.mergeFrom calls, and written by writeTo, whose byte count
 * getSerializedSize computes; both skip an empty content and an absent userName. Text in content
 * may stay a ByteString until getContent first converts and caches it. Size, hash code and
 * initialization state are memoized in fields, so changing fields after those are computed leaves
 * them stale.
 */
package app.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class DataMessage extends GeneratedMessageV3 implements MessageOrBuilder {
   public static final DataMessage DEFAULT_INSTANCE = new DataMessage();
   public static final DataMessageParser PARSER = new DataMessageParser();
   /**
    * -1 means not yet checked, 1 means initialized and 0 means not initialized; isInitialized
    * reads and sets it.
    */
   public byte memoizedIsInitialized = -1;
   /**
    * Either a String or a ByteString; volatile so the String cached by getContent is seen by other
    * threads.
    */
   public volatile Object content;
   /**
    * Null means field 2 is absent; getUserName then returns UserName.DEFAULT_INSTANCE, so equals,
    * hashCode and the writers test this field directly to keep presence.
    */
   public UserName userName;

   /** GeneratedMessageV3.BuilderParent under a name the top-level builders can use. */
   public interface Parent extends GeneratedMessageV3.BuilderParent {}

   public DataMessage() {
      this.content = "";
   }

   public static UnknownFieldSet getUnknownFieldsOf(DataMessage message) {
      return message.unknownFields;
   }

   @Override
   public final boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof DataMessage)) {
         // Any other object goes to the reflective comparison of the superclass.
         return super.equals(obj);
      } else {
         DataMessage other = (DataMessage)obj;
         boolean result;
         if(!this.getContent().equals(other.getContent())) {
            result = false;
         } else if((this.userName != null ? 1 : 0) != (other.userName != null ? 1 : 0)) {
            result = false;
         } else if((this.userName != null ? 1 : 0) != 0 && !this.getUserName().equals(other.getUserName())) {
            result = false;
         } else {
            if(!this.unknownFields.equals(other.unknownFields)) {
               return false;
            }

            result = true;
         }

         return result;
      }
   }

   @Override
   public final Message getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
   }

   @Override
   public final int hashCode() {
      // 0 means not yet computed; a real hash of 0 is simply recomputed on each call.
      int hash = this.memoizedHashCode;
      if(hash != 0) {
         return hash;
      } else {
         // Starts from 19 * 41 = 779 plus the descriptor hash; each field mixes in its number with
         // factor 37 and its value with factor 53, and content is always included even when empty.
         byte seed = 41;
         hash = 19 * seed + DataProto.DESCRIPTOR.hashCode();
         hash = 37 * hash + 1;
         hash = 53 * hash + this.getContent().hashCode();
         int result;
         if((this.userName != null ? 1 : 0) != 0) {
            result = 37 * hash + 2;
            hash = 53 * result + this.getUserName().hashCode();
         }

         result = 29 * hash + this.unknownFields.hashCode();
         this.memoizedHashCode = result;
         return result;
      }
   }

   @Override
   public final Message.Builder newBuilderForType() {
      return new DataMessageBuilder();
   }

   @Override
   public final Message.Builder toBuilder() {
      // The default instance has nothing to copy, so it skips the merge.
      return this == DEFAULT_INSTANCE?new DataMessageBuilder():(new DataMessageBuilder()).mergeFrom(this);
   }

   public final UserName getUserName() {
      return this.userName == null?UserName.DEFAULT_INSTANCE:this.userName;
   }

   public DataMessage(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      this();
      // Throws NullPointerException at once if registry is null.
      registry.getClass();
      UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();

      boolean done = false;
      try {
         while(!done) {
            int tag = input.readTag();
            // Tag 0 marks the end of input; it and any tag parseUnknownField rejects fall through
            // to set done.
            if(tag != 0) {
               // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited UTF-8 string;
               // a later occurrence replaces the earlier one.
               if(tag == 10) {
                  this.content = input.readStringRequireUtf8();
                  continue;
               }

               // Tag 18 is field 2 with wire type 2 (2 << 3 | 2); a repeated occurrence is merged
               // into the earlier value rather than replacing it.
               if(tag != 18) {
                  if(this.parseUnknownField(input, unknownFieldsBuilder, registry, tag)) {
                     continue;
                  }
               } else {
                  UserNameBuilder userNameBuilder = null;
                  if(this.userName != null) {
                     userNameBuilder = this.userName.toBuilder();
                  }

                  this.userName = input.readMessage(UserName.parser(), registry);
                  if(userNameBuilder != null) {
                     userNameBuilder.mergeFrom(this.userName);
                     this.userName = userNameBuilder.buildPartial();
                  }
                  continue;
               }
            }

            done = true;
         }
      } catch (InvalidProtocolBufferException e) {
         throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
         throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
      } finally {
         // Runs on failure too, so the unfinished message attached to the exception carries the
         // unknown fields read so far.
         this.unknownFields = unknownFieldsBuilder.build();
         this.makeExtensionsImmutable();
      }
   }

   public final String getContent() {
      Object value = this.content;
      if(value instanceof String) {
         return (String)value;
      } else {
         ByteString bytes = (ByteString)value;
         String text;
         // Caches the decoded String so later calls skip the conversion.
         this.content = text = bytes.toStringUtf8();
         return text;
      }
   }

   public DataMessage(GeneratedMessageV3.Builder builder) {
      super(builder);
   }

   @Override
   public final Message.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      return new DataMessageBuilder(parent::markDirty);
   }

   @Override
   public final Parser getParserForType() {
      return PARSER;
   }

   @Override
   public final int getSerializedSize() {
      int size = this.memoizedSize;
      if(size != -1) {
         return size;
      } else {
         // An empty string is not written, so it adds no bytes.
         boolean contentEmpty = isStringEmpty(this.content);
         int fieldsSize = 0;
         if(!contentEmpty) {
            fieldsSize = 0 + computeStringSize(1, this.content);
         }

         int total = fieldsSize;
         if(this.userName != null) {
            total = fieldsSize + CodedOutputStream.computeMessageSize(2, this.getUserName());
         }

         size = total + this.unknownFields.getSerializedSize();
         this.memoizedSize = size;
         return size;
      }
   }

   @Override
   public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
   }

   @Override
   public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
      return DataProto.fieldAccessorTable.ensureFieldAccessorsInitialized(DataMessage.class, DataMessageBuilder.class);
   }

   @Override
   public final boolean isInitialized() {
      byte state = this.memoizedIsInitialized;
      boolean initialized = true;
      // No field is required, so the first call moves -1 to 1 and returns true; only a stored 0
      // gives false.
      if(state != 1) {
         if(state == 0) {
            initialized = false;
         } else {
            this.memoizedIsInitialized = 1;
         }
      }

      return initialized;
   }

   @Override
   public final Object newInstance(GeneratedMessageV3.UnusedPrivateParameter parameter) {
      return new DataMessage();
   }

   @Override
   public final void writeTo(CodedOutputStream output) throws IOException {
      // Writes fields in number order, then unknown fields, matching what getSerializedSize
      // counts.
      if(!isStringEmpty(this.content)) {
         writeString(output, 1, this.content);
      }

      if(this.userName != null) {
         output.writeMessage(2, this.getUserName());
      }

      this.unknownFields.writeTo(output);
   }
}
