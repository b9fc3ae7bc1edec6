/*
 * Represents a message with two string fields, numbered 1 and 2, and one int32 field, numbered 3,
 * and converts it to and from the protocol buffer wire format. Parsing dispatches on each tag to
 * fill the matching field and keeps any other tag as an unknown field. getSerializedSize and
 * writeTo skip fields that hold their default value, meaning empty strings or age 0. The string
 * fields may hold a ByteString until equals or hashCode decodes it and writes the String back.
 * Hash, size and initialization results are memoized for later calls.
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

public final class UserProfile extends GeneratedMessageV3 
  implements MessageOrBuilder {
  public static final UserProfile DEFAULT_INSTANCE = new UserProfile();

  public static final UserProfileParser PARSER = 
      new UserProfileParser();

  public byte memoizedIsInitialized = -1;

  // Holds either a String or a not yet decoded ByteString.
  public volatile Object name;
  // Holds either a String or a not yet decoded ByteString.
  public volatile Object email;
  /**
   * Field 3, encoded as a varint; 0 is the default and is never written.
   */
  public int age;

  public UserProfile() {
    name = "";
    email = "";
  }

  public static UnknownFieldSet unknownFieldsOf(UserProfile message) {
    return message.unknownFields;
  }

  public UserProfile(CodedInputStream input, ExtensionRegistryLite registry)
      throws InvalidProtocolBufferException {
    this();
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
          case 10:
            name = input.readStringRequireUtf8();
            break;
          // Tag 18 is field 2 with the length-delimited wire type (2 << 3 | 2).
          case 18:
            email = input.readStringRequireUtf8();
            break;
          // Tag 24 is field 3 with the varint wire type (3 << 3 | 0).
          case 24:
            age = input.readInt32();
            break;
          default:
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
      this.unknownFields = unknownFieldSetBuilder.build();
      makeExtensionsImmutable();
    }
  }

  public UserProfile(GeneratedMessageV3.Builder builder) {
    super(builder);
  }

  public final boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof UserProfile)) {
      return super.equals(obj);
    }
    UserProfile other = (UserProfile) obj;
    // String fields are decoded on first use and the decoded value is cached.
    Object ref = name;
    String thisName;
    if (ref instanceof String) {
      thisName = (String) ref;
    } else {
      thisName = ((ByteString) ref).toStringUtf8();
      name = thisName;
    }
    // The argument's own field is also replaced with its decoded String, so equals can update the
    // other message's cached value.
    Object otherRef = other.name;
    String otherName;
    if (otherRef instanceof String) {
      otherName = (String) otherRef;
    } else {
      otherName = ((ByteString) otherRef).toStringUtf8();
      other.name = otherName;
    }
    if (!thisName.equals(otherName)) return false;
    ref = email;
    String thisEmail;
    if (ref instanceof String) {
      thisEmail = (String) ref;
    } else {
      thisEmail = ((ByteString) ref).toStringUtf8();
      email = thisEmail;
    }
    otherRef = other.email;
    String otherEmail;
    if (otherRef instanceof String) {
      otherEmail = (String) otherRef;
    } else {
      otherEmail = ((ByteString) otherRef).toStringUtf8();
      other.email = otherEmail;
    }
    if (!thisEmail.equals(otherEmail)) return false;
    // Compared only after both strings match, so a mismatch on name skips decoding email.
    if (age
        != other.age) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  public final Message getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  public final int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + DataType.USER_PROFILE_DESCRIPTOR.hashCode();
    hash = (37 * hash) + 1;
    Object ref = name;
    String nameValue;
    if (ref instanceof String) {
      nameValue = (String) ref;
    } else {
      nameValue = ((ByteString) ref).toStringUtf8();
      name = nameValue;
    }
    hash = (53 * hash) + nameValue.hashCode();
    // Each field number is mixed in just before that field's value, following the same pattern as
    // field 1.
    hash = (37 * hash) + 2;
    ref = email;
    String emailValue;
    if (ref instanceof String) {
      emailValue = (String) ref;
    } else {
      emailValue = ((ByteString) ref).toStringUtf8();
      email = emailValue;
    }
    hash = (53 * hash) + emailValue.hashCode();
    hash = (37 * hash) + 3;
    // The int value is added directly, so an age of 30 contributes 53 * hash + 30.
    hash = (53 * hash) + age;
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public final Message.Builder newBuilderForType() {
    return DEFAULT_INSTANCE.toBuilder();
  }

  public final UserProfileBuilder toBuilder() {
    return (this == DEFAULT_INSTANCE)
        ? new UserProfileBuilder() : new UserProfileBuilder().mergeFrom(this);
  }

  public final Message.Builder newBuilderForType(BuilderParent parent) {
    return new UserProfileBuilder(parent::markDirty);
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
    if (!isStringEmpty(name)){
      size += computeStringSize(1, name);
    }
    if (!isStringEmpty(email)){
      size += computeStringSize(2, email);
    }
    // An age of 30 costs 2 bytes (tag plus one varint byte) and 200 costs 3; a negative value
    // takes a 10-byte varint because int32 values are sign-extended.
    if (age != 0) {
      size += CodedOutputStream
        .computeInt32Size(3, age);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }

  public final FieldAccessorTable internalGetFieldAccessorTable() {
    return DataType.USER_PROFILE_FIELD_ACCESSOR_TABLE
        .ensureFieldAccessorsInitialized(UserProfile.class, UserProfileBuilder.class);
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
    return new UserProfile();
  }

  public final void writeTo(final CodedOutputStream output) throws IOException {
    
    if (!isStringEmpty(name)){
      writeString(output, 1, name);
    }
    if (!isStringEmpty(email)){
      writeString(output, 2, email);
    }
    if (age != 0) {
      // Uses the same zero test as getSerializedSize so that the output length matches the
      // memoized size.
      output.writeInt32(3, age);
    }
    unknownFields.writeTo(output);
  }

}
