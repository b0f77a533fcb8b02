/*
 * Registers a heldattrs chat command that prints the attribute modifiers on the stack the calling
 * player holds. The bare command and the mainhand branch read the main-hand stack for the MAINHAND
 * slot. The offhand branch reads the off-hand stack for OFFHAND, and allslots reads the main-hand
 * stack for every EquipmentSlot. Every branch goes through execute, which resolves the player and
 * stack, then calls printAttributes once per chosen slot.
 */
package org.lanrera.lsrezistarrow.command;

import com.google.common.collect.Multimap;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.lanrera.lsrezistarrow.Lsrezistarrow;

@Mod.EventBusSubscriber(modid = Lsrezistarrow.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HeldAttributesCommand
{
    /**
     * Runs each time RegisterCommandsEvent is posted on the FORGE bus, and builds and registers a
     * fresh command tree every time.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event)
    {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("heldattrs")
                .requires(src -> src.m_6761_(0)) // доступно всем (можно ограничить op)
                .executes(ctx -> execute(ctx.getSource(), InteractionHand.MAIN_HAND, false))
                .then(Commands.m_82127_("offhand")
                        .executes(ctx -> execute(ctx.getSource(), InteractionHand.OFF_HAND, false))
                )
                .then(Commands.m_82127_("mainhand")
                        .executes(ctx -> execute(ctx.getSource(), InteractionHand.MAIN_HAND, false))
                )
                .then(Commands.m_82127_("allslots")
                        .executes(ctx -> execute(ctx.getSource(), InteractionHand.MAIN_HAND, true))
                );

        dispatcher.register(root);
    }

    /**
     * Returns 0 only when the player lookup fails; every other path, including an empty hand,
     * returns 1.
     */
    private static int execute(CommandSourceStack source, InteractionHand hand, boolean allSlots)
    {
        ServerPlayer player;
        // Any exception from the player lookup is caught and reported to the source as a
        // players-only error, ending the command with 0 instead of letting it fail.
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("Команда доступна только игроку."));
            return 0;
        }
        ItemStack stack = player.m_21120_(hand);
        // For an empty stack, the reply names which hand was checked, main or off, and stops
        // before any slot is printed.
        if (stack.m_41619_()) {
            source.m_288197_(() -> Component.m_237113_("В " + (hand == InteractionHand.MAIN_HAND ? "основной" : "второстепенной") + " руке пусто."), false);
            return 1;
        }

        // getKey can yield null, so the printed id falls back to <unknown> rather than failing.
        ResourceLocation itemKey = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        String itemId = itemKey != null ? itemKey.toString() : "<unknown>";
        source.m_288197_(() -> Component.m_237113_("Предмет: " + stack.m_41786_().getString() + " (" + itemId + ")"), false);

        if (allSlots) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                printAttributes(source, stack, slot);
            }
        } else {
            // Outside allslots the slot follows the hand; for example, OFF_HAND maps to OFFHAND,
            // so only that slot's map from the stack is listed.
            EquipmentSlot slot = (hand == InteractionHand.MAIN_HAND) ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
            printAttributes(source, stack, slot);
        }
        return 1;
    }

    /**
     * Prints a slot header, then one line per attribute/modifier pair from the slot's multimap, so
     * an attribute carrying two modifiers gives two lines.
     */
    private static void printAttributes(CommandSourceStack source, ItemStack stack, EquipmentSlot slot)
    {
        Multimap<Attribute, AttributeModifier> map = stack.m_41638_(slot);
        source.m_288197_(() -> Component.m_237113_("— Слот: " + slot.name()), false);
        // A null map and an empty map are treated alike: both produce a single no-attributes line
        // under the header.
        if (map == null || map.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("  атрибутов нет"), false);
            return;
        }
        for (Map.Entry<Attribute, AttributeModifier> entry : map.entries()) {
            Attribute attr = entry.getKey();
            AttributeModifier mod = entry.getValue();

            // Название атрибута
            ResourceLocation key = ForgeRegistries.ATTRIBUTES.getKey(attr);
            // When the Forge registry has no key, the id is looked up in
            // BuiltInRegistries.f_256951_ instead; if both give null, the id prints as <unknown>.
            if (key == null) {
                key = BuiltInRegistries.f_256951_.m_7981_(attr);
            }
            String attrId = key != null ? key.toString() : "<unknown>";

            // String.format uses the default locale, so %.4f prints 0.1 as 0.1000, or with a comma
            // separator in some locales. The remaining three values fill the op, name and uuid
            // labels in that order.
            String line = String.format(
                    "  %s: amount=%.4f op=%s name=%s uuid=%s",
                    attrId,
                    mod.m_22218_(),
                    mod.m_22217_().name(),
                    mod.m_22214_(),
                    mod.m_22209_()
            );
            // The reply is supplied through a lambda, so line must be effectively final; declaring
            // it fresh per entry satisfies that.
            source.m_288197_(() -> Component.m_237113_(line), false);
        }
    }
}
