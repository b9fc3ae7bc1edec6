/*
 * Holds one record of five text fields and one 32-bit integer, and turns it to and from the
 * protobuf wire format. Parsing runs through the stream constructor, which reads tagged values
 * into the fields and keeps any unrecognised fields aside. Writing goes through writeTo and
 * getSerializedSize, which both skip text fields that are empty and an integer that is zero.
 * equals and hashCode compare and hash the same six values plus the unknown fields. Builders are
 * created through toBuilder and the newBuilderForType methods, and PARSER and DEFAULT_INSTANCE are
 * the shared entry points.
 */
package app.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

public final class RecordMessage extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Caches the answer of isInitialized: -1 means not yet checked, 1 means initialized and 0
     * means not.
     */
    public byte memoizedIsInitialized = -1;

    /**
     * Starts every text field as an empty string, so a field the stream never mentions reads as
     * empty rather than null; field6 keeps the int default of zero.
     */
    public RecordMessage() {
        field1 = "";
        field2 = "";
        field3 = "";
        field4 = "";
        field5 = "";
    }

    /**
     * Builds from a builder through the superclass; this constructor does not assign the text
     * fields itself.
     */
    public RecordMessage(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Reads tags until the stream ends, storing each known field as it arrives; a field that
     * appears twice keeps the last value read.
     */
    public RecordMessage(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        this();
        // Rejects a null registry before any bytes are consumed.
        if (extensionRegistryLite == null) {
            throw new NullPointerException();
        } else {
            // Collects fields whose tags match no case below, so that writeTo can emit them again
            // unchanged.
            com.google.protobuf.UnknownFieldSet.Builder builder = com.google.protobuf.UnknownFieldSet.newBuilder();
            boolean done = false;

            try {
                while (!done) {
                    // A tag packs the field number and wire type as number * 8 + type; for
                    // example, field 1 as length-delimited type 2 gives 1 * 8 + 2 = 10.
                    int tag = codedInputStream.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Tags 10, 18, 26, 34 and 42 are fields 1 to 5 with wire type 2;
                        // readStringRequireUtf8 fails the parse if the bytes are not valid UTF-8.
                        case 10:
                            field1 = codedInputStream.readStringRequireUtf8();
                            break;
                        case 18:
                            field2 = codedInputStream.readStringRequireUtf8();
                            break;
                        case 26:
                            field3 = codedInputStream.readStringRequireUtf8();
                            break;
                        case 34:
                            field4 = codedInputStream.readStringRequireUtf8();
                            break;
                        case 42:
                            field5 = codedInputStream.readStringRequireUtf8();
                            break;
                        // Tag 48 is 6 * 8 + 0, field 6 as a varint.
                        case 48:
                            field6 = codedInputStream.readInt32();
                            break;
                        // Any other tag is handed to parseUnknownField, and parsing stops when it
                        // returns false.
                        default:
                            if (!this.parseUnknownField(codedInputStream, builder, extensionRegistryLite, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                // Attaches this partly filled message to the error, so a caller can inspect what
                // was read before the failure.
                throw invalidProtocolBufferException.setUnfinishedMessage(this);
            } catch (IOException ioException) {
                // Wraps plain I/O failures so that callers only ever see
                // InvalidProtocolBufferException from this constructor.
                throw (new InvalidProtocolBufferException(ioException)).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so the unknown fields gathered so far are
                // set before the message is returned or attached to an exception.
                this.unknownFields = builder.build();
                this.makeExtensionsImmutable();
            }
        }
    }

    // Gives access to a message's unknown field set.
    public static UnknownFieldSet unknownFieldsOf(RecordMessage message) {
        return message.unknownFields;
    }

    /**
     * Shared parser instance that getParserForType hands out.
     */
    public static final RecordParser PARSER = new RecordParser();

    @Override
    public final Object newInstance(UnusedPrivateParameter unusedPrivateParameter) {
        return new RecordMessage();
    }

    /**
     * The five text fields are typed as Object because they may hold a String or a ByteString;
     * equals and hashCode convert a ByteString to a String and store the result back.
     */
    public volatile Object field1;
    public volatile Object field2;
    public volatile Object field3;
    public volatile Object field4;
    public volatile Object field5;
    /**
     * Written to the stream only when it is non-zero.
     */
    public int field6;

    /**
     * Empty message used by toBuilder and newBuilderForType as the starting point for new
     * builders.
     */
    public static final RecordMessage DEFAULT_INSTANCE = new RecordMessage();

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public final GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        // Reflection access goes through the accessor table in RecordProto, which is bound to this
        // class and RecordBuilder on first use.
        return RecordProto.fieldAccessorTable.ensureFieldAccessorsInitialized(RecordMessage.class, RecordBuilder.class);
    }

    @Override
    public final boolean isInitialized() {
        // The message has no required fields, so the first call always stores 1 and returns true,
        // and later calls return the cached value.
        byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized == 1) {
            return true;
        } else if (memoizedIsInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    @Override
    public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Empty strings are left out entirely, so a message whose fields all hold defaults writes
        // only its unknown fields.
        if (!isStringEmpty(this.field1)) {
            writeString(codedOutputStream, 1, this.field1);
        }

        if (!isStringEmpty(this.field2)) {
            writeString(codedOutputStream, 2, this.field2);
        }

        if (!isStringEmpty(this.field3)) {
            writeString(codedOutputStream, 3, this.field3);
        }

        if (!isStringEmpty(this.field4)) {
            writeString(codedOutputStream, 4, this.field4);
        }

        if (!isStringEmpty(this.field5)) {
            writeString(codedOutputStream, 5, this.field5);
        }

        if (this.field6 != 0) {
            codedOutputStream.writeInt32(6, this.field6);
        }

        // Unknown fields are written last, after the six known fields.
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public final int getSerializedSize() {
        // A memoizedSize of -1 means the size has not been computed yet; the count must skip the
        // same empty and zero values as writeTo so the two agree.
        int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        } else {
            memoizedSize = 0;
            if (!isStringEmpty(this.field1)) {
                memoizedSize = 0 + computeStringSize(1, this.field1);
            }

            if (!isStringEmpty(this.field2)) {
                memoizedSize += computeStringSize(2, this.field2);
            }

            if (!isStringEmpty(this.field3)) {
                memoizedSize += computeStringSize(3, this.field3);
            }

            if (!isStringEmpty(this.field4)) {
                memoizedSize += computeStringSize(4, this.field4);
            }

            if (!isStringEmpty(this.field5)) {
                memoizedSize += computeStringSize(5, this.field5);
            }

            if (this.field6 != 0) {
                memoizedSize += CodedOutputStream.computeInt32Size(6, this.field6);
            }

            // Counts the unknown fields too, matching the last step of writeTo.
            memoizedSize += this.unknownFields.getSerializedSize();
            this.memoizedSize = memoizedSize;
            return memoizedSize;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof RecordMessage)) {
            // Objects of any other type are compared by the superclass instead.
            return super.equals(object);
        } else {
            RecordMessage recordMessage = (RecordMessage) object;
            boolean result = true;
            String field1;
            // Converting a ByteString here and storing the String back means later calls read the
            // field without decoding it again; the same is done to the other message.
            if (this.field1 instanceof String) {
                field1 = (String) this.field1;
            } else {
                field1 = ((ByteString) this.field1).toStringUtf8();
                this.field1 = field1;
            }
            String otherField1;
            if (recordMessage.field1 instanceof String) {
                otherField1 = (String) recordMessage.field1;
            } else {
                otherField1 = ((ByteString) recordMessage.field1).toStringUtf8();
                recordMessage.field1 = otherField1;
            }
            // Each field is compared only if all earlier ones matched, so the first difference
            // ends the comparison with false.
            if (!field1.equals(otherField1)) {
                result = false;
            } else {
                String field2;
                if (this.field2 instanceof String) {
                    field2 = (String) this.field2;
                } else {
                    field2 = ((ByteString) this.field2).toStringUtf8();
                    this.field2 = field2;
                }
                String otherField2;
                if (recordMessage.field2 instanceof String) {
                    otherField2 = (String) recordMessage.field2;
                } else {
                    otherField2 = ((ByteString) recordMessage.field2).toStringUtf8();
                    recordMessage.field2 = otherField2;
                }
                if (!field2.equals(otherField2)) {
                    result = false;
                } else {
                    String field3;
                    if (this.field3 instanceof String) {
                        field3 = (String) this.field3;
                    } else {
                        field3 = ((ByteString) this.field3).toStringUtf8();
                        this.field3 = field3;
                    }
                    String otherField3;
                    if (recordMessage.field3 instanceof String) {
                        otherField3 = (String) recordMessage.field3;
                    } else {
                        otherField3 = ((ByteString) recordMessage.field3).toStringUtf8();
                        recordMessage.field3 = otherField3;
                    }
                    if (!field3.equals(otherField3)) {
                        result = false;
                    } else {
                        String field4;
                        if (this.field4 instanceof String) {
                            field4 = (String) this.field4;
                        } else {
                            field4 = ((ByteString) this.field4).toStringUtf8();
                            this.field4 = field4;
                        }
                        String otherField4;
                        if (recordMessage.field4 instanceof String) {
                            otherField4 = (String) recordMessage.field4;
                        } else {
                            otherField4 = ((ByteString) recordMessage.field4).toStringUtf8();
                            recordMessage.field4 = otherField4;
                        }
                        if (!field4.equals(otherField4)) {
                            result = false;
                        } else {
                            String field5;
                            if (this.field5 instanceof String) {
                                field5 = (String) this.field5;
                            } else {
                                field5 = ((ByteString) this.field5).toStringUtf8();
                                this.field5 = field5;
                            }
                            String otherField5;
                            if (recordMessage.field5 instanceof String) {
                                otherField5 = (String) recordMessage.field5;
                            } else {
                                otherField5 = ((ByteString) recordMessage.field5).toStringUtf8();
                                recordMessage.field5 = otherField5;
                            }
                            if (!field5.equals(otherField5)) {
                                result = false;
                            } else if (this.field6 != recordMessage.field6) {
                                result = false;
                            } else {
                                // Two messages with equal known fields still differ if their
                                // unknown fields differ.
                                if (!this.unknownFields.equals(recordMessage.unknownFields)) {
                                    result = false;
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    @Override
    public final int hashCode() {
        // Zero means the hash has not been computed yet, so a message whose hash really is zero
        // recomputes it on every call.
        int memoizedHashCode = this.memoizedHashCode;
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        } else {
            // Starts from the descriptor's hash, then for each field multiplies by 37, adds the
            // field number, multiplies by 53 and adds the field's value hash.
            memoizedHashCode = ((779 + RecordProto.descriptor.hashCode()) * 37 + 1) * 53;
            String field1;
            if (this.field1 instanceof String) {
                field1 = (String) this.field1;
            } else {
                field1 = ((ByteString) this.field1).toStringUtf8();
                this.field1 = field1;
            }
            memoizedHashCode = ((memoizedHashCode + field1.hashCode()) * 37 + 2) * 53;
            String field2;
            if (this.field2 instanceof String) {
                field2 = (String) this.field2;
            } else {
                field2 = ((ByteString) this.field2).toStringUtf8();
                this.field2 = field2;
            }

            memoizedHashCode = ((memoizedHashCode + field2.hashCode()) * 37 + 3) * 53;
            String field3;
            if (this.field3 instanceof String) {
                field3 = (String) this.field3;
            } else {
                field3 = ((ByteString) this.field3).toStringUtf8();
                this.field3 = field3;
            }
            memoizedHashCode = ((memoizedHashCode + field3.hashCode()) * 37 + 4) * 53;
            String field4;
            if (this.field4 instanceof String) {
                field4 = (String) this.field4;
            } else {
                field4 = ((ByteString) this.field4).toStringUtf8();
                this.field4 = field4;
            }

            memoizedHashCode = ((memoizedHashCode + field4.hashCode()) * 37 + 5) * 53;
            String field5;
            if (this.field5 instanceof String) {
                field5 = (String) this.field5;
            } else {
                field5 = ((ByteString) this.field5).toStringUtf8();
                this.field5 = field5;
            }
            // field6 takes part through its int value directly, and the unknown fields are mixed
            // in last with a factor of 29.
            memoizedHashCode = (((memoizedHashCode + field5.hashCode()) * 37 + 6) * 53 + this.field6) * 29 + this.unknownFields.hashCode();
            // Caching is only sound because equals also treats these fields as fixed once the
            // message is built.
            this.memoizedHashCode = memoizedHashCode;
            return memoizedHashCode;
        }
    }

    @Override
    public final Parser getParserForType() {
        return PARSER;
    }

    @Override
    public final RecordBuilder toBuilder() {
        // The default instance has nothing to copy, so it gets a bare builder without the merge
        // step.
        return this == DEFAULT_INSTANCE ? new RecordBuilder() : (new RecordBuilder()).mergeFrom(this);
    }

    @Override
    public final com.google.protobuf.Message.Builder newBuilderForType() {
        // Every new builder from this method starts from the empty default instance, whichever
        // message it is called on.
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public final com.google.protobuf.Message.Builder newBuilderForType(BuilderParent builderParent) {
        // Passes the parent's markDirty, so changes in the new builder are reported to the builder
        // that contains it.
        return new RecordBuilder(builderParent::markDirty);
    }

    @Override
    public final com.google.protobuf.Message getDefaultInstanceForType() {
        // Returns the shared empty instance rather than a new object on each call.
        return DEFAULT_INSTANCE;
    }
}
