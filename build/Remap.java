// Rewrites the kotlin-android-extensions compiler plugin, built against the shaded compiler
// (org/jetbrains/kotlin/com/intellij/...), so that the unshaded compiler that kotlin-maven-plugin
// runs (com/intellij/...) can load it. Usage: java -cp asm.jar:asm-commons.jar Remap.java in out
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

public class Remap {
    public static void main(String[] args) throws IOException {
        String shaded = "org/jetbrains/kotlin/com/intellij/";
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith(shaded) ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
            }
        }
    }
}
