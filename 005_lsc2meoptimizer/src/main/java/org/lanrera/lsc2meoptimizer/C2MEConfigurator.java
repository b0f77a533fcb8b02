package org.lanrera.lsc2meoptimizer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Handles editing C2ME config file (config/c2me.toml) to set optimal parallelism.
 * We aim for graceful fallback if file is not found or parsing fails.
 */
public final class C2MEConfigurator {
    /**
     * Static-only helper; never instantiated.
     */
    private C2MEConfigurator() {}

    /**
     * Outcome of one adjust() call. parallelism is always the computed target, even when the file
     * was left alone or an IOException was caught.
     */
    public static final class Result {
        public final boolean changed;
        public final int parallelism;
        public final Path file;

        public Result(boolean changed, int parallelism, Path file) {
            this.changed = changed;
            this.parallelism = parallelism;
            this.file = file;
        }
    }

    // Match lines like: globalExecutorParallelism = default OR numeric
    private static final Pattern KEY_PATTERN =
            Pattern.compile("^\\s*globalExecutorParallelism\\s*=\\s*(.*)$");

    /**
     * Never throws for I/O problems: they are logged and a Result is still returned. Only the
     * first line matching the key is examined and rewritten.
     */
    public static Result adjust(Logger logger) {
        int cpus = Runtime.getRuntime().availableProcessors();
        // Half the reported CPU threads, never below 1. For example, 12 threads gives 6, 3 gives
        // 1, and 1 gives 0, which is clamped to 1.
        int target = Math.max(1, cpus / 2);
        Path configDir = FMLPaths.CONFIGDIR.get();
        Path c2mePath = configDir.resolve("c2me.toml");
        boolean changed = false;

        logger.info("[lsc2meoptimizer] Preparing C2ME adjust: cpu_threads={}, target_parallelism={}, file={}",
                cpus, target, c2mePath);

        try {
            if (Files.exists(c2mePath)) {
                List<String> lines = Files.readAllLines(c2mePath, StandardCharsets.UTF_8);
                boolean found = false;
                // Only the top level is searched: the lines before the first table header.
                int i = 0;
                for (; i < lines.size() && !lines.get(i).trim().startsWith("["); i++) {
                    String line = lines.get(i);
                    Matcher m = KEY_PATTERN.matcher(line);
                    if (m.find()) {
                        found = true;
                        String valuePart = m.group(1);
                        // Extract current value before any inline comment
                        String valueClean = valuePart.split("#", 2)[0].trim();
                        // Decide if we need to change
                        boolean needsWrite = false;
                        // Both bare and quoted "default" count, in any letter case.
                        if (valueClean.equalsIgnoreCase("\"default\"") || valueClean.equalsIgnoreCase("default")) {
                            needsWrite = true;
                        } else {
                            // Check numeric current value
                            try {
                                // A decimal such as "4.0" or an empty value fails to parse and
                                // lands in the catch below. A parsed value other than target,
                                // including a negative one, is rewritten.
                                int current = Integer.parseInt(valueClean);
                                if (current != target) {
                                    needsWrite = true;
                                    logger.info("[lsc2meoptimizer] c2me.toml current globalExecutorParallelism = {}, target = {}", current, target);
                                }
                            } catch (NumberFormatException ignored) {
                                // Non-numeric value -> fix it
                                needsWrite = true;
                            }
                        }
                        if (needsWrite) {
                            // The whole line is replaced, so indentation and any inline comment on
                            // it are dropped.
                            lines.set(i, "globalExecutorParallelism = " + target);
                            changed = true;
                            logger.info("[lsc2meoptimizer] c2me.toml updated: globalExecutorParallelism -> {}", target);
                        } else {
                            logger.info("[lsc2meoptimizer] c2me.toml no change: globalExecutorParallelism already optimal ({}).", valueClean);
                        }
                        // Later duplicate keys are left as they are.
                        break;
                    }
                }
                if (!found) {
                    // Key missing -> add it with a note at the end of the top level
                    lines.add(i++, "");
                    // A blank line and a marker comment go before the added key, which stands
                    // before the first table header, or at the very end of a file without one.
                    lines.add(i++, "# Added by lsc2meoptimizer");
                    lines.add(i, "globalExecutorParallelism = " + target);
                    changed = true;
                    logger.info("[lsc2meoptimizer] c2me.toml appended with globalExecutorParallelism = {}", target);
                }
                // An already-correct file is not rewritten at all.
                if (changed) {
                    // Without CREATE this write expects the file found above. TRUNCATE_EXISTING
                    // stops shorter content from leaving old bytes at the end.
                    Files.write(c2mePath, lines, StandardCharsets.UTF_8,
                            StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
                }
            } else {
                // File does not exist -> create minimal config with only the key
                List<String> content = new ArrayList<>();
                content.add("# This file was auto-optimized by lsc2meoptimizer");
                content.add("# You can change the value manually if you know what you are doing.");
                content.add("globalExecutorParallelism = " + target);
                // Ensure directory exists
                Files.createDirectories(c2mePath.getParent());
                // CREATE plus TRUNCATE_EXISTING also covers a file that appeared after the
                // exists() check.
                Files.write(c2mePath, content, StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
                changed = true;
                logger.info("[lsc2meoptimizer] c2me.toml was created with globalExecutorParallelism = {}", target);
            }
        } catch (IOException e) {
            // Nothing was written, so there is no change to restart for.
            changed = false;
            logger.error("[lsc2meoptimizer] Failed to adjust c2me.toml: {}", e.toString());
        }
        return new Result(changed, target, c2mePath);
    }
}
