// Stand-in for the Bukkit server API, written for this project: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

    private final Map<String, Object> values;

    public PluginDescriptionFile(InputStream stream) {
        values = new Yaml().load(stream);
    }

    public String getName() {
        return (String) values.get("name");
    }

    public String getVersion() {
        // A missing version gives the text "null" here, whereas Bukkit rejects a plugin.yml that
        // has no version.
        return String.valueOf(values.get("version"));
    }

    public String getMain() {
        return (String) values.get("main");
    }

    /** Each command's aliases, from a list or a single name. */
    @SuppressWarnings("unchecked")
    public Map<String, List<String>> getCommandAliases() {
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) values.getOrDefault("commands", Map.of());
        Map<String, List<String>> aliases = new HashMap<>();
        commands.forEach((name, command) -> {
            Object alias = command == null ? null : command.get("aliases");
            aliases.put(name, alias == null ? List.of() : alias instanceof List ? (List<String>) alias : List.of(alias.toString()));
        });
        return aliases;
    }
}
