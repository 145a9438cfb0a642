// Stand-in for the Yamler library's Config (not served): maps the fields that a subclass declares
// to the keys of the YAML file CONFIG_FILE.
package net.cubespace.Yamler.Config;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class Config {

    protected File CONFIG_FILE;

    /** Reads CONFIG_FILE, or writes it with each field under its comment when it is missing. */
    public void init() {
        try {
            if (CONFIG_FILE.exists()) {
                reload();
                return;
            }
            StringBuilder text = new StringBuilder();
            for (Field field : getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Comment comment = field.getAnnotation(Comment.class);
                text.append(comment == null ? "" : "# " + comment.value() + "\n");
                text.append(field.getName()).append(": ").append(new Yaml().dump(field.get(this)));
            }
            CONFIG_FILE.getParentFile().mkdirs();
            Files.write(CONFIG_FILE.toPath(), text.toString().getBytes(UTF_8));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Sets each field whose key CONFIG_FILE holds. */
    public void reload() throws Exception {
        Map<String, Object> values = new Yaml().load(new String(Files.readAllBytes(CONFIG_FILE.toPath()), UTF_8));
        for (Field field : getClass().getDeclaredFields()) {
            if (values.containsKey(field.getName())) {
                field.setAccessible(true);
                field.set(this, String.valueOf(values.get(field.getName())));
            }
        }
    }
}
