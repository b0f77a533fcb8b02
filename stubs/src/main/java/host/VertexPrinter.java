// The host's vertex consumer: writes each finished vertex (position through its pose, colour, uv,
// overlay, light, normal) instead of drawing it.
package host;

import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import net.minecraft.resources.ResourceLocation;

class VertexPrinter implements VertexConsumer {
    private final ResourceLocation texture;
    private final StringBuilder vertex = new StringBuilder();

    VertexPrinter(ResourceLocation texture) {
        this.texture = texture;
    }

    private VertexConsumer add(String format, Object... values) {
        // Locale.ROOT keeps a dot as decimal point whatever the default locale.
        vertex.append(String.format(java.util.Locale.ROOT, format, values));
        return this;
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector3f position = pose.transformPosition(x, y, z, new Vector3f());
        return add("vertex %s at %.3f,%.3f,%.3f", texture, position.x, position.y, position.z);
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return add(" color %d,%d,%d,%d", red, green, blue, alpha);
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return add(" uv %.1f,%.1f", u, v);
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        return add(" overlay %d", overlay);
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        return add(" light %d", light);
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f normalPose, float x, float y, float z) {
        Vector3f normal = normalPose.transform(x, y, z, new Vector3f());
        return add(" normal %.1f,%.1f,%.1f", normal.x, normal.y, normal.z);
    }

    @Override
    public void m_5752_() {
        Host.print(vertex.toString());
        // Clearing after the print lets the next vertex start on an empty line.
        vertex.setLength(0);
    }
}
