/*
 * A protobuf message with eight length-delimited fields: seven strings (fields 1 to 7) and a
 * repeated word list (field 8). The parsing constructor reads the fields by tag and keeps any
 * unknown ones. writeTo and getSerializedSize go through the same strings() array in field order,
 * skipping empty strings, then write the words, then the unknown fields. The Builder collects
 * values in a private instance through merge, and buildPartial merges them into a new message.
 * merge lets a non-empty string replace the current one and adds words to the end of the list.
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
import java.util.ArrayList;
import java.util.List;

/**
 * The captcha a get reply hands out: its id (the check's token), the keys that encrypt the point
 * and the track, its image URLs (encoded, see codec.StringDecoder) and, for a click-word captcha,
 * the words to tap in order. Empty strings are not written.
 */
public final class CaptchaInfo extends GeneratedMessageV3 implements MessageOrBuilder {
    /**
     * All strings are empty and the word list is empty, the same values a new CaptchaInfo() starts
     * with.
     */
    public static final CaptchaInfo DEFAULT_INSTANCE = new CaptchaInfo();
    public static final Parser<CaptchaInfo> PARSER = new AbstractParser<CaptchaInfo>() {
        @Override
        public CaptchaInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
            // Parsing is done by the constructor, so a failure carries the partly read message.
            return new CaptchaInfo(input, registry);
        }
    };

    public String captchaId = "";
    public String pointKey = "";
    public String trackKey = "";
    public String imageUrl = "";
    public String wordUrl = "";
    public String sliceUrl = "";
    public String blockUrl = "";
    /**
     * Each parsed occurrence of field 8 is added in wire order, and duplicates are kept.
     */
    public List<String> words = new ArrayList<>();

    public CaptchaInfo() {
    }

    /**
     * The fields stay at their defaults here; buildPartial fills them in with merge afterwards.
     */
    public CaptchaInfo(Builder builder) {
        super(builder);
    }

    public CaptchaInfo(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
        UnknownFieldSet.Builder unknown = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // Tag = field number << 3 | 2 (length-delimited); 0 is the end of input.
                int tag = input.readTag();
                switch (tag) {
                    case 0: done = true; break;
                    case 10: captchaId = input.readStringRequireUtf8(); break;
                    case 18: pointKey = input.readStringRequireUtf8(); break;
                    case 26: trackKey = input.readStringRequireUtf8(); break;
                    case 34: imageUrl = input.readStringRequireUtf8(); break;
                    case 42: wordUrl = input.readStringRequireUtf8(); break;
                    case 50: sliceUrl = input.readStringRequireUtf8(); break;
                    case 58: blockUrl = input.readStringRequireUtf8(); break;
                    // 66 is field 8 (8 << 3 | 2). Each occurrence adds one word instead of
                    // replacing the last.
                    case 66: words.add(input.readStringRequireUtf8()); break;
                    // A false return from parseUnknownField ends the loop. Otherwise the field is
                    // saved in unknown.
                    default: done = !parseUnknownField(input, unknown, registry, tag); break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
        } finally {
            // This runs in finally, so unknownFields is set even when parsing throws and the
            // unfinished message is attached to the exception.
            this.unknownFields = unknown.build();
        }
    }

    public String getCaptchaId() { return captchaId; }
    public String getPointKey() { return pointKey; }
    public String getTrackKey() { return trackKey; }
    public String getImageUrl() { return imageUrl; }
    public String getWordUrl() { return wordUrl; }
    public String getSliceUrl() { return sliceUrl; }
    public String getBlockUrl() { return blockUrl; }

    /**
     * The array index plus one is the field number: captchaId is 1 and blockUrl is 7. Reordering
     * this array would change the numbers written.
     */
    private String[] strings() {
        return new String[]{captchaId, pointKey, trackKey, imageUrl, wordUrl, sliceUrl, blockUrl};
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        String[] strings = strings();
        for (int i = 0; i < strings.length; i++) {
            // Example: wordUrl is at index 4, so it is written as field 5 with tag 42. An empty
            // string writes nothing, so it reads back as the default.
            if (!strings[i].isEmpty()) output.writeString(i + 1, strings[i]);
        }
        for (String word : words) output.writeString(8, word);
        // Unknown fields are written last, so a parsed message keeps, when written again, fields
        // this class does not know.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        String[] strings = strings();
        for (int i = 0; i < strings.length; i++) {
            if (!strings[i].isEmpty()) size += CodedOutputStream.computeStringSize(i + 1, strings[i]);
        }
        for (String word : words) size += CodedOutputStream.computeStringSize(8, word);
        // This must add up to exactly the bytes writeTo produces, so both skip empty strings and
        // count each word as field 8.
        return size + unknownFields.getSerializedSize();
    }

    @Override
    public boolean isInitialized() {
        // Always true, since no field is required.
        return true;
    }

    @Override
    public UnknownFieldSet getUnknownFields() {
        return unknownFields;
    }

    @Override
    public Parser<CaptchaInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public CaptchaInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Builder newBuilderForType() {
        return new Builder(null);
    }

    @Override
    public Builder toBuilder() {
        // merge copies the words into the builder's own list, so changes made through the builder
        // do not touch this message's list.
        return new Builder(null).mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(BuilderParent parent) {
        return new Builder(parent);
    }

    @Override
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return CaptchaProto.CAPTCHA_INFO_TABLE.ensureFieldAccessorsInitialized(CaptchaInfo.class, Builder.class);
    }

    private static String pick(String current, String other) {
        // An empty value from other keeps the current one, so a merge can never clear a string
        // back to empty.
        return other.isEmpty() ? current : other;
    }

    /** Non-empty strings of from replace those of to; words are appended. */
    static void merge(CaptchaInfo to, CaptchaInfo from) {
        to.captchaId = pick(to.captchaId, from.captchaId);
        to.pointKey = pick(to.pointKey, from.pointKey);
        to.trackKey = pick(to.trackKey, from.trackKey);
        to.imageUrl = pick(to.imageUrl, from.imageUrl);
        to.wordUrl = pick(to.wordUrl, from.wordUrl);
        to.sliceUrl = pick(to.sliceUrl, from.sliceUrl);
        to.blockUrl = pick(to.blockUrl, from.blockUrl);
        // Words are added, not replaced: merging ["A"] into ["A"] gives ["A", "A"].
        to.words.addAll(from.words);
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> {
        /**
         * A staging message: every mergeFrom adds into it, and buildPartial reads from it.
         */
        private CaptchaInfo values = new CaptchaInfo();

        Builder(BuilderParent parent) {
            super(parent);
        }

        public Builder mergeFrom(CaptchaInfo other) {
            merge(values, other);
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public CaptchaInfo build() {
            // build is the same as buildPartial because isInitialized is always true.
            return buildPartial();
        }

        @Override
        public CaptchaInfo buildPartial() {
            CaptchaInfo message = new CaptchaInfo(this);
            // Merging into a new message gives it its own word list, so later mergeFrom calls on
            // this builder do not change a message already built.
            merge(message, values);
            onBuilt();
            return message;
        }

        @Override
        public CaptchaInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Descriptors.Descriptor getDescriptorForType() {
            return CaptchaProto.CAPTCHA_INFO;
        }

        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return CaptchaProto.CAPTCHA_INFO_TABLE.ensureFieldAccessorsInitialized(CaptchaInfo.class, Builder.class);
        }
    }
}
