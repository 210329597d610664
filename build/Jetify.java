// Build step run by android-res.sh (java build/Jetify.java DIR): Glide 4.8 is built against the old
// support library, which this AndroidX app does not have; as the Android build's jetifier does, this
// points its class references at the AndroidX classes, rewriting the class files under DIR in place.
import java.io.*;
import java.nio.file.*;
import java.util.List;
import java.util.stream.Collectors;

public class Jetify {
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/util/Pools", "androidx/core/util/Pools"},
        {"android/support/v4/util/ArrayMap", "androidx/collection/ArrayMap"},
        {"android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v7/content/res/", "androidx/appcompat/content/res/"},
        {"android/support/v7/view/", "androidx/appcompat/view/"},
    };

    public static void main(String[] args) throws IOException {
        List<Path> classes;
        try (var files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path p : classes)
            rewrite(p);
    }

    // only the constant pool holds class names; everything after it is copied as it is
    static void rewrite(Path p) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(p)));
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buf);
        out.writeLong(in.readLong()); // magic and version
        int count = in.readUnsignedShort();
        out.writeShort(count);
        boolean changed = false;
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: // Utf8
                    String s = in.readUTF(), t = s;
                    for (String[] m : MAP)
                        t = t.replace(m[0], m[1]);
                    changed |= !t.equals(s);
                    out.writeUTF(t);
                    break;
                case 5: case 6: // Long, Double take two entries
                    out.writeLong(in.readLong());
                    i++;
                    break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18:
                    out.writeInt(in.readInt());
                    break;
                case 15: // MethodHandle
                    out.writeByte(in.readUnsignedByte());
                    out.writeShort(in.readUnsignedShort());
                    break;
                default: // Class, String, MethodType, Module, Package
                    out.writeShort(in.readUnsignedShort());
            }
        }
        if (changed) {
            in.transferTo(out);
            Files.write(p, buf.toByteArray());
        }
    }
}
