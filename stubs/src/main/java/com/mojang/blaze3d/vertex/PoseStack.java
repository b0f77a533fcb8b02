// Stand-in for the game's PoseStack: a stack of transforms (JOML matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        poses.addLast(new Pose(new Matrix4f(m_85850_().m_252922_()), new Matrix3f(m_85850_().m_252943_())));
    }

    public void m_85849_() {
        poses.removeLast();
    }

    public void m_85837_(double x, double y, double z) {
        m_85850_().m_252922_().translate((float) x, (float) y, (float) z);
    }

    /**
     * Scales only the pose matrix; the game's version also adjusts normals for a negative or
     * uneven scale.
     */
    public void m_85841_(float x, float y, float z) {
        m_85850_().m_252922_().scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        m_85850_().m_252922_().rotate(rotation);
        m_85850_().m_252943_().rotate(rotation);
    }

    public Pose m_85850_() {
        return poses.getLast();
    }

    public record Pose(Matrix4f m_252922_, Matrix3f m_252943_) {
    }
}
