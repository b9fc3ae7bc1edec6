/*
 * Builds the descriptor of data.proto when the class loads, then the DataMessage descriptor and
 * its reflection accessor table. DataMessage's UserName field resolves against DataType's file,
 * which is passed in as a dependency.
 */
package app.message;

import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Descriptor of {@code message DataMessage { string content = 1; UserName user_name = 2; }} (proto3).
 */
public final class DataProto {
    public static final Descriptors.FileDescriptor file = DataType.build(FileDescriptorProto.newBuilder()
            .setName("app/message/data.proto")
            .addMessageType(DataType.message("DataMessage", DataType.field("content", 1, FieldDescriptorProto.Type.TYPE_STRING),
                    DataType.field("user_name", 2, FieldDescriptorProto.Type.TYPE_MESSAGE).setTypeName(".app.message.UserName"))),
            DataType.descriptor);
    public static final Descriptors.Descriptor DESCRIPTOR = file.getMessageTypes().get(0);
    /**
     * The camel-case names follow the field order, content then user_name, and are matched to
     * accessors when the table is first initialized.
     */
    public static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable =
            new GeneratedMessageV3.FieldAccessorTable(DESCRIPTOR, new String[]{"Content", "UserName"});

    private DataProto() {
    }
}
