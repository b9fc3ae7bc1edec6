/*
 * Represents a message with one string field, numbered 1, and converts it to and from the protocol
 * buffer wire format. The parsing constructor reads tags from a CodedInputStream, storing field 1
 * and keeping every other tag in the unknown field set. getSerializedSize and writeTo emit field 1
 * only when it is non-empty, then the unknown fields. The name field may hold a ByteString until
 * getName decodes and caches it. hashCode, getSerializedSize and isInitialized each store their
 * result in a memo field so that later calls reuse it.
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

public final class UserName extends GeneratedMessageV3 
  implements MessageOrBuilder {
  /**
   * Shared empty message; toBuilder compares against it by identity to skip the merge step.
   */
  public static final UserName DEFAULT_INSTANCE = new UserName();

  public static final UserNameParser PARSER = 
      new UserNameParser();

  /**
   * -1 means not yet checked, 1 means initialized and 0 means not; isInitialized below only ever
   * stores 1, as the message has no required fields to check.
   */
  public byte memoizedIsInitialized = -1;

  // Holds either a String or a not yet decoded ByteString.
  public volatile Object name;

  public UserName() {
    name = "";
  }

  public static UnknownFieldSet unknownFieldsOf(UserName message) {
    return message.unknownFields;
  }

  public final Message getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public final int hashCode() {
    // A stored 0 counts as not yet computed, so a hash that works out to exactly 0 is recomputed
    // on every call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + DataType.USER_NAME_DESCRIPTOR.hashCode();
    // Mixes field number 1 into the hash ahead of that field's value.
    hash = (37 * hash) + 1;
    hash = (53 * hash) + getName().hashCode();
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public final Message.Builder newBuilderForType() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public final UserNameBuilder toBuilder() {
    return (this == DEFAULT_INSTANCE)
        ? new UserNameBuilder() : new UserNameBuilder().mergeFrom(this);
  }

  public UserName(CodedInputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    this();
    // A null registry fails here, before any input is read.
    if (registry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFieldSetBuilder = UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2); the bytes must be
          // valid UTF-8 or the read throws.
          case 10:
            name = input.readStringRequireUtf8();
            break;
          default:
            // Tags not handled above are kept in the unknown field set, and parsing stops once
            // parseUnknownField returns false.
            if (!parseUnknownField(input, unknownFieldSetBuilder, registry, tag)) {
              done = true;
            }
            break;
        }
      }
    } catch (InvalidProtocolBufferException e) {
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
    } finally {
      // Runs on failure too, so the unfinished message attached to the thrown exception still has
      // its unknown fields set.
      this.unknownFields = unknownFieldSetBuilder.build();
      makeExtensionsImmutable();
    }
  }

  public final Message.Builder newBuilderForType(BuilderParent parent) {
    return new UserNameBuilder(parent::markDirty);
  }

  /**
   * Returns field 1, decoding and caching it on first use.
   */
  public final String getName() {
    // Reads the volatile field once, so the type check and the cast see the same object.
    Object ref = name;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      name = s;
      return s;
    }
  }

  public UserName(GeneratedMessageV3.Builder builder) {
    super(builder);
  }

  public static UserNameParser parser() {
    return PARSER;
  }

  public final boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof UserName)) {
      return super.equals(obj);
    }
    UserName other = (UserName) obj;
    if (!getName().equals(other.getName())) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  public final Parser getParserForType() {
    return PARSER;
  }

  public final int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    // Empty strings are left out of the encoding; a name of "ab" adds 1 tag byte, 1 length byte
    // and 2 data bytes, 4 in all.
    if (!isStringEmpty(name)){
      size += computeStringSize(1, name);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  public final FieldAccessorTable internalGetFieldAccessorTable() {
    return DataType.USER_NAME_FIELD_ACCESSOR_TABLE
        .ensureFieldAccessorsInitialized(UserName.class, UserNameBuilder.class);
  }

  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;
    memoizedIsInitialized = 1;
    return true;
  }

  public final Object newInstance(
      UnusedPrivateParameter m) {
    return new UserName();
  }

  public final void writeTo(final CodedOutputStream output) throws IOException {
    
    // Must test the same conditions as getSerializedSize, so that the bytes written match the size
    // computed there.
    if (!isStringEmpty(name)){
      writeString(output, 1, name);
    }
    unknownFields.writeTo(output);
  }

}
