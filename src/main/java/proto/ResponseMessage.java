/*
 * Holds the captcha server's get reply as a protobuf message: a code string and an optional
 * CaptchaInfo, described by the CaptchaProto descriptors. Bytes enter through PARSER, which runs
 * the parsing constructor's tag loop. The Builder copies values in with mergeFrom and moves them
 * into a new message with buildPartial. writeTo and getSerializedSize both skip an empty code and
 * a null data, so the two must change together.
 */
package proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * The captcha server's get reply: code "0000" with the captcha in data, or another code and no
 * data. getData() is null when the reply carries none.
 */
public final class ResponseMessage extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * Shared empty message returned as the default instance, with an empty code and null data.
     */
    public static final ResponseMessage DEFAULT_INSTANCE = new ResponseMessage();
    /**
     * AbstractParser provides parseFrom for bytes and streams on top of this method, which hands
     * each input to the stream constructor.
     */
    public static final Parser<ResponseMessage> PARSER = new AbstractParser<ResponseMessage>() {
        @Override
        public ResponseMessage parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            return new ResponseMessage(input, registry);
        }
    };

    /**
     * An empty string means no code was present; proto3 never writes it.
     */
    public String code = "";
    /**
     * Null means no field 2 was read or set.
     */
    public CaptchaInfo data;

    public ResponseMessage() {
    }

    public ResponseMessage(Builder builder) {
        super(builder);
    }

    public ResponseMessage(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        UnknownFieldSet.Builder unknown = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, which ends the loop. Tag 10 is field 1 and
                // tag 18 is field 2, each with the length-delimited wire type (field << 3 | 2, so
                // 1 gives 10 and 2 gives 18).
                int tag = input.readTag();
                switch (tag) {
                    case 0: done = true; break;
                    // A later field 1 replaces an earlier one, and malformed UTF-8 makes this read
                    // throw.
                    case 10: code = input.readStringRequireUtf8(); break;
                    case 18:
                        // A repeated field 2 merges into the earlier data.
                        CaptchaInfo read = input.readMessage(CaptchaInfo.PARSER, registry);
                        data = data == null ? read : data.toBuilder().mergeFrom(read).build();
                        break;
                    // parseUnknownField keeps unrecognised fields in unknown and returns false on
                    // an end-group tag, which also stops the loop.
                    default: done = !parseUnknownField(input, unknown, registry, tag); break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message, so a caller can see what was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure alike, so the unknown fields read so far are kept
            // either way.
            this.unknownFields = unknown.build();
        }
    }

    public String getCode() {
        return code;
    }

    public CaptchaInfo getData() {
        return data;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // proto3 leaves an empty code off the wire, so a code of "" reads back as the same empty
        // default.
        if (!code.isEmpty()) output.writeString(1, code);
        if (data != null) output.writeMessage(2, data);
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Must count exactly the bytes writeTo emits, field by field; otherwise the length prefix
        // of this message, when nested, will be wrong.
        int size = code.isEmpty() ? 0 : CodedOutputStream.computeStringSize(1, code);
        if (data != null) size += CodedOutputStream.computeMessageSize(2, data);
        return size + unknownFields.getSerializedSize();
    }

    @Override
    public boolean isInitialized() {
        // No field is required, so every message, even an empty one, counts as initialised.
        return true;
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public Parser<ResponseMessage> getParserForType() {
        return PARSER;
    }

    @Override
    public ResponseMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder(null);
    }

    @Override
    public Builder toBuilder() {
        // A message with an empty code leaves the new builder's empty code as it is.
        return new Builder(null).mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        // Binds the accessor table to this class and its Builder on first use, and reuses it after
        // that.
        return CaptchaProto.RESPONSE_MESSAGE_TABLE.ensureFieldAccessorsInitialized(ResponseMessage.class, Builder.class);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> {
        private String code = "";
        private CaptchaInfo data;

        Builder(BuilderParent parent) {
            super(parent);
        }

        public Builder mergeFrom(ResponseMessage other) {
            // Merges with proto3 rules. A non-empty code overwrites and an empty one keeps the
            // current value, so builder "0000" merged with "" stays "0000". Data is merged field
            // by field into any data already held.
            if (!other.code.isEmpty()) code = other.code;
            if (other.data != null) data = data == null ? other.data : data.toBuilder().mergeFrom(other.data).build();
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public ResponseMessage build() {
            // Same as buildPartial, since isInitialized has nothing to check.
            return buildPartial();
        }

        @Override
        public ResponseMessage buildPartial() {
            // The builder constructor takes the builder's unknown fields, and the two declared
            // fields are copied by hand below.
            ResponseMessage message = new ResponseMessage(this);
            message.code = code;
            message.data = data;
            onBuilt();
            return message;
        }

        @Override
        public ResponseMessage getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return CaptchaProto.RESPONSE_MESSAGE;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CaptchaProto.RESPONSE_MESSAGE_TABLE.ensureFieldAccessorsInitialized(ResponseMessage.class, Builder.class);
        }
    }
}
