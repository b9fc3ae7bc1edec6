/*
 * Builds the descriptor of record.proto when the class loads. It holds only RecordMessage, with
 * five string fields and one int32, numbered 1 to 6. With no dependencies, DataType.build gives it
 * the package app.message. The message descriptor and the accessor table that RecordBuilder
 * returns are taken from it.
 */
package app.message;

import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Descriptor of {@code message RecordMessage { string field1 = 1; ... string field5 = 5; int32 field6 = 6; }}
 * (proto3).
 */
public final class RecordProto {
    public static final Descriptors.FileDescriptor file = DataType.build(FileDescriptorProto.newBuilder()
            .setName("app/message/record.proto")
            .addMessageType(DataType.message("RecordMessage",
                    DataType.field("field1", 1, FieldDescriptorProto.Type.TYPE_STRING),
                    DataType.field("field2", 2, FieldDescriptorProto.Type.TYPE_STRING),
                    DataType.field("field3", 3, FieldDescriptorProto.Type.TYPE_STRING),
                    DataType.field("field4", 4, FieldDescriptorProto.Type.TYPE_STRING),
                    DataType.field("field5", 5, FieldDescriptorProto.Type.TYPE_STRING),
                    DataType.field("field6", 6, FieldDescriptorProto.Type.TYPE_INT32))));
    public static final Descriptors.Descriptor descriptor = file.getMessageTypes().get(0);
    /**
     * The names map in order to field1 through field6 and are resolved to accessors when
     * RecordBuilder first asks for the table.
     */
    public static final GeneratedMessageV3.FieldAccessorTable fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
            descriptor, new String[]{"Field1", "Field2", "Field3", "Field4", "Field5", "Field6"});

    private RecordProto() {
    }
}
