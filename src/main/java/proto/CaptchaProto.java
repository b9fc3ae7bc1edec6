/*
 * Builds, when the class loads, the protobuf file descriptor for the two captcha reply messages
 * from DataType helpers. It exposes each message descriptor and its field accessor table, which
 * ResponseMessage uses for reflection and parsing. The constants depend on one another in
 * declaration order.
 */
package proto;

import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

import app.message.DataType;

/**
 * Descriptors of the captcha server's get reply (proto3):
 * {@code message CaptchaInfo { string captcha_id = 1; string point_key = 2; string track_key = 3;
 * string image_url = 4; string word_url = 5; string slice_url = 6; string block_url = 7;
 * repeated string words = 8; }} and {@code message ResponseMessage { string code = 1; CaptchaInfo data = 2; }}.
 */
public final class CaptchaProto {
    private static final FieldDescriptorProto.Type STRING = FieldDescriptorProto.Type.TYPE_STRING;
    /**
     * Message types are added in this order, which fixes the indexes read below: CaptchaInfo at 0
     * and ResponseMessage at 1. The data field's type name is fully qualified with a leading dot,
     * so it resolves to CaptchaInfo in package proto.
     */
    public static final Descriptors.FileDescriptor descriptor = DataType.build(FileDescriptorProto.newBuilder()
            .setName("proto/captcha.proto").setPackage("proto")
            .addMessageType(DataType.message("CaptchaInfo", DataType.field("captcha_id", 1, STRING),
                    DataType.field("point_key", 2, STRING), DataType.field("track_key", 3, STRING),
                    DataType.field("image_url", 4, STRING), DataType.field("word_url", 5, STRING),
                    DataType.field("slice_url", 6, STRING), DataType.field("block_url", 7, STRING),
                    DataType.field("words", 8, STRING).setLabel(FieldDescriptorProto.Label.LABEL_REPEATED)))
            .addMessageType(DataType.message("ResponseMessage", DataType.field("code", 1, STRING),
                    DataType.field("data", 2, FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName(".proto.CaptchaInfo"))));
    /**
     * Static fields initialise top to bottom, so these lookups need descriptor declared above
     * them; moving them higher would read a null.
     */
    public static final Descriptors.Descriptor CAPTCHA_INFO = descriptor.getMessageTypes().get(0);
    public static final Descriptors.Descriptor RESPONSE_MESSAGE = descriptor.getMessageTypes().get(1);
    /**
     * Each camel-case name pairs with the descriptor field at the same position, so a new field
     * needs its name appended in the matching slot.
     */
    public static final GeneratedMessageV3.FieldAccessorTable CAPTCHA_INFO_TABLE = new GeneratedMessageV3.FieldAccessorTable(
            CAPTCHA_INFO, new String[]{"CaptchaId", "PointKey", "TrackKey", "ImageUrl", "WordUrl", "SliceUrl", "BlockUrl", "Words"});
    public static final GeneratedMessageV3.FieldAccessorTable RESPONSE_MESSAGE_TABLE =
            new GeneratedMessageV3.FieldAccessorTable(RESPONSE_MESSAGE, new String[]{"Code", "Data"});

    private CaptchaProto() {
    }
}
