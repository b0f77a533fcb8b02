// Stand-in for Forge's ForgeConfigSpec: values defined by the mods, read from and written to a TOML
// file with night-config. A missing value, one of the wrong type, a number out of range (clamped) or
// a list element its validator refuses (dropped) is corrected and the file rewritten, as Forge does.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import org.slf4j.Logger;

public class ForgeConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Forge's spec has no such method: its config tracker opens, corrects and saves each mod's
     * file, hands it to the spec and reloads it when the file changes, while this stub reads the
     * file only when called.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean exists = Files.exists(file);
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            if (exists) {
                config.load();
            }
            boolean dirty = !exists;
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object corrected = value.corrector.apply(raw);
                if (!Objects.equals(raw, corrected)) {
                    if (raw != null) {
                        LOGGER.warn("Incorrect key {} was corrected from {} to {} in {}", value.path, raw, corrected, file);
                    }
                    config.set(value.path, corrected);
                    dirty = true;
                }
                if (value.comment != null) {
                    config.setComment(value.path, value.comment);
                }
                value.value = corrected;
            }
            if (dirty) {
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue, comment, raw -> raw instanceof Boolean ? raw : defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, range(min, max),
                    raw -> raw instanceof Integer i ? Math.max(min, Math.min(max, i)) : defaultValue));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, range(min, max),
                    raw -> raw instanceof Double d ? Math.max(min, Math.min(max, d)) : defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, comment,
                    raw -> raw instanceof List<?> list ? list.stream().filter(elementValidator).toList() : defaultValue));
        }

        private String range(Object min, Object max) {
            return (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private final UnaryOperator<Object> corrector;
        private volatile Object value;

        ConfigValue(String path, T defaultValue, String comment, UnaryOperator<Object> corrector) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.corrector = corrector;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            return value != null ? (T) value : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean defaultValue, String comment, UnaryOperator<Object> corrector) {
            super(path, defaultValue, comment, corrector);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Integer defaultValue, String comment, UnaryOperator<Object> corrector) {
            super(path, defaultValue, comment, corrector);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, Double defaultValue, String comment, UnaryOperator<Object> corrector) {
            super(path, defaultValue, comment, corrector);
        }
    }
}
