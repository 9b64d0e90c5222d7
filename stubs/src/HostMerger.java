// Build tool of the host stand-in, not platform code: copies the stand-in classes of stubs/src
// into a copy of Robolectric's android-all jar, so that Robolectric loads the platform's
// additions with the stock classes they extend.

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Arguments: android-all jar, stand-in classes folder, merged jar to write, classes folder that
 * receives every merged or added class. A stand-in class that android-all holds gains the
 * stand-in's new fields and methods, and an existing member keeps its code, its access only ever
 * widened to the stand-in's. Constructors and static initializers of stand-ins are not merged.
 * Any other stand-in class is copied as it is.
 */
public class HostMerger {
    private static final int ACCESS = Opcodes.ACC_PUBLIC | Opcodes.ACC_PROTECTED | Opcodes.ACC_PRIVATE;

    public static void main(String[] args) throws IOException {
        Path androidAll = Paths.get(args[0]);
        Path stubs = Paths.get(args[1]);
        Path merged = Paths.get(args[2]);
        Path classes = Paths.get(args[3]);
        Map<String, Path> standIns = new HashMap<>();
        List<Path> files;
        try (Stream<Path> walk = Files.walk(stubs)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = stubs.relativize(file).toString().replace('\\', '/');
            if (name.contains("/")) { // the default package holds this tool only
                standIns.put(name, file);
            }
        }
        long newest = Files.getLastModifiedTime(androidAll).toMillis();
        for (Path file : standIns.values()) {
            newest = Math.max(newest, Files.getLastModifiedTime(file).toMillis());
        }
        if (Files.exists(merged) && Files.getLastModifiedTime(merged).toMillis() > newest) {
            // Up to date: only the classes folder is filled again, from the merged jar.
            try (ZipFile in = new ZipFile(merged.toFile())) {
                for (String name : standIns.keySet()) {
                    try (InputStream stream = in.getInputStream(in.getEntry(name))) {
                        write(classes.resolve(name), stream.readAllBytes());
                    }
                }
            }
            return;
        }
        try (ZipFile in = new ZipFile(androidAll.toFile());
                ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(merged))) {
            Enumeration<? extends ZipEntry> entries = in.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                out.putNextEntry(new ZipEntry(entry.getName()));
                try (InputStream stream = in.getInputStream(entry)) {
                    Path standIn = standIns.remove(entry.getName());
                    if (standIn == null) {
                        stream.transferTo(out);
                    } else {
                        byte[] bytes = merge(stream.readAllBytes(), Files.readAllBytes(standIn));
                        out.write(bytes);
                        write(classes.resolve(entry.getName()), bytes);
                    }
                }
                out.closeEntry();
            }
            for (Map.Entry<String, Path> added : standIns.entrySet()) {
                byte[] bytes = Files.readAllBytes(added.getValue());
                out.putNextEntry(new ZipEntry(added.getKey()));
                out.write(bytes);
                out.closeEntry();
                write(classes.resolve(added.getKey()), bytes);
            }
        }
    }

    private static void write(Path path, byte[] bytes) throws IOException {
        Files.createDirectories(path.getParent());
        try (OutputStream out = Files.newOutputStream(path)) {
            out.write(bytes);
        }
    }

    private static byte[] merge(byte[] stock, byte[] standIn) {
        ClassNode target = read(stock);
        ClassNode source = read(standIn);
        for (FieldNode field : source.fields) {
            FieldNode existing = target.fields.stream()
                    .filter(f -> f.name.equals(field.name)).findFirst().orElse(null);
            if (existing == null) {
                target.fields.add(field);
            } else {
                existing.access = widen(existing.access, field.access);
            }
        }
        for (MethodNode method : source.methods) {
            if (method.name.equals("<init>") || method.name.equals("<clinit>")) {
                continue;
            }
            MethodNode existing = target.methods.stream()
                    .filter(m -> m.name.equals(method.name) && m.desc.equals(method.desc))
                    .findFirst().orElse(null);
            if (existing == null) {
                target.methods.add(method);
            } else {
                existing.access = widen(existing.access, method.access);
            }
        }
        ClassWriter writer = new ClassWriter(0);
        target.accept(writer);
        return writer.toByteArray();
    }

    private static ClassNode read(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        return node;
    }

    /** Private, package, protected, public: the wider of the two wins. */
    private static int widen(int stock, int standIn) {
        return rank(standIn) > rank(stock) ? (stock & ~ACCESS) | (standIn & ACCESS) : stock;
    }

    private static int rank(int access) {
        if ((access & Opcodes.ACC_PUBLIC) != 0) return 3;
        if ((access & Opcodes.ACC_PROTECTED) != 0) return 2;
        if ((access & Opcodes.ACC_PRIVATE) != 0) return 0;
        return 1;
    }
}
